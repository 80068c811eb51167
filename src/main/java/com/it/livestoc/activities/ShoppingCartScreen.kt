/*
 * Shows the logged-in user's shopping cart as a list with subtotal, tax and total, and opens
 * product detail or checkout from it. The activity is the view side of a presenter: onCreate
 * attaches the presenter, reads the login and intent extras, builds the views, then requests the
 * cart. Results come back through settingResponse or noProductFound. The add and remove callbacks
 * pass straight to the presenter. A "refresh" ShoppingCartAction on the EventBus clears the rows
 * and reloads; the subscription lasts from onCreate to onDestroy.
 */
package com.it.livestoc.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.it.livestoc.CURRENCY_SYMBAL
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.showSnack
import com.it.livestoc.PresenterImp.ShoppingScreenPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.CartShopAdapter
import com.it.livestoc.model.ProductCost
import com.it.livestoc.model.ShoppingCartAction
import com.it.livestoc.model.ShoppingCartData
import com.it.livestoc.model.ShoppingCartModel
import com.it.livestoc.presenter.ShoppingScreenPresenter
import com.it.livestoc.utils.CommonInterface
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.getLanguage
import com.it.livestoc.views.ShoppingScreenView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShoppingCartScreen : BaseActivity(), ShoppingScreenView, View.OnClickListener {
    private lateinit var mAdapter: CartShopAdapter

    /**
     * Assigned in onCreate before any other use; the in-projection lets it hold a presenter for
     * ShoppingScreenView or any supertype.
     */
    lateinit var mPresenter: ShoppingScreenPresenter<in ShoppingScreenView>
    /**
     * Filled only when isLoggedIn() is true; otherwise it stays "" and that value goes into every
     * cart, add and remove request.
     */
    private var users_id = ""
    private var title = ""
    private var product_id = ""
    private var listing_type = ""
    private var section_id = ""

    /**
     * Holds the cost block from the latest response that had one; checkout does nothing while it
     * is null.
     */
    var product_cost: ProductCost? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.shopping_cart_screen)
        // Must be paired with the unregister in onDestroy, or the bus keeps a reference to the
        // destroyed activity and still delivers refresh events to it.
        EventBus.getDefault().register(this)
        mPresenter = ShoppingScreenPresenterImp()
        mPresenter.attachView(this)

        if (isLoggedIn()) {
            val mLoginData = getInitialLogin()
            users_id = mLoginData.users_id
        }
        // Order matters: initView reads title, so the extras come first, and settingResponse uses
        // the lateinit mAdapter, so the request goes out only after initView has created it.
        gettingIntentData()
        initView()
        mPresenter.getCartList("1", users_id, getLanguage())
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Each extra is read only when present, and a null value becomes "", so the fields are never
     * null.
     */
    private fun gettingIntentData() {
        if (intent.hasExtra("section_id")) {
            section_id = intent.getStringExtra("section_id") ?: ""
        }
        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title") ?: ""
        }
        if (intent.hasExtra("listing")) {
            listing_type = intent.getStringExtra("listing") ?: ""
        }
    }

    override fun addToCartList(
        product_id: String,
        user_id: String,
        type: String,
        pack_id: String,
        pack_price: String,
        qty: String,
        model: ShoppingCartModel,
        position: Int,
        interfaceClicked: CommonInterface.AddLikeCart
    ) {
        // The user_id argument is not used; the request carries this screen's users_id.
        mPresenter.addToCartList(
            product_id,
            users_id,
            type,
            pack_id,
            pack_price,
            qty,
            model,
            position,
            interfaceClicked
        )
    }

    /**
     * Hides both the empty-cart view and the price section until the first response decides which
     * to show.
     */
    private fun initView() {
        findViewById<LinearLayout>(R.id.empty_cart_layout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_price_section).visibility = View.GONE
        findViewById<Button>(R.id.button2).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.title_name).text = getString(R.string.cart)
        mAdapter = CartShopAdapter(this@ShoppingCartScreen, -1, this, deviceWidth)
        findViewById<TextView>(R.id.title_name).visibility = View.VISIBLE
        // The title defaults to the cart string and is replaced only by a non-empty "title" extra.
        if (!isStringEmpty(title))
            findViewById<TextView>(R.id.title_name).text = title
        val mLayoutManager = LinearLayoutManager(this@ShoppingCartScreen)
        findViewById<RecyclerView>(R.id.rvProducts).layoutManager = mLayoutManager
        findViewById<RecyclerView>(R.id.rvProducts).adapter = mAdapter
        findViewById<RecyclerView>(R.id.rvProducts).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rvProducts).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.rvProducts).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_name).setTextColor(
            ContextCompat.getColor(this@ShoppingCartScreen, R.color.white)
        )
        findViewById<ImageView>(R.id.img_header_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_center).visibility = View.GONE
        findViewById<TextView>(R.id.tv_proceed_to_checkout).setOnClickListener(this)
    }

    override fun settingResponse(data: ShoppingCartData) {
        // Hidden first so totals from an earlier response disappear when this one has no
        // product_cost.
        findViewById<LinearLayout>(R.id.ll_price_section).visibility = View.GONE
        // Only a non-empty list replaces the rows; a null or empty list leaves the current rows.
        // Example: 3 rows shown and a response with 0 items keeps the 3 rows and the empty view
        // stays hidden.
        if (data?.data != null && data?.data!!.size > 0) {
            if (mAdapter.itemCount > 0) {
                mAdapter.dataList?.clear()
                mAdapter.notifyDataSetChanged()
            }
            mAdapter.addingList(data.data)
        }
        if (mAdapter.itemCount == 0) {
            findViewById<LinearLayout>(R.id.empty_cart_layout).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.llProducts).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.empty_cart_layout).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.llProducts).visibility = View.VISIBLE
        }
        // Each total is shown as the currency symbol, a space and the value as received, with no
        // formatting.
        if (data?.product_cost != null) {
            product_cost = data?.product_cost
            findViewById<LinearLayout>(R.id.ll_price_section).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_sub_total_val).text =
                "$CURRENCY_SYMBAL ${data?.product_cost?.product_sub_total}"
            findViewById<TextView>(R.id.tv_tax_val).text =
                "$CURRENCY_SYMBAL ${data?.product_cost?.product_tax_total}"
            findViewById<TextView>(R.id.tv_total_val).text =
                "$CURRENCY_SYMBAL ${data?.product_cost?.product_total}"
        }

    }

    override fun gotoProductDetail(
        premium_type: String,
        category: String,
        section: String,
        product_id: String,
        title: String
    ) {
        Log.e("product_id", product_id)
        val i = Intent(this@ShoppingCartScreen, ShoppingProductDetail::class.java)
        // Sends the section_id from this screen's own intent, not the section argument.
        i.putExtra("section_id", section_id)
        i.putExtra("premium", premium_type)
        i.putExtra("cat_id", category)
        i.putExtra("product_id", product_id)
        i.putExtra("title", title)
        i.putExtra("action", "refresh")
        startActivity(i)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }
            R.id.tv_proceed_to_checkout -> {
                // Checkout opens only with at least one row and a cost block. The costs and only
                // element 0 of the adapter's dataList are serialized to JSON for ProceedCheckOut.
                if (mAdapter.itemCount > 0) {
                    product_cost?.let {
                        val intent = Intent(this@ShoppingCartScreen, ProceedCheckOut::class.java)
                        intent.putExtra("data", Gson().toJson(it))
                        intent.putExtra(
                            "products_json",
                            Gson().toJson(mAdapter.dataList?.get(0))
                        )
                        startActivity(intent)
                    }
                }


            }
        }
    }


    override fun showSnackBarMsg(data: String) {
        showSnack(findViewById(R.id.lnParent), data, false)
    }

    /**
     * Shows the empty state only when no rows are loaded, so a reload that finds nothing leaves
     * existing rows visible.
     */
    override fun noProductFound() {
        if (mAdapter.itemCount == 0) {
            findViewById<LinearLayout>(R.id.empty_cart_layout).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.llProducts).visibility = View.GONE
        }
    }

    override fun removeCartList(
        user_type: String,
        userss_id: String,
        product_id: String,
        model: ShoppingCartModel
    ) {
        // As with adding, userss_id is ignored in favour of users_id.
        mPresenter.removeCartList(user_type, users_id, product_id, model)
    }


    /**
     * Clears the rows before reloading, so the adapter count is 0 when the response arrives.
     * Example: after the last item is removed, an empty response now shows the empty-cart view
     * instead of the old row.
     */
    override fun refreshScreen() {
        if (mAdapter.itemCount > 0) {
            mAdapter.dataList?.clear()
            mAdapter.notifyDataSetChanged()
        }
        mPresenter.getCartList("1", users_id, getLanguage())
    }

    /**
     * MAIN delivers on the UI thread whatever thread posted, so the view changes in refreshScreen
     * are allowed; actions other than "refresh" are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun shoppingCartAction(action: ShoppingCartAction) {
        if (action.action == "refresh") {
            refreshScreen()
        }
    }


}
