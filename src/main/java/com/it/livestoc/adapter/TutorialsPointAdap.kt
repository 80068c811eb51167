/*
 * Shows a list of strings, one per row, in the dealer_breed_points_list_item layout. addingList
 * replaces the list and redraws every row.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import kotlinx.android.synthetic.main.dealer_breed_points_list_item.view.*

class TutorialsPointAdap(
    val context: Context,
    val type: Int
) : RecyclerView.Adapter<TutorialsPointAdap.ViewHolder>() {

    var previousSelected = -1
    var id: Int? = null
    var dataList = ArrayList<String>()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList.get(position), position)
    }

    fun addingList(dataList: ArrayList<String>) {
        // This stores the caller's list by reference, so later changes the caller makes are seen
        // on the next redraw.
        this.dataList = dataList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.dealer_breed_points_list_item, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        override fun onClick(v: View?) {

            when (v?.id) {
            }
        }

        fun bind(sValue: String, pos: Int) {

            itemView.run {
                // Each row only shows its string in tv_name, and bind does not use the position.
                itemView.tv_name.text = sValue
            }

        }


    }
}
