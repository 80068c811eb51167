/*
 * Shows job-search results in a RecyclerView, one row per JobSearchResultObject, with the name,
 * contact, category, notice period, salaries, a profile image and a link that opens the resume.
 * The adapter owns its list. addingList replaces the list's contents and addingListData appends
 * one result unless one with the same mobile number is already present. Both refresh every row,
 * which runs onBindViewHolder and then ViewHolder.bind for each visible position.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.it.livestoc.activities.JobSearchListing
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.JobSearchResultObject
import com.it.livestoc.openLinkOutside
import com.squareup.picasso.Picasso

class JobSearchListingAdap(val mcontext: Context) :
    RecyclerView.Adapter<JobSearchListingAdap.ViewHolder>() {

    /**
     * Declared nullable but starts as an empty list, and every method reads it with !!, so
     * assigning null would make getItemCount throw.
     */
    var dataList: ArrayList<JobSearchResultObject>? = ArrayList()

    var id: Int? = null
    var previousSelected = 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sData: JobSearchResultObject = dataList!![position]
        holder.bind(sData, position)
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.search_job_list_item, parent, false)
        )
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        override fun onClick(v: View?) {
            if (v != null) {
                when (v.id) {
                }
            }
        }

        /**
         * Rows are recycled, so bind sets every field on each call, including the image fallback,
         * so that nothing from a previously bound result is left behind.
         */
        fun bind(sValue: JobSearchResultObject, pos: Int) {

            // Shows username when isStringEmpty says it is not empty, otherwise fullname.
            if (!isStringEmpty(sValue.username)) {
                itemView.findViewById<TextView>(R.id.tv_name).text = sValue.username
            } else {
                itemView.findViewById<TextView>(R.id.tv_name).text = sValue.fullname
            }


            val ratingBar = itemView.findViewById<RatingBar>(R.id.ratingBar3);
            ratingBar.visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_mobile_no).text = sValue.mobile
            itemView.findViewById<TextView>(R.id.tv_category).text = sValue.category
            itemView.findViewById<TextView>(R.id.tv_sub_category).text = sValue.sub_category
            // Appends a unit string after a space, so a notice of "30" shows as "30 " followed by
            // the days resource, and a salary of "5" shows as "5 " followed by the lacs resource.
            itemView.findViewById<TextView>(R.id.tv_notice_period).text =
                sValue.notice + " " + mcontext?.getString(R.string.days)
            itemView.findViewById<TextView>(R.id.tv_current_salary).text =
                sValue.salary + " " + mcontext?.getString(R.string.lacs)
            itemView.findViewById<TextView>(R.id.tv_expected_salary).text =
                sValue.expected_salary + " " + mcontext?.getString(R.string.lacs)


            // The listener is replaced on every bind and captures this row's result. An empty
            // resume does nothing. The context is cast to JobSearchListing, so this adapter has to
            // be built with that activity as its context.
            itemView.findViewById<TextView>(R.id.tv_view_cv).setOnClickListener {
                if (!isStringEmpty(sValue.resume))
                    openLinkOutside(mcontext as JobSearchListing, sValue.resume)
            }

            // A null or empty image both show the no_image drawable. Otherwise the URL loads with
            // no_image as the placeholder, center-cropped and resized to 200 by 200.
            if (sValue.image != null) {
            if (!isStringEmpty(sValue.image)) {
                val creator = Picasso.get().load(sValue.image).placeholder(R.drawable.no_image)
                        .centerCrop().resize(200, 200)
                creator.into(itemView.findViewById<ImageView>(R.id.img_user))
            } else {
                val func = Picasso.get().load(R.drawable.no_image).placeholder(R.drawable.no_image)
                func.into(itemView.findViewById<ImageView>(R.id.img_user))
            }
            }else{
                val func = Picasso.get().load(R.drawable.no_image).placeholder(R.drawable.no_image)
                func.into(itemView.findViewById<ImageView>(R.id.img_user))
            }
        }

    }

    /**
     * Copies the given items into the adapter's own list instead of keeping the caller's list.
     */
    fun addingList(dataList: ArrayList<JobSearchResultObject>) {
        this.dataList!!.clear()
        this.dataList!!.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * Deduplicates by mobile number only. If an item with mobile "123" is already listed, a new
     * result with "123" is dropped, but the rows are still refreshed.
     */
    fun addingListData(spModel: JobSearchResultObject) {

        var isExist: Boolean = false

        if (dataList!!.size > 0) {

            // skip entries whose mobile number is already listed
            isExist = dataList!!.any { it.mobile == spModel.mobile }

            if (!isExist)
                dataList!!.add(spModel)

        } else {
            dataList!!.add(spModel)
        }
        notifyDataSetChanged()
    }

}
