/*
 * Shows shopping-cart products as cards in a RecyclerView, filling each card with a premium badge,
 * pack, brand, name, rating, prices, wishlist and cart icons and a Picasso-loaded image. Rows come
 * in through addingList, which replaces the list, or addingNewData, which appends to it, and
 * change through deleteItem and update. Taps on the cart, heart, interest, video and card views
 * are passed to the ShoppingScreenView. The cart and heart calls get a callback whose status value
 * updates or removes the row, depending on the constructor's action string. mType chooses between
 * a half-width grid card and a wider card, both sized from deviceWidth.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.graphics.Paint
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.CURRENCY_SYMBAL
import com.it.livestoc.R
import com.it.livestoc.activities.BaseActivity
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.ShoppingCartModel
import com.it.livestoc.openLinkOutside
import com.it.livestoc.utils.CommonInterface
import com.it.livestoc.utils.ImageTransformation
import com.it.livestoc.views.ShoppingScreenView
import com.squareup.picasso.MemoryPolicy.NO_CACHE
import com.squareup.picasso.MemoryPolicy.NO_STORE
import com.squareup.picasso.Picasso

/**
 * mType 2 gives the half-width grid card and any other value the wide card. action "update" or any
 * unknown value updates a row after a cart or wishlist callback, while "delete" removes the row.
 */
class ShoppingAdapter(
    val mcontext: Context,
    val mType: Int,
    val mView: ShoppingScreenView,
    val deviceWidth: Int,
    val action: String
) : RecyclerView.Adapter<ShoppingAdapter.ViewHolder>() {

    var id: Int? = null
    /**
     * Starts empty but is nullable; binding, counting, deleteItem and update all dereference it
     * with !!, so it must not be set to null.
     */
    var dataList: ArrayList<ShoppingCartModel>? = ArrayList()
    var previousSelected = 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The adapter position is used directly as the index into dataList, so the list and the
        // notifications must stay in step.
        holder.bind(dataList!![position], position)
    }

    fun addingList(dataList: ArrayList<ShoppingCartModel>) {
        // Stores the caller's ArrayList itself rather than a copy, so later changes the caller
        // makes to that list show up here once a notify call runs.
        this.dataList = dataList
        notifyDataSetChanged()
    }

    fun addingNewData(dataList: ArrayList<ShoppingCartModel>) {
        // If dataList is null, nothing is appended, but the full refresh below still runs.
        if (this.dataList != null) {
            this.dataList!!.addAll(dataList)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    /**
     * viewType is not consulted; every row inflates the same layout, and mType is applied later in
     * bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // inflate the layout file
        val sView: View =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.shopping_cart_item_2, parent, false)
        return ViewHolder(sView)

    }

    fun deleteItem(data: ShoppingCartModel, pos: Int) {
        // A position of -1 (RecyclerView.NO_POSITION) or one past the end is ignored. Removal goes
        // by index only.
        if (pos < dataList!!.size && pos != -1) {
            dataList!!.removeAt(pos)
            notifyDataSetChanged()
        }
    }

    fun update(data: ShoppingCartModel) {
        val myList = dataList!!
        // Matches the first row whose product_id equals the given one, ignoring case; for example,
        // ids ["A1","b2"] with data id "B2" replace row 1. Two null ids also count as equal here.
        val model = myList.filter { it.product_id.equals(data.product_id, true) }.firstOrNull()
        // When nothing matches, model is null and indexOf returns -1, so the guard below skips the
        // update.
        val index = myList.indexOf(model)
        if (index >= 0 && index < myList.size) {
            myList[index] = data
            notifyItemChanged(index)
        }
    }

    /**
     * Views are looked up with findViewById on every bind instead of being cached in fields.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        init {
            val relativeLayout = itemView.findViewById<ImageView>(R.id.img)
        }

        override fun onClick(view: View?) {
            val id: Int? = view?.getId()
        }


        /**
         * Holders are recycled, so each branch sets visibility or images explicitly to clear the
         * previous row's state.
         */
        fun bind(sValue: ShoppingCartModel, pos: Int) {

            // The badge shows only when ispremium is exactly "1"; empty, null or any other value
            // hides it.
            if (!isStringEmpty(sValue.ispremium) && sValue.ispremium!! == "1") {
                itemView.findViewById<ImageView>(R.id.img_pem).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.img_pem).visibility = View.GONE
            }

            if (!isStringEmpty(sValue.pack_name)) {
                itemView.findViewById<TextView>(R.id.tv_quantity).text = sValue.pack_name
                itemView.findViewById<TextView>(R.id.tv_quantity).visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.tv_quantity).visibility = View.GONE
            }

            if (!isStringEmpty(sValue.brand)) {
                itemView.findViewById<TextView>(R.id.tv_title_1).text = sValue.brand
                itemView.findViewById<TextView>(R.id.tv_title_1).visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.tv_title_1).visibility = View.GONE
            }


            if (!isStringEmpty(sValue.name)) {
                itemView.findViewById<TextView>(R.id.tv_title_2).text = sValue.name
                itemView.findViewById<TextView>(R.id.tv_title_2).visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.tv_title_2).visibility = View.GONE
            }

            // With no rating the text falls back to "0.0"; visibility is only set in the non-empty
            // branch.
            if (!isStringEmpty(sValue.product_rating)) {
                itemView.findViewById<TextView>(R.id.tv_rating).text = sValue.product_rating
                itemView.findViewById<TextView>(R.id.tv_rating).visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.tv_rating).text = "0.0"
            }

            // With an MRP, the MRP is shown with the currency symbol and struck through, and the
            // sale price is set as given in the premium_increment colour. For example, mrp "500"
            // shows the symbol followed by 500 with a line through it.
            if (!isStringEmpty(sValue.mrp)) {
                itemView.findViewById<TextView>(R.id.tv_mrp).text = CURRENCY_SYMBAL + sValue.mrp
                itemView.findViewById<TextView>(R.id.tv_mrp).visibility = View.VISIBLE
                // The strike-through flag is OR-ed into the existing paint flags, so the other
                // flags are kept.
                itemView.findViewById<TextView>(R.id.tv_mrp).paintFlags =
                    itemView.findViewById<TextView>(R.id.tv_mrp).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                itemView.findViewById<TextView>(R.id.tv_sales_price).text = sValue.sale_price
                itemView.findViewById<TextView>(R.id.tv_sales_price).setTextColor(
                    ContextCompat.getColor(
                        mcontext,
                        R.color.premium_increment
                    )
                )
            } else {
                // Without an MRP, only the sale price shows, with the currency prefix and the
                // advisory_text_title colour.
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

            // The filled heart shows only for "1"; anything else, including empty, shows the
            // outline heart.
            if (!isStringEmpty(sValue.product_user_like)) {
                if (sValue.product_user_like == "1") {
                    itemView.findViewById<ImageView>(R.id.img_heart).setImageResource(R.drawable.ic_vector_wishlist_selected)
                } else {
                    itemView.findViewById<ImageView>(R.id.img_heart).setImageResource(R.drawable.ic_vector_not_in_wishlist)
                }
            } else {
                itemView.findViewById<ImageView>(R.id.img_heart).setImageResource(R.drawable.ic_vector_not_in_wishlist)
            }

            // The cart icon follows the same rule: "1" means the product is already in the cart.
            if (!isStringEmpty(sValue.product_user_cart)) {
                if (sValue.product_user_cart == "1") {
                    itemView.findViewById<ImageView>(R.id.img_cart).setImageResource(R.drawable.ic_cart_accent_bg)
                } else {
                    itemView.findViewById<ImageView>(R.id.img_cart).setImageResource(R.drawable.ic_new_add_to_cart_grid)
                }
            } else {
                itemView.findViewById<ImageView>(R.id.img_cart).setImageResource(R.drawable.ic_new_add_to_cart_grid)
            }

            itemView.findViewById<ImageView>(R.id.img_cart).setOnClickListener {

                Log.e("qty", sValue.cart_qty ?: "")
                // qty defaults to 1. cart_qty "3" gives 3; null or "0" keeps 1; a non-numeric
                // value such as "abc" throws NumberFormatException, which is caught and also keeps
                // 1.
                var qty = 1
                try {
                    val value = if (sValue.cart_qty != null) {
                        sValue.cart_qty!!.toInt()
                    } else {
                        0
                    }
                    if (value != 0) {
                        qty = value
                    }
                } catch (e: Exception) {
                    Log.e("Exception", "" + e)
                }
                if (mView != null) {
                    // product_id falls back to id when it is null, and sale_price must be
                    // non-null, or !! throws before the call is made.
                    mView.addToCartList(
                        product_id = sValue.product_id ?: sValue.id!!,
                        user_id = "",
                        type = "1",
                        pack_id = sValue.pack_id,
                        pack_price = sValue.sale_price!!,
                        qty = "" + qty,
                        model = sValue,
                        position = pos,
                        interfaceClicked = object : CommonInterface.AddLikeCart {
                            // An empty status leaves the row alone. The row index used is pos as
                            // captured at bind time, not the holder's current position.
                            override fun status(statusVal: String, model: ShoppingCartModel, position: Int) {
                                if (!isStringEmpty(statusVal)) {
                                    // A "0" status means the product left the cart, so the stored
                                    // quantity is reset to "0" before the row is updated.
                                    if (!isStringEmpty(statusVal) && statusVal == "0") {
                                        model.cart_qty = "0"
                                    }
                                    if (action == "update") {
                                        model.product_user_cart = statusVal
                                        dataList?.set(pos, model)
                                        notifyItemChanged(pos)
                                    } else if (action == "delete") {
                                        // Removes at the bind-time pos and refreshes every row, so
                                        // the positions captured by other rows' listeners move
                                        // with the new indexes.
                                        dataList?.removeAt(pos)
                                        notifyDataSetChanged()
                                    } else {
                                        model.product_user_cart = statusVal
                                        dataList?.set(pos, model)
                                        notifyItemChanged(pos)
                                    }
                                }
                            }
                        })
                }
            }

            itemView.findViewById<ImageView>(R.id.img_heart).setOnClickListener {
                if (mView != null) {
                    // The wishlist request always sends a quantity of "1", whatever the cart
                    // quantity is.
                    mView.addToWishList(
                        product_id = sValue.product_id ?: sValue.id!!,
                        user_id = "",
                        type = "1",
                        pack_id = sValue.pack_id,
                        pack_price = sValue.sale_price!!,
                        qty = "1",
                        model = sValue,
                        position = pos,
                        interfaceClicked = object : CommonInterface.AddLikeCart {
                            override fun status(statusVal: String, model: ShoppingCartModel, position: Int) {
                                if (!isStringEmpty(statusVal)) {
                                    if (action == "update") {
                                        model.product_user_like = statusVal
                                        dataList?.set(pos, model)
                                        notifyItemChanged(pos)
                                    } else if (action == "delete") {
                                        // Unlike the cart path, deletion here uses the holder's
                                        // current adapterPosition through deleteItem, which
                                        // ignores -1.
                                        deleteItem(model, adapterPosition)
                                    } else {
                                        model.product_user_like = statusVal
                                        dataList?.set(pos, model)
                                        notifyItemChanged(pos)
                                    }
                                }
                            }
                        })
                }
            }

            itemView.findViewById<RelativeLayout>(R.id.rl_interested).setOnClickListener {
                // Interest is only reported when product_id is non-empty; there is no fallback to
                // id here.
                if (!isStringEmpty(sValue.product_id)) {
                    if (mView != null) {
                        mView.showedInterest(product_id = sValue.product_id!!, user_id = "", type = "1")
                    }
                }
            }

            itemView.findViewById<LinearLayout>(R.id.ll_video).setOnClickListener {
                // The cast requires mcontext to be a BaseActivity; any other Context throws
                // ClassCastException when the video is tapped.
                if (!isStringEmpty(sValue.vedio)) {
                    (mcontext as BaseActivity).openLinkOutside(sValue.vedio!!)
                } else {
                    mView.showError(mcontext.getString(R.string.no_video_available))
                }
            }

            itemView.findViewById<CardView>(R.id.card_view).setOnClickListener {
                if (mView != null) {
                    // product_id and name must be non-null, or the !! throws when the card is
                    // tapped.
                    mView.gotoProductDetail(
                        product_id = sValue.product_id!!,
                        premium_type = "",
                        category = "",
                        title = sValue.name!!,
                        section = ""
                    )
                }

            }
           
            // Grid card example: deviceWidth 1080 gives a card 540 wide with wrapped height and an
            // image area 540 tall.
            if (mType == 2) {
                itemView.findViewById<RelativeLayout>(R.id.rl_parent).layoutParams =
                        RelativeLayout.LayoutParams(
                            (deviceWidth.toDouble() / 2.0).toInt(),
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                        )

                itemView.findViewById<RelativeLayout>(R.id.rl_image_wrapper).layoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (deviceWidth.toDouble() / 2.0).toInt()
                    )
                // The first entry of product_images is preferred; images is used when that list is
                // null or empty.
                if (!sValue.product_images.isNullOrEmpty()) {
                    Picasso.get()
                            .load(sValue.product_images!![0])
                            .transform(ImageTransformation.getTransformation(
                                    deviceWidth, itemView.findViewById(R.id.img)
                            ))
                           .memoryPolicy(NO_CACHE, NO_STORE)
                            .into(itemView.findViewById<ImageView>(R.id.img))
                } else {
                    Picasso.get()
                            .load(sValue.images)
                            .transform(ImageTransformation.getTransformation(
                                    deviceWidth, itemView.findViewById(R.id.img)
                            ))
                            .memoryPolicy(NO_CACHE, NO_STORE)
                            .into(itemView.findViewById<ImageView>(R.id.img))
                }
            } else {
                // Wide card example: 1080 / 1.4 is about 771.43, which truncates to a width of
                // 771, with the height matching the parent; the image area is still 540 tall.
                itemView.findViewById<RelativeLayout>(R.id.rl_parent).layoutParams =
                    RelativeLayout.LayoutParams(
                            (deviceWidth.toDouble() / 1.4).toInt(),
                            RelativeLayout.LayoutParams.MATCH_PARENT
                    )

                itemView.findViewById<RelativeLayout>(R.id.rl_image_wrapper).layoutParams =
                        LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                (deviceWidth.toDouble() / 2.0).toInt()
                        )
                // This layout always loads images and never consults product_images.
                Picasso.get()
                    .load(sValue.images)
                    .transform(ImageTransformation.getTransformation(
                        deviceWidth, itemView.findViewById(R.id.img)
                    ))
                    .memoryPolicy(NO_CACHE, NO_STORE)
                    .into(itemView.findViewById<ImageView>(R.id.img))
            }
        }
    }
}
