/*
 * Shows the signed-in user's orders in a list. onCreate attaches this screen to a new presenter
 * and reads the user id and intent extras. It then sets up the header and RecyclerView and
 * requests the orders for that id. The view callbacks settingResponse and noProductFound either
 * fill the adapter or switch to the empty layout. onDestroy detaches the view attached in
 * onCreate.
 */
package com.it.livestoc.activities

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.it.livestoc.R
import com.it.livestoc.PresenterImp.ShoppingScreenPresenterImp
import com.it.livestoc.adapter.MyShoppingOrderAdap
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.ShoppingCartData
import com.it.livestoc.presenter.ShoppingScreenPresenter
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.views.ShoppingScreenView

import kotlinx.android.synthetic.main.shopping_orders.*

class MyShoppingOrders  : BaseActivity() ,ShoppingScreenView, View.OnClickListener {

    lateinit var mPresenter: ShoppingScreenPresenter<ShoppingScreenView>
    private lateinit var mAdapter: MyShoppingOrderAdap

    private var product_id = ""
    private var listing_type = ""
    private var section_id = ""
    private var users_id = ""
    private var title = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.shopping_orders)
        mPresenter = ShoppingScreenPresenterImp()
        mPresenter.attachView(this)

        // When nobody is logged in, users_id stays an empty string and getMyOrders is still called
        // with it.
        if (isLoggedIn()){
            users_id = getInitialLogin().users_id
        }

        // Must run before initView, because initView reads title to replace the default header
        // text.
        gettingIntentData()

        initView()

        mPresenter.getMyOrders(users_id)
    }

    private fun initView() {

        empty_cart_layout.visibility = View.GONE

        title_name.text = getString(R.string.orders)

        title_name.visibility = View.VISIBLE
        // A missing or empty "title" extra keeps the default orders label.
        if(!isStringEmpty(title)){
            title_name.text = title
        }
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))

        img_header_back.setOnClickListener(this)
        img_center.visibility = View.GONE

        // The adapter starts empty, so the list shows nothing until a response adds rows.
        mAdapter = MyShoppingOrderAdap (this,-1,this,deviceWidth,"")

        val mLayoutManager = LinearLayoutManager(this)
        rvProducts.layoutManager = mLayoutManager
        rvProducts.adapter = mAdapter
        rvProducts.setHasFixedSize(true)
        rvProducts.itemAnimator = DefaultItemAnimator()
        rvProducts.visibility = View.VISIBLE
    }

    private fun gettingIntentData() {
        if (intent.hasExtra("section_id")) {
            section_id = intent.getStringExtra("section_id")?:""
        }
        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title")?:""
        }
        if (intent.hasExtra("listing")) {
            listing_type = intent.getStringExtra("listing")?:""
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun settingResponse(data: ShoppingCartData) {
        // Only a non-empty list replaces the rows. Clearing first stops a repeated response from
        // appending duplicates. A null or empty list leaves any existing rows untouched.
        if (data?.myOrderList!=null && data.myOrderList!!.size>0) {
            if (mAdapter.itemCount > 0) {
                mAdapter.dataList?.clear()
                mAdapter.notifyDataSetChanged()
            }
            mAdapter.addingList(data.myOrderList)
        }

        // Decided from the adapter count rather than the response, so rows from an earlier
        // response stay visible after an empty one.
        if (mAdapter.itemCount == 0) {
            empty_cart_layout.visibility = View.VISIBLE
            llProducts.visibility = View.GONE
        } else {
            empty_cart_layout.visibility = View.GONE
            llProducts.visibility = View.VISIBLE
        }
    }

    override fun onClick(p0: View?) {
        when(p0?.id){
            R.id.img_header_back -> onBackPressed()
        }
    }

    // Shows the empty layout only when the adapter holds no rows, leaving earlier results on
    // screen.
    override fun noProductFound() {
        if (mAdapter.itemCount == 0) {
            empty_cart_layout.visibility = View.VISIBLE
            llProducts.visibility = View.GONE
        }
    }
}
