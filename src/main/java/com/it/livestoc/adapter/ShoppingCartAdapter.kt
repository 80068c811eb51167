/*
 * Shows shopping-cart products as cards in a RecyclerView, one row per ShoppingCartModel. The list
 * comes in through addingList, and bind fills each recycled row from its model. Card taps,
 * "interested" taps and video taps go back through the LivestocChangeFragView and LiveStocView
 * callbacks given to the constructor. Card and image sizes come from deviceWidth, so the caller
 * must pass the screen width in pixels.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.CURRENCY_SYMBAL
import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.ShoppingCartModel
import com.it.livestoc.openLinkOutside
import com.it.livestoc.utils.ImageTransformation
import com.it.livestoc.views.LiveStocView
import com.it.livestoc.views.LivestocChangeFragView
import com.it.livestoc.activities.BaseActivity
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.shopping_cart_item_2.view.*

class ShoppingCartAdapter(val mcontext: Context, val mType: Int, val mView: LiveStocView, val mLivestcoView: LivestocChangeFragView, val deviceWidth: Int) : RecyclerView.Adapter<ShoppingCartAdapter.ViewHolder>() {
    // Starts non-null, but addingList swaps in the caller's list object itself, and getItemCount
    // and onBindViewHolder both assert it with !!.
    var dataList: ArrayList<ShoppingCartModel>? = ArrayList<ShoppingCartModel>()
    var id: Int? = null
    var previousSelected = 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList!![position], position)
    }

    // notifyDataSetChanged rebinds every visible row, because no per-item change is computed.
    fun addingList(dataList: ArrayList<ShoppingCartModel>){
        this.dataList=dataList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.shopping_cart_item_2, parent, false))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        /**
         * For a view with id button_send, this opens the cart of this adapter's mType, passed as a
         * string with an empty second argument.
         */
        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.button_send -> {
                    mLivestcoView.openShoppingCart("$mType","")

                }

            }
        }

        init {
            itemView.findViewById<ImageView>(R.id.img)
        }

        /**
         * Holders are reused, so each optional field both sets and clears its view; otherwise a
         * previous product's badge or text could stay visible.
         */
        fun bind(sValue: ShoppingCartModel, pos: Int) {

            if (!sValue.ispremium.isStringEmpty() && sValue.ispremium == "1") {
                itemView.img_pem.visibility = View.VISIBLE
            }
            else{
                itemView.img_pem.visibility = View.GONE
            }

            if (!sValue.pack_name.isStringEmpty()) {
                itemView.tv_quantity.text = sValue.pack_name
                itemView.tv_quantity.visibility = View.VISIBLE
            }
            else{
                itemView.tv_quantity.visibility = View.GONE
            }

            if (!sValue.brand.isStringEmpty()) {
                itemView.tv_title_1.text=sValue.brand
                itemView.tv_title_1.visibility = View.VISIBLE
            }
            else{
                itemView.tv_title_1.visibility = View.GONE
            }


            if (!sValue.name.isStringEmpty()) {
                itemView.tv_title_2.text=sValue.name
                itemView.tv_title_2.visibility = View.VISIBLE
            }
            else{
                itemView.tv_title_2.visibility = View.GONE
            }
            // An empty rating shows "0.0" but leaves the view's visibility as it was.
            if (!sValue.product_rating.isStringEmpty()){
                itemView.tv_rating.text =sValue.product_rating
                itemView.tv_rating.visibility = View.VISIBLE
            }
            else{
                itemView.tv_rating.text ="0.0"
            }

            // With an MRP, the MRP gets the currency prefix and a strike-through, and the sale
            // price is shown bare. Without one, the sale price carries the prefix. For example,
            // mrp "500" and sale_price "450" give a struck "<symbol>500" beside "450".
            if (!sValue.mrp.isStringEmpty()) {
                itemView.tv_mrp.text = CURRENCY_SYMBAL + sValue.mrp
                itemView.tv_mrp.visibility = View.VISIBLE
                itemView.tv_mrp.paintFlags = itemView.tv_mrp.paintFlags   or Paint.STRIKE_THRU_TEXT_FLAG
                itemView.tv_sales_price.text = sValue.sale_price
            }
            else{
                itemView.tv_mrp.visibility = View.GONE
                itemView.tv_sales_price.text = CURRENCY_SYMBAL +sValue.sale_price
            }

            // Taps do nothing when product_id is empty; otherwise it is sent with "" and "1".
            itemView.rl_interested.setOnClickListener {
                if (!sValue.product_id.isStringEmpty()){
                    mLivestcoView.showedInterest(sValue.product_id!!,"","1")
                }
            }

            itemView.ll_video.setOnClickListener {
                if (!sValue.vedio.isStringEmpty()) {
                    // Assumes the adapter's context is a BaseActivity.
                    openLinkOutside(mcontext as BaseActivity, sValue.vedio!!)

                }else{
                    mView.showError(mcontext.getString(R.string.no_video_available))

                }
            }

            // Cards are about 71% of the screen wide, and images are half the screen tall. For
            // example, a width of 1080 gives a 771 px card and a 540 px image area.
            itemView.rl_parent.layoutParams=RelativeLayout.LayoutParams((deviceWidth/1.4).toInt(),RelativeLayout.LayoutParams.MATCH_PARENT)
            itemView.rl_image_wrapper.layoutParams=LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(deviceWidth/2.0).toInt())
            itemView.card_view.setOnClickListener({
                mLivestcoView.openShoppingCart("$mType","")

            })

            // NO_CACHE and NO_STORE make Picasso skip reading and writing its memory cache, so
            // each bind loads the image again.
            Picasso.get()
                    .load(sValue.images)
                    .transform(ImageTransformation.getTransformation(deviceWidth,itemView.img))
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .into(itemView.img)

        }
    }

}
