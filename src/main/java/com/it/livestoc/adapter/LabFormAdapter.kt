/*
 * RecyclerView adapter that shows a list of LabFormModel rows, each as a name and a formatted
 * value, using the invoice_item layout. Callers replace the backing list with addingList, then
 * grow, shrink or empty it in place with the other methods. Each of these calls redraws the whole
 * list with notifyDataSetChanged. bind picks the value format from substrings of the row's name
 * and colors only the "Total Amount" row differently.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.CURRENCY_SYMBAL
import com.it.livestoc.R
import com.it.livestoc.model.LabFormModel
import kotlinx.android.synthetic.main.invoice_item.view.*

class LabFormAdapter(val mcontext: Context) : RecyclerView.Adapter<LabFormAdapter.ViewHolder>() {
    private val selected_id = ArrayList<String>()
    // Nullable, but getItemCount, onBindViewHolder and most mutators dereference it with !!, so
    // setting it to null makes them throw.
    var dataList: ArrayList<LabFormModel>? = ArrayList()
    var previousSelected: Int = 0
    var id: Int? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position, dataList!![position])
    }

    fun addingList(dataList: ArrayList<LabFormModel>) {
        // Keeps the caller's list by reference, not a copy, so later adds, removes and clears here
        // also change the caller's list.
        this.dataList = dataList
        notifyDataSetChanged()
    }

    fun addAICharges(dataList: ArrayList<LabFormModel>) {
        this.dataList!!.addAll(dataList)
        notifyDataSetChanged()
    }

    fun removeAICharges(dataList: ArrayList<LabFormModel>) {
        // Removes every element equal to any element of the argument, so duplicates go too;
        // equality comes from LabFormModel's equals.
        this.dataList!!.removeAll(dataList)
        notifyDataSetChanged()
    }

    fun addObject(installObject: LabFormModel) {
        // If dataList is null nothing is added, but the refresh still runs.
        dataList?.add(installObject)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabFormAdapter.ViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.invoice_item, parent, false)
        return ViewHolder(v)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        override fun onClick(v: View?) {
            when (v?.id) {
            }
        }

        fun bind(pos: Int, sValue: LabFormModel) {
            itemView.apply {
                // GST is shown as a percentage, wallet as a deduction, sample as plain text
                if (sValue.name.contains("GST")) {
                    tv_name.text = sValue.name
                    tv_price.text = sValue.value + "%"
                } else if (sValue.name.contains("Wallet")) {
                    tv_name.text = sValue.name
                    tv_price.text = "-"+CURRENCY_SYMBAL + sValue.value
                } else if (sValue.name.contains("Sample")) {
                    tv_name.text = sValue.name
                    tv_price.text = sValue.value
                } else {
                    tv_name.text = sValue.name
                    tv_price.text = CURRENCY_SYMBAL + sValue.value
                }

                // Needs the exact name, and the else branch resets to black because a recycled
                // view may still carry the highlight color.
                if (sValue.name == "Total Amount") {
                    tv_name.setTextColor(ContextCompat.getColor(context, R.color.expert_back_sky_blue_dark))
                    tv_price.setTextColor(ContextCompat.getColor(context, R.color.expert_back_sky_blue_dark))
                }else{
                    tv_name.setTextColor(ContextCompat.getColor(context, R.color.black))
                    tv_price.setTextColor(ContextCompat.getColor(context, R.color.black))
                }
            }
        }

    }

    fun cleanList() {
        dataList!!.clear()
        notifyDataSetChanged()
    }
}
