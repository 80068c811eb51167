/*
 * Shows the logged-in user's semen stock as a list of SemenObject rows. onCreate reads the user
 * id, attaches this activity to a SemenStockPresenterImp, sets up the header and RecyclerView,
 * shows the shimmer placeholder and asks for the list. The presenter answers through settListData,
 * hideShimmer and showSnackBarMsg, and onDestroy drops that link.
 */
package com.it.livestoc.activities

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.it.livestoc.PresenterImp.SemenStockPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.SemenStockAdap
import com.it.livestoc.model.SemenObject
import com.it.livestoc.presenter.SemenStockPresenter
import com.it.livestoc.views.SemenStockView
import com.it.livestoc.isLoggedIn
import com.it.livestoc.showSnack
import com.it.livestoc.utils.getInitialLogin
import kotlinx.android.synthetic.main.semen_stock_listing.*

class SemenStockRecord:BaseActivity(),SemenStockView, View.OnClickListener{


    lateinit var listingPresenter: SemenStockPresenter<SemenStockView>
    private lateinit var listingAdapter: SemenStockAdap
    // Filled in initViews from the "purpose" intent extra; a missing extra leaves it empty, and a
    // null value also becomes empty.
    var purpose="";
    var transfer_user_type="";
    var addStock="0"
    // Empty for a guest, so the fetch is then made with an empty user id.
    private var users_id:String=""
    override fun onClick(p0: View?) {
        when(p0?.id)
        {
            R.id.img_header_back->
            {
                onBackPressed()
            }

        }
    }

    override fun settListData(data: ArrayList<SemenObject>) {
        if (data.size>0)
        {
            // Rows go to the adapter only when the list is non-empty; an empty list shows
            // tv_no_data and hides bull_listing.
            listingAdapter!!.addingList(data)

            tv_no_data.visibility=View.GONE
            bull_listing.visibility=View.VISIBLE
        }
        else
        {
            tv_no_data.visibility=View.VISIBLE
            bull_listing.visibility=View.GONE
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.semen_stock_listing)
        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
        }
        listingPresenter= SemenStockPresenterImp()
        // The presenter is attached before the fetch, so its callbacks have a view to reach.
        listingPresenter!!.attachView(this)
        initViews()
        showShimmer()
        // The shimmer shown just before this call stays until the presenter calls hideShimmer.
        listingPresenter!!.fetchingList(users_id!!,"",false)

    }

    override fun onDestroy() {
        super.onDestroy()
        listingPresenter!!.detachView()
    }

    private fun initViews()
    {

        img_header_back!!.setOnClickListener(this)
        title_name!!.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name!!.visibility= View.VISIBLE
        title_name.text = getString(R.string.semen_stock)


        if (intent.hasExtra("purpose")) {
            purpose = intent.getStringExtra("purpose") ?: ""
        }

        val mRecyclerViewLayoutManager = LinearLayoutManager(this)
        bull_listing?.layoutManager = mRecyclerViewLayoutManager

        // set adapter
        listingAdapter = SemenStockAdap(this,this)
        bull_listing?.adapter = listingAdapter
        bull_listing?.setHasFixedSize(true)
        bull_listing?.itemAnimator = DefaultItemAnimator()
        bull_listing?.visibility=View.VISIBLE

    }

    override fun showSnackBarMsg(data: String)
    {
        ll_parent.showSnack(data, false)
    }

    // hideShimmer here always shows rl_data; the empty case is handled only by settListData.
    override fun hideShimmer() {
        place_holder.visibility=View.GONE
        shimmer_view_container.stopShimmerAnimation()
        rl_data.visibility=View.VISIBLE

    }

    override fun showShimmer() {
        place_holder.visibility=View.VISIBLE
        rl_data.visibility=View.GONE
        shimmer_view_container.startShimmerAnimation()


    }

}
