/*
 * Lists informative videos as thumbnail tiles. addingList swaps in the data and redraws the whole
 * list. Each holder binds a row's video_thumb with Picasso. A tap passes that row's link and title
 * to mView.openLink, which decides how the video is opened.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.model.InformativeVideoModel
import com.it.livestoc.views.LiveStocView
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.adds_list_item.view.*

class FeaturedVideoAdapter (
        val context: Context,
        val type: Int,
        val mView : LiveStocView
) : RecyclerView.Adapter<FeaturedVideoAdapter.ViewHolder>() {
    var dataList: ArrayList<InformativeVideoModel>? = ArrayList()

    var id: Int? = null
    var previousSelected = 0
    // Assigns the caller's list directly, then rebinds every row.
    fun addingList(dataList:ArrayList<InformativeVideoModel>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }
    // Starts at 0 because dataList starts empty.
    override fun getItemCount() = dataList!!.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adds_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.bind(dataList!![position],position)


    }

    // The single listener set in init serves every row this holder is later recycled for.
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),View.OnClickListener {
        init {
            itemView.img.setOnClickListener(this)

        }
        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.img -> {
                    // adapterPosition is read when the tap happens rather than captured at bind
                    // time, so the link and title match the row the holder shows now.
                    mView.openLink(dataList!![adapterPosition].link,dataList!![adapterPosition].title)
                }

            }
        }
        fun bind(sValue: InformativeVideoModel, pos: Int) = with(itemView) {

            // No memory policy is set, so Picasso's default memory caching applies and rebinding a
            // tile can reuse the cached thumbnail.
            Picasso.get().load(sValue.video_thumb)
                .into(itemView.img)


        }
        /**
         * Loads the local cow_51 drawable regardless of pos.
         */
        fun bind(pos: Int)= with(itemView) {


            Picasso.get().load(R.drawable.cow_51).placeholder(R.drawable.cow_51).into(itemView.img)


        }
    }
}
