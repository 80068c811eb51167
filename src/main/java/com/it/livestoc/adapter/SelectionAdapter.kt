/*
 * Shows GetPharmacyObject rows as a single-choice list, with a check icon on the row whose
 * is_selected flag is true. firstAdd supplies the list, and binding a selected row stores its
 * position in previousSelected. A tap clears the flag at previousSelected, sets it on the tapped
 * row and redraws. It then rebuilds the selected items and their ids, which getSelectedList and
 * getSelectedListID return.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.it.livestoc.model.GetPharmacyObject

@Suppress("UNCHECKED_CAST")
class SelectionAdapter(val mcontext: Context) : RecyclerView.Adapter<SelectionAdapter.ViewHolder>() {

    /**
     * firstAdd keeps the caller's list object, so selection flags changed here also appear in the
     * caller's list.
     */
    var dataList: ArrayList<GetPharmacyObject>? = ArrayList<GetPharmacyObject>()
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList!![position], position);
    }
    fun firstAdd(dataList: ArrayList<GetPharmacyObject>) {
        this.dataList= dataList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    /**
     * Starts at 0, so a tap made before any selected row has been bound clears the flag of item 0.
     */
    var previousSelected: Int = 0
    var id: Int? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.single_selection, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        override fun onClick(v: View?) {
            when (v?.id) {

            }
        }
        fun bind(sValue: GetPharmacyObject, pos: Int) {
            if (sValue.is_selected) {
                itemView.findViewById<ImageView>(R.id.img_check).setImageResource(R.drawable.check)
                // For example, if row 2 is bound as selected, previousSelected becomes 2; tapping
                // row 0 then clears row 2, selects row 0, and the redraw sets previousSelected to
                // 0.
                previousSelected = pos
            } else itemView.findViewById<ImageView>(R.id.img_check).setImageResource(R.drawable.check_1)
            itemView.findViewById<TextView>(R.id.tv_name).setText(sValue.name);
            if(sValue.type.equals("1")) itemView.findViewById<TextView>(R.id.tv_name).setTextColor(ContextCompat.getColor(itemView.context,R.color.expert_back_sky_blue_dark))
            else itemView.findViewById<TextView>(R.id.tv_name).setTextColor(ContextCompat.getColor(itemView.context,R.color.expert_back_sky_blue_dark))
            itemView.findViewById<RelativeLayout>(R.id.rv_parent).setOnClickListener {
                if (!sValue.is_selected) {
                    val previous=dataList!!.get(previousSelected)
                    previous.is_selected=false
                    val current=dataList!!.get(pos)
                    current.is_selected=true
                    dataList!!.set(previousSelected,previous)
                    dataList!!.set(pos,current)
                    notifyDataSetChanged()
                }
                // Runs on every tap, including a tap on the row that is already selected.
                setSelected()
            }
        }
    }

    /**
     * Filled only by setSelected, so both lists stay empty until the first tap.
     */
    private val selected: ArrayList<GetPharmacyObject> = ArrayList()
    private val selected_id: ArrayList<String> = ArrayList()
    fun setSelected() {
        selected.clear()
        selected_id.clear()
        for (i in 0 until dataList!!.size) {
            if (dataList!!.get(i).is_selected) {
                selected.add(dataList!!.get(i))
                // A selected item whose id is null throws a NullPointerException here.
                selected_id.add(dataList!!.get(i).id!!)
            }
        }
    }
    /**
     * Returns the same list object that the next setSelected clears and refills.
     */
    fun getSelectedList(): ArrayList<GetPharmacyObject> {
        return selected
    }
    fun getSelectedListID(): ArrayList<String> {
        return selected_id
    }
}
