/*
 * Shows dashboard banner images from DashBoardBannerObject entries as RecyclerView rows inflated
 * from adds_list_item. addingList takes the caller's list by reference and refreshes all rows.
 * Each bind loads the banner's image into the row's ImageView through Picasso.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.model.DashBoardBannerObject
import com.it.livestoc.views.LiveStocView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.adds_list_item.view.*

class AddsAdapter(  val context: Context,val type:Int,val mView:LiveStocView) : RecyclerView.Adapter<AddsAdapter.ViewHolder>(){
    var previousSelected: Int = 0
    var dataList: ArrayList<DashBoardBannerObject>? = ArrayList()
    var id :Int?=null



    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var  sValue=dataList!![position]
        holder.bind(sValue,position)
    }


    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.adds_list_item, parent, false)
        )
    }

    // Keeps the caller's list itself, so later edits to it appear only after another notify call.
    fun addingList(dataList: ArrayList<DashBoardBannerObject>) {
        this.dataList=dataList
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View):RecyclerView.ViewHolder(itemView), View.OnClickListener {


        /**
         * Registered once when the holder is created, not on every bind.
         */
        init {
            itemView.img.setOnClickListener(this)
        }


        override fun onClick(v: View?) {
            val id = v?.id
            if (id != null) {

            }

        }



        fun bind(sValue: DashBoardBannerObject, pos: Int) {


            // The two memory policies make Picasso neither read from nor write to its memory
            // cache, so a rebound banner is requested again instead of being served from memory.
            Picasso.get().load(sValue.image)
                .memoryPolicy(MemoryPolicy.NO_CACHE , MemoryPolicy.NO_STORE)
                .into(itemView.img)


        }
        /**
         * Loads the bundled cow_51 drawable, which is also the placeholder; pos is not read.
         */
        fun bind(pos: Int) {
            Picasso.get().load(R.drawable.cow_51)
                .placeholder(R.drawable.cow_51)
                .into(itemView.img)

        }

    }

}
