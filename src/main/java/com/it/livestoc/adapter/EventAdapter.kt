/*
 * Shows EventObject entries as images in a RecyclerView and forwards taps to LiveStocView.
 * addingList swaps in a new list and redraws it, onBindViewHolder hands each entry to
 * ViewHolder.bind, and a tap on the image calls gotoEventDetail with the entry at that row.
 * dataList is read with !!, so it must stay non-null.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.it.livestoc.model.EventObject
import com.it.livestoc.views.LiveStocView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import java.util.ArrayList

class EventAdapter(val context: Context, val mView: LiveStocView) : RecyclerView.Adapter<EventAdapter.ViewHolder>() {

    var id : Int? = null
    var previousSelected: Int = 0
    var dataList: ArrayList<EventObject>? = ArrayList()

    override fun onBindViewHolder(holderCity: ViewHolder, position: Int) {
        val sValue = dataList!![position]
        holderCity.bind(sValue,position)

    }

    fun addingList(sValues: ArrayList<EventObject>) {
        this.dataList = sValues
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener{
        init {
            view.findViewById<ImageView>(R.id.img).setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            when(v?.id){
                R.id.img->{
                    // adapterPosition is read when the tap happens, not when the row was bound, so
                    // the event sent matches the row's current place in the list.
                    mView.gotoEventDetail(dataList!![adapterPosition])
                }
            }
        }

        fun bind(sValue: EventObject, pos:Int) {
            itemView.apply {
                try {

                    // NO_CACHE and NO_STORE make Picasso neither read nor write its memory cache,
                    // so every bind loads the image again. Any exception thrown while the load is
                    // started is caught and ignored.
                    Picasso.get().load(sValue.image).memoryPolicy(MemoryPolicy.NO_CACHE,MemoryPolicy.NO_STORE)
                        .into(itemView.findViewById<ImageView>(R.id.img))
                }
                catch (e:Exception) { }
            }
        }
        fun bind(pos:Int) {
            itemView.apply {
                        // Loads the same bundled drawable into img, using it as the placeholder
                        // too.
                        Picasso.get().load(R.drawable.cow_51)
                            .placeholder(R.drawable.cow_51)
                            .into(itemView.findViewById<ImageView>(R.id.img))
            }

        }
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.event_list, parent, false)
        return ViewHolder(v)
    }

}
