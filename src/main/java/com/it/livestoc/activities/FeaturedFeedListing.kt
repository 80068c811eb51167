/*
 * Lists featured feed companies in a RecyclerView behind a shimmer placeholder. onCreate attaches
 * the presenter, builds the list, shows the shimmer and requests the first page. The presenter
 * then answers through settingData, hideShimmer and showSnackBarMsg. Rows reach call to dial a
 * number and openDetail to open a company. settingData puts type "1" feeds first and tells the
 * adapter where the remaining feeds begin. The presenter is detached in onDestroy.
 */
package com.it.livestoc.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.it.livestoc.PresenterImp.FeaturedFeedPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.FeedListingAdapter
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.FeedListModel
import com.it.livestoc.presenter.FeaturedFeedPresenter
import com.it.livestoc.showSnack
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.saveFeedCompanyDetail
import com.it.livestoc.views.FeaturedFeedView
import kotlinx.android.synthetic.main.doc_listing.*

class FeaturedFeedListing : BaseActivity(), FeaturedFeedView, View.OnClickListener {
    private var users_id = ""
    private lateinit var feedListingAdapter: FeedListingAdapter
    private lateinit var feedPresenter: FeaturedFeedPresenter<FeaturedFeedView>


    // A blank number does nothing. Otherwise ACTION_DIAL opens the dialer prefilled with a tel:
    // URI without placing the call. If no app handles it, the caught exception text is shown as a
    // toast instead of crashing.
    override fun call(phone: String) {
        if (!isStringEmpty(phone)) {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:" + phone)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                Toast.makeText(applicationContext, e.toString(), Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.doc_listing)
        if (isLoggedIn())
            users_id = getInitialLogin().users_id
        feedPresenter = FeaturedFeedPresenterImp()
        feedPresenter.attachView(this)
        initView()
        // Shown before the request so rl_data stays hidden until hideShimmer reveals it.
        showShimmer()
        // Asks for page 1 with every text filter left empty.
        feedPresenter.fetchListing("", "", 1, "", "", "", false)
    }

    override fun onDestroy() {
        super.onDestroy()
        feedPresenter.detachView()
    }

    private fun initView() {
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = getString(R.string.featured_feed_company)
        img_header_back.setOnClickListener(this)
        title_name.visibility = View.VISIBLE

        val layoutManager = LinearLayoutManager(this)
        doc_listing.layoutManager = layoutManager
        feedListingAdapter = FeedListingAdapter(this, 1, this)
        doc_listing.adapter = feedListingAdapter
        doc_listing.setHasFixedSize(true)
        doc_listing.itemAnimator = DefaultItemAnimator()
        doc_listing.visibility = View.VISIBLE
    }

    override fun showSnackBarMsg(data: String) {
        showSnack(rl_data, data, false)
    }

    // Mirrors showShimmer: the placeholder and rl_data are always toggled opposite to each other.
    override fun hideShimmer() {
        place_holder.visibility = View.GONE
        shimmer_view_container!!.stopShimmerAnimation()
        rl_data.visibility = View.VISIBLE
    }

    override fun showShimmer() {
        place_holder.visibility = View.VISIBLE
        rl_data.visibility = View.GONE
        shimmer_view_container!!.startShimmerAnimation()
    }

    // The detail is handed over through saveFeedCompanyDetail rather than as an intent extra, so
    // it must be saved before the activity starts.
    override fun openDetail(detail: FeedListModel) {
        saveFeedCompanyDetail(detail)
        startActivity(Intent(applicationContext, PremiumFeedDetail::class.java))
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }


    override fun settingData(data: ArrayList<FeedListModel>) {
        if (data.size > 0) {
            // Feeds of type "1" come first; size marks where the remaining feeds start (-1 if none)
            val localFeeds = data.filter { it.type == "1" }
            val otherFeed = data.filter { it.type != "1" }
            val modifiedFed: ArrayList<FeedListModel> = arrayListOf()
            // Worked example: types [2,1,3,1] become [1,1,2,3] with size 2. If every feed is type
            // "1", size stays -1. If none are, size is 0.
            var size = -1
            if (localFeeds.isNotEmpty()) {
                modifiedFed.addAll(localFeeds)
            }
            if (otherFeed.isNotEmpty()) {
                modifiedFed.addAll(otherFeed)
                size = localFeeds.size
            }
            feedListingAdapter.addingList(modifiedFed, size)
            tv_no_data.visibility = View.GONE
            doc_listing.visibility = View.VISIBLE
            rl_data.visibility = View.VISIBLE
        } else {
            // On an empty result only the message and list are switched; rl_data keeps whatever
            // visibility it already had.
            tv_no_data.visibility = View.VISIBLE
            doc_listing.visibility = View.GONE

        }
    }
}
