/*
 * Shows a two-column grid of shopping products in one of two modes, chosen by the "listing" extra:
 * a paginated, sortable, searchable product listing with category chips when it equals "listing",
 * or a wish list otherwise. onCreate reads the intent extras, builds the views and adapters in
 * initViews, then asks the presenter for the first batch. The presenter answers through the view
 * callbacks (settingResponse, isLoading, searchResult, noProductFound), which fill the adapters
 * and toggle the empty view. The fields start, is_loading, page_total_count and order_by are
 * shared by the first load, refreshScreen, the endless-scroll listener and the sort popup.
 * EventBus cart events from other screens update or remove items in the product adapter while this
 * screen is alive.
 */
package com.it.livestoc.activities

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.transition.Slide
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.showSnack
import com.it.livestoc.PresenterImp.ShoppingScreenPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.ShoppingAdapter
import com.it.livestoc.adapter.ShoppingCatAdapter
import com.it.livestoc.adapter.SuggestionAdapter
import com.it.livestoc.common_interface.EndlessRVScrollListener
import com.it.livestoc.model.SearchData
import com.it.livestoc.model.ShoppingCartAction
import com.it.livestoc.model.ShoppingCartData
import com.it.livestoc.model.ShoppingCartModel
import com.it.livestoc.presenter.ShoppingScreenPresenter
import com.it.livestoc.utils.CommonInterface
import com.it.livestoc.utils.GridSpacingItemDecoration
import com.it.livestoc.utils.initialLogin
import com.it.livestoc.utils.language
import com.it.livestoc.views.LivestocChangeFragView
import com.it.livestoc.views.ShoppingScreenView

import kotlinx.android.synthetic.main.all_products.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the presenter's view and as the callback target for both adapters, which receive this
 * activity as a listener argument.
 */
class AllProducts : BaseActivity(), ShoppingScreenView, LivestocChangeFragView, View.OnClickListener {
    lateinit var mProductAdapter: ShoppingAdapter
    /**
     * Offset sent as the first page's start; only refreshScreen sets it, always back to 0, while
     * later pages use the loaded item count instead.
     */
    private var start = 0
    /**
     * Only created in listing mode, so in wish-list mode it stays null and refreshScreen's
     * resetState call does nothing.
     */
    private var mainScrollListener: EndlessRVScrollListener? = null
    /**
     * Set by the presenter through isLoading; onLoadMore checks it so a second page request is not
     * sent while one is in flight.
     */
    private var is_loading: Boolean = false
    /**
     * Total product count reported by the server; it is 0 until the first listing response, so no
     * extra page is requested before then.
     */
    private var page_total_count: Int = 0
    private var section_id: String = ""
    private var premium: String = ""
    private var cat_id: String = ""
    private var users_id: String = ""
    lateinit var mCatAdapter: ShoppingCatAdapter
    private var is_Visible = false
    private var api_called = false
    private var title: String = ""
    private var product_id: String = ""
    private var listing_type: String = ""
    private var popupWindow: PopupWindow? = null
    private var handler: Handler? = null
    /**
     * Message code for the debounced search; the handler ignores any other code.
     */
    private val TRIGGER_AUTO_COMPLETE = 100
    /**
     * Pause in milliseconds after the last keystroke before a search is sent.
     */
    private val AUTO_COMPLETE_DELAY: Long = 300
    private lateinit var autoSuggestAdapter: SuggestionAdapter
    /**
     * Empty until a sort option is picked in openFilter; then sent unchanged to every
     * getAllProducts call.
     */
    private var order_by: String = ""

    lateinit var mPresenter: ShoppingScreenPresenter<ShoppingScreenView>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.all_products)
        // Registration is undone in onDestroy; between the two, shoppingCartAction receives
        // ShoppingCartAction events.
        EventBus.getDefault().register(this)
        mPresenter = ShoppingScreenPresenterImp()
        mPresenter.attachView(this)
        // When nobody is logged in, users_id stays empty and is sent as such to every presenter
        // call.
        if (isLoggedIn()) {
            users_id = initialLogin.users_id
        }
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
        if (intent.hasExtra("listing")) {
            listing_type = intent.getStringExtra("listing") ?: ""
        }
        // Must run after the extras are read, because initViews, getAction and settingCat all
        // branch on listing_type.
        initViews()
        // Only the exact value "listing" gives the paginated listing; anything else, including
        // "liked" or a missing extra, loads the wish list.
        if (listing_type == "listing") {
            // The first page passes true as the last argument, while loadMore passes false.
            mPresenter.getAllProducts(
                language,
                cat_id,
                users_id,
                "" + start,
                premium,
                section_id,
                product_id,
                order_by,
                true
            )
        } else {
            // The wish list is always fetched with page "1"; no scroll listener is attached in
            // this mode, so no further pages are requested.
            mPresenter.getWishList("1", users_id, language)
        }
    }

    /**
     * Reloads from the first page after a sort change. It does nothing when the list is empty, so
     * choosing a sort with zero products shown sends no request. The adapter is cleared and the
     * scroll listener reset before the request, so the response is handled as a first fill and
     * paging restarts from page one.
     */
    override fun refreshScreen() {
        if (mProductAdapter.itemCount > 0) {
            start = 0
            mProductAdapter.dataList?.clear()
            mainScrollListener?.resetState()
            mProductAdapter.notifyDataSetChanged()
            if (listing_type == "listing") {
                mPresenter.getAllProducts(
                    language,
                    cat_id,
                    users_id,
                    "" + start,
                    premium,
                    section_id,
                    product_id,
                    order_by,
                    true
                )
            } else {
                mPresenter.getWishList("1", users_id, language)
            }
        }

    }

    /**
     * Sets up the toolbar, cart icon, both lists and the search box; handler is only assigned at
     * the end, so it must finish before any text is typed.
     */
    private fun initViews() {
        sec_type.visibility = View.GONE
        flBannerPager.visibility = View.GONE

        if (listing_type == "listing") {
            category_toolBar.visibility = View.VISIBLE
            ll_search.visibility = View.VISIBLE
            rvFeaturedCategory.visibility = View.VISIBLE
        } else {
            category_toolBar.visibility = View.GONE
            ll_search.visibility = View.GONE
            rvFeaturedCategory.visibility = View.GONE
        }

        img_slider.setOnClickListener(this)
        sort.setOnClickListener(this)


        // Converts 22 dp to pixels for the cart icon; on a screen with density 2.0 this gives 44
        // px.
        val size = 22.toFloat()
        val desiredHeight =
            Math.round(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    size,
                    resources.displayMetrics
                )
            )

        img_slider.setImageResource(R.drawable.cart)
        img_slider.visibility = View.VISIBLE
        img_slider.requestLayout()
        // Width and height both use desiredHeight, so the icon is square.
        img_slider.layoutParams.height = desiredHeight
        img_slider.layoutParams.width = desiredHeight

        title_name.visibility = View.VISIBLE
        if (!isStringEmpty(title)) {
            title_name.text = title
        } else {
            title_name.visibility = View.GONE
        }
        title_name.setTextColor(ContextCompat.getColor(this@AllProducts, R.color.white))

        img_header_back.setOnClickListener(this)
        img_center.visibility = View.GONE

        mCatAdapter = ShoppingCatAdapter(this, 0, this)
        // getAction() is read here, so listing_type must already be set; the adapter gets "delete"
        // only in "liked" mode.
        mProductAdapter = ShoppingAdapter(
            this,
            2,
            this,
            this.deviceWidth,
            getAction()
        )
        // Needs both adapters built above, since it attaches them to their RecyclerViews.
        settingCat()

        autoSuggestAdapter = SuggestionAdapter(this@AllProducts, android.R.layout.simple_dropdown_item_1line)
        auto_complete_edit_text.setThreshold(1)
        auto_complete_edit_text.setAdapter(autoSuggestAdapter)
        // Picking a suggestion opens a new listing screen limited to that product: the category is
        // cleared while section and premium carry over.
        auto_complete_edit_text.setOnItemClickListener { adapterView, view, pos, id ->
            val i = Intent(this, AllProducts::class.java)
            i.putExtra("section_id", section_id)
            i.putExtra("premium", premium)
            i.putExtra("cat_id", "")
            i.putExtra("product_id", autoSuggestAdapter.getObject(pos).id)
            i.putExtra("title", autoSuggestAdapter.getObject(pos).name)
            i.putExtra("listing", "listing")
            startActivity(i)
            autoSuggestAdapter.notifyDataSetChanged()
            auto_complete_edit_text.setText(null)
        }

        // Debounces typing: each change cancels any pending search message and schedules a new
        // one, so a search runs only after 300 ms without changes.
        auto_complete_edit_text.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                handler!!.removeMessages(TRIGGER_AUTO_COMPLETE)
                handler!!.sendEmptyMessageDelayed(TRIGGER_AUTO_COMPLETE, AUTO_COMPLETE_DELAY)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        // Used only to test whether the typed text holds anything besides the listed punctuation;
        // for "?!" the result is empty, so Done does nothing.
        val escapeString: (String) -> String = {
            it.replace("[@#/$\"%^\\\\&+=.,(){}!_:;'?<>*₹]".toRegex(), "")
                .replace("\\)".toRegex(), "")
        }
        // On Done, non-blank input just clears the field without searching; returning false leaves
        // the default IME handling in place.
        auto_complete_edit_text.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (!TextUtils.isEmpty(escapeString(auto_complete_edit_text.text.toString()))) {
                    autoSuggestAdapter.notifyDataSetChanged()
                    auto_complete_edit_text.setText(null)
                }
            }
            false
        })

        // Runs on the thread that built it, here the UI thread; for a non-empty box it asks the
        // presenter to search, and suggestions come back through searchResult.
        handler = Handler(Handler.Callback { msg ->
            if (msg.what == TRIGGER_AUTO_COMPLETE) {

                if (!TextUtils.isEmpty(auto_complete_edit_text.text)) {
                    Log.e("call API for ", "" + auto_complete_edit_text.text.toString())
                    mPresenter.search(
                        language,
                        auto_complete_edit_text.text.toString(),
                        section_id,
                        "",
                        false
                    )
                }
            }
            false
        })
    }

    /**
     * Handles every listing or wish-list response: in listing mode it updates the count label, the
     * paging total and the category chips, then merges the products and toggles the empty view.
     */
    override fun settingResponse(data: ShoppingCartData) {
        if (listing_type == "listing") {
            tv_no_of_products.text = "" + data?.count + " " + getString(R.string.product)
            // page_total_count follows the latest count from the server and is what onLoadMore
            // compares the loaded item count against.
            data?.count?.toInt()?.let {
                page_total_count = data.count!!
            }
            category_toolBar.visibility = View.VISIBLE
            ll_search.visibility = View.VISIBLE
            rvFeaturedCategory.visibility = View.VISIBLE

            if (data?.category != null) {
                mCatAdapter.addingList(data.category)
            }
        } else {
            category_toolBar.visibility = View.GONE
            ll_search.visibility = View.GONE
            rvFeaturedCategory.visibility = View.GONE
        }

        if (data?.data != null) {
            if (data?.data?.size ?: 0 > 0) {
                // A non-empty adapter means this is a further page, so items are appended; after
                // refreshScreen clears the list, itemCount is 0 and the response fills it from
                // scratch.
                if (mProductAdapter.itemCount > 0) {
                    mProductAdapter.addingNewData(data.data)
                } else {
                    mProductAdapter.addingList(data.data)
                }
            }
        }

        // Checked after the merge, so a response with no products still shows the empty view only
        // when nothing was already listed.
        if (mProductAdapter.itemCount == 0) {
            empty_view.visibility = View.VISIBLE
            rvCategories.visibility = View.GONE
        } else {
            empty_view.visibility = View.GONE
            rvCategories.visibility = View.VISIBLE
        }

    }

    /**
     * Detaching and unregistering here stop presenter callbacks and EventBus events from reaching
     * a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        EventBus.getDefault().unregister(this)
        if (popupWindow != null)
            popupWindow = null

    }

    /**
     * Routes clicks from the back arrow, the cart icon and the sort button, the three views given
     * this listener in initViews.
     */
    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }
            R.id.img_slider -> {
                startActivity(Intent(this, ShoppingCartScreen::class.java))
            }
            R.id.sort -> {
                openFilter()
            }
        }

    }

    /**
     * Wires the horizontal category strip and the two-column product grid, and in listing mode
     * attaches the endless-scroll listener.
     */
    private fun settingCat() {
        rvFeaturedCategory.setPaddingRelative(12, 0, 12, 0)
        val llManager = LinearLayoutManager(this@AllProducts, RecyclerView.HORIZONTAL, false)
        rvFeaturedCategory.layoutManager = llManager
        rvFeaturedCategory.adapter = mCatAdapter
        rvFeaturedCategory.setHasFixedSize(true)
        rvFeaturedCategory.isNestedScrollingEnabled = false
        rvFeaturedCategory.itemAnimator = DefaultItemAnimator()

        // GridLayoutManager extends LinearLayoutManager, which is why the cast in the scroll
        // listener succeeds.
        val manager: RecyclerView.LayoutManager = GridLayoutManager(this@AllProducts, 2)
        rvCategories.layoutManager = manager
        rvCategories.adapter = mProductAdapter
        rvCategories.setHasFixedSize(true)
        rvCategories.isNestedScrollingEnabled = false
        rvCategories.layoutAnimation =
            AnimationUtils.loadLayoutAnimation(this, R.anim.grid_layout_animation_from_bottom)

        // The first argument, 2, matches the grid's span count.
        rvCategories.addItemDecoration(
            GridSpacingItemDecoration(
                2,
                0,
                true
            )
        )

        if (listing_type == "listing") {
            // Removing an earlier listener first keeps several listeners from each requesting the
            // next page.
            if (mainScrollListener != null)
                rvCategories.removeOnScrollListener(mainScrollListener!!)

            mainScrollListener = object : EndlessRVScrollListener(manager as LinearLayoutManager) {
                override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                    // Triggered only when new data needs to be appended to the list
                    // Add whatever code is needed to append new items to the bottom of the list

                    Log.e("page", "" + page)
                    Log.e("totalItemsCount", "" + totalItemsCount)
                    // Requests the next page only while fewer items are loaded than the server
                    // total and no request is running. Example: total 45, 20 loaded, idle →
                    // loadMore(20).
                    if (totalItemsCount < page_total_count && !is_loading) {
                        loadMore(totalItemsCount)
                    }
                }
            }
            rvCategories.addOnScrollListener(mainScrollListener as EndlessRVScrollListener)
        }
    }

    /**
     * Uses the number of loaded items as the offset, so with 20 items shown the next request
     * starts at "20"; the current sort order is kept.
     */
    private fun loadMore(totalItemsCount: Int) {
        mPresenter.getAllProducts(
            language,
            cat_id,
            users_id,
            "" + totalItemsCount,
            premium,
            section_id,
            product_id,
            order_by,
            false
        )
    }

    /**
     * Called by the presenter around requests; it feeds the guard in onLoadMore.
     */
    override fun isLoading(value: Boolean) {
        is_loading = value
    }

    /**
     * Opens another listing screen. The section sent is this screen's section_id, not the section
     * argument.
     */
    override fun gotoProducts(
        premium_type: String,
        category: String,
        section: String,
        product_id: String,
        title: String
    ) {
        val i = Intent(this, AllProducts::class.java)
        i.putExtra("section_id", section_id)
        i.putExtra("premium", premium_type)
        i.putExtra("cat_id", category)
        i.putExtra("product_id", product_id)
        i.putExtra("title", title)
        i.putExtra("listing", "listing")
        startActivity(i)
    }

    /**
     * Shows the empty view only if nothing is listed, so a failed later page keeps the products
     * already shown.
     */
    override fun noProductFound() {
        if (mProductAdapter.itemCount == 0) {
            empty_view.visibility = View.VISIBLE
            rvCategories.visibility = View.GONE
        }
    }

    override fun showSnackBarMsg(data: String) {
        showSnack(lnParent, data, false)
    }

    /**
     * Replaces the suggestion list with the latest search results for the dropdown.
     */
    override fun searchResult(data: ArrayList<SearchData>) {
        autoSuggestAdapter.setData(data)
        autoSuggestAdapter.notifyDataSetChanged()
    }

    override fun addToWishList(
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
        // Sends this screen's users_id; the user_id argument is not passed on.
        mPresenter.addToWishList(
            product_id,
            users_id,
            type, pack_id, pack_price, qty, model, position, interfaceClicked
        )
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
        // As with the wish list, this screen's users_id is sent, not the user_id argument.
        mPresenter.addToCartList(
            product_id,
            users_id,
            type, pack_id, pack_price, qty, model, position, interfaceClicked
        )
    }

    override fun showedInterest(product_id: String, userss_id: String, type: String) {
        // Without a login the request is not sent and the sign-up dialog is shown; users_id is
        // used rather than the userss_id argument.
        if (isLoggedIn()) {
            mPresenter.showedInterest(product_id, users_id, type)
        } else {
            showSignUpDialog()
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
        val i = Intent(this, ShoppingProductDetail::class.java)
        i.putExtra("section_id", section_id)
        i.putExtra("premium", premium_type)
        i.putExtra("cat_id", category)
        i.putExtra("product_id", product_id)
        i.putExtra("title", title)
        // Passes the same mode-based action the adapter got, so the detail screen knows whether
        // this list updates or removes items.
        i.putExtra("action", getAction())
        startActivity(i)
    }

    /**
     * "liked" gives "delete"; "listing" and every other value give "update".
     */
    fun getAction(): String {
        if (listing_type == "listing") {
            return "update"
        } else if (listing_type == "liked") {
            return "delete"
        } else {
            return "update"
        }
    }

    /**
     * Delivered on the main thread, so the adapter is changed on the UI thread. "add" is only
     * logged; "delete" removes the item at the event's position; "update" passes the changed model
     * to the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun shoppingCartAction(action: ShoppingCartAction) {
        if (action.action == "add") {
            Log.e("product_id_ADD", action.model.product_id ?: "")
        } else if (action.action == "delete") {
            Log.e("product_id_DELETE", action.model.product_id ?: "")
            mProductAdapter.deleteItem(action.model, action.pos)
        } else if (action.action == "update") {
            Log.e("product_id_UPDATE", action.model.product_id ?: "")
            mProductAdapter.update(action.model)
        }
    }

    /**
     * Shows the sort menu beside the sort button; each option stores an order_by value, closes the
     * popup and reloads through refreshScreen.
     */
    fun openFilter() {
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val customView = inflater.inflate(R.layout.sort_pop_up_window, null)
        // The PopupWindow is created once and reused across later calls.
        if (popupWindow == null) popupWindow = PopupWindow(
            customView, LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        popupWindow?.apply {
            isFocusable = true
            isOutsideTouchable = true
            // Elevation is set only on API 21+, and the slide-from-top transitions only on API
            // 23+.
            if (Build.VERSION.SDK_INT >= 21) {
                elevation = 10.0F
            }
            // Handles the enter transition for supported device
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                enterTransition = Slide().apply {
                    slideEdge = Gravity.TOP
                }
                // Handles the exit transition for supported device
                exitTransition = Slide().apply {
                    slideEdge = Gravity.TOP
                }
            }
        }

        val tv_price_low_to_high = customView.findViewById<TextView>(R.id.tv_price_low_to_high)
        val tv_price_high_to_low = customView.findViewById<TextView>(R.id.tv_price_high_to_low)
        val tv_by_name_a_to_z = customView.findViewById<TextView>(R.id.tv_by_name_a_to_z)
        val tv_by_name_z_to_a = customView.findViewById<TextView>(R.id.tv_by_name_z_to_a)

        tv_price_low_to_high.setOnClickListener {
            // Sent as order_by on the next request; the other options send "mrp DESC", "name ASC"
            // and "name DESC".
            order_by = "mrp ASC"
            popupWindow?.dismiss()
            refreshScreen()
        }

        tv_price_high_to_low.setOnClickListener {
            order_by = "mrp DESC"
            popupWindow?.dismiss()
            refreshScreen()
        }

        tv_by_name_a_to_z.setOnClickListener {
            order_by = "name ASC"
            popupWindow?.dismiss()
            refreshScreen()
        }

        tv_by_name_z_to_a.setOnClickListener {
            order_by = "name DESC"
            popupWindow?.dismiss()
            refreshScreen()
        }

        popupWindow?.setOnDismissListener {
        }

        // getLocationOnScreen fills x and y; adding the layout's width puts the popup's left edge
        // at the right side of sort_by_button_layout, level with its top.
        val position = IntArray(2)
        sort_by_button_layout.getLocationOnScreen(position)
        popupWindow?.showAtLocation(
            sort_by_button_layout,
            Gravity.NO_GRAVITY,
            position[0] + sort_by_button_layout.width,
            position[1]
        )

    }

}
