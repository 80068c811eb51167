/*
 * Shows a horizontal or grid list of featured products, each tile with a price, a title and a
 * thumbnail loaded by Picasso. Callers hand the whole list to addingList, which swaps it in and
 * redraws every row. RecyclerView then asks getItemCount for the size, inflates a tile per holder
 * in onCreateViewHolder, and fills it in onBindViewHolder through bind. A tap on any thumbnail
 * asks mLivestcoView to open the shopping cart.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.CURRENCY_SYMBAL
import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.FeaturedProduct
import com.it.livestoc.views.LiveStocView
import com.it.livestoc.views.LivestocChangeFragView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.featured_product_changed_item.view.*

class FeaturedProductAdap (
        val mcontext: Context,
        val type: Int,
        val mView: LiveStocView,val mLivestcoView: LivestocChangeFragView
) : RecyclerView.Adapter<FeaturedProductAdap.ViewHolder>() {
    var dataList: ArrayList<FeaturedProduct>? = ArrayList()
     var id: Int? = null
    var previousSelected = 0
    // Stores the caller's list reference as is. notifyDataSetChanged rebinds every visible row
    // because no per-item diff is worked out.
    fun addingList(dataList:ArrayList<FeaturedProduct>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }
    // Returns 0 until addingList is called, since dataList starts as an empty list. A null
    // dataList would throw here.
    override fun getItemCount() = dataList!!.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.featured_product_changed_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.bind(dataList!![position],position)


    }

    // The click listener is set once in init, when the holder is created. Recycled holders keep it
    // for whatever row they later show.
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),View.OnClickListener {
        init {
            itemView.img.setOnClickListener(this)

        }
        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.img -> {
                    // Both arguments are empty strings, so the cart opens with no data from the
                    // tapped row.
                    mLivestcoView.openShoppingCart("","")
                }

            }
        }
        /**
         * Both text fields are written on every bind, empty text included, so a recycled tile
         * never keeps the last product's price or title. For example, price "250" shows as
         * CURRENCY_SYMBAL followed by 250.
         */
        fun bind(sValue: FeaturedProduct, pos: Int) = with(itemView) {

            if (!sValue.price.isStringEmpty())
                itemView.tv_sale!!.text=CURRENCY_SYMBAL+sValue.price
            else
                itemView.tv_sale!!.text=""
            if (!sValue.title.isStringEmpty())
                itemView.tv_name!!.text=sValue.title
            else
                itemView.tv_name!!.text=""


            // NO_CACHE skips the memory-cache lookup and NO_STORE skips storing the result there,
            // so each bind loads the thumbnail again.
            Picasso.get().load(sValue.product_thumb)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into(itemView.img)


        }
        /**
         * Ignores the list data and shows the local cow_51 drawable, which also serves as the
         * placeholder.
         */
        fun bind(pos: Int)= with(itemView) {


            Picasso.get().load(R.drawable.cow_51).placeholder(R.drawable.cow_51).into(itemView.img)


        }
    }
}
