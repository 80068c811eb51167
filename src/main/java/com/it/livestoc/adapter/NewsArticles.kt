/*
 * Shows a list of news articles in a RecyclerView, one article_home_list_item row per entry of
 * dataList, which addingList replaces as a whole before redrawing. Each row holds two card layouts
 * (card_view and card_view2) that bind fills with the same article, showing only card_view2 for
 * the first position and only card_view for the rest. Taps on lin_parent or card_view2 pass the
 * article at the holder's current adapter position to mView.gotoArticleDeatil, so navigation is
 * left to the LiveStocView.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.NewsArticlesObject
import com.it.livestoc.utils.CommonMethods
import com.it.livestoc.views.LiveStocView
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.article_home_list_item.view.*

class NewsArticles(
    val context: Context,
    val mView: LiveStocView,
    val isListing: Boolean
) : RecyclerView.Adapter<NewsArticles.ViewHolder>() {

    // Starts as an empty list, so getItemCount returns 0 before addingList is called; the !! reads
    // in this class depend on it staying non-null.
    var dataList: ArrayList<NewsArticlesObject>? = ArrayList()
    var previousSelected: Int = -1;
    var id: Int? = null

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        init {
            // The lin_parent listener is attached once per holder rather than in bind, because
            // onClick looks up adapterPosition at tap time and so follows whichever row the
            // recycled holder currently shows.
            val linearLayout = itemView.findViewById<LinearLayout>(R.id.lin_parent)
            linearLayout.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.lin_parent -> {
                    mView.gotoArticleDeatil(dataList!![adapterPosition])
                }
            }
        }

        fun bind(sValue: NewsArticlesObject, pos: Int) {
            try {
                // Any exception while starting the image loads is logged and binding carries on
                // with the text fields. The main image falls back to no_image on error and is
                // scaled to 400x400, center-cropped.
                Picasso.get().load(sValue.image_thumb).into(itemView.category_icon)
                Picasso.get().load(sValue.image)
                    .error(R.drawable.no_image)
                    .centerCrop()
                    .resize(400, 400)
                    .into(itemView.img_news)
            } catch (e: Exception) {
                Log.e("exception", e.toString())
            }

            if (!isStringEmpty(sValue.title)) {
                // Both cards get the same text, since only one of them is visible for a given row.
                itemView.category_title.text = sValue.title
                itemView.category_title2.text = sValue.title
            }

            if (!isStringEmpty(sValue.sub_texts)) {
                try {
                    // On API 24 and later, each block element (paragraph, div, heading, list, list
                    // item, blockquote) is separated by a line break; if parsing throws, the raw
                    // markup is shown unparsed.
                    if (Build.VERSION.SDK_INT >= 24)
                        itemView.category_subtitle.text =
                            Html.fromHtml(
                                sValue.sub_texts,
                                Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE or
                                        Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV or
                                        Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING or
                                        Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST or
                                        Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM or
                                        Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH
                            )
                    else
                        itemView.category_subtitle.text = Html.fromHtml((sValue.sub_texts))
                } catch (e: Exception) {
                    itemView.category_subtitle.text = sValue.sub_texts
                }

            }

            // With no date, the time labels in both cards are hidden. Otherwise the date is
            // formatted by getDateMonthFromPickDeal with false and prefixed with "| ", and the
            // labels are made visible again in case a recycled holder had hidden them.
            if (TextUtils.isEmpty(sValue.created_on)) {
                itemView.time.visibility = View.GONE
                itemView.time2.visibility = View.GONE
            } else {
                itemView.time.text = "| " + CommonMethods.getDateMonthFromPickDeal(sValue.created_on, false)
                itemView.time2.text = "| " + CommonMethods.getDateMonthFromPickDeal(sValue.created_on, false)
                itemView.time.visibility = View.VISIBLE
                itemView.time2.visibility = View.VISIBLE
            }


            if (!isStringEmpty(sValue.author_name)) {
                itemView.author.text = sValue.author_name
                itemView.author2.text = sValue.author_name
            }

            // The first article is shown in the alternate card layout
            if (pos == 0) {
                itemView.card_view2.visibility = View.VISIBLE
                itemView.card_view.visibility = View.GONE
            } else {
                itemView.card_view.visibility = View.VISIBLE
                itemView.card_view2.visibility = View.GONE
            }

            // card_view2 is a separate card, so it needs its own tap listener; it is set again on
            // every bind and resolves the article from adapterPosition when tapped.
            itemView.card_view2.setOnClickListener {
                mView!!.gotoArticleDeatil(dataList!![adapterPosition])
            }

        }
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val listing: NewsArticlesObject = dataList!![position]
        holder.bind(listing, position)
    }

    // Keeps the caller's list itself rather than a copy, then redraws every row.
    fun addingList(dataList: ArrayList<NewsArticlesObject>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size;
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsArticles.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.article_home_list_item, parent, false)
        return ViewHolder(view)
    }
}
