/*
 * Shows a swipeable page for each UserPackageModel in a ViewPager, with title, price, an optional
 * offer price, an HTML description and an action button. addingList swaps in the list and calls
 * notifyDataSetChanged. Because getItemPosition answers POSITION_NONE, every page is then rebuilt
 * through instantiateItem. Each page view is also the key object that ViewPager hands back to
 * isViewFromObject and destroyItem. A button click reports the package and its index to the
 * YieldCheckPackageView.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.graphics.Paint
import android.os.Build
import android.text.Html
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
import com.it.livestoc.views.YieldCheckPackageView

class YieldCheckAdapter(val mContext: Context, val mView: YieldCheckPackageView) : PagerAdapter() {


    /**
     * Starts empty, so getCount is 0 until addingList runs. It must stay non-null, because every
     * read uses !!.
     */
    var dataList: ArrayList<UserPackageModel>? = ArrayList()

    fun addingList(dataList: ArrayList<UserPackageModel>) {
        // Keeps the caller's list itself, not a copy.
        this.dataList = dataList
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return dataList!!.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {

        // instantiateItem returns the inflated view as the key, so a plain identity check is
        // enough.
        return view === `object`
    }

    override fun getItemPosition(`object`: Any): Int {
        // Marks every existing page as changed, so notifyDataSetChanged destroys and re-creates
        // them all with the new data.
        return POSITION_NONE
    }


    private var layoutInflater: LayoutInflater? = null

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        layoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val v = layoutInflater!!.inflate(R.layout.user_prem_package_list_item, null)

        val titleTxt = v.findViewById<TextView>(R.id.tv_title)
        val yieldCorrectButton = v.findViewById<TextView>(R.id.tv_yield_correct)
        val animalCostTxt = v.findViewById<TextView>(R.id.animalcost)
        val txtDescription = v.findViewById<TextView>(R.id.tv_content)
        val textview_prize = v.findViewById<TextView>(R.id.textview_prize)

        val proceedfurther = v.findViewById<Button>(R.id.proceedfurther)
        // A premium value of exactly "1" disables the button and shows the premium text. Any other
        // value, or one that isStringEmpty reports as empty, leaves it enabled with the proceed
        // text.
        if (!isStringEmpty(dataList!![position].premium)) {

            if ((dataList!![position].premium == "1")) {

                proceedfurther.isEnabled = false
                proceedfurther.text=mContext.getString(R.string.you_are_premium_membder)

            } else {

                proceedfurther.isEnabled = true
                proceedfurther.text=mContext.getString(R.string.proceed_further)

            }

        } else {

            proceedfurther.isEnabled = true
            proceedfurther.text=mContext.getString(R.string.proceed_further)

        }

        titleTxt.setText(dataList!![position].name)
        animalCostTxt.setText(dataList!![position].price)
        textview_prize.text = mContext.getString(R.string.price) + " " + CURRENCY_SYMBAL

        // An offer shows only when offer_price is non-empty and not "0". For example, price "500"
        // with offer "400" strikes through 500 and shows 400. The flag is never cleared because
        // each page is freshly inflated.
        if (!isStringEmpty(dataList!![position].offer_price) && dataList!![position].offer_price != "0") {
            yieldCorrectButton.visibility = View.VISIBLE
            animalCostTxt.paintFlags = animalCostTxt.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            animalCostTxt.setText(dataList!![position].price)
            yieldCorrectButton.setText(dataList!![position].offer_price)
        } else {

            yieldCorrectButton.visibility = View.GONE
            animalCostTxt.setText(dataList!![position].price)

        }

        txtDescription.setText(dataList!![position].description)

        // API 24 and above use the flags overload; older versions have only the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txtDescription.text = Html.fromHtml(dataList!![position].description, Html.FROM_HTML_MODE_LEGACY)
        } else {
            txtDescription.text = Html.fromHtml(dataList!![position].description)
        }

        // The lambda captures this page's position, so the click reports the item it was built
        // for.
        proceedfurther.setOnClickListener {

            mView.packageSelected(dataList!![position],position)
        }
        (container as ViewPager).addView(v, 0)
        return v
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
    }


}
