/*
 * Shows the events of one category in a vertical list and opens the detail screen for a chosen
 * event. onCreate reads the category from the intent and the user id from the saved login. It then
 * attaches itself to a NewsArticlePresenter and calls initViews, which builds the EventAdapter,
 * shows the shimmer placeholder and starts fetchEvents. The view callbacks settEventListData,
 * hideShimmer and showSnackBarMsg then fill the list or show the no-data text. gotoEventDetail
 * stores the picked event with saveEventObject and starts EventDetail.
 */
package com.it.livestoc.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.it.livestoc.PresenterImp.NewsArticlePresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.EventAdapter
import com.it.livestoc.isLoggedIn
import com.it.livestoc.model.AnimalCategoryListObject
import com.it.livestoc.model.AnimalListingData
import com.it.livestoc.model.CommonBannerObject
import com.it.livestoc.model.DashBoardDataObject
import com.it.livestoc.model.EventObject
import com.it.livestoc.model.FarmerProductModel
import com.it.livestoc.model.NewsArticlesObject
import com.it.livestoc.model.SectionsResponse
import com.it.livestoc.model.StateCodeObject
import com.it.livestoc.presenter.NewsArticlePresenter
import com.it.livestoc.showSnack
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.saveEventObject
import com.it.livestoc.utils.saveNewsArticlesObject
import com.it.livestoc.views.LiveStocView
import com.it.livestoc.views.NewsArticleView
import kotlinx.android.synthetic.main.event_listing.*

class EventListing : BaseActivity(), NewsArticleView, LiveStocView, View.OnClickListener {

    // Stays empty unless isLoggedIn() is true, and is passed unchanged to fetchEvents, so a guest
    // request carries an empty user id.
    private var users_id: String = ""
    // Defaults to "1" when the intent has no "category_id" extra; the same value goes to
    // fetchEvents and is forwarded to EventDetail.
    private var category_id: String = "1"
    // Assigned in initViews, so any callback that reads it (settEventListData, hideShimmer) must
    // arrive after onCreate has finished.
    private lateinit var eventAdapter: EventAdapter
    private lateinit var myPresenter: NewsArticlePresenter<NewsArticleView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.event_listing)
        myPresenter = NewsArticlePresenterImp()
        if (intent.hasExtra("category_id")) {
            // If the extra exists but holds null, the category becomes an empty string rather than
            // keeping the default "1".
            category_id = intent.getStringExtra("category_id") ?: ""
        }
        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
        }
        // Attached before initViews because initViews starts the fetch; the matching detachView
        // happens in onDestroy.
        myPresenter.attachView(this)
        initViews()
    }

    private fun initViews() {
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = getString(R.string.events)
        title_name.visibility = View.VISIBLE
        img_center.visibility = View.GONE
        val mLayoutManager = LinearLayoutManager(this)
        news_listing.layoutManager = mLayoutManager
        eventAdapter = EventAdapter(this, this)
        news_listing.adapter = eventAdapter
        news_listing.setHasFixedSize(true)
        news_listing.isNestedScrollingEnabled = false
        news_listing.itemAnimator = DefaultItemAnimator()
        news_listing.visibility = View.VISIBLE
        img_header_back.setOnClickListener(this)
        // Shows the placeholder and hides rl_data until hideShimmer runs.
        showShimmer()
        // Only the category and user vary between calls; 1000, 1 and false are always passed as
        // they are.
        myPresenter.fetchEvents(category_id, users_id, 1000, 1, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        myPresenter.detachView()
    }

    override fun showSnackBarMsg(data: String) {
        showSnack(rl_data, data, false)
    }

    override fun settingDetail(data: EventObject) {
    }

    override fun settingEventDetail(data: EventObject) {
        TODO("not implemented")
    }

    override fun settEventListData(data: ArrayList<EventObject>) {
        // A non-empty result is appended with addingList. An empty one shows tv_no_data and hides
        // the list but leaves rl_data as it was, e.g. 0 events gives no-data text and no list.
        if (data.size > 0) {
            eventAdapter.addingList(data)
            tv_no_data.visibility = View.GONE
            news_listing.visibility = View.VISIBLE
            rl_data.visibility = View.VISIBLE
        } else {
            tv_no_data.visibility = View.VISIBLE
            news_listing.visibility = View.GONE
        }
    }

    override fun hideShimmer() {
        place_holder.visibility = View.GONE
        shimmer_view_container.stopShimmerAnimation()
        rl_data.visibility = View.VISIBLE
        // Called after loading; if the adapter still has no items (for example 0 events returned,
        // or this runs before any list arrives), the whole data area is hidden again and the
        // no-data text shown.
        if (eventAdapter.itemCount <= 0) {
            rl_data.visibility = View.GONE
            tv_no_data.visibility = View.VISIBLE
        }
    }

    override fun showShimmer() {
        place_holder.visibility = View.VISIBLE
        rl_data.visibility = View.GONE
        shimmer_view_container.startShimmerAnimation()
    }

    override fun gotoEventDetail(data: EventObject) {
        // The event reaches EventDetail through saveEventObject, not the intent; the intent
        // carries only category_id.
        saveEventObject(data)
        val intent = Intent(applicationContext, EventDetail::class.java)
        intent.putExtra("category_id", category_id)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    override fun onClick(v: View?) {
        // Only the header back arrow is handled; any other id, or a null view, does nothing.
        when (v?.id) {
            R.id.img_header_back -> {
                onBackPressed()
                return
            }
        }
    }

    override fun likeDislike(status: String, eventId: String, msg: String) {
    }

    override fun setCategories(
        data: ArrayList<FarmerProductModel>,
        hideTouters: Boolean
    ) {
        // The qualified super call runs LiveStocView's own default body for setCategories.
        super<LiveStocView>.setCategories(data, hideTouters)
    }

    override fun openAnimalDetail(categoryID: String, listingType: String, animal_id: String) {
    }

    override fun vaccinationDelayed(data: ArrayList<AnimalListingData>) {
        super<LiveStocView>.vaccinationDelayed(data)
    }

    override fun openStateDialog(dataList: ArrayList<StateCodeObject>) {
    }

    override fun setDashboard(category_image: String, categoryName: String, catId: String, dashBoard: DashBoardDataObject) {
    }

    override fun catSelected(catObject: AnimalCategoryListObject) {
    }

    override fun setStateList(dataList: ArrayList<StateCodeObject>) {
    }

    override fun setExpertise(data: SectionsResponse) {
    }

    override fun openLink(link: String, data: String) {
    }

    override fun settingArticleDetail(data: NewsArticlesObject) {
    }

    override fun settListData(data: ArrayList<NewsArticlesObject>) {
    }

    override fun gotoArticleDeatil(data: NewsArticlesObject) {
        // The article is passed through saveNewsArticlesObject, and ArticlesDetail is started with
        // no extras.
        saveNewsArticlesObject(data)
        startActivity(Intent(applicationContext, ArticlesDetail::class.java))
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    override fun gotoFeedListing(data: CommonBannerObject) {
    }
}
