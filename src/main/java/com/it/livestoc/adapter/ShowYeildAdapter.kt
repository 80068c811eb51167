/*
 * Lists yield groups, each row showing a date header, an average-yield line and a nested list of
 * that group's records. Each bind creates a new DailyYieldAdapter with this adapter's context,
 * type and view, and hands it the group's records. The outer list can be replaced with the
 * caller's list, appended one group at a time, or emptied through clearList or deleteAll, which do
 * the same thing. Every change ends in notifyDataSetChanged, so all visible rows rebuild their
 * inner adapters.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.YieldSetterMain
import com.it.livestoc.views.AddYieldView

import kotlinx.android.synthetic.main.show_yield_list_item.view.*

import java.util.ArrayList

class ShowYeildAdapter(
    val mcontext: Context,
    val mtype: Int,
    val mView: AddYieldView
) : RecyclerView.Adapter<ShowYeildAdapter.ViewHolder>() {

    /**
     * Read with !! in getItemCount, onBindViewHolder and the clear methods, so it must stay
     * non-null.
     */
    var dataList: ArrayList<YieldSetterMain>? = ArrayList()


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val o = dataList!![position]
        holder.bind(o, position)

    }


    fun addingList(dataList: ArrayList<YieldSetterMain>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    /**
     * This single-group overload uses ?. on the list. If the list were null the add would be
     * skipped, but the refresh would still run.
     */
    fun addingList(dataOne: YieldSetterMain) {
        this.dataList?.add(dataOne)
        notifyDataSetChanged()
    }

    fun clearList() {
        this.dataList!!.clear()
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.show_yield_list_item, parent, false)
        return ViewHolder(view)
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(sValue: YieldSetterMain, pos: Int) {

            // Null records hide the inner list. An empty, non-null list still shows it, with no
            // rows.
            if (sValue.records != null) {
                // A fresh inner adapter is made on every bind, so a recycled row never keeps the
                // previous group's records.
                val adapter = DailyYieldAdapter(mcontext, mtype, mView)
                val listData = sValue.records!!

                itemView.yeild_record_listing.layoutManager = LinearLayoutManager(mcontext)
                itemView.yeild_record_listing.adapter = adapter
                // With nested scrolling off, the inner list moves with the outer list instead of
                // taking the scroll gesture itself.
                itemView.yeild_record_listing.isNestedScrollingEnabled = false
                itemView.yeild_record_listing.itemAnimator = DefaultItemAnimator()
                itemView.yeild_record_listing.visibility = View.VISIBLE
                adapter.addingList(listData)

            } else {
                itemView.yeild_record_listing.visibility = View.GONE
            }

            if (!sValue.created_date.isStringEmpty()) {
                itemView.tv_title_date.text = "" + sValue.created_date
            } else {
                itemView.tv_title_date.text = ""
            }

            if (!sValue.yeild_avg.isStringEmpty()) {
                itemView.tv_avg.text =
                    mcontext.getString(R.string.avg_yield) + " : " + java.lang.String.format(
                        "%.2f",
                        sValue.yeild_avg.toDouble()
                    ) + " " + mcontext.getString(R.string.kg)
                itemView.tv_avg.visibility = View.VISIBLE

            } else {
                // Without an average the line is cleared and removed from the layout, so it leaves
                // no gap.
                itemView.tv_avg.text = ""
                itemView.tv_avg.visibility = View.GONE
            }


        }

    }


    /*DELETING LIST*/
    fun deleteAll() {
        dataList!!.clear()
        notifyDataSetChanged()
    }
}
