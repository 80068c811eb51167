/*
 * Supplies a ViewPager with one image page per FeaturedSemenModel. addingList replaces the list
 * and notifies the pager. instantiateItem inflates adds_list_item, loads the entry's image and
 * adds the page to the pager. destroyItem removes the page again. Because instantiateItem returns
 * the page view itself as its key, isViewFromObject can match pages by identity. Tapping any page
 * opens the BullListing activity, whichever entry it shows.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.it.livestoc.isStringEmpty
import com.it.livestoc.R
import com.it.livestoc.activities.BullListing
import com.it.livestoc.model.FeaturedSemenModel
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

import java.util.ArrayList

class SemenPagerAdap(private val mcontext: Context) : PagerAdapter()
{

    private var layoutInflater: LayoutInflater? = null

    var dataList: ArrayList<FeaturedSemenModel>? = ArrayList()

    fun addingList(dataList: ArrayList<FeaturedSemenModel>) {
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
        // The inflater is fetched again for every page rather than once in the constructor.
        layoutInflater = mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater!!.inflate(R.layout.adds_list_item, null)
        val imageView = view.findViewById<View>(R.id.image) as ImageView

        // An empty image value skips the load, so the page keeps the image the layout defines.
        if(!dataList!![position].image.isStringEmpty())
        {
            // Memory caching is disabled, so each page instantiation requests the image again.
            Picasso.get().load(dataList!![position].image).memoryPolicy(
                MemoryPolicy.NO_CACHE,
                MemoryPolicy.NO_STORE
            ).into(imageView)
        }

        imageView.setOnClickListener {

            val intent = Intent(mcontext, BullListing::class.java)
            mcontext.startActivity(intent)
        }

        val vp = container as ViewPager
        // The view must be added to the container here because the pager expects instantiateItem
        // to attach the page it returns.
        vp.addView(view, 0)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {

        val vp = container as ViewPager
        val view = `object` as View
        // The key passed in is the view returned by instantiateItem, so it can be cast back and
        // removed directly.
        vp.removeView(view)
    }
}
