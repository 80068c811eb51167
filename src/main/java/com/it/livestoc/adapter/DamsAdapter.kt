/*
 * Shows DamsObject name/value pairs in a RecyclerView, one dams_yeild_item row each. addingList
 * swaps in a new list and cleanList empties it, and both redraw every row. onBindViewHolder passes
 * each position and item to the holder, which hides the divider under the last row.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.model.DamsObject

import kotlinx.android.synthetic.main.dams_yeild_item.view.*

import java.util.ArrayList

class DamsAdapter(val context: Context, val type:Int) : RecyclerView.Adapter<DamsAdapter.ViewHolder>() {

    var dataList: ArrayList<DamsObject>? = ArrayList<DamsObject>()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position,dataList!![position])
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits to that list appear only after
     * another notify call.
     */
    fun addingList(dataList: ArrayList<DamsObject>){
        this.dataList = dataList
        notifyDataSetChanged()
    }

    override fun getItemCount() = dataList!!.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.dams_yeild_item, parent, false))

    inner class ViewHolder(itemview: android.view.View) : RecyclerView.ViewHolder(itemview), View.OnClickListener {
        override fun onClick(v: View?) {
            val id = v?.id
        }

        fun bind(pos:Int,sValue: DamsObject) {
            // Only the last row hides its divider. With 3 items, position 2 gets GONE while 0 and
            // 1 get VISIBLE, which also resets recycled rows.
            if(pos == dataList!!.size-1){
                itemView.line.visibility = View.GONE
            }else{
                itemView.line.visibility = View.VISIBLE
            }
            itemView.tv_name.text = sValue.name
            itemView.tv_price.text = sValue.value
        }
    }

    fun cleanList() {
        dataList!!.clear()
        notifyDataSetChanged()
    }

    fun setSelected() {

    }

    var previousSelected = 0
    var id: Int? = null
}
