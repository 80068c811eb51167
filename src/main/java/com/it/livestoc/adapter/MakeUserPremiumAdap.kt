/*
 * Shows each UserPackageModel as a ViewPager page with its name, price, an optional struck-through
 * offer price and an HTML description, and reports a Proceed tap to
 * MakeUserPremiumView.packageSelected. addingList replaces the list. Because getItemPosition
 * answers POSITION_NONE, notifyDataSetChanged makes the pager destroy and rebuild every page. Each
 * page's view is its own key object, which isViewFromObject compares by identity and destroyItem
 * removes.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.graphics.Paint
import android.os.Build
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.it.livestoc.CURRENCY_SYMBAL
import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.UserPackageModel
import com.it.livestoc.views.MakeUserPremiumView

import java.util.ArrayList

class MakeUserPremiumAdap(val mContext: Context, val mView: MakeUserPremiumView) : PagerAdapter() {
    private var layoutInflater: LayoutInflater? = null
    var dataList: ArrayList<UserPackageModel>? = ArrayList()
    fun addingList(dataList: ArrayList<UserPackageModel>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return dataList!!.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    /**
     * A fresh view is inflated on every call, so settings such as the strike-through flag never
     * carry over between pages.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        layoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater!!.inflate(R.layout.user_prem_package_list_item, null)
        val tvPackageName = view.findViewById<View>(R.id.tv_package_name) as TextView
        val offerPrice = view.findViewById<View>(R.id.tv_offer_price) as TextView
        val tvAmount = view.findViewById<View>(R.id.tv_price) as TextView
        val tvDescription = view.findViewById<View>(R.id.tv_content) as TextView
        val tvPrimary = view.findViewById<View>(R.id.tv_layout_text) as TextView
        val btnProceed = view.findViewById<View>(R.id.btn_proceed) as Button

        tvDescription.movementMethod = ScrollingMovementMethod()
        // A premium value of "1" disables the button and labels it as the current membership. Any
        // other value, including empty, lets the user proceed.
        if (!isStringEmpty(dataList!![position].premium) && dataList!![position].premium.equals("1")) {
            btnProceed.isEnabled = false
            btnProceed.text = mContext.getString(R.string.you_are_premium_membder)
        } else {
            btnProceed.isEnabled = true
            btnProceed.text = mContext.getString(R.string.proceed_further)
        }
        tvPackageName.text = dataList!![position].name
        tvAmount.text = dataList!![position].price

        tvPrimary.text = mContext.getString(R.string.price) + " " + CURRENCY_SYMBAL
        // An offer_price that is non-empty and not "0" counts as a discount. For example, price
        // "500" with offer "399" shows 500 struck through and 399 beside it.
        if (!isStringEmpty(dataList!![position].offer_price) && !dataList!![position].offer_price.equals("0")) {
            offerPrice.visibility = View.VISIBLE
            tvAmount.paintFlags = tvAmount.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            tvAmount.text = dataList!![position].price
            offerPrice.text = dataList!![position].offer_price
        } else {
            offerPrice.visibility = View.GONE
            tvAmount.text = dataList!![position].price
        }
        tvDescription.text = dataList!![position].description


        // From API 24 the overload of Html.fromHtml that takes a flags argument is used, and older
        // versions get the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvDescription.text = Html.fromHtml(dataList!![position].description, Html.FROM_HTML_MODE_LEGACY);
        } else {
            tvDescription.text = Html.fromHtml(dataList!![position].description)
        }
        // The lambda captures position, so the callback gets this page's package and index.
        btnProceed.setOnClickListener { mView.packageSelected(dataList!![position], position) }
        (container as ViewPager).addView(view, 0)
        return view

    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
    }

}
