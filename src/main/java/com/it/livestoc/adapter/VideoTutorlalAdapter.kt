/*
 * Shows video tutorial entries as rows in a RecyclerView. addingList swaps in a new list and
 * redraws everything. onCreateViewHolder inflates a row and onBindViewHolder passes each model to
 * ViewHolder.bind. bind fills the texts, picks which counts and prices to show, makes a card tap
 * open that tutorial through mLivestcoView, and loads the thumbnail with Picasso. getItemCount and
 * onBindViewHolder both read dataList, so replace it through addingList to keep the rows in step.
 */
package com.it.livestoc.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.CURRENCY_SYMBAL
import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.VideoTutorialModel
import com.it.livestoc.utils.ImageTransformation
import com.it.livestoc.views.LiveStocView
import com.it.livestoc.views.LivestocChangeFragView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.video_tutorials_item.view.*

class VideoTutorlalAdapter(
        val mcontext: Context,
        val type: Int,
        val mView: LiveStocView,
        val mLivestcoView: LivestocChangeFragView,
        val deviceWidth: Int
) : RecyclerView.Adapter<VideoTutorlalAdapter.ViewHolder>() {

    // Starts empty so getItemCount returns 0 before addingList runs; a null here would make
    // getItemCount and onBindViewHolder throw.
    var dataList: ArrayList<VideoTutorialModel>? = ArrayList()
    var previousSelected: Int = 0
    var id: Int? = null

    // Stores the caller's list reference instead of a copy, so later edits to that list show only
    // after another notify call.
    fun addingList(dataList: ArrayList<VideoTutorialModel>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList!![position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.video_tutorials_item, parent, false)
        return ViewHolder(view)
    }


    // Declared inner so bind can use the adapter's mcontext, deviceWidth and mLivestcoView.
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        init {
            itemView.findViewById<ImageView>(R.id.img)
        }

        override fun onClick(v: View?) {
            // Only the ll_shopping_cart id is handled, and it passes two empty strings to
            // openShoppingCart.
            when (v?.id) {
                R.id.ll_shopping_cart -> {
                    mLivestcoView.openShoppingCart("", "")
                }
            }
        }

        @SuppressLint("SetTextI18n")
        fun bind(sValue: VideoTutorialModel, pos: Int) {
            with(itemView) {
                // Hidden when the count is empty or exactly "1"; for example "3" shows "3 "
                // followed by the videos string.
                if (sValue.number_of_videos.isStringEmpty().not() && (sValue.number_of_videos != "1")) {
                    tv_seen_no.visibility = View.VISIBLE
                    tv_seen_no.text = sValue.number_of_videos + " " + mcontext.getString(R.string.videos)
                } else {
                    tv_seen_no.visibility = View.GONE
                }
                // An empty count shows "0" instead of hiding the view.
                if (sValue.comment_count.isStringEmpty().not()) {
                    tv_reviews.text = sValue.comment_count
                    tv_reviews.visibility = View.VISIBLE
                } else {
                    tv_reviews.text = "0"
                }
                if (sValue.video_like.isStringEmpty().not()) {
                    tv_like_no.text = sValue.video_like
                    tv_like_no.visibility = View.VISIBLE
                } else {
                    tv_like_no.visibility = View.GONE
                }
                if (sValue.title.isStringEmpty().not()) {
                    tv_title.text = sValue.title
                } else {
                    tv_title.text = ""
                }
                if (sValue.submittedby.isStringEmpty().not()) {
                    tv_by.text = sValue.submittedby
                } else {
                    tv_by.text = "Unknown"
                }
                if (sValue.institute.isStringEmpty().not()) {
                    tv_institute.text = sValue.institute
                } else {
                    tv_institute.text = ""
                }
                when {
                    sValue.description.isStringEmpty().not() -> {
                        tv_qualification.text = sValue.description
                    }
                    sValue.qualifications.isStringEmpty().not() -> {
                        tv_qualification.text = sValue.qualifications
                    }
                    else -> {
                        tv_qualification.text = ""
                    }
                }
                // Example: mrp "500" with price "400" shows a struck-through mrp next to the
                // price. Price alone hides tv_mrp, and having neither hides the whole ll_price
                // row.
                if (sValue.mrp.isStringEmpty().not()) {
                    tv_mrp.text = CURRENCY_SYMBAL + sValue.mrp
                    tv_mrp.visibility = View.VISIBLE
                    // The bitwise or adds strike-through and keeps any flags the view already has.
                    tv_mrp.paintFlags = tv_mrp.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    if (sValue.price.isStringEmpty().not()) {
                        tv_user_price.text = CURRENCY_SYMBAL + sValue.price
                        tv_user_price.visibility = View.VISIBLE
                        ll_price.visibility = View.VISIBLE
                    } else {
                        ll_price.visibility = View.GONE
                    }
                } else if (sValue.price.isStringEmpty().not()) {
                    tv_mrp.visibility = View.GONE
                    tv_user_price.text = CURRENCY_SYMBAL + sValue.price
                    tv_user_price.visibility = View.VISIBLE
                    ll_price.visibility = View.VISIBLE
                } else {
                    ll_price.visibility = View.GONE
                }

                // The listener is set again on every bind so that a recycled card opens the model
                // of its current row.
                card_view.setOnClickListener {
                    mLivestcoView.openVideoTutorial(sValue)
                }
                // ImageTransformation sizes the image from deviceWidth. Both memory policies make
                // Picasso skip its memory cache when reading and when storing.
                Picasso.get().load(sValue.video_thumb)
                        .transform(ImageTransformation.getTransformation(deviceWidth, img))
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .into(img)
            }
        }
    }

}
