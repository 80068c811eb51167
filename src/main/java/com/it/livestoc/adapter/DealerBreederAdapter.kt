/*
 * Lists DealerBenifitsPointsObject entries in a RecyclerView, showing each entry's description in
 * a dealer_breed_points_list_item row. addingList swaps in the caller's list and redraws every
 * row. getItemCount and onBindViewHolder both read that same dataList, so it must be non-null
 * whenever the view lays out.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.activities.DealerBenifitsPointsObject

import kotlinx.android.synthetic.main.dealer_breed_points_list_item.view.*

import java.util.ArrayList

class DealerBreederAdapter(val context: Context, val type:Int) : RecyclerView.Adapter<DealerBreederAdapter.ViewHolder>() {

    var dataList: ArrayList<DealerBenifitsPointsObject>? = ArrayList<DealerBenifitsPointsObject>()
    private val selected = ArrayList<DealerBenifitsPointsObject>()
    private val selected_id = ArrayList<String>()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList!![position], position)
    }

    /**
     * Stores the passed list by reference rather than copying it. notifyDataSetChanged then makes
     * the RecyclerView rebind every visible row from the new list.
     */
    fun addingList(dataList: ArrayList<DealerBenifitsPointsObject>){
        this.dataList = dataList
        notifyDataSetChanged()
    }

    override fun getItemCount() = dataList!!.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.dealer_breed_points_list_item, parent, false))

    inner class ViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview), View.OnClickListener {
        override fun onClick(v: View?) {
            val id = v?.id

        }

        fun bind(sValue: DealerBenifitsPointsObject, pos: Int) {
            // The row shows only the description text, and the same view is rewritten on each
            // bind, so recycled rows never keep stale text.
            itemView.tv_name.text = sValue.description

        }
    }

    var previousSelected = -1
    var id: Int? = null
}
