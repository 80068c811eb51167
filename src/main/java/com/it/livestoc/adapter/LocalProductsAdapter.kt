/*
 * Shows ProductListData records in a RecyclerView, one local_product_item row each, and passes a
 * tapped row's record to SelectProductCategoryView.gotoProductDetail. Callers fill it with
 * addingList, which appends or resets, or empty it with clearList. onBindViewHolder hands each
 * record to ViewHolder.bind, which picks text by the shared language code.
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
import com.it.livestoc.model.ProductListData
import com.it.livestoc.utils.language
import com.it.livestoc.views.SelectProductCategoryView
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.local_product_item.view.*

import java.util.ArrayList

class LocalProductsAdapter(val context: Context,
                           val mView: SelectProductCategoryView) :  RecyclerView.Adapter<LocalProductsAdapter.ViewHolder>() {
    var dataList: ArrayList<ProductListData>? = ArrayList()
    var previousSelected: Int = 0
    var id: Int? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList!![position], position)
    }

    /**
     * Appends the given items, so repeated calls pile up pages of results. An empty argument
     * instead clears the current rows, and the addAll after clear adds nothing.
     */
    fun addingList(dataList: ArrayList<ProductListData>) {
        if (dataList.size == 0) {
            this.dataList!!.clear()
            this.dataList!!.addAll(dataList)
        } else
            this.dataList!!.addAll(dataList)

        notifyDataSetChanged()
    }

    override fun getItemCount() = dataList!!.size


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocalProductsAdapter.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.local_product_item, parent, false))
    }

    fun clearList() {
        dataList!!.clear()
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Every field gets its text or image and visibility set on every path, because recycled
         * holders would otherwise keep the previous row's values.
         */
        fun bind(sValue: ProductListData, pos: Int) {

            // A non-empty type takes priority over the category name. Otherwise the category name
            // is chosen by language code, and unknown codes fall back to category_name.
            if (!isStringEmpty(sValue.type)) {
                itemView.tv_p_name.text = sValue.type
                itemView.tv_p_name.visibility = View.VISIBLE
            } else {
                if (language == "en") {

                    itemView.tv_p_name.text = sValue.category_name
                } else if (language == "hi") {

                    itemView.tv_p_name.text = sValue.cat_name_hindi
                } else if (language == "pa") {
                    itemView.tv_p_name.text = sValue.cat_name_punjabi

                } else {

                    itemView.tv_p_name.text = sValue.category_name
                }
                itemView.tv_p_name.visibility = View.VISIBLE

            }
            if (sValue.price != null && sValue.price!!.size > 0) {
                // Only the first price entry is shown. This default uses name, and the hi and pa
                // branches overwrite it only when their localized unit name is non-empty, so a
                // Hindi user with an empty name_hindi still sees the price with name.
                itemView.tv_p_prize.text = CURRENCY_SYMBAL + " " + sValue.price!![0].price + " " + itemView.context.getString(R.string.per) + " " + sValue.price!![0].name
                if (language == "en") {

                    itemView.tv_p_prize.text = "$CURRENCY_SYMBAL ${sValue.price!![0].price} ${itemView.context.getString(R.string.per)} ${sValue.price!![0].name}"
                } else if (language == "hi") {
                    if (!isStringEmpty(sValue.price!![0].name_hindi))
                        itemView.tv_p_prize.text = "$CURRENCY_SYMBAL ${sValue.price!![0].price} ${itemView.context.getString(R.string.per)} ${sValue.price!![0].name_hindi}"
                } else if (language == "pa") {
                    if (!isStringEmpty(sValue.price!![0].name_punjabi))
                        itemView.tv_p_prize.text = "$CURRENCY_SYMBAL ${sValue.price!![0].price} ${itemView.context.getString(R.string.per)} ${sValue.price!![0].name_punjabi}"

                }
                itemView.tv_p_prize.visibility = View.VISIBLE
            } else
                itemView.tv_p_prize.visibility = View.GONE

            // Only the first image URL is loaded. With no images, no_image is loaded explicitly so
            // a recycled row drops the earlier product's picture.
            if (sValue.image != null && sValue.image!!.size > 0) {
                Picasso.get().load(sValue.image!!.get(0))
                        .placeholder(R.drawable.no_image).into(itemView.img_product_image)
            }else{
                Picasso.get().load(R.drawable.no_image)
                        .placeholder(R.drawable.no_image).into(itemView.img_product_image)
            }
            if (!isStringEmpty(sValue.distance)) {
                // distance is parsed as a number and rounded to two decimals, so "3.456" becomes
                // "3.46" followed by the km string.
                itemView.tv_distance.text = String.format("%.2f", sValue.distance!!.toDouble()) + " " + itemView.context.getString(R.string.km)
                itemView.tv_distance.visibility = View.VISIBLE
            } else
                itemView.tv_distance.visibility = View.GONE


            itemView.setOnClickListener {
                mView.gotoProductDetail(sValue)
            }

        }
    }

}
