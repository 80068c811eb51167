/*
 * A ViewPager adapter that shows one banner image per page and opens a product listing when a
 * banner is tapped. Each tap passes the banner's category id and product id to
 * ShoppingScreenView.gotoProducts and leaves its other arguments empty. Because getItemPosition
 * returns POSITION_NONE, every notifyDataSetChanged from addingList or clearList rebuilds all live
 * pages from the current list.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.CommonBannerObject
import com.it.livestoc.views.ShoppingScreenView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

class ShoopingBanner(
    private val mcontext: Context,
    val mView: ShoppingScreenView
) : PagerAdapter()
{
    /**
     * addingList keeps the caller's list by reference, so clearList also empties that list.
     */
    var dataList: ArrayList<CommonBannerObject>? = ArrayList()
    private var layoutInflater: LayoutInflater? = null

    override fun getCount(): Int {
        return dataList!!.size
    }

    fun addingList(dataList: ArrayList<CommonBannerObject>) {
        this.dataList=dataList
        notifyDataSetChanged()
    }

    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any
    {
        layoutInflater = mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with no parent and then added to the pager at index 0.
        val view: View= layoutInflater!!.inflate(R.layout.adds_list_item, null)
        val imageviwe = view.findViewById<View>(R.id.banner_image) as ImageView

        // An empty image string leaves the layout's own image in place.
        if(!isStringEmpty(dataList!![position].image))
        {
            // load the image without reading or storing the memory cache
            Picasso.get().load(dataList!![position].image).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageviwe)
        }

        imageviwe.setOnClickListener{
            // A null category_id or product_id is passed as an empty string.
            mView.gotoProducts("","${dataList!![position].category_id?:""}","","${dataList!![position].product_id?:""}","")
        }
        (container as ViewPager).addView(view, 0)
        return view
    }

    fun clearList() {
        dataList!!.clear()
        notifyDataSetChanged()
    }


    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
    }

    /**
     * Each page object is the inflated view itself, so identity comparison matches a page to its
     * view.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

}
