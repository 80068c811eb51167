/*
 * Shows informative video thumbnails in a RecyclerView from InformativeVideoModel items supplied
 * through addingList, each bound into an adds_list_item row. Tapping a thumbnail sends that item's
 * link and title to the LiveStocView, which handles opening it. When mtype is 4, each row also
 * shows its title and a share control that captures the row layout as a bitmap and shares it with
 * the title. Thumbnails are loaded with Picasso on every bind.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.it.livestoc.R
import com.it.livestoc.getBitmap
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.InformativeVideoModel
import com.it.livestoc.shareSuccessStrories
import com.it.livestoc.views.LiveStocView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.adds_list_item.view.*

class VideoThumbsAdapter(val context: Context, val mtype: Int,val mView: LiveStocView) :
    androidx.recyclerview.widget.RecyclerView.Adapter<VideoThumbsAdapter.ViewHolder>() {


    // Empty until addingList runs; getItemCount, onBindViewHolder and onClick all read it with !!.
    var dataList: ArrayList<InformativeVideoModel>? = ArrayList()
    var id: Int? = null

    var previousSelected: Int = 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sValue = dataList!![position]
        holder.bind(sValue, position)
    }

    fun addingList(dataList: ArrayList<InformativeVideoModel>) {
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
                    .inflate(R.layout.adds_list_item, parent, false)
            )
        return viewHolder
    }


    inner class ViewHolder(itemView: View) :
        androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView), View.OnClickListener {

        override fun onClick(v: View?) {
            v?.let {
                when (v.id) {
                    R.id.img -> {
                    // The item is looked up by adapterPosition when the tap happens, not captured
                    // during bind, so a recycled holder opens the item it currently shows.
                    mView.openLink(dataList!![adapterPosition].link, dataList!![adapterPosition].title)
                    }
                }
            }
        }

        init {
            // Registered once per holder, unlike the share listener, which is set again on every
            // bind.
            itemView.findViewById<ImageView>(R.id.img).setOnClickListener(this)
        }

        fun bind(sValue: InformativeVideoModel, pos: Int) {

            with(itemView) {

                if (mtype == 4) {

                    itemView.findViewById<LinearLayout>(R.id.ll_shares).visibility = View.VISIBLE
                    tv_title.visibility = View.VISIBLE

                    if (!isStringEmpty(sValue.title))
                    tv_title.text = sValue.title


                } else{
                    itemView.findViewById<LinearLayout>(R.id.ll_shares).visibility = View.GONE
                    tv_title.visibility = View.GONE
                }



                // Set on each bind because it captures this bind's sValue; the bitmap comes from
                // rl_data at tap time, so it matches what the row shows then, and the last
                // argument is always an empty string.
                itemView.findViewById<LinearLayout>(R.id.ll_shares).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        context.shareSuccessStrories(
                            itemView.rl_data.getBitmap(), sValue.title, "")
                    }
                })


                // NO_CACHE and NO_STORE make Picasso skip reading from and writing to its memory
                // cache, so every bind fetches the thumbnail again.
                Picasso.get().load(sValue.video_thumb).memoryPolicy(MemoryPolicy.NO_CACHE,
                    MemoryPolicy.NO_STORE).into(itemView.findViewById<ImageView>(R.id.img))


            }

        }

        /**
         * This overload ignores pos and shows the bundled cow_51 drawable, which is also its
         * placeholder while loading.
         */
        fun bind(pos: Int) {

            with(itemView) {

                Picasso.get().load(R.drawable.cow_51).placeholder(R.drawable.cow_51).into(itemView.findViewById<ImageView>(R.id.img))

            }

        }
    }


}
