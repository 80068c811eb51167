/*
 * Renders each vaccination entry as a row showing its name, a colored status label and an optional
 * date line. addingList swaps in the list and refreshes all rows, getItemCount reports its size,
 * and onBindViewHolder hands each entry with its index to ViewHolder.bind, which picks the colors
 * and date text from treat_status. PetVaccListingAdap builds one of these per package row to fill
 * its nested list.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.it.livestoc.getSubRequestStatus
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.VaccDetail
import com.it.livestoc.views.PetVaccinationRecordView

class PetVaccAdapter(
    val mContext: Context, val mView: PetVaccinationRecordView
) : RecyclerView.Adapter<PetVaccAdapter.ViewHolder>() {


    var id: Int? = null
    var previousSelected = 0
    var dataList: ArrayList<VaccDetail> = ArrayList()


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList[position], position)


    }

    /**
     * Keeps a reference to the passed list rather than copying it, so later changes by the caller
     * appear only after another refresh; notifyDataSetChanged rebinds every row.
     */
    fun addingList(dataList: ArrayList<VaccDetail>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.pet_vacc_list_item_2, parent, false)
        )
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        /**
         * Every view property is set on each bind, visibility included, because recycled rows keep
         * whatever the previous entry left there. pos is not read.
         */
        fun bind(sValue: VaccDetail, pos: Int) {

            itemView.findViewById<TextView>(R.id.tv_title).text = sValue.name ?: ""

            // Only the exact text "0" counts as pending and gets the magenta label; any other
            // value takes the completed branch with the green label.
            if (sValue.treat_status.equals("0")) {
                itemView.findViewById<TextView>(R.id.tv_status).setBackgroundColor(
                    ContextCompat.getColor(mContext, R.color.dash_magenta)
                )
                itemView.findViewById<TextView>(R.id.tv_date).visibility=View.GONE

                // Pending entries show the due-date text followed by reschedule_date only when
                // that date has text; otherwise the date row stays hidden.
                if (isStringEmpty(sValue.reschedule_date)) {
                    itemView.findViewById<TextView>(R.id.tv_date).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.tv_date).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_date).text = mContext.getString(R.string.due_date)+" : "+sValue.reschedule_date
                    itemView.findViewById<TextView>(R.id.tv_date).setTextColor(ContextCompat.getColor(mContext, R.color.dash_magenta))

                }


            } else {

                itemView.findViewById<TextView>(R.id.tv_status).setBackgroundColor(
                    ContextCompat.getColor(mContext, R.color.green_call_back)
                )

                // Completed entries always show the date row, labelled with the completed-on text
                // followed by reschedule_date, even when that date is empty.
                itemView.findViewById<TextView>(R.id.tv_date).visibility=View.VISIBLE

                itemView.findViewById<TextView>(R.id.tv_date).text = mContext.getString(R.string.completed_on)+" : "+sValue.reschedule_date
                itemView.findViewById<TextView>(R.id.tv_date).setTextColor(ContextCompat.getColor(mContext, R.color.black))

            }

            // The status text comes from getSubRequestStatus and is set after both branches, so it
            // applies to pending and completed rows alike.
            itemView.findViewById<TextView>(R.id.tv_status).text =
                getSubRequestStatus(sValue.treat_status)

        }


    }

}
