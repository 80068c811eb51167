/*
 * Feeds a ViewPager with one page per PurchaseLeadModel, showing the package's title, lead
 * quantity and price, plus a buy button that passes the package to mView.buyLeadPackage.
 * instantiateItem inflates each page, adds it to the pager and returns the page as its own key.
 * isViewFromObject matches that key by identity, and destroyItem removes the page.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.PurchaseLeadModel
import com.it.livestoc.views.UpgradeUserView

class PurchaseLeadAdapter(val mContext: Context, val mView: UpgradeUserView) : PagerAdapter() {

    private var layoutInflater: LayoutInflater? = null
    var dataList: ArrayList<PurchaseLeadModel>? = ArrayList()

    /**
     * Stores the caller's list reference, not a copy.
     */
    fun addingList(dataList: ArrayList<PurchaseLeadModel>) {
        this.dataList = dataList
        notifyDataSetChanged()

    }


    override fun getCount(): Int {
        return dataList!!.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        layoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater!!.inflate(R.layout.purchase_breeder_points_item, null)
        val titletxt = view.findViewById<View>(R.id.tv_leads_title) as TextView
        val pricetxt = view.findViewById<View>(R.id.tv_leads_price) as TextView
        val buynow = view.findViewById<View>(R.id.tv_buy_now) as TextView
        val showprice = view.findViewById<View>(R.id.tv_show_price) as TextView
        val value = view.findViewById<View>(R.id.tv_leads_value) as TextView
        titletxt.text = dataList!![position].name
        value.text = dataList!![position].lead_qty
        // If there is no list price (isStringEmpty reports it empty, or it equals "0"), the
        // struck-out field is hidden and only offre_price is shown. Otherwise, with price "500"
        // and offre_price "400", "500" appears struck through and "400" appears in green.
        if (isStringEmpty(dataList!![position].price) || dataList!![position].price == "0") {
            showprice.visibility = View.GONE
            pricetxt.text = dataList!![position].offre_price
        } else {
            showprice.visibility = View.VISIBLE
            showprice.paintFlags = showprice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            showprice.text = dataList!![position].price
            pricetxt.text = dataList!![position].offre_price
            pricetxt.setTextColor(ContextCompat.getColor(mContext, R.color.green_call_back))
        }
        // The item is looked up from dataList only when the button is tapped.
        buynow.setOnClickListener {
            mView.buyLeadPackage(dataList!!.get(position))
        }
        val vp = container as ViewPager
        vp.addView(view, 0)
        return view
    }

    /**
     * Removes the same view that instantiateItem returned as this page's key.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val vp = container as ViewPager
        val view = `object` as View
        vp.removeView(view)
    }

}
