/*
 * Shows SaleAnimal entries as cards with a price, a name and the first image. A tap asks the
 * LiveStocView to open that animal's detail, passing the adapter's type and the animal_id. Each
 * holder registers itself as the card's click listener once, when it is created. At tap time it
 * looks up the item from adapterPosition rather than from a position stored during bind.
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

/**
 * type is never read here except to be passed unchanged to openAnimalDetail.
 */
class SaleAdapter(val context: Context, val type: String, val mView: LiveStocView):
    RecyclerView.Adapter<SaleAdapter.ViewHolder>() {
    /**
     * Nullable but starts empty; every read uses !!, so assigning null crashes on the next layout.
     */
    var dataList: ArrayList<SaleAnimal>? = ArrayList()
    var id: Int? = null
    var previousSelected: Int = 0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.changed_animal_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val o: SaleAnimal = dataList!![position]
        holder.bind(o, position)
    }

    /**
     * Keeps the given reference and redraws every row.
     */
    fun addingList(dataList: ArrayList<SaleAnimal>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        fun bind(sValue: SaleAnimal, pos: Int) {
            // The price is concatenated directly after the currency symbol, with no separator or
            // number formatting.
            itemView.findViewById<TextView>(R.id.tv_sale).setText(CURRENCY_SYMBAL+sValue.price)
            // breed is shown when it has text; otherwise fullname is shown.
            if(!isStringEmpty(sValue.breed))itemView.findViewById<TextView>(R.id.tv_name).setText(sValue.breed)
            else itemView.findViewById<TextView>(R.id.tv_name).setText(sValue.fullname)
            // Only the first image is used. A null or empty list, or a first entry with empty
            // text, shows no_image; otherwise the URL is fitted and center-cropped, with no_image
            // shown while it loads.
            if(sValue.animals_images != null && sValue.animals_images!!.size >0){
                if(!isStringEmpty(sValue.animals_images!![0].images)){
                    Picasso.get().load(sValue.animals_images!![0].images).fit()
                        .centerCrop().placeholder(R.drawable.no_image).into(itemView.findViewById<ImageView>(R.id.img_pic))
                }else{
                    Picasso.get().load(R.drawable.no_image).placeholder(R.drawable.no_image).into(itemView.findViewById<ImageView>(R.id.img_pic))
                }

            }
            else{
                Picasso.get().load(R.drawable.no_image).placeholder(R.drawable.no_image).into(itemView.findViewById<ImageView>(R.id.img_pic))
            }
        }

        override fun onClick(p0: View?) {
            val i: Int? = p0?.id
            when (i) {
                R.id.card_view ->{
                    // A tap can arrive after the item was removed or while a layout is pending;
                    // indexing with NO_POSITION would throw.
                    if (adapterPosition == RecyclerView.NO_POSITION) return
                    mView.openAnimalDetail("", type, dataList!!.get(adapterPosition).animal_id)
                }
            }

        }

        /**
         * Runs once per holder, so the listener is not set again on each bind.
         */
        init {
 itemView.findViewById<CardView>(R.id.card_view).setOnClickListener(this)
        }
    }
}
