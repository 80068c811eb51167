/*
 * Lists yield entries in a RecyclerView, using one of two row layouts that mtype picks for the
 * whole adapter. Callers replace the list with addingList(list), append one entry with
 * addingList(entry), or empty it with clearList, and each of these triggers a full
 * notifyDataSetChanged. bind fills either the farm fields (yield and time) or the livestock fields
 * (yield, fat/SNF, lactation period, calving date and a video link). Tapping the video link opens
 * PlayVideo.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.isStringEmpty
import com.it.livestoc.R
import com.it.livestoc.activities.PlayVideo
import com.it.livestoc.model.YieldSetter
import com.it.livestoc.views.AddYieldView
import kotlinx.android.synthetic.main.daily_list_item.view.*

class DailyYieldAdapter(val mcontext: Context, val mtype: Int, val mView: AddYieldView) :
        RecyclerView.Adapter<DailyYieldAdapter.ViewHolder>() {
    // Non-null from the start; getItemCount and onBindViewHolder unwrap it with !!.
    var dataList: ArrayList<YieldSetter>? = ArrayList()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val media: YieldSetter = dataList!![position]
        holder.bind(media, position)
    }


    // Holds the caller's list by reference, so the single-entry overload below appends to that
    // same list.
    fun addingList(dataList: ArrayList<YieldSetter>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    fun addingList(dataOne: YieldSetter) {
        dataList?.add(dataOne)
        notifyDataSetChanged()

    }

    fun clearList() {
        dataList!!.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(
                R.layout.daily_list_item,
                parent,
                false
        ))

    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(sValue: YieldSetter, pos: Int) {

            // Type 1 shows the farm layout, any other type the livestock layout
            if (mtype == 1) {
                // Hides the other layout so that each row shows exactly one set of fields.
                itemView.ll_farm.visibility = View.VISIBLE
                itemView.ll_l_livestoc.visibility = View.GONE

                // Empty values are written as "" rather than skipped, so a recycled row does not
                // keep text from the entry it showed before.
                if (!isStringEmpty(sValue.`yield`)) {
                    itemView.tv_milk_yield.setText("" + sValue.`yield`)
                } else {
                    itemView.tv_milk_yield.setText("")
                }
                if (!isStringEmpty(sValue.created_time)) {
                    itemView.tv_time.setText("" + sValue.created_time)
                } else {
                    itemView.tv_time.setText("")
                }

            } else {
                itemView.ll_farm.visibility = View.GONE
                itemView.ll_l_livestoc.visibility = View.VISIBLE
                if (!isStringEmpty(sValue.`yield`)) {
                    itemView.tv_l_milk_yield.setText("" + sValue.`yield`)
                } else {
                    itemView.tv_l_milk_yield.setText("")
                }

                if (!isStringEmpty(sValue.fat_snf)) {
                    itemView.tv_l_fat.setText("" + sValue.fat_snf)
                } else {
                    itemView.tv_l_fat.setText("")
                }

                if (!isStringEmpty(sValue.lactation_period)) {
                    itemView.tv_lactation_period.setText("" + sValue.lactation_period)
                } else {
                    itemView.tv_lactation_period.setText("")
                }

                if (!isStringEmpty(sValue.last_calving_date)) {
                    itemView.tv_date_calving.setText("" + sValue.last_calving_date)
                } else {
                    itemView.tv_date_calving.setText("")
                }

                // itemCount is the size of the whole list, not this row's position: with two or
                // more entries every row, including the last, shows the divider, and with a single
                // entry none does.
                if (itemCount > 1) {
                    itemView.view_line.visibility=View.VISIBLE
                } else {
                    itemView.view_line.visibility=View.GONE
                }

                // The watch link appears only when the entry has a video path.
                if (!isStringEmpty(sValue.video)) {
                    itemView.tv_watch_vid.visibility = View.VISIBLE
                } else {
                    itemView.tv_watch_vid.visibility = View.GONE
                }

                // The listener is replaced on each bind and captures this entry, so a recycled row
                // plays the video of its current entry, passed under "path" with isLocalVideo set
                // to false.
                itemView.tv_watch_vid.setOnClickListener {
                    mcontext.startActivity(
                            Intent(mcontext, PlayVideo::class.java).putExtra(
                                    "path",
                                    sValue.video
                            ).putExtra("isLocalVideo", false)
                    )
                }

            }

        }
    }

}
