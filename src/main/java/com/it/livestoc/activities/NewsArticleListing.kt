/*
 * Shows a list of news articles for one category and opens an article's detail screen when one is
 * picked. onCreate reads the category id from the Intent and the user id from the stored login,
 * then attaches the presenter. initViews sets up the RecyclerView, shows the shimmer placeholder
 * and asks the presenter to fetch articles. The presenter answers through the view callbacks:
 * settListData fills the adapter, hideShimmer reveals the content or the no-data text, and
 * showSnackBarMsg reports messages. The other view-interface methods are empty.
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
import com.it.livestoc.adapter.NewsArticles
import com.it.livestoc.isLoggedIn
import com.it.livestoc.model.AnimalCategoryListObject
import com.it.livestoc.model.CommonBannerObject
import com.it.livestoc.model.DashBoardDataObject
import com.it.livestoc.model.EventObject
import com.it.livestoc.model.NewsArticlesObject
import com.it.livestoc.model.SectionsResponse
import com.it.livestoc.model.StateCodeObject
import com.it.livestoc.presenter.NewsArticlePresenter
import com.it.livestoc.showSnack
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.saveNewsArticlesObject
import com.it.livestoc.views.LiveStocView
import com.it.livestoc.views.NewsArticleView
import kotlinx.android.synthetic.main.news_listing.*

class NewsArticleListing : BaseActivity(), NewsArticleView, LiveStocView, View.OnClickListener {
    // Assigned in onCreate before attachView; must not be used before that point.
    private lateinit var myPresenter: NewsArticlePresenter<NewsArticleView>
    private lateinit var artcleAdapter: NewsArticles
    // Stays empty unless isLoggedIn() is true, and is sent as-is to the presenter's fetch.
    private var users_id = ""
    // Defaults to "1" when no "category_id" extra is present. If the extra exists but holds null,
    // it becomes "" instead.
    private var category_id = "1"
    // With at least one article, the list goes to the adapter and the list views are shown. With
    // an empty list only the no-data text and list visibility change, and rl_data is left for
    // hideShimmer to decide.
    override fun settListData(data: ArrayList<NewsArticlesObject>) {
        if (data.size > 0) {
            artcleAdapter.addingList(data)
            tv_no_data.visibility = View.GONE
            news_listing.visibility = View.VISIBLE
            rl_data.visibility = View.VISIBLE
        } else {
            tv_no_data.visibility = View.VISIBLE
            news_listing.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }
        }
    }

    // The Intent carries no extras, so the saveNewsArticlesObject call before startActivity is the
    // only place the chosen article is handed on.
    override fun gotoArticleDeatil(data: NewsArticlesObject) {
        //open article detail
        saveNewsArticlesObject(data)
        startActivity(Intent(applicationContext, ArticlesDetail::class.java))
        overridePendingTransition(
            R.anim.slide_from_left,
            R.anim.slide_to_right
        )
    }

    // The ids are read before attachView, and initViews runs last because it starts the fetch that
    // uses them.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.news_listing)
        myPresenter = NewsArticlePresenterImp()
        if (intent.hasExtra("category_id")) {
            category_id = intent.getStringExtra("category_id") ?: ""
        }
        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
        }
        myPresenter.attachView(this)
        initViews()
    }

    private fun initViews() {
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = getString(R.string.news_article)
        title_name.visibility = View.VISIBLE
        img_center.visibility = View.GONE
        val verticalLayoutManager1 = LinearLayoutManager(this)
        news_listing.layoutManager = verticalLayoutManager1
        // Must be created before the fetch on the last line of initViews, because settListData and
        // hideShimmer read this lateinit adapter.
        artcleAdapter =
            NewsArticles(this, this, true)
        news_listing.adapter = artcleAdapter
        news_listing.setHasFixedSize(true)
        news_listing.isNestedScrollingEnabled = false
        news_listing.itemAnimator = DefaultItemAnimator()
        news_listing.visibility = View.VISIBLE
        img_header_back.setOnClickListener(this)
        // The placeholder stays visible until the presenter calls hideShimmer.
        showShimmer()
        // Passes the category and user ids with fixed remaining arguments; results come back
        // through settListData.
        myPresenter.fetchNewsArticles(category_id, users_id, 1000, 1, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView call in onCreate.
        myPresenter.detachView()
    }

    override fun showSnackBarMsg(data: String) {
        rl_data.showSnack(
            data,
            false
        )
    }

    // rl_data is first made visible and then hidden again if the adapter is still empty. For
    // example, a fetch that produced no items leaves itemCount at 0 and shows tv_no_data instead.
    override fun hideShimmer() {
        place_holder.visibility = View.GONE
        shimmer_view_container!!.stopShimmerAnimation()
        rl_data.visibility = View.VISIBLE
        if (artcleAdapter.itemCount <= 0) {
            rl_data.visibility = View.GONE
            tv_no_data.visibility = View.VISIBLE
        }
    }

    override fun showShimmer() {
        place_holder.visibility = View.VISIBLE
        rl_data.visibility = View.GONE
        shimmer_view_container!!.startShimmerAnimation()
    }

    // This and the following overrides are empty. This screen acts only on the list, snackbar,
    // shimmer and article-open callbacks.
    override fun catSelected(catObject: AnimalCategoryListObject) {
    }

    override fun gotoEventDetail(data: EventObject) {
    }

    override fun gotoFeedListing(data: CommonBannerObject) {
    }

    override fun likeDislike(status: String, eventId: String, msg: String) {
    }

    override fun openAnimalDetail(categoryID: String, listingType: String, animal_id: String) {
    }

    override fun openLink(link: String, data: String) {
    }

    override fun openStateDialog(dataList: ArrayList<StateCodeObject>) {
    }

    override fun setDashboard(
        category_image: String,
        categoryName: String,
        catId: String,
        dashBoard: DashBoardDataObject
    ) {
    }

    override fun setExpertise(data: SectionsResponse) {
    }

    override fun setStateList(dataList: ArrayList<StateCodeObject>) {
    }

    override fun settEventListData(data: ArrayList<EventObject>) {
    }

    override fun settingArticleDetail(data: NewsArticlesObject) {
    }

    override fun settingDetail(data: EventObject) {
    }

    override fun settingEventDetail(data: EventObject) {
    }

}
