/*
 * Shows sale animals as cards in a RecyclerView, each with its price, a name and its first
 * picture. addingList swaps in the caller's list and redraws all rows. A card tap sends an empty
 * string, the adapter's type and the tapped animal's animal_id to LiveStocView.openAnimalDetail.
 * The row is found from adapterPosition at tap time, because the click listener is set once when
 * the holder is made.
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
import com.it.livestoc.model.SaleAnimal
import com.it.livestoc.views.LiveStocView
import com.squareup.picasso.Picasso

class ByBreedersAdapter(
    val context: Context,
    val type: String,
    val mView: LiveStocView
) : RecyclerView.Adapter<ByBreedersAdapter.ViewHolder>() {

    var id: Int? = null
    var previousSelected: Int = 0

    var dataList: ArrayList<SaleAnimal>? = ArrayList()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val singleItem = dataList!![position]
        holder.bind(singleItem, position)
    }

    fun addingList(dataList: ArrayList<SaleAnimal>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.changed_animal_list_item,
            parent, false
        )

        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        init {

            itemView.findViewById<CardView>(R.id.card_view).setOnClickListener(this)

        }

        override fun onClick(v: View?) {

            when (v?.id) {
                R.id.card_view -> {

                    mView.openAnimalDetail("", type, dataList!![adapterPosition].animal_id)
                }
            }

        }

        fun bind(sValue: SaleAnimal, pos: Int) {

            // Price text is CURRENCY_SYMBAL followed directly by price.
            itemView.findViewById<TextView>(R.id.tv_sale).text = CURRENCY_SYMBAL + sValue.price
            // The name shows breed, falling back to fullname when isStringEmpty reports the breed
            // as empty.
            if (!isStringEmpty(sValue.breed))
                itemView.findViewById<TextView>(R.id.tv_name).text =
                    sValue.breed
            else
                itemView.findViewById<TextView>(R.id.tv_name).text =
                    sValue.fullname

            // Only the first image is used; a null or empty list, or an empty first image link,
            // loads no_image instead.
            if ((sValue.animals_images != null) && (sValue.animals_images.size > 0)) {
                if (!isStringEmpty(sValue.animals_images[0].images)) {
                    // fit with centerCrop sizes the picture to the ImageView's own bounds and
                    // crops any overflow from the centre.
                    Picasso.get()
                        .load(sValue.animals_images[0].images)
                        .fit()
                        .centerCrop()
                        .placeholder(R.drawable.no_image)
                        .into(itemView.findViewById<ImageView>(R.id.img_pic))
                } else {
                    // The same drawable is also the placeholder, so the row shows no_image even
                    // before this load completes.
                    Picasso.get()
                        .load(R.drawable.no_image)
                        .placeholder(R.drawable.no_image)
                        .into(itemView.findViewById<ImageView>(R.id.img_pic))

                }
            } else {
                Picasso.get()
                    .load(R.drawable.no_image)
                    .placeholder(R.drawable.no_image)
                    .into(itemView.findViewById<ImageView>(R.id.img_pic))

            }

        }
    }
}
