/*
 * Shows featured semen banners as a list of images that Picasso loads from each model's image
 * field. addingList replaces the data and redraws every row. RecyclerView then inflates banner
 * holders and binds each one by position. Tapping any banner starts the SemenLisiting activity
 * from mcontext, whichever row was tapped.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.activities.SemenLisiting
import com.it.livestoc.model.FeaturedSemenModel
import com.it.livestoc.views.LiveStocView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.featured_semen_list_item_banner.view.*

class FeaturedSemen (
        val mcontext: Context,
        val type: Int,
        val mView: LiveStocView
) : RecyclerView.Adapter<FeaturedSemen.ViewHolder>() {
    var dataList: ArrayList<FeaturedSemenModel>? = ArrayList()
     var id: Int? = null
    var previousSelected = 0
    // Keeps the passed list itself rather than a copy. Every row is rebound afterwards.
    fun addingList(dataList:ArrayList<FeaturedSemenModel>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }
    // Before addingList runs this is 0, from the initial empty list.
    override fun getItemCount() = dataList!!.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.featured_semen_list_item_banner, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.bind(dataList!![position],position)


    }

    // Inner, so onClick can use the adapter's mcontext. The listener is attached once per holder
    // at creation.
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),View.OnClickListener {
        init {
            itemView.img.setOnClickListener(this)

        }
        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.img -> {
                    // The intent has no extras, so every banner opens the same listing screen. If
                    // mcontext is not an Activity, Android requires FLAG_ACTIVITY_NEW_TASK to
                    // start it.
                    val intent=Intent(mcontext, SemenLisiting::class.java)
                    mcontext.startActivity(intent)
                }

            }
        }
        /**
         * Only the image URL is read from the model.
         */
        fun bind(sValue: FeaturedSemenModel, pos: Int) = with(itemView) {




            // Bypasses Picasso's memory cache both for reading and storing, so banners reload on
            // each bind.
            Picasso.get().load(sValue.image)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into(itemView.img)


        }
        /**
         * Shows the bundled cow_51 drawable no matter what the position is.
         */
        fun bind(pos: Int)= with(itemView) {


            Picasso.get().load(R.drawable.cow_51).placeholder(R.drawable.cow_51).into(itemView.img)


        }
    }
}
