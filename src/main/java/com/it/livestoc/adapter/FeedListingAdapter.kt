/*
 * Shows FeedListModel entries in a RecyclerView, one feed_list_item row each. A row is either a
 * clickable banner of type "1" that opens the detail through FeaturedFeedView, or a detail card
 * whose premium icon asks the view to call the listed phone. addingList swaps in the data and
 * title position, then redraws all rows.
 */
package com.it.livestoc.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.it.livestoc.model.FeedListModel
import com.it.livestoc.views.FeaturedFeedView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.feed_list_item.view.*


class FeedListingAdapter(val context: Context, val type: Int, val mView: FeaturedFeedView) : RecyclerView.Adapter<FeedListingAdapter.ViewHolder>() {
    // Held by reference from addingList, not copied; getItemCount and onBindViewHolder use !!, so
    // a null list makes them throw.
    var dataList: ArrayList<FeedListModel>? = ArrayList()
    var id: Int? = null
    var previousSelected: Int = 0

    // Position of the only item that shows its title; negative hides all titles
    var posTitle: Int = -1


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val `object` = dataList!![position]
        holder.bind(`object`,position)
    }

    // Sets the list and the title position before a single full refresh, so the next bind pass
    // sees both; indexVal 0 shows the title only on the first row.
    fun addingList( dataList: ArrayList<FeedListModel>, indexVal: Int) {
        this.dataList = dataList
        this.posTitle=indexVal
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.feed_list_item, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {


        override fun onClick(view: View?) {
            view?.id
        }

        @SuppressLint("SetTextI18n")
        fun bind(sValue: FeedListModel, pos: Int) {
            itemView.let {
                // Each branch sets the visibility of both the banner and the detail section,
                // because a recycled row may still show whichever one its previous item used.
                if (sValue.type == "1") {
                    it.img_banner_image.setOnClickListener {
                        mView.openDetail(sValue)
                    }

                    it.ll_detail_section.visibility = View.GONE
                    it.img_banner_image.visibility = View.VISIBLE
                    // Picasso neither reads nor writes its memory cache here, so the image is
                    // fetched again on every bind.
                    Picasso.get().load(sValue.banner).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(it.img_banner_image)

                } else {
                    it.img_prem.setOnClickListener {
                        mView.call(sValue.phone)
                    }
                    it.ll_detail_section.visibility = View.VISIBLE
                    it.img_banner_image.visibility = View.GONE
                    it.tv_brand_value.text=sValue.brand
                    it.tv_company_name_value.text=sValue.name
                    it.ttv_location_value.text=sValue.location
                    it.contact_person_value.text=sValue.contact_person
                    it.ratingBar3.rating=sValue.rating

                    Picasso.get().load(sValue.logo).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(it.img_user)
            }


                // Title visibility is set on every path so a recycled row that showed the title
                // does not keep it at another position.
                if(posTitle>=0) {
                    if (posTitle==pos)
                        it.tv_title.visibility = View.VISIBLE
                    else
                        it.tv_title.visibility = View.GONE
                }else{
                    it.tv_title.visibility = View.GONE
                }

            }
        }
    }

}
