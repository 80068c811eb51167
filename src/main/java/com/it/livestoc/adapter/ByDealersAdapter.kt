/*
 * Shows sale animals as clickable cards in a RecyclerView, each with its price, its breed or full
 * name, and its first image loaded through Picasso. addingList swaps in the whole list and redraws
 * it. Binding, item count and click handling all read the same dataList. A card tap passes that
 * row's animal_id and the adapter's type to the LiveStocView's openAnimalDetail.
 */
package com.it.livestoc.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.CURRENCY_SYMBAL
import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.SaleAnimal
import com.it.livestoc.views.LiveStocView
import com.squareup.picasso.Picasso

class ByDealersAdapter(val context: Context,  val type: String, val mView: LiveStocView) : RecyclerView.Adapter<ByDealersAdapter.ViewHolder>() {

    var id: Int? = null
    /**
     * Starts empty so the item count is 0 before addingList runs; if set to null, the !! reads
     * below would throw.
     */
    var dataList: ArrayList<SaleAnimal>? = ArrayList()
    var previousSelected: Int = 0


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList!![position], position)
    }

    /**
     * Keeps the caller's list reference and redraws every row.
     */
    fun addingList(dataList: ArrayList<SaleAnimal>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ByDealersAdapter.ViewHolder {
        val v: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.changed_animal_list_item, parent, false)
        return ViewHolder(v)


    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        override fun onClick(v: View?) {

            when (v?.id) {
                R.id.card_view -> {
                    // adapterPosition is read at tap time, so it matches the row's current place
                    // in dataList.
                    mView.openAnimalDetail("", type, dataList!![adapterPosition].animal_id)
                }
            }

        }


        init {
            // Registered once per holder; onClick finds the row through adapterPosition, not
            // through bind.
            itemView.findViewById<CardView>(R.id.card_view).setOnClickListener(this)
        }


        @SuppressLint("SetTextI18n")
        fun bind(sValue: SaleAnimal, pos: Int) {

            // With price 500, the text is the currency symbol followed directly by 500.
            itemView.findViewById<TextView>(R.id.tv_sale).text = CURRENCY_SYMBAL + "" + sValue.price


            if (!isStringEmpty(sValue.breed)) {
                itemView.findViewById<TextView>(R.id.tv_name).text = sValue.breed
            } else {
                itemView.findViewById<TextView>(R.id.tv_name).text = sValue.fullname
            }



            // Only the first image is shown, and only when the list exists and is non-empty.
            if (sValue?.animals_images != null && sValue?.animals_images?.size?:0>0) {

                if (!isStringEmpty(sValue?.animals_images?.get(0)?.images) ) {

                    var creator = Picasso.get().load(sValue?.animals_images?.get(0)?.images).fit().centerCrop().placeholder(R.drawable.no_image)
                    creator.into(itemView.findViewById<ImageView>(R.id.img_pic))

                } else {

                    // Every fallback loads the no-image drawable, so a recycled view never keeps
                    // an earlier row's picture.
                    var creator = Picasso.get().load(R.drawable.no_image).placeholder(R.drawable.no_image)
                    creator.into(itemView.findViewById<ImageView>(R.id.img_pic))

                }
            } else {

                var creator = Picasso.get().load(R.drawable.no_image).placeholder(R.drawable.no_image)
                creator.into(itemView.findViewById<ImageView>(R.id.img_pic))

            }


        }


    }
}
