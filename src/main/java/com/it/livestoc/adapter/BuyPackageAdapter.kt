/*
 * Lists purchasable packs in a RecyclerView for one pack kind, chosen by the constructor's type.
 * The init block turns type into a label, package_type, which every row's buy tap sends to the
 * BuyPackageView. bind uses type again to decide whether the count reads as users or animals. A
 * buy tap reads the tapped row from dataList by adapterPosition, and users who are not logged in
 * get the sign-up dialog instead.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.FEATURED_PACKAGE
import com.it.livestoc.R
import com.it.livestoc.SELLER_ACCESS_PACKAGE
import com.it.livestoc.currency
import com.it.livestoc.isLoggedIn
import com.it.livestoc.model.BuyPackagesObject
import com.it.livestoc.views.BuyPackageView

class BuyPackageAdapter(
    val context: Context,
    val type: Int,
    val mView: BuyPackageView
) : RecyclerView.Adapter<BuyPackageAdapter.ViewHolder>() {

    var id: Int? = null
    var previousSelected: Int = 0
    /**
     * Label sent with each purchase; it stays "Seller Access Pack" when type matches none of the
     * three cases in init.
     */
    var package_type: String = "Seller Access Pack"
    var dataList: ArrayList<BuyPackagesObject>? = ArrayList()

    init {

        if (type == SELLER_ACCESS_PACKAGE.toInt()) {
            package_type = "Seller Access Pack"
        } else if(type==FEATURED_PACKAGE.toInt())
        {
            package_type = "Featured Access Pack"
        }
        else if (type == 3) {
            package_type = "Breeder"
        }

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val singleItem = dataList!![position]
        holder.bind(singleItem, position)
    }

    fun addingList(dataList: ArrayList<BuyPackagesObject>) {
        // Keeps the caller's list itself rather than a copy.
        this.dataList = dataList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.buy_package_list_item,
            parent, false
        )

        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        init {

            // The listener is set once per holder, so onClick finds its row from adapterPosition
            // at tap time rather than from bind.
            itemView.findViewById<TextView>(R.id.tv_buy).setOnClickListener(this)

        }

        override fun onClick(v: View?) {
            when(v?.id)
            {
                R.id.tv_buy -> {
                    if(isLoggedIn())
                    // Passes the label twice, along with the row's total, an empty string, the
                    // row's package_id and true.
                    mView.getPackageID(package_type,dataList!![adapterPosition].total,"",dataList!![adapterPosition].package_id, package_type,true)
                   else
                       mView.showSignUpDialog()
                }
            }
        }

        fun bind(sValue: BuyPackagesObject, pos: Int) {

            itemView.findViewById<TextView>(R.id.tv_title).text = sValue.package_name
            itemView.findViewById<TextView>(R.id.tv_valid_days).text =
                "${sValue.package_days} ${itemView.context.getString(R.string.days)}"

            // Type 1 rows show package_callnum as users and show the description block; all other
            // types show it as animals and hide that block.
            if (type == 1)
            {
                itemView.findViewById<TextView>(R.id.tv_left_value).text =
                    "${sValue.package_callnum} ${itemView.context.getString(R.string.users)}"
                itemView.findViewById<LinearLayout>(R.id.ll_description).visibility = View.VISIBLE

            }
            else
            {
                itemView.findViewById<TextView>(R.id.tv_left_value).text =
                    "${sValue.package_callnum} ${itemView.context.getString(R.string.animals)}"
                itemView.findViewById<LinearLayout>(R.id.ll_description).visibility = View.GONE
            }

            itemView.findViewById<LinearLayout>(R.id.ll_duration).visibility = View.GONE
            // package_desc must be non-null here or bind throws, even when the description block
            // is hidden.
            itemView.findViewById<TextView>(R.id.tv_desc).text = sValue.package_desc!!

            // Price text is the currency prefix followed directly by total, with no space between
            // them.
            itemView.findViewById<TextView>(R.id.tv_purchase_price).text = currency + sValue.total

        }
    }
}
