/*
 * Shows an intro walkthrough as a swipeable pager of banner pages with a page indicator, plus
 * buttons that open sign-in, sign-up or the main screen. onCreate attaches a presenter and
 * requests the INTRO screens, then fills bannerList from getBannerList() and builds the pager only
 * if that list is non-empty, otherwise it asks the presenter again. When the presenter calls back
 * getListofScreens with a non-empty list, the list is replaced and a fresh adapter is installed.
 * The inner adapter reads bannerList directly, so pages reflect whichever list is current.
 */
package com.it.livestoc.activities

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.it.livestoc.R
import com.it.livestoc.fragment.TutorialData
import com.it.livestoc.model.BannerObject
import com.it.livestoc.PresenterImp.TutoroialPresenterImp
import com.it.livestoc.presenter.TutoroialPresenter
import com.it.livestoc.views.BaseView
import com.it.livestoc.views.TutorialView
import com.it.livestoc.INTRO
import com.it.livestoc.utils.getBannerList
import kotlinx.android.synthetic.main.tutorial_screen.*

class TutorialScreen : BaseActivity(), View.OnClickListener, TutorialView {
    // Stays null until a non-empty banner list is available, and each rebuild replaces it with a
    // new adapter instance.
    private var mSectionsPagerAdapter: SectionsPagerAdapter? = null
    var bannerList = ArrayList<BannerObject>()
    lateinit var tutorialPresenter: TutoroialPresenter<TutorialView>

    /**
     *  banner response call back
     * @param data of type array list
     * */
    override fun getListofScreens(data: ArrayList<BannerObject>) {
        // An empty response is ignored, so any pages already on screen stay in place.
        if (data.size > 0) {
            bannerList = data
            mSectionsPagerAdapter =
                SectionsPagerAdapter(supportFragmentManager)
            mSectionsPagerAdapter!!.notifyDataSetChanged()
            this.container.adapter = mSectionsPagerAdapter
            // The indicator is re-bound after each adapter swap so its dots match the new page
            // count.
            this.indicator.setViewPager(container)
        }
    }

    /**
     *  onCreate of actrivity
     * @param savedInstanceState of type bundle
     * */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tutorial_screen)
        tutorialPresenter= TutoroialPresenterImp()
        tutorialPresenter.attachView(this)
        tutorialPresenter.getInfoScreen(INTRO)
        bannerList=getBannerList()
        initScreen()
    }

    /**
     *  initiate the components of the screen
     * */

    private fun initScreen() {
        tv_sign_in.setOnClickListener(this)
        tv_sign_up.setOnClickListener(this)
        tv_skip.setOnClickListener(this)
        // Builds the pager from the locally read list when it has entries, otherwise falls back to
        // waiting for the presenter's callback.
        if(bannerList.size>0) {
            mSectionsPagerAdapter =
                SectionsPagerAdapter(supportFragmentManager)
            this.container.adapter =
                mSectionsPagerAdapter
            this.indicator.setViewPager(container)
        }
        else{
            tutorialPresenter.getInfoScreen(INTRO)
        }
    }
    /**
     *  click event of the screen
     * @param p0 of type view
     * */
    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.tv_sign_in -> {
                val intent = Intent(applicationContext, ValdateLogin::class.java)
                intent.putExtra("isForgotPasscode",false)
                startActivity(intent)
            }
            R.id.tv_sign_up -> {
            val intent=Intent(applicationContext, LoginActivity::class.java)
            startActivity(intent)
            }
            R.id.tv_skip -> {
                val intent = Intent(
                    applicationContext,
                    LivestocCordinateLayout::class.java
                )
                // Clearing the task and starting a new one drops this tutorial from the back
                // stack, so Back from the main screen does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)

            }
        }
    }
    // A [FragmentPagerAdapter] that returns a fragment corresponding to
    // one of the sections/tabs/pages.
    inner class SectionsPagerAdapter(fm:FragmentManager):FragmentPagerAdapter(fm){

        override fun getItem(position: Int): Fragment {
            // getItem is called to instantiate the fragment for the given page.
            var list=ArrayList<String>()
            // A banner with a null description gets an empty text list; otherwise each description
            // entry is mapped to its text.
            if(bannerList.get(position).description!=null){
            list=ArrayList(bannerList.get(position).description!!.map{it.description})}
            // Page numbers passed on are 1-based, so position 0 becomes page 1.
            return TutorialData.newInstance(position+1,bannerList.get(position).image,list,bannerList.get(position).title)

        }

        override fun getCount(): Int {
            // Read on each call, so the count follows whatever bannerList currently holds.
            return bannerList.size
        }
    }


}
