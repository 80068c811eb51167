/*
 * Shows a list of AwardDetailModel entries, and each row fills award name, organizer and date text
 * views from its model. The list can be replaced as a whole with addingList or grown one item at a
 * time with addingObject. getListItem returns the same list object the adapter holds.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R

class ChampionAwardsAdapter(val context: Context) :
    RecyclerView.Adapter<ChampionAwardsAdapter.ViewHolder>() {

    var previousSelected = 0
    var id: Int? = null
    var dataList: ArrayList<AwardDetailModel>? = arrayListOf()
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList!![position], position)
    }

    /**
     * Keeps the caller's list reference, so later changes through addingObject also appear in that
     * list.
     */
    fun addingList(dataList: ArrayList<AwardDetailModel>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    /**
     * Appends one item but redraws every row through notifyDataSetChanged.
     */
    fun addingObject(awardModel: AwardDetailModel) {
        dataList!!.add(awardModel)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.dog_meeting_list_item, parent, false)
        )
    }

    /**
     * Returns the live list, not a copy. Changes the caller makes appear on screen only after a
     * notify call.
     */
    fun getListItem(): ArrayList<AwardDetailModel> {
        return dataList!!
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        init {
        }

        override fun onClick(v: View?) {
            when (v?.id) {
                else -> return
            }
        }

        /**
         * Each text view is given the model's value as it is, with no formatting of the date.
         */
        fun bind(sValue: AwardDetailModel, pos: Int) {
            itemView.findViewById<TextView>(R.id.tv_award_value).text = sValue.award_name
            itemView.findViewById<TextView>(R.id.tv_event_organized_value).text =
                sValue.event_organized_by
            itemView.findViewById<TextView>(R.id.tv_date_value).text = sValue.date
        }
    }

}
