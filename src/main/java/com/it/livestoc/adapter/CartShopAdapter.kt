/*
 * Shows shopping-cart rows in a RecyclerView and turns taps on each row into calls on a
 * ShoppingScreenView. The screen passes a list in through addingList, and ViewHolder.bind fills
 * each inflated cart_list_item_shop row with text, prices and an image, then wires delete,
 * quantity and detail clicks. Quantity taps send the new count to mView.addToCartList, and its
 * callback posts an "update" ShoppingCartAction on the default EventBus. update and deleteItem
 * then patch the shared dataList in place so the rows redraw. Every method reads dataList with !!,
 * so it must never be set to null.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.CURRENCY_SYMBAL
import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.ShoppingCartAction
import com.it.livestoc.model.ShoppingCartModel
import com.it.livestoc.utils.CommonInterface
import com.it.livestoc.utils.ImageTransformation
import com.it.livestoc.views.ShoppingScreenView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

import org.greenrobot.eventbus.EventBus

/**
 * Binds one ShoppingCartModel per row, sizing product images from deviceWidth and sending every
 * user action to mView rather than changing cart state itself.
 */
class CartShopAdapter(
    val mcontext: Context,
    val mType: Int,
    val mView: ShoppingScreenView,
    val deviceWidth: Int
) :
    RecyclerView.Adapter<CartShopAdapter.ViewHolder>() {
    var previousSelected = 0
    var id: Int? = null
    /**
     * Starts empty, and addingList later replaces it with the caller's own list object, so
     * removals made in deleteItem also change the caller's list.
     */
    var dataList: ArrayList<ShoppingCartModel>? = ArrayList()
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Rows map one-to-one to dataList indexes, and pos is captured by the click listeners set
        // up in bind.
        holder.bind(dataList!![position], position)

    }

    fun addingList(dataList: ArrayList<ShoppingCartModel>) {
        // Stores the reference as given, with no copy, and notifyDataSetChanged rebinds every
        // visible row.
        this.dataList = dataList
        notifyDataSetChanged()

    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(
            R.layout.cart_list_item_shop,
            parent, false
        )
        return ViewHolder(v)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(sValue: ShoppingCartModel, pos: Int) {


            // Holders are reused across rows, so each optional field is set to VISIBLE or GONE in
            // both branches to keep one row's state from leaking into another.
            if (!isStringEmpty(sValue.pack_name)) {
                itemView.findViewById<TextView>(R.id.tv_quantity).text =
                    sValue.pack_name
                itemView.findViewById<TextView>(R.id.tv_quantity).visibility = View.VISIBLE
            } else itemView.findViewById<TextView>(R.id.tv_quantity).visibility = View.GONE
            if (!isStringEmpty(sValue.brand)) {
                itemView.findViewById<TextView>(R.id.tv_title_1).text =
                    sValue.brand
                itemView.findViewById<TextView>(R.id.tv_title_1).visibility = View.VISIBLE
            } else itemView.findViewById<TextView>(R.id.tv_title_1).visibility = View.GONE
            if (!isStringEmpty(sValue.name)) {
                itemView.findViewById<TextView>(R.id.tv_title_2).text =
                    sValue.name
                itemView.findViewById<TextView>(R.id.tv_title_2).visibility = View.VISIBLE
            } else itemView.findViewById<TextView>(R.id.tv_title_2).visibility = View.GONE






            // With an mrp, it is shown with the currency symbol and struck through, and sale_price
            // is shown bare in premium_increment colour. Without one, sale_price gets the symbol
            // and advisory_text_title colour. For example, mrp "120" and sale_price "99" show the
            // symbol plus "120" struck through, beside "99".
            if (!isStringEmpty(sValue.mrp)) {
                itemView.findViewById<TextView>(R.id.tv_mrp).text =
                    CURRENCY_SYMBAL + sValue.mrp
                itemView.findViewById<TextView>(R.id.tv_mrp).visibility = View.VISIBLE

                itemView.findViewById<TextView>(R.id.tv_mrp).paintFlags =
                    itemView.findViewById<TextView>(R.id.tv_mrp).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                itemView.findViewById<TextView>(R.id.tv_sales_price).text =
                    sValue.sale_price
                itemView.findViewById<TextView>(R.id.tv_sales_price).setTextColor(
                    ContextCompat.getColor(
                        mcontext,
                        R.color.premium_increment
                    )
                )


            } else {
                itemView.findViewById<TextView>(R.id.tv_sales_price).setTextColor(
                    ContextCompat.getColor(
                        mcontext,
                        R.color.advisory_text_title
                    )
                )
                itemView.findViewById<TextView>(R.id.tv_mrp).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_sales_price).text =
                    CURRENCY_SYMBAL + sValue.sale_price
            }



            // getOrNull avoids an exception when product_images is empty, and takeIf turns a blank
            // URL into null. The memory policy skips both reading from and writing to Picasso's
            // memory cache, so each bind loads the image again.
            Picasso.get()
                .load(sValue.product_images.getOrNull(0)?.takeIf { it.isNotBlank() })
                .transform(
                    ImageTransformation.getTransformation(
                        deviceWidth,
                        itemView.findViewById(
                            R.id.product_iv
                        )
                    )
                )
                .memoryPolicy(
                    MemoryPolicy.NO_CACHE,
                    MemoryPolicy.NO_STORE
                )
                .into(
                    itemView.findViewById<ImageView>(
                        R.id.product_iv
                    )
                )


            // Deletion is delegated to the screen with the row's model. product_id!! throws inside
            // the click if product_id is null.
            itemView.findViewById<ImageView>(R.id.delete_iv).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        mView.removeCartList(
                            "1",
                            "",
                            sValue!!.product_id!!,
                            sValue!!
                        )
                    }
                }
            )
            if (!isStringEmpty(sValue.cart_qty)) {
                itemView.findViewById<TextView>(R.id.qty).text =
                    sValue.cart_qty
            }



            // Sends cart_qty plus one, for example "3" becomes "4". product_id is used first, with
            // id as a fallback. The row's own text is not changed here; the new count comes back
            // through the EventBus event. A non-numeric cart_qty, or a null id or sale_price,
            // throws inside the try and is swallowed, so the tap does nothing.
            itemView.findViewById<TextView>(R.id.increment_qty_iv)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (!isStringEmpty(sValue.cart_qty)) {
                            try {
                                val cart_qty =
                                    sValue?.cart_qty?.toInt()
                                mView.addToCartList(
                                    sValue.product_id
                                        ?: sValue.id!!,
                                    "",
                                    "1",
                                    sValue.pack_id,
                                    sValue.sale_price!!,
                                    "${cart_qty!! + 1}",
                                    sValue, pos, object :CommonInterface.AddLikeCart{
                                        // statusVal and position are ignored, and the event always
                                        // carries "update" with whatever model the screen returns.
                                        override fun status(
                                            statusVal: String,
                                            model: ShoppingCartModel,
                                            position: Int
                                        ) {
                                            EventBus.getDefault().post(
                                                ShoppingCartAction(
                                                    "update",
                                                    model
                                                )
                                            )
                                        }

                                    })

                            } catch (e: java.lang.Exception) {

                            }
                        }
                    }
                })
            itemView.findViewById<TextView>(R.id.decrement_qty_iv)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (!isStringEmpty(sValue.cart_qty)) {
                            try {
                                val cart_qty =
                                    sValue?.cart_qty?.toInt()
                                // The count only drops while it is above 1, so "2" becomes "1" but
                                // a tap at "1" sends nothing. Taking a row to zero happens only
                                // through the delete button.
                                if (cart_qty!! > 1) {
                                    mView.addToCartList(
                                        sValue.product_id
                                            ?: sValue.id!!,
                                        "",
                                        "1",
                                        sValue.pack_id,
                                        sValue.sale_price!!,
                                        "${cart_qty!! - 1}",
                                        sValue, pos, object :CommonInterface.AddLikeCart{
                                            override fun status(
                                                statusVal: String,
                                                model: ShoppingCartModel,
                                                position: Int
                                            ) {
                                                EventBus.getDefault().post(
                                                    ShoppingCartAction(
                                                        "update",
                                                        model
                                                    )
                                                )
                                            }

                                        })

                                }
                            } catch (e: java.lang.Exception) {

                            }
                        }
                    }
                })
                        // The detail screen is opened with only the product id, and product_id!!
                        // throws here if that id is null.
                        itemView.findViewById<RelativeLayout>(R.id.image_layout)
                            .setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View) {
                                    mView.gotoProductDetail(
                                        "",
                                        "",
                                        "",
                                        sValue.product_id!!,
                                        ""
                                    )
                                }
                            })
                        // The same detail call is also set on the image view itself, so a tap on
                        // either the image or its container opens the product.
                        itemView.findViewById<ImageView>(R.id.product_iv)
                            .setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View) {
                                    mView.gotoProductDetail(
                                        "",
                                        "",
                                        "",
                                        sValue.product_id!!,
                                        ""
                                    )
                                }
                            })

        }

    }


    /**
     * Removal goes by position alone, and data is not used. A pos of -1 or one past the end is
     * ignored. The full notifyDataSetChanged rebinds every row, so the pos values captured by
     * other rows' listeners shift to match the shorter list.
     */
    fun deleteItem(data: ShoppingCartModel, pos: Int) {
        if (pos < dataList!!.size && pos != -1) {
            dataList!!.removeAt(pos)
            notifyDataSetChanged()
        }
    }

    /**
     * Finds the first row whose product_id matches data.product_id, ignoring case, so "ab12"
     * matches "AB12". If no row matches, firstOrNull gives null, indexOf returns -1 and the guard
     * skips the change. Two null product_ids also count as equal under this comparison.
     */
    fun update(data: ShoppingCartModel) {
        val pos = dataList!!.indexOf(dataList!!.filter {
            it.product_id.equals(
                data.product_id,
                true
            )
        }.firstOrNull())
        if (pos >= 0 && pos < dataList!!.size) {
            // Only the matched row is replaced and redrawn, and its position in the list stays the
            // same.
            dataList!!.set(pos, data)
            notifyItemChanged(pos)
        }
    }

}
