/*
 * Binds a list of shopping orders into rows of the my_shop_order_list layout for a RecyclerView.
 * Callers replace the rows with addingList, append more with addingNewData, or drop one with
 * deleteItem, and each of these redraws the whole list with notifyDataSetChanged. ViewHolder.bind
 * fills each row from one MyOrderShoppingJson: it writes labelled text for every field that has a
 * value and hides the view for every field that is empty. It also opens the invoice link in a
 * viewer app and loads the first product image with Picasso.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.getCURRENCY_SYMBAL
import com.it.livestoc.getProductOrderStatus
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.MyOrderShoppingJson
import com.it.livestoc.utils.ImageTransformation
import com.it.livestoc.views.ShoppingScreenView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

/**
 * The context supplies the label strings used in bind, and deviceWidth sizes the product image
 * transformation.
 */
class MyShoppingOrderAdap(
    val mcontext: Context, val mType: Int, val mView: ShoppingScreenView,
    val deviceWidth: Int, val action: String
) : RecyclerView.Adapter<MyShoppingOrderAdap.ViewHolder>() {
    /**
     * getItemCount and onBindViewHolder dereference this with !!, so it must never be set to null.
     */
    var dataList: ArrayList<MyOrderShoppingJson>? = ArrayList()
    var previousSelected = 0
    var id: Int? = null
    /**
     * Keeps the caller's list instance rather than a copy, so later changes the caller makes to
     * that list show up here after the next notify.
     */
    fun addingList(dataList: ArrayList<MyOrderShoppingJson>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    /**
     * Appends after the current rows, for example when loading a further page. If dataList were
     * null, nothing would be added but the notify would still run.
     */
    fun addingNewData(dataList: ArrayList<MyOrderShoppingJson>) {
        this.dataList?.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.my_shop_order_list, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList!![position], position)
    }

    /**
     * Skips -1 and any pos at or past the end. With three rows, pos 3 does nothing and pos 1
     * removes the second row. The data argument does not choose the row.
     */
    fun deleteItem(data: MyOrderShoppingJson, pos: Int) {
        if (pos < dataList!!.size && pos != -1) {
            dataList!!.removeAt(pos)
            notifyDataSetChanged()
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each field sets both its text and its visibility in both branches. A recycled holder may
         * still carry the previous order's state, so a one-sided update would leave stale rows.
         */
        fun bind(sValue: MyOrderShoppingJson, pos: Int) {
            if (!isStringEmpty(sValue.package_name)) {
                itemView.findViewById<TextView>(R.id.tv_quantity).text = sValue.package_name
                itemView.findViewById<TextView>(R.id.tv_quantity).visibility = TextView.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.tv_quantity).visibility = TextView.GONE
            }
            itemView.findViewById<TextView>(R.id.tv_order_id).text =
                mcontext.getString(R.string.order_id) + " : " + sValue.id

            if (!isStringEmpty(sValue.product_name)) {
                itemView.findViewById<TextView>(R.id.tv_title_1).text = sValue.product_name
                itemView.findViewById<TextView>(R.id.tv_title_1).visibility = TextView.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.tv_title_1).visibility = TextView.GONE
            }
            // The raw status code is shown through getProductOrderStatus, not as stored.
            if (!isStringEmpty(sValue.isactive)) {
                itemView.findViewById<TextView>(R.id.tv_orderstatus).text =
                    mcontext.getString(R.string.order_status) + " : " + getProductOrderStatus(
                        sValue.isactive!!
                    )

                itemView.findViewById<TextView>(R.id.tv_orderstatus).visibility = TextView.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.tv_orderstatus).visibility = TextView.GONE
            }

            if (!isStringEmpty(sValue.package_price)) {
                itemView.findViewById<TextView>(R.id.tv_price).text =
                    mcontext.getString(R.string.price) + " : " + getCURRENCY_SYMBAL() + sValue.package_price

                itemView.findViewById<TextView>(R.id.tv_price).visibility = TextView.VISIBLE

                // The quantity is appended after the price text is set, giving for example "Price
                // : <symbol>250 (Quantity:2)". No quantity is shown when there is no price.
                if (sValue.product_qty != null) {
                    itemView.findViewById<TextView>(R.id.tv_price)
                        .append(" (" + mcontext.getString(R.string.quantity) + ":" + sValue.product_qty + ")")
                }
            } else {
                itemView.findViewById<TextView>(R.id.tv_price).visibility = TextView.GONE
            }

            if (!isStringEmpty(sValue.otp)) {
                itemView.findViewById<TextView>(R.id.tv_otp).text =
                    mcontext.getString(R.string.otp) + " : " + sValue.otp

                itemView.findViewById<TextView>(R.id.tv_otp).visibility = TextView.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.tv_otp).visibility = TextView.GONE
            }

            if (!isStringEmpty(sValue.date)) {
                itemView.findViewById<TextView>(R.id.tv_orders_date).text =
                    mcontext.getString(R.string.order_date) + " : " + sValue.date

                itemView.findViewById<TextView>(R.id.tv_orders_date).visibility = TextView.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.tv_orders_date).visibility = TextView.GONE
            }
            // status "5" marks a delivered order
            if(!isStringEmpty(sValue.isactive) && sValue.isactive.equals("5")){
                // update_date is shown as the delivery date only for status "5"; for every other
                // status the row hides it.
                itemView.findViewById<TextView>(R.id.tv_delivery_date).text =
                    mcontext.getString(R.string.delivery_date) + " : " + sValue.update_date

                itemView.findViewById<TextView>(R.id.tv_delivery_date).visibility =
                    TextView.VISIBLE
            }else{
                itemView.findViewById<TextView>(R.id.tv_delivery_date).visibility = TextView.GONE
            }


            // The invoice button appears for any non-empty status except "0".
            if (!isStringEmpty(sValue.isactive) && !sValue.isactive.equals("0")) {
                itemView.findViewById<TextView>(R.id.tv_invoice).visibility =
                    TextView.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.tv_invoice).visibility =
                    TextView.GONE
            }

            // The listener is replaced on every bind, so it always reads the invoice of the order
            // currently bound to this row.
            itemView.findViewById<TextView>(R.id.tv_invoice).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!isStringEmpty(sValue.invoice)) {
                        try {
                            var site = sValue.invoice
                            if (!site!!.contains("http")) {
                                site = "https://$site"
                            }
                            val i = Intent(Intent.ACTION_VIEW)
                            i.data = Uri.parse(site)
                            itemView.context.startActivity(i)
                        }catch(e:Exception){
                            e.printStackTrace()
                            Toast.makeText(itemView.context,"Please check your Web Address or may be your device can not perform this action.",Toast.LENGTH_SHORT).show()
                        }

                    }
                }
            })

            // address2 is added on a new line only when address1 is present. If address1 is empty,
            // the whole address view is hidden even when address2 has a value.
            if (!isStringEmpty(sValue.address1)) {
                itemView.findViewById<TextView>(R.id.tv_address).text =
                    mcontext.getString(R.string.address) + " : " + sValue.address1

                if (!isStringEmpty(sValue.address2)) {
                    itemView.findViewById<TextView>(R.id.tv_address).append("\n" + sValue.address2)
                }
                itemView.findViewById<TextView>(R.id.tv_address).visibility = TextView.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.tv_address).visibility = TextView.GONE
            }

            // Only the first image of the list is used. Both loads skip Picasso's memory cache on
            // read and write, and they size the bitmap through ImageTransformation using
            // deviceWidth and the target ImageView.
            if(!sValue.product_images.isNullOrEmpty() && !sValue.product_images!!.get(0).isNullOrBlank()){
                Picasso.get().load(sValue.product_images!!.get(0) ?: "")
                    .transform(
                        ImageTransformation.getTransformation(
                            deviceWidth,
                            itemView.findViewById(R.id.product_iv)
                        )
                    )
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .into(itemView.findViewById<ImageView>(R.id.product_iv))


            }else{
                // A null or empty image list, or a blank first image, falls back to the bundled
                // no_image drawable.
                Picasso.get().load(R.drawable.no_image)
                    .transform(
                        ImageTransformation.getTransformation(
                            deviceWidth,
                            itemView.findViewById(R.id.product_iv)
                        )
                    )
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .into(itemView.findViewById<ImageView>(R.id.product_iv))
            }
        }

    }

}
