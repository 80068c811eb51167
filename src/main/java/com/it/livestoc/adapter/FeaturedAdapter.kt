/*
 * Shows FeaturedAnimal entries as cards with a price, a title and the first photo, and opens the
 * animal's detail screen on tap. addingList replaces the list and redraws it, and onBindViewHolder
 * passes each entry to ViewHolder.bind. A tap on a card calls openAnimalDetail with an empty first
 * argument, the adapter's type and the animal_id of that row. dataList is read with !!, so it must
 * stay non-null.
 */
package com.it.livestoc.adapter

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
import com.it.livestoc.model.FeaturedAnimal
import com.it.livestoc.views.LiveStocView
import com.squareup.picasso.Picasso
import java.util.ArrayList

/**
 * type plays no part in binding. It is only passed on to openAnimalDetail.
 */
class FeaturedAdapter(val context: Context,val type : String, val mView: LiveStocView) :
        RecyclerView.Adapter<FeaturedAdapter.ViewHolder>() {

    var id: Int? = null
    var previousSelected: Int = 0
    var dataList: ArrayList<FeaturedAnimal>? = ArrayList()

    override fun onBindViewHolder(holderCity: ViewHolder, position: Int) {
        val sValue = dataList!![position]
        holderCity.bind(sValue, position)

    }

    fun addingList(sValues: ArrayList<FeaturedAnimal>) {
        this.dataList = sValues
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }


    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view),
            View.OnClickListener {
        init {
            view.findViewById<CardView>(R.id.card_view).setOnClickListener(this)

        }

        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.card_view -> {
                    // adapterPosition is read when the tap happens, so the animal_id matches the
                    // card's current row.
                    mView.openAnimalDetail("",type,dataList!![adapterPosition].animal_id)
                }

            }
        }

        fun bind(sValue: FeaturedAnimal, pos: Int) {
            itemView.apply {

                // The price is shown as given, with CURRENCY_SYMBAL put in front and no number
                // formatting.
                itemView.findViewById<TextView>(R.id.tv_sale).
                    text = CURRENCY_SYMBAL+sValue.price

                // breed is preferred as the title. fullname is used when isStringEmpty reports
                // breed empty.
                if(!isStringEmpty(sValue.breed)){
                    itemView.findViewById<TextView>(R.id.tv_name).
                        text = sValue.breed
                }
                else{
                    itemView.findViewById<TextView>(R.id.tv_name).
                        text = sValue.fullname
                }

                // There are three cases. A non-empty first image URL is loaded, with no_image
                // shown while it loads. An empty first URL, or a null or empty image list, loads
                // no_image itself.
                if(sValue.animals_images!=null&&sValue.animals_images!!.size>0){

                    if(!isStringEmpty(sValue.animals_images!!.get(0).images)){
                        // fit() sizes the request to the ImageView's measured bounds, and
                        // centerCrop fills those bounds and crops what spills over.
                        Picasso.get().load(sValue.animals_images!!.get(0).images).fit()
                            .centerCrop()
                            .placeholder(R.drawable.no_image)
                            .into(itemView.findViewById<ImageView>(R.id.img_pic))
                    }

                    else{
                        Picasso.get().load(R.drawable.no_image)
                            .placeholder(R.drawable.no_image)
                            .into(itemView.findViewById<ImageView>(R.id.img_pic))
                    }


                }
                else{
                    // Every branch sets an image, so a recycled card never keeps the previous
                    // animal's photo.
                    Picasso.get().load(R.drawable.no_image)
                        .placeholder(R.drawable.no_image)
                        .into(itemView.findViewById<ImageView>(R.id.img_pic))
                }






            }


        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.changed_animal_list_item, parent, false)
        return ViewHolder(v)
    }

}
