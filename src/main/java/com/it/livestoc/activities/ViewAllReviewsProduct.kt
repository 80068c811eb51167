/*
 * Shows every review of one product in a list. onCreate reads the logged-in user's id and the
 * intent extras, attaches a ShoppingScreenPresenter, builds the adapter, asks for the reviews and
 * then wires the RecyclerView. The presenter answers through setReviews, which passes each
 * non-empty batch to the adapter. settingResponse is left empty here, and the presenter is
 * detached in onDestroy.
 */
package com.it.livestoc.activities

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.it.livestoc.R
import com.it.livestoc.PresenterImp.ShoppingScreenPresenterImp
import com.it.livestoc.adapter.ShopProductReviewAdap
import com.it.livestoc.model.ProductReviewsModel
import com.it.livestoc.model.ShoppingCartData
import com.it.livestoc.presenter.ShoppingScreenPresenter
import com.it.livestoc.views.ShoppingScreenView
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.utils.initialLogin
import kotlinx.android.synthetic.main.all_reviews.*

class ViewAllReviewsProduct : BaseActivity(), ShoppingScreenView, View.OnClickListener {

    lateinit var reviewsAdap: ShopProductReviewAdap
    private var start = 0
    private var section_id = ""
    private var cat_id = ""
    private var premium = ""
    private var title = ""
    private var product_id = ""
    // Stays empty when no user is logged in, and is then sent to getReviews as an empty string.
    private var users_id = ""

    lateinit var mPresenter: ShoppingScreenPresenter<ShoppingScreenView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.all_reviews)
        if (isLoggedIn())
            users_id = initialLogin.users_id
        intentData()
        mPresenter = ShoppingScreenPresenterImp()
        mPresenter.attachView(this)
        // The adapter is built before the request so that setReviews always has a target, even if
        // the result arrives before initViews runs.
        reviewsAdap = ShopProductReviewAdap(this, -1)
        // Asks for the reviews of product_id, which is still empty if the intent carried no
        // product_id extra.
        mPresenter.getReviews(users_id, product_id, "0", "", true)
        initViews()

    }

    private fun initViews() {

        title_name.visibility = View.VISIBLE
        // Sets the header only for a non-empty title, so an empty or missing extra keeps the
        // layout's own text.
        if (!this.title.isStringEmpty()) {
            title_name.text = title
        }
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))

        img_header_back.setOnClickListener(this)

        /**
         * reviews of products
         *
         */

        val mLayoutManager = LinearLayoutManager(this)
        recycler_reviews.layoutManager = mLayoutManager
        recycler_reviews.adapter = reviewsAdap
        recycler_reviews.setHasFixedSize(true)
        // Turns off nested scrolling so the list does not take part in a parent's nested scroll.
        recycler_reviews.isNestedScrollingEnabled = false
        recycler_reviews.itemAnimator = DefaultItemAnimator()
    }

    private fun intentData() {
        // Reads each extra only if it is present, and turns a null value into an empty string so
        // the fields are never null.
        if (intent.hasExtra("section_id")) {
            section_id = intent.getStringExtra("section_id") ?: ""

        }
        if (intent.hasExtra("cat_id")) {
            cat_id = intent.getStringExtra("cat_id") ?: ""

        }
        if (intent.hasExtra("premium")) {
            premium = intent.getStringExtra("premium") ?: ""

        }
        if (intent.hasExtra("premium")) {
            premium = intent.getStringExtra("premium") ?: ""
        }
        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title") ?: ""
        }
        if (intent.hasExtra("product_id")) {
            product_id = intent.getStringExtra("product_id") ?: ""
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the view that was attached to the presenter in onCreate.
        mPresenter.detachView()
    }

    override fun setReviews(data: ArrayList<ProductReviewsModel>, total: Int) {
        // Ignores empty results, so a response with no reviews leaves the list as it is.
        if (data.size > 0)
            reviewsAdap.addingList(data)
    }

    override fun settingResponse(data: ShoppingCartData) {
    }

     override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }
        }
    }
}
