/*
 * Backs a RecyclerView that lists semen orders, with a spinner row mixed in while more pages load.
 * Callers append pages through addingList or empty the list with clearList, and both refresh the
 * whole view. getItemViewType marks a row as loading when its id is "-100", and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder fills only order rows, looking up each view by id
 * on every bind and showing, hiding or blanking sections by whether isStringEmpty reports each
 * field empty. All methods read the shared dataList with !!.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.getCurrency
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.MySemenOrderModel
import com.it.livestoc.utils.CommonMethods
import com.squareup.picasso.Picasso

class MySemenOrderAdapter(val mcontext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Nullable, but every method dereferences it with !!, so assigning null makes the next call
     * throw NullPointerException.
     */
    var dataList: ArrayList<MySemenOrderModel>? = ArrayList<MySemenOrderModel>()
    val VIEW_TYPE_ITEM: Int = 0
    val VIEW_TYPE_LOADING: Int = 1
    var previousSelected: Int = 0
    /**
     * Set only in onCreateViewHolder, so reading it before the first row is created throws
     * UninitializedPropertyAccessException; binding uses the constructor's mcontext instead.
     */
    lateinit var mContext: Context
    var id: Int? = null
    /**
     * Both branches end with the new page appended after the existing rows, e.g. 10 rows plus a
     * page of 10 gives 20, followed by a full refresh rather than a range insert.
     */
    fun addingList(bullList: ArrayList<MySemenOrderModel>) {

        if (dataList!!.size == 0) {
            dataList!!.clear()
            dataList!!.addAll(bullList)
        } else {
            dataList!!.addAll(bullList)
        }
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        val model = dataList!![position]
        return when {

            // An id of "-100" is the placeholder for the loading row, so the caller must add such
            // a model to show the spinner and remove it afterwards.
            model.id == "-100" -> {

                VIEW_TYPE_LOADING
            }
            else -> {
                VIEW_TYPE_ITEM
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Loading rows get no binding; their layout is shown as inflated.
        if (holder.itemViewType == VIEW_TYPE_ITEM) {
            val model = dataList!![position]
            val bankname_ll2 = holder.itemView.findViewById<LinearLayout>(R.id.ll_semen_bank)
            // The semen bank section is hidden on every bind.
            bankname_ll2.visibility = View.GONE
            if (!isStringEmpty(model.supplier_name)) {

                val tv_distributor_val2 = holder.itemView.findViewById<TextView>(R.id.tv_distributor_val2)
                tv_distributor_val2.text = model.supplier_name
                val distributorll2 = holder.itemView.findViewById<LinearLayout>(R.id.ll_distributor2)
                // Both branches leave the distributor section hidden; the supplier name is only
                // written into its text view.
                distributorll2.visibility = View.GONE
            } else {
                val distributorll2 = holder.itemView.findViewById<LinearLayout>(R.id.ll_distributor2)
                distributorll2.visibility = View.GONE

            }
            if (!isStringEmpty(model.no_strow)) {
                val tv_semen_count_val_vals = holder.itemView.findViewById<TextView>(R.id.tv_semen_count_val)
                tv_semen_count_val_vals.text = model.no_strow
            } else {
                // Rows are recycled, so the count is set to null here to keep the previous order's
                // value from showing.
                holder.itemView.findViewById<TextView>(R.id.tv_semen_count_val).text = null
            }
            if (!isStringEmpty(model.otp)) {
                val otp = holder.itemView.findViewById<TextView>(R.id.tv_otp_val)
                otp.text = model.otp
                val otpll = holder.itemView.findViewById<LinearLayout>(R.id.ll_otp)
                otpll.visibility = View.VISIBLE
            } else {
                val otpll = holder.itemView.findViewById<LinearLayout>(R.id.ll_otp)
                otpll.visibility = View.GONE
            }
            if (!isStringEmpty(model.date)) {
                val date = holder.itemView.findViewById<TextView>(R.id.tv_date_val)
                date.text = model.date
                val dateLl = holder.itemView.findViewById<LinearLayout>(R.id.ll_date)
                dateLl.visibility = View.VISIBLE
            } else {
                val dateLl = holder.itemView.findViewById<LinearLayout>(R.id.ll_date)
                dateLl.visibility = View.GONE

            }

            // A value of "1" shows the delivered label, any other non-empty value shows pending,
            // and an empty value hides the status section.
            if (!isStringEmpty(model.deliverd)) {
                if (model.deliverd == "1") {
                    val ll_date = holder.itemView.findViewById<LinearLayout>(R.id.ll_status)
                    ll_date.visibility = View.VISIBLE
                    val dateval = holder.itemView.findViewById<TextView>(R.id.tv_status_val)
                    dateval.text = mcontext.getString(R.string.delivered)
                } else {
                    val date = holder.itemView.findViewById<TextView>(R.id.tv_status_val)
                    date.text = mcontext.getString(R.string.pending)
                    val ll_date = holder.itemView.findViewById<LinearLayout>(R.id.ll_status)
                    ll_date.visibility = View.VISIBLE
                }
            } else {
                val ll_date = holder.itemView.findViewById<LinearLayout>(R.id.ll_status)
                ll_date.visibility = View.GONE
            }

            if (!isStringEmpty(model.id)) {
                val tv_semen_id = holder.itemView.findViewById<TextView>(R.id.tv_semen_id)
                // Built as the order_id string, then " # ", then the id, so id 42 ends with " #
                // 42".
                tv_semen_id.text = mcontext.getString(R.string.order_id) + " # " + model.id
                val ll_order_id = holder.itemView.findViewById<TextView>(R.id.tv_semen_id)
                ll_order_id.visibility = View.VISIBLE
            } else {
                val ll_order_id = holder.itemView.findViewById<TextView>(R.id.tv_semen_id)
                ll_order_id.visibility = View.GONE
            }

            // The title falls back in order: "#" plus the id, then the capitalized bull_name, then
            // the capitalized bull_no. Any group is appended in parentheses, e.g. bull_name "rex"
            // with groups "A" gives the capitalize result followed by "(A)".
            val premname2 = holder.itemView.findViewById<TextView>(R.id.tv_prem_name2)
            premname2.text = "#" + model.id
            if (!isStringEmpty(model.bull_name)) {
                holder.itemView.findViewById<TextView>(R.id.tv_prem_name2).text=CommonMethods.capitalize(model.bull_name!!)
            } else if (!isStringEmpty(model.bull_no)) {
                holder.itemView.findViewById<TextView>(R.id.tv_prem_name2).text=CommonMethods.capitalize(model!!.bull_no!!)
            }
            if (!isStringEmpty(model.groups)) {
                holder.itemView.findViewById<TextView>(R.id.tv_prem_name2).append("(" + model.groups + ")")
            }
            if (!isStringEmpty(model.breed_name)) {
                holder.itemView.findViewById<TextView>(R.id.tv_prem_breed2).text = model.breed_name
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_prem_breed2).text = null
            }
            if (!isStringEmpty(model.price)) {
                holder.itemView.findViewById<TextView>(R.id.tv_prem_price_val2).text = getCurrency()+" " + model.price
            } else {
                // Without a price the row shows "N.A"; otherwise getCurrency() is followed by a
                // space and the raw price.
                holder.itemView.findViewById<TextView>(R.id.tv_prem_price_val2).text = "N.A"
            }
            if (!isStringEmpty(model.bank_name)) {

                holder.itemView.findViewById<TextView>(R.id.tv_prem_semen_bank2).text = (CommonMethods.capitalize(model.bank_name!!))
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_prem_semen_bank2).text = null

            }
            // Category is assigned without an empty check, unlike the other fields.
            holder.itemView.findViewById<TextView>(R.id.tv_category_val2).text = model.category

            // The image URL is loaded, cropped to 200 by 150 with no_image as the placeholder.
            // With no URL, no_image itself is loaded, so a recycled row never keeps the previous
            // bull's picture.
            if (!isStringEmpty(model.bull_image)) {
                Picasso.get().load(model.bull_image).centerCrop().resize(200, 150).placeholder(R.drawable.no_image)
                        .into(holder.itemView.findViewById<ImageView>(R.id.item_image2))
            } else {
                Picasso.get().load(R.drawable.no_image).
                        placeholder(R.drawable.no_image).
                        centerCrop().
                        resize(200, 150)
                        .into(holder.itemView.findViewById<ImageView>(R.id.item_image2))
            }
        }
    }

    override fun getItemCount(): Int {

        return dataList!!.size
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        /**
         * Records the parent's context in mContext on each row creation.
         */
        mContext = parent.context
        val viewHolder: RecyclerView.ViewHolder

        /**
         * Any viewType other than VIEW_TYPE_ITEM gets the loading layout.
         */
        if (viewType == VIEW_TYPE_ITEM) {
            val viewItem = LayoutInflater.from(parent.context).inflate(R.layout.my_semen_list_item, parent, false)
            viewHolder = ItemViewHolder(viewItem)

        } else {
            //here we are going to inflate the loading view which is progressbar in our case
            // when viewType is VIEW_TYPE_LOADING
            val viewLoading = LayoutInflater.from(mcontext).inflate(R.layout.progress_loading, parent, false)
            viewHolder = LoadingViewHolder(viewLoading)
        }

        return viewHolder
    }

    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    /**
     * Empties the list and redraws every row, e.g. before reloading from the first page.
     */
    fun clearList() {
        dataList!!.clear()
        notifyDataSetChanged()
    }

}
