/*
 * Renders doctor reviews in a RecyclerView, one doc_review_list_items row per
 * DoctorRatingResponse. addingList swaps in a new list and redraws. bind hides the name, date or
 * feedback view when that field is empty. It formats the date through CommonMethods, falling back
 * to the raw text, and sets the rating bar with 1.0 as the default.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.DoctorRatingResponse
import com.it.livestoc.utils.CommonMethods

import kotlinx.android.synthetic.main.doc_review_list_items.view.*

import java.util.ArrayList

class DoctorReviewsAdapter(val context: Context, val type:Int) : RecyclerView.Adapter<DoctorReviewsAdapter.ViewHolder>() {

    var dataList = ArrayList<DoctorRatingResponse>()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList[position], position)
    }

    fun addingList(dataList: ArrayList<DoctorRatingResponse>){
        this.dataList = dataList
        notifyDataSetChanged()
    }

    override fun getItemCount() = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.doc_review_list_items, parent, false))

    inner class ViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {

        fun bind(sValue: DoctorRatingResponse, pos: Int) {
            // Each branch sets visibility both ways, so a recycled row that hid a field for one
            // review shows it again for the next.
            if (sValue.full_name.isStringEmpty()) {
                itemView.tv_doc_name.visibility = View.GONE
            } else {
                itemView.tv_doc_name.text = sValue.full_name
                itemView.tv_doc_name.visibility = View.VISIBLE
            }

            if (sValue.created_on.isStringEmpty()) {
                itemView.tv_date.visibility = View.GONE
            } else {
                // The day-month text is joined to the year with a space. If either helper throws,
                // the unformatted created_on string is shown instead.
                try {
                    itemView.tv_date.text = CommonMethods.getDateMonthFromPickDeal(sValue.created_on!!, false) +
                            " "+CommonMethods.getYear(sValue.created_on)
                } catch (e: Exception) {
                    itemView.tv_date.text = sValue.created_on
                }

                itemView.tv_date.visibility = View.VISIBLE
            }

            // An empty or non-numeric rating shows as 1.0. For example, "abc" makes toFloat throw
            // and falls back to 1.0f, while "4.5" shows 4.5.
            if (sValue.rating.isStringEmpty()) {
                itemView.ratingBar3.rating = 1.0f
            } else {
                try {
                    itemView.ratingBar3.rating = sValue.rating.toFloat()
                } catch (e: Exception) {
                    itemView.ratingBar3.rating = 1.0f
                }
            }

            if (sValue.feedback.isStringEmpty()) {
                itemView.tv_review.visibility = View.GONE
            } else {
                itemView.tv_review.text = sValue.feedback
                itemView.tv_review.visibility = View.VISIBLE
            }

        }
    }
}
