/*
 * Shows a tabbed pager of listing pages, each an AnimalListingFrag built from the same category,
 * purpose, link and link-type arguments plus its own tab index. onCreateView binds the pager and
 * tabs. onActivityCreated then copies the arguments into fields, fills the adapter and links the
 * tabs, so the fields are set before any page is built. Page changes are broadcast on the default
 * EventBus through one shared ViewPagerSelected instance.
 */
package com.it.livestoc.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.ViewPagerSelected
import org.greenrobot.eventbus.EventBus

class MyListing : BaseFragment(){
    override fun showProgressDialog(msg: String) {

    }

    override fun showSignUpDialog() {

    }

    private var activity: Activity? = null

    private var tabLayout : TabLayout? = null
    var viewPager:ViewPager?= null

    /**
     * One instance is reused for every page-change post, and its pos is overwritten just before
     * each post, so subscribers always receive this same object carrying the latest index.
     */
    var viewPagerModel = ViewPagerSelected(pos=0)


    /**
     * These default to empty when the matching argument key is absent; onActivityCreated sets them
     * before setupViewPager passes them to the pages.
     */
    private var category_id : String = ""
    private var purpose : String = ""
    var web_link : String = ""
    var link_type : String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.my_listing, container, false)
        initViews(view)
        return view
    }

    private fun initViews(screen: View) {
        viewPager = screen.findViewById(R.id.viewpager) as ViewPager
        tabLayout = screen.findViewById(R.id.tabs) as TabLayout
        // Keeps one page on each side of the visible page alive, so neighbouring listing pages are
        // not rebuilt on every swipe.
        viewPager!!.offscreenPageLimit = 1
        tabLayout!!.tabMode = TabLayout.MODE_SCROLLABLE


        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float,
                                        positionOffsetPixels: Int) {

            }

            // Only indices 0 to 3 post an event; for example selecting the third tab sets pos to 2
            // and posts it, while any higher index posts nothing.
            override fun onPageSelected(position: Int) {
                if(position==0){
                    viewPagerModel.pos = 0
                    EventBus.getDefault().post(viewPagerModel)
                } else if(position==1){
                    viewPagerModel.pos = 1
                    EventBus.getDefault().post(viewPagerModel)
                } else if(position==2){
                    viewPagerModel.pos = 2
                    EventBus.getDefault().post(viewPagerModel)
                } else if(position==3){
                    viewPagerModel.pos = 3
                    EventBus.getDefault().post(viewPagerModel)
                }
            }

        })

    }

    private fun setupViewPager(viewPager: ViewPager) {
        // childFragmentManager ties the page fragments to this fragment rather than to the
        // activity.
        val adapter = ViewPagerAdapter(childFragmentManager)

        // Each page gets its tab index as a string, "0" to "3", as its first argument, and all
        // pages share the other four values.
        adapter.addFragment(AnimalListingFrag().newInstance("0",category_id,purpose,web_link,link_type),"Registered")
        adapter.addFragment(AnimalListingFrag().newInstance("1",category_id,purpose,web_link,link_type),"On Sale")
        adapter.addFragment(AnimalListingFrag().newInstance("2",category_id,purpose,web_link,link_type),"Featured")
        // When isStringEmpty(purpose) is false only three tabs exist, so the position 3 branch in
        // onPageSelected is never reached.
        if(isStringEmpty(purpose)) {
            adapter.addFragment(AnimalListingFrag().newInstance("3",category_id,purpose,web_link,link_type),"Sold")
        }
        viewPager.adapter = adapter

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity = getActivity()

        // arguments must have been set, as newInstance does, or the !! throws; a present key
        // holding a null value also throws.
        if(arguments!!.containsKey("category_id")) {
            this.category_id = arguments!!.getString("category_id")!!
        }

        if(arguments!!.containsKey("purpose")) {
            this.purpose = arguments!!.getString("purpose")!!
        }

        if(arguments!!.containsKey("web_link")) {
            this.web_link = arguments!!.getString("web_link")!!
        }

        if(arguments!!.containsKey("link_type")) {
            this.link_type = arguments!!.getString("link_type")!!
        }

        // The adapter is attached first so that setupWithViewPager can create one tab per page,
        // titled from getPageTitle.
        setupViewPager(viewPager!!)
        tabLayout!!.setupWithViewPager(viewPager)
    }

    /**
     * Called on an existing instance but returns a new MyListing; all four keys are always put, so
     * onActivityCreated finds each one.
     */
    fun newInstance(category_id: String, purpose: String, web_link: String, link_type : String): MyListing {
        val fragment = MyListing()
        val args = Bundle()
        args.putString("category_id", category_id)
        args.putString("purpose", purpose)
        args.putString("web_link", web_link)
        args.putString("link_type", link_type)
        fragment.setArguments(args)
        return fragment
    }


    /**
     * Keeps pages and titles in two parallel lists; addFragment appends to both so index i in each
     * describes the same page, and getCount follows the fragment list.
     */
    inner class ViewPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager) {
        private val mFragmentList = ArrayList<Fragment>()
        private val mFragmentTitleList = ArrayList<String>()

        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        fun addFragment(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mFragmentTitleList[position]
        }
    }

}
