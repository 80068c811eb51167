/*
 * Shows a list of SemenModel entries loaded by a presenter, with a shimmer placeholder while
 * loading. onCreate attaches this activity as the presenter's view, reads the optional category
 * extra and the logged-in user id, builds the RecyclerView and adapter, and then starts the fetch.
 * The presenter reports back through settListData, hideShimmer and showSnackBarMsg, and onDestroy
 * detaches it. openDetail, call and openLink start other screens.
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

import com.it.livestoc.PresenterImp.SemenListPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.SemenListingAdap
import com.it.livestoc.model.SemenModel
import com.it.livestoc.presenter.SemenListPresenter
import com.it.livestoc.views.SemenListView
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.showSnack
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.saveSemenModel
import kotlinx.android.synthetic.main.semen_listing.*

class SemenLisiting : BaseActivity(),View.OnClickListener,SemenListView
{


    // Defaults to "1"; onCreate replaces it with the "category_id" intent extra when that extra is
    // present, or with an empty string if its value is null.
    private var category_id:String="1"

    private lateinit var semenAdapter: SemenListingAdap
    private lateinit var myPresenter: SemenListPresenter<SemenListView>

    // Stays empty for a guest; onCreate fills it from the stored login before the fetch is
    // started.
    private var users_id:String=""

    // The model is not put into the intent; it is handed on to SemenDetail only through
    // saveSemenModel, so the save must come before startActivity.
    override fun openDetail(data: SemenModel) {
        saveSemenModel(data)
        startActivity(Intent(applicationContext,SemenDetail::class.java))
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    override fun call(phone: String) {
        if (phone.isStringEmpty().not())
        {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed; a blank phone number does nothing.
            val callIntent = Intent(Intent.ACTION_DIAL)
            callIntent.data = Uri.parse("tel:$phone")
            // With no app that handles the dial intent, startActivity throws
            // ActivityNotFoundException, which is shown as a toast instead of ending the activity.
            try {
                startActivity(callIntent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                Toast.makeText(applicationContext, e.toString(), Toast.LENGTH_SHORT).show()
            }

        }
    }

    override fun openLink(link: String, data: String) {
        val intent = Intent(applicationContext, NewsArticlesWeb::class.java)
        intent.putExtra("link_type", "web")
        intent.putExtra("web_link", link)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    override fun settingDetail(data: SemenModel) {

    }

    override fun settingObjectDetail(data: SemenModel) {

    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.semen_listing)
        // The view is attached before initViews and the fetch, because the presenter reports its
        // results back into this activity.
        myPresenter = SemenListPresenterImp()
        myPresenter.attachView(this)

        if (intent.hasExtra("category_id")) {
            category_id = intent.getStringExtra("category_id") ?: ""
        }

        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
        }

        initViews()
        showShimmer()
        // The fetch runs after initViews, so the adapter already exists when results reach
        // settListData; showShimmer keeps the data area hidden until hideShimmer is called.
        myPresenter.fetchSemenList("", users_id,0,0,false)

    }

    override fun onDestroy() {
        super.onDestroy()
        myPresenter.detachView()
    }

    private fun initViews()
    {
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = getString(R.string.company_listing)
        title_name.visibility=View.VISIBLE
        img_center.visibility=View.GONE
        img_header_back.setOnClickListener(this)


        val mRecyclerViewLayoutManager = LinearLayoutManager(this)
        news_listing?.layoutManager = mRecyclerViewLayoutManager

        // set adapter
        semenAdapter = SemenListingAdap(this, this,false)
        news_listing?.adapter = semenAdapter
        news_listing?.setHasFixedSize(true)
        news_listing?.isNestedScrollingEnabled = false
        news_listing?.itemAnimator = DefaultItemAnimator()
        news_listing?.visibility=View.VISIBLE

        img_header_back.setOnClickListener(this)
    }

    override fun showSnackBarMsg(data: String)
    {
        rl_data.showSnack(data, false)
    }

    override fun hideShimmer() {
        place_holder.visibility=View.GONE
        shimmer_view_container.stopShimmerAnimation()
        rl_data.visibility=View.VISIBLE
        // If no rows have reached the adapter when loading ends, the data area is hidden and the
        // no-data text is shown instead.
        if (semenAdapter.itemCount<=0) {
            rl_data.visibility=View.GONE
            tv_no_data.visibility=View.VISIBLE
        }
    }

    override fun showShimmer() {
        place_holder.visibility=View.VISIBLE
        rl_data.visibility=View.GONE
        shimmer_view_container.startShimmerAnimation()
    }

    override fun settListData(data: ArrayList<SemenModel>, count: Int)
    {
        if (data.isNotEmpty())
        {
            // Splits rows by type: rows of type "1" go first and all others after them, and each
            // group keeps its original order.
            val advert = ArrayList(data.filter { it.type == "1" })
            val semen = ArrayList(data.filter {it.type!= "1" })
            var final= arrayListOf<SemenModel>()
            // advertCount stays -1 unless there is at least one row that is not of type "1", and
            // then it equals the number of type "1" rows. For example, 2 adverts and 3 other rows
            // give a 5-row list with advertCount 2, while 2 adverts alone give advertCount -1.
            var advertCount=-1
            if (advert.isNotEmpty())
                final.addAll(advert)
            if (semen.isNotEmpty())
            {
                final.addAll(semen)
                advertCount=advert.size
            }
            semenAdapter.addingList(final,advertCount)

            tv_no_data.visibility=View.GONE
            news_listing.visibility=View.VISIBLE
            rl_data.visibility=View.VISIBLE

        }
        else
        {
            // An empty result shows the no-data text and hides the list; rl_data keeps whatever
            // visibility it already had.
            tv_no_data.visibility=View.VISIBLE
            news_listing.visibility=View.GONE
        }
    }
    override fun onClick(p0: View?)
    {
        // Only the header back arrow is handled, and other clicks are ignored.
        when(p0?.id)
        {
            R.id.img_header_back->
            {
                onBackPressed()
            }

        }
    }
}
