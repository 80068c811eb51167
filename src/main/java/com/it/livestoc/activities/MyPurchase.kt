/*
 * Shows the logged-in user's purchase history as a scrolling list. onCreate reads the user id,
 * attaches a MyPurchasePresenterImp to this activity, sets up the header and RecyclerView, asks
 * the presenter for the list and switches to the shimmer placeholder. The presenter then calls
 * back through the MyPurchaseView methods to hide the shimmer, fill the list or post a snackbar
 * message. The presenter is detached in onDestroy.
 */
package com.it.livestoc.activities

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.it.livestoc.PresenterImp.MyPurchasePresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.MyPurchasesAdap
import com.it.livestoc.isLoggedIn
import com.it.livestoc.model.PurchaseModel
import com.it.livestoc.presenter.MyPurchasePresenter
import com.it.livestoc.showSnack
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.views.MyPurchaseView
import kotlinx.android.synthetic.main.my_purchases.*

class MyPurchase : BaseActivity(), View.OnClickListener, MyPurchaseView {

    private lateinit var myPresenter: MyPurchasePresenter<MyPurchaseView>
    // Stays empty when no one is logged in, and is passed to the presenter unchanged.
    private var users_id: String = ""
    private lateinit var myPurchaseAdap: MyPurchasesAdap

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.my_purchases)

        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
        }

        // The presenter has to be attached before the fetch below, so its callbacks have a view to
        // reach.
        myPresenter = MyPurchasePresenterImp()
        myPresenter.attachView(this)

        initViews()

        myPresenter.fetchMyPurchaseList(users_id, "2", false)

        showShimmer()

    }

    override fun onDestroy() {
        super.onDestroy()
        myPresenter.detachView()
    }

    private fun initViews() {
        img_header_back.setOnClickListener(this)
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = getString(R.string.purchase_history)
        title_name.visibility = View.VISIBLE

        val linearLayoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = linearLayoutManager
        // The adapter has to exist before settingList runs, because that method reads its
        // itemCount.
        myPurchaseAdap = MyPurchasesAdap(this, 1)
        recyclerView.adapter = myPurchaseAdap
        recyclerView.setHasFixedSize(true)
        recyclerView.itemAnimator = DefaultItemAnimator()
    }

    // Shows the message anchored on rl_data, the content container.
    override fun showSnackBarMsg(data: String) {
        showSnack(rl_data, data, false)
    }

    // Swaps the placeholder for rl_data, the reverse of showShimmer.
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

    override fun settingList(data: ArrayList<PurchaseModel>) {
        // Fills the list only while the adapter is empty, so later batches are ignored. For
        // example, with 3 rows shown, a new batch of 5 adds nothing. If the first batch is empty,
        // the no-data text replaces the list.
        if (myPurchaseAdap.itemCount <= 0) {
            if (data!!.size > 0) {
                myPurchaseAdap.addingList(data)
                tv_no_data.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
            } else {
                tv_no_data.visibility = View.VISIBLE
                recyclerView.visibility = View.GONE
            }
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_header_back -> onBackPressed()
        }
    }

}
