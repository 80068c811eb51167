/*
 * Lists the logged-in user's semen orders. onCreate attaches a MySemenOrderPresenterImp, creates
 * the adapter, reads the user id, configures the header and order_listing, then asks the presenter
 * for the orders. The presenter returns them through settListData, which appends rows or shows the
 * no-data text. The presenter is detached in onDestroy so its callbacks stop reaching the
 * destroyed activity.
 */
package com.it.livestoc.activities

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.it.livestoc.PresenterImp.MySemenOrderPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.MySemenOrderAdapter
import com.it.livestoc.model.MySemenOrderModel
import com.it.livestoc.presenter.MySemenOrderPresenter
import com.it.livestoc.views.MySemenOrderView
import com.it.livestoc.isLoggedIn
import com.it.livestoc.utils.getInitialLogin
import kotlinx.android.synthetic.main.my_semen_order.*

class MySemenOrder : BaseActivity(), MySemenOrderView, View.OnClickListener {

    private var users_id: String = ""
    private lateinit var mPresenter: MySemenOrderPresenter<MySemenOrderView>
    private lateinit var mAdapter: MySemenOrderAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.my_semen_order)

        mPresenter = MySemenOrderPresenterImp()
        mPresenter.attachView(this)
        // Created before initViews assigns it to order_listing.
        mAdapter = MySemenOrderAdapter(this)

        if (isLoggedIn()) {
            // Without a login, the empty users_id is sent as is.
            users_id = getInitialLogin().users_id
        }

        initViews()

        mPresenter.getMySemenOrder(users_id, true)
    }

    private fun initViews() {
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = getString(R.string.my_semen_order)
        title_name.visibility = View.VISIBLE

        img_center.visibility = View.GONE

        img_header_back.setOnClickListener(this)

        val mLinearLayoutManager = LinearLayoutManager(this)
        order_listing.layoutManager = mLinearLayoutManager
        order_listing.adapter = mAdapter
        order_listing.setHasFixedSize(true)
        order_listing.itemAnimator = DefaultItemAnimator()

        order_listing.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    // count is not read. A non-empty batch is appended and the list shown. An empty batch shows
    // tv_no_data and hides order_listing, even if earlier batches already added rows.
    override fun settListData(data: ArrayList<MySemenOrderModel>, count: Int) {
        if (data.size > 0) {
            mAdapter.addingList(data)
            tv_no_data.visibility = View.GONE
            order_listing.visibility = View.VISIBLE
        } else {
            tv_no_data.visibility = View.VISIBLE
            order_listing.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        // Back in the header closes the screen the same way as the system back button.
        when (v?.id) {
            R.id.img_header_back -> onBackPressed()
        }
    }

}
