/*
 * Renders a pet's vaccination history rows in a RecyclerView from a list of
 * VaccRecordHistoryObject records supplied through addingList. onCreateViewHolder inflates
 * pet_vacc_list_item, and onBindViewHolder passes each record and its position to ViewHolder.bind,
 * which fills in the vaccine name, a status message and a formatted date. The status string
 * decides which message and which date field appear, and the position is compared with the list
 * size to toggle the row divider. dataList is shared by the adapter and its inner holder, so
 * replacing it through addingList is what triggers a redraw.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.VaccRecordHistoryObject
import com.it.livestoc.utils.CommonMethods
import kotlinx.android.synthetic.main.pet_vacc_list_item.view.*

class VaccineHistoryAdap(val mContext: Context, val type: Int) :
    androidx.recyclerview.widget.RecyclerView.Adapter<VaccineHistoryAdap.ViewHolder>() {


    // Starts as an empty list so getItemCount returns 0 before addingList runs; every read uses
    // !!, so it must not be set to null.
    var dataList: ArrayList<VaccRecordHistoryObject>? = ArrayList()
    var id: Int? = null

    var previousSelected: Int = 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sValue = dataList!![position]
        holder.bind(sValue, position)
    }

    // Stores the caller's list reference instead of copying it, so later changes to that list only
    // reach the screen after another notify call.
    fun addingList(dataList: ArrayList<VaccRecordHistoryObject>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewHolder =
            ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.pet_vacc_list_item, parent, false)
            )
        return viewHolder
    }


    inner class ViewHolder(itemView: View) :
        androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView), View.OnClickListener {


        override fun onClick(v: View?) {
            v?.let {

                when (v.id) {
                }
            }
        }

        fun bind(sValue: VaccRecordHistoryObject, pos: Int) {

            with(itemView) {

                tv_title.text = sValue.vaccination_name
                // Cleared first because holders are recycled; it stays empty whenever no status
                // branch sets a date or the date is the all-zero value.
                tv_min.text = ""


                // Status "0" shows only the not-assigned message, while statuses "1", "2" and "3"
                // show the staff name and contact, each paired with a different date source.
                if (sValue.status.equals("0")) {
                    tv_message.text = mContext.getString(R.string.service_provider_is_not_assigned)
                    tv_message.visibility = View.VISIBLE
                }

                if (sValue.status.equals("1")) {
                    if (!isStringEmpty(sValue.vt_staff)) {
                        tv_message.text =
                            "${sValue.vt_staff} ${mContext.getString(R.string.is_assigned_to_you)}"
                        // The mobile suffix is added only when a number exists, and the code and
                        // number are joined with no separator, e.g. "+91" and "98765" give "
                        // (+9198765)".
                        if (!isStringEmpty(sValue.vt_mobile)) tv_message.append(" (" + sValue.vt_mobile_code + sValue.vt_mobile + ")")
                        tv_message.visibility = View.VISIBLE
                    } else tv_message.visibility = View.GONE

                    // The all-zero datetime means no assign date, so nothing is formatted;
                    // otherwise the text is the day-month part, a space, then the year.
                    if (!sValue.assign_date.equals("0000-00-00 00:00:00"))
                        tv_min.text =
                            CommonMethods.getDateMonthFromPickDeal(sValue.assign_date, false) + " " + CommonMethods.getYear(
                                sValue.assign_date
                            )


                }

                if (sValue.status.equals("2")) {
                    if (!isStringEmpty(sValue.vt_staff)) {
                        tv_message.text =
                            "${sValue.vt_staff} ${mContext.getString(R.string.is_assigned_to_you)}"
                        if (!isStringEmpty(sValue.vt_mobile)) tv_message.append(" (" + sValue.vt_mobile_code + sValue.vt_mobile + ")")
                        tv_message.visibility = View.VISIBLE
                    } else tv_message.visibility = View.GONE

                    // Completed records take their date from completed_date rather than
                    // assign_date.
                    if (!sValue.completed_date.equals("0000-00-00 00:00:00"))
                        tv_min.text =
                            CommonMethods.getDateMonthFromPickDeal(sValue.completed_date, false) + " " + CommonMethods.getYear(
                                sValue.completed_date
                            )

                }
                if (sValue.status.equals("3")) {
                    if (!isStringEmpty(sValue.vt_staff)) {
                        tv_message.text =
                            "${sValue.vt_staff} ${mContext.getString(R.string.is_assigned_to_you)}"
                        if (!isStringEmpty(sValue.vt_mobile)) tv_message.append(" (" + sValue.vt_mobile_code + sValue.vt_mobile + ")")
                        tv_message.visibility = View.VISIBLE
                    } else tv_message.visibility = View.GONE
                    // Status "3" formats assign_date, the same as status "1".
                    if (!sValue.assign_date.equals("0000-00-00 00:00:00"))
                        tv_min.text =
                            CommonMethods.getDateMonthFromPickDeal(sValue.assign_date, false) + " " + CommonMethods.getYear(
                                sValue.assign_date
                            )
                }

                // hide the divider below the last item
                if (pos == dataList!!.size - 1) {
                    itemView.findViewById<View>(R.id.line).visibility = View.GONE

                } else {
                    itemView.findViewById<View>(R.id.line).visibility = View.VISIBLE
                }

            }

        }
    }


}
