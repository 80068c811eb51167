/*
 * Lists MarkAsSoldModel entries, each with an optional name and picture, and lets the user pick
 * one. Picking a row shows a progress dialog on mView and asks it to mark the sale for that
 * entry's buyer_id with MARK_SOLD. Rows arrive through addingList and are removed through
 * clearList.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.MARK_SOLD
import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.MarkAsSoldModel
import com.it.livestoc.views.AnimalLisitingView
import com.squareup.picasso.Picasso

class MarkAsSoldAdapter(
    val mcontext: Context,
    val mView: AnimalLisitingView
) :
    RecyclerView.Adapter<MarkAsSoldAdapter.ViewHolder>() {

    var dataList: ArrayList<MarkAsSoldModel> = arrayListOf()

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(sValue: MarkAsSoldModel, pos: Int) {
            // An empty name hides the TextView. VISIBLE is set back explicitly because a recycled
            // row may still carry GONE from an earlier item.
            if (isStringEmpty(sValue.name)) {
                itemView.findViewById<TextView>(R.id.tv_name).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.tv_name).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_name).text = sValue.name
            }
            // Without an image URL, the no_image drawable is loaded directly, so a recycled row
            // does not keep an earlier row's picture.
            if (!isStringEmpty(sValue.image)) {
                Picasso.get().load(sValue.image).placeholder(R.drawable.no_image)
                    .into(itemView.findViewById<ImageView>(R.id.img_user))
            } else {
                Picasso.get().load(R.drawable.no_image).placeholder(R.drawable.no_image)
                    .into(itemView.findViewById<ImageView>(R.id.img_user))
            }
            // A new listener is set on every bind and replaces the old one, so it always captures
            // the entry of the row currently shown.
            itemView.findViewById<TextView>(R.id.tv_select).setOnClickListener({
                mView.showProgressDialog()
                mView.markAsSold(sValue.buyer_id, "", MARK_SOLD)
            })
        }

    }

    /**
     * Keeps the caller's list itself, not a copy, so clearList empties that same list.
     */
    fun addingList(dataList: ArrayList<MarkAsSoldModel>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList[position], position)
    }

    override fun getItemCount(): Int {
        return dataList.size;
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.mark_as_sold_item, parent, false)
        return ViewHolder(view)
    }
    fun clearList(){
        dataList.clear()
        notifyDataSetChanged()
    }


}
