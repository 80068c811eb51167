/*
 * Shows banner images in a list and routes taps by the type given at construction. Type 10 sends
 * the tapped banner to the feed listing; any other type opens the banner's link, with its title,
 * when a link is present. Images load through Picasso with memory caching turned off.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.CommonBannerObject
import com.it.livestoc.views.LiveStocView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

class CommonBannerAdap(val context: Context, val  type:Int, val mView:LiveStocView) : RecyclerView.Adapter<CommonBannerAdap.ViewHolder>() {

   var id:Int? = null

     var dataList = ArrayList<CommonBannerObject>()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
       val view = LayoutInflater.from(parent.context).inflate(R.layout.adds_list_item, parent, false)
        return ViewHolder(view)
    }

    var previousSelected = 0

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList.get(position),position)
    }
    public fun addingList(dataList: ArrayList<CommonBannerObject>)
    {
        // Keeps the caller's list by reference instead of copying it.
        this.dataList = dataList
        notifyDataSetChanged()
    }

    inner  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),View.OnClickListener {
        /**
         * The click listener is attached once per holder, not on each bind. onClick looks the item
         * up by adapterPosition at tap time, so it uses whatever row the holder shows then.
         */
        init {
            itemView.findViewById<ImageView>(R.id.img).setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            when( v?.id){
                R.id.img->{
                    if(type==10)
                    {
                        mView.gotoFeedListing(dataList.get(adapterPosition))
                    }
                    else{
                        // For types other than 10, a banner without a link does nothing when
                        // tapped.
                        if(!(isStringEmpty(dataList.get(adapterPosition).link)))
                        {   val linkvalue = dataList.get(adapterPosition).link
                            mView.openLink(linkvalue,dataList.get(adapterPosition)!!.title)
                        }
                    }
                }
            }
        }

        fun bind(sValue: CommonBannerObject, pos: Int)
        {
            // NO_CACHE skips the memory-cache lookup and NO_STORE keeps the result out of that
            // cache, so each bind loads the image again instead of reusing a copy held in memory.
            itemView.findViewById<ImageView>(R.id.img).let { img ->
                Picasso.get().load(sValue.image)
                    .memoryPolicy(
                        MemoryPolicy.NO_CACHE,
                        MemoryPolicy.NO_STORE)
                    .into(img)
            }
        }
        /**
         * Loads a bundled drawable in place of a model image and uses the same drawable as the
         * placeholder.
         */
        fun bind(pos: Int)
        {
            itemView.findViewById<ImageView>(R.id.img).let { img ->
                Picasso.get().load(R.drawable.cow_51)
                    .placeholder(R.drawable.cow_51)
                    .into(img)
            }
        }
    }



}
