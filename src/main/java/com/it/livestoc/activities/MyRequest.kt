/*
 * Lists the logged-in user's requests. onCreate attaches a MyRequestPresenterImp, builds the
 * adapter, reads the user id, wires the header and list, then asks the presenter for requests,
 * passing empty strings for its two middle arguments. The presenter hands rows back through
 * settingRequestData, which appends them to MyRequestAdapter. The presenter is detached in
 * onDestroy.
 */
package com.it.livestoc.activities

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.it.livestoc.PresenterImp.MyRequestPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.MyRequestAdapter
import com.it.livestoc.isLoggedIn
import com.it.livestoc.model.AIRequestModel
import com.it.livestoc.model.RequestModel
import com.it.livestoc.presenter.MyRequestPresenter
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.views.MyRequestView
import kotlinx.android.synthetic.main.my_request.*

class MyRequest : BaseActivity(), MyRequestView, View.OnClickListener {

    private var users_id: String = ""
    private lateinit var mPresenter: MyRequestPresenter<MyRequestView>
    private lateinit var mAdapter: MyRequestAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.my_request)

        mPresenter = MyRequestPresenterImp()
        mPresenter.attachView(this)
        // Built before initViews, which attaches it to req_listing. The lateinit field would throw
        // if it were still unset there.
        mAdapter = MyRequestAdapter(this)

        if (isLoggedIn()) {
            // users_id stays empty when no one is logged in.
            users_id = getInitialLogin().users_id
        }

        initViews()

        mPresenter.getRequest(users_id, "", "", true)
    }

    private fun initViews() {
        title_name.text = getString(R.string.my_request)
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.visibility = View.VISIBLE

        img_header_back.setOnClickListener(this)

        val mLinearLayoutManager = LinearLayoutManager(this)
        req_listing.layoutManager = mLinearLayoutManager
        req_listing.adapter = mAdapter
        req_listing.setHasFixedSize(true)
        req_listing.itemAnimator = DefaultItemAnimator()

        req_listing.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    // Each non-empty batch is appended to the adapter. An empty batch changes nothing, and no
    // no-data view is shown.
    override fun settingRequestData(data: ArrayList<RequestModel>) {
        if (data.size > 0) {
            mAdapter.addingList(data)
        }

    }

    override fun setRequestData(data: ArrayList<AIRequestModel>) {
    }

    override fun openDetail(position: Int, data: AIRequestModel) {
        super.openDetail(position, data)
    }


    override fun onClick(v: View?) {
        // Only the header back button is wired to this listener.
        when (v?.id) {
            R.id.img_header_back -> onBackPressed()
        }
    }

}
