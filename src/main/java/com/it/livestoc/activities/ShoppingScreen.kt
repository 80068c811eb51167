/*
 * Runs a shopping home screen: a row of section chips, a featured category strip, an auto-rotating
 * banner pager and a list of product groups, all filled from one presenter request. onCreate
 * attaches the presenter, reads the user id when logged in, builds the views and adapters in
 * initViews and then calls fetchData, which needs those adapters to exist already. settingResponse
 * takes the home data and spreads it over the banner, category and product adapters, and picking a
 * section chip changes section_id and fetches again. Typing in the search box is debounced through
 * a Handler message, and searchResult loads the answers into the suggestion adapter. Banner
 * auto-scroll runs on a java.util.Timer whose task posts each page change back to the UI thread.
 */
package com.it.livestoc.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.it.livestoc.isLoggedIn
import com.it.livestoc.showSnack
import com.it.livestoc.PresenterImp.ShoppingScreenPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.LevelShoppingOneAdap
import com.it.livestoc.adapter.ProductSection
import com.it.livestoc.adapter.ShoopingBanner
import com.it.livestoc.adapter.ShoppingCatAdapter
import com.it.livestoc.adapter.SuggestionAdapter
import com.it.livestoc.fragment.LivestocChangeFrag
import com.it.livestoc.model.AiworkerModel
import com.it.livestoc.model.ProdutcModel
import com.it.livestoc.model.SearchData
import com.it.livestoc.model.SectionsObject
import com.it.livestoc.model.ShoppingCartData
import com.it.livestoc.model.ShoppingCartModel
import com.it.livestoc.model.VideoTutorialModel
import com.it.livestoc.presenter.ShoppingScreenPresenter
import com.it.livestoc.utils.CommonInterface
import com.it.livestoc.utils.getHomeSection
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.getLanguage
import com.it.livestoc.utils.getSectionCatId
import com.it.livestoc.utils.getSectionId
import com.it.livestoc.utils.ZoomInTransformer
import com.it.livestoc.views.LivestocChangeFragView
import com.it.livestoc.views.ShoppingScreenView

import kotlinx.android.synthetic.main.shopping_cart.*

import java.util.Timer
import java.util.TimerTask

class ShoppingScreen : BaseActivity(), ShoppingScreenView, LivestocChangeFragView,
    View.OnClickListener {

    /**
     * Index of the bottom navigation item that is re-checked after a tap; only the home branch
     * assigns it, and it always sets 0.
     */
    private var previous_position: Int = 0
    /**
     * Message code for the debounced search; the text watcher removes and re-queues it, and the
     * handler callback acts only on it.
     */
    private val TRIGGER_AUTO_COMPLETE = 100

    /**
     * Delay in milliseconds before a search fires, counted from the last keystroke.
     */
    private val AUTO_COMPLETE_DELAY: Long = 300

    /**
     * Assigned near the end of initViews, after the text watcher that uses it is registered; the
     * watcher only reads it once text changes.
     */
    private var handler: Handler? = null
    private lateinit var autoSuggestAdapter: SuggestionAdapter

    /**
     * Current banner scroll task; loadBannerImages cancels it before scheduling a new one.
     */
    private var swipeAtInterval: RemindTask? = null
    var timer: Timer? = null
    /**
     * Set when banners load so the first timer tick keeps the current page instead of advancing.
     */
    var firstTime = false

    lateinit var mPresenter: ShoppingScreenPresenter<ShoppingScreenView>
    lateinit var mCatAdapter : ShoppingCatAdapter
    lateinit var mShoppingBanner : ShoopingBanner
    lateinit var mProductAdapter : LevelShoppingOneAdap
    lateinit var mProductSection : ProductSection
    /**
     * Stays empty when the user is not logged in; it is the id passed to wishlist, cart and
     * interest calls, in place of any id the caller hands in.
     */
    private var users_id = ""
    /**
     * Sent with the home data request and the search, and put into the detail and listing intents.
     */
    private var section_id = ""
    private var section_cat_id = ""

    /**
     * Section chips: the list from getHomeSection with an "all" entry put in front at index 0 by
     * settingCat.
     */
    lateinit var dataAnimalList: ArrayList<SectionsObject>




    /**
     * The presenter must be attached before initViews, because the search handler calls it;
     * initViews must run before fetchData, which clears adapters created there.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.shopping_cart)

        mPresenter = ShoppingScreenPresenterImp()
        mPresenter.attachView(this)
        if (isLoggedIn())
            users_id = getInitialLogin().users_id
        initViews()
        fetchData()
    }

    /**
     * Clears the banner, category and product adapters so a new response does not append to the
     * old section's content; the section chip adapter is not cleared, so the chips stay.
     */
    private fun fetchData() {
        mCatAdapter.clearList()
        mShoppingBanner.clearList()
        mProductAdapter.clearList()
        mPresenter.getShoppingHomeData(getLanguage(), section_id, users_id, "", showProgress = true)
    }

    private fun initViews() {
        title_name.visibility = View.GONE
        title_name.setText(getString(R.string.buy))
        title_name.setTextColor(ContextCompat.getColor(this,R.color.white))

        img_header_back.setOnClickListener(this@ShoppingScreen)
        img_center.visibility = View.VISIBLE
        img_center.setImageResource(R.drawable.logo_icon_white)

        mCatAdapter = ShoppingCatAdapter(this, 0, this)
        mShoppingBanner = ShoopingBanner(this, this)
        mProductAdapter = LevelShoppingOneAdap(this,0, this, deviceWidth)
        mProductSection = ProductSection(this,this)

        dataAnimalList = ArrayList()
        dataAnimalList = getHomeSection()
        // settingCat reads dataAnimalList, so it has to follow the assignment above.
        settingCat()

        autoSuggestAdapter = SuggestionAdapter(this,android.R.layout.simple_dropdown_item_1line)
        // Lets the dropdown appear after a single typed character.
        auto_complete_edit_text.setThreshold(1)

        auto_complete_edit_text.setAdapter(autoSuggestAdapter)
        // Picking a suggestion opens product detail for that item with the current section_id,
        // then clears the box; clearing fires onTextChanged, but the handler skips the search
        // because the box is empty.
        auto_complete_edit_text.onItemClickListener =
            AdapterView.OnItemClickListener { adapterView, view, position, id ->
                val intent = Intent(this@ShoppingScreen, ShoppingProductDetail::class.java)
                intent.putExtra("section_id",section_id)
                intent.putExtra("premium","")
                intent.putExtra("cat_id","")
                intent.putExtra("product_id",autoSuggestAdapter.getObject(position).id)
                intent.putExtra("title",autoSuggestAdapter.getObject(position).name)
                intent.putExtra("action","update")
                this@ShoppingScreen.startActivity(intent)
                autoSuggestAdapter.notifyDataSetChanged()
                auto_complete_edit_text.setText(null)
            }

        // Debounce search requests while typing
        auto_complete_edit_text.addTextChangedListener(object : TextWatcher {
            // Each keystroke cancels the pending search and queues a new one, so typing "cow" with
            // 100 ms between letters sends a single search 300 ms after the "w".
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                handler!!.removeMessages(TRIGGER_AUTO_COMPLETE)
                handler!!.sendEmptyMessageDelayed(TRIGGER_AUTO_COMPLETE, AUTO_COMPLETE_DELAY)
            }

            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }
        })
        // Strips the listed punctuation and symbols, so "a.b!" becomes "ab" and "?!" becomes
        // empty; its result is used only to test whether the input holds anything else.
        val removeSpecialCharFunction: (String) -> String = {
            var aStr = it
            aStr = aStr.replace("[@#/$\"%^\\\\&+=.,(){}!_:;'?<>*\u20b9]".toRegex(), "")
            aStr.replace("\\)".toRegex(), "")
        }
        // On Done with meaningful text the box is cleared; returning false lets the keyboard's
        // default Done handling still run.
        auto_complete_edit_text.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // do something when press done on the keypad
                if (!TextUtils.isEmpty(removeSpecialCharFunction(auto_complete_edit_text.text.toString()))) {
                    autoSuggestAdapter.notifyDataSetChanged()
                    auto_complete_edit_text.setText(null)
                }
            }
            false
        }

        // Created in onCreate, so it posts to the main thread's looper; the search is sent only
        // for a non-empty box, using the text at the time the delayed message arrives.
        handler = Handler(Handler.Callback { msg ->
            if (msg.what == TRIGGER_AUTO_COMPLETE) {
                if (!TextUtils.isEmpty(auto_complete_edit_text.getText())) {
                    Log.e("call API for ", "" + auto_complete_edit_text.getText().toString())
                    mPresenter.search(getLanguage(),auto_complete_edit_text.getText().toString(),section_id,"",false)

                }
            }
            // Returning false means the callback did not consume the message, so the Handler's own
            // handleMessage is also invoked.
            false
        })

        // Returning false leaves the tapped item unselected; the home, orders and cart branches
        // re-check the item at previous_position, which is always 0.
        navigation.setOnNavigationItemSelectedListener(object : BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(p0: MenuItem): Boolean {
                when (p0.getItemId()) {
                    // Home swaps containerView for LivestocChangeFrag and shows ll_filter while
                    // hiding menu_filter.
                    R.id.home -> {
                        menu_filter.setVisibility(View.GONE)
                        ll_filter.setVisibility(View.VISIBLE)
                        previous_position = 0
                        supportFragmentManager.beginTransaction()
                            .replace(R.id.containerView, LivestocChangeFrag()).commit()
                        val item = navigation.menu.getItem(previous_position)
                        item.isChecked = true
                    }
                    R.id.orders -> {
                        val item = navigation.menu.getItem(previous_position)
                        item.isChecked = true
                        val intent = Intent(this@ShoppingScreen, MyShoppingOrders::class.java)
                        this@ShoppingScreen.startActivity(intent)
                    }
                    R.id.cart -> {
                        val item = navigation.menu.getItem(previous_position)
                        item.isChecked = true
                        val intent = Intent(this@ShoppingScreen, ShoppingCartScreen::class.java)
                        this@ShoppingScreen.startActivity(intent)
                    }
                    // Shortlist opens the product listing with an empty section and the "liked"
                    // listing mode instead of the "listing" mode used by gotoProducts.
                    R.id.shortlist -> {
                        val intent = Intent(this@ShoppingScreen, AllProducts::class.java)
                        intent.putExtra("section_id","")
                        intent.putExtra("premium","")
                        intent.putExtra("cat_id","")
                        intent.putExtra("product_id","")
                        intent.putExtra("title",getString(R.string.shortlist))
                        intent.putExtra("listing","liked")
                        this@ShoppingScreen.startActivity(intent)
                    }
                }
                return false
            }
        })

    }

    /**
     * A chip tap changes only section_id and reloads; section_cat_id keeps its value.
     */
    override fun sectionClicked(data: SectionsObject, pos: Int) {
        section_id = data.id
        fetchData()
    }

    /**
     * Sets up the featured categories as a horizontal list, the product groups as a vertical list
     * and the section chips as another horizontal list.
     */
    private fun settingCat() {
        rvFeaturedCategory.setPaddingRelative(12, 0, 12, 0)
        var mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvFeaturedCategory.layoutManager = mLayoutManager
        rvFeaturedCategory.adapter = mCatAdapter
        rvFeaturedCategory.setHasFixedSize(true)
        rvFeaturedCategory.setNestedScrollingEnabled(false)
        rvFeaturedCategory.itemAnimator = DefaultItemAnimator()

        mLayoutManager =  LinearLayoutManager(this)
        rvCategories.layoutManager = mLayoutManager
        rvCategories.adapter = mProductAdapter
        rvCategories.setHasFixedSize(true)
        rvCategories.setNestedScrollingEnabled(false)
        rvCategories.itemAnimator = DefaultItemAnimator()

        // The "all" chip starts checked only when the saved category id is "0".
        var mAllAnimal = SectionsObject("", getString(R.string.all_animal), false,"","",getSectionCatId().equals("0"),R.drawable.round_roylblue)
        dataAnimalList.add(0,mAllAnimal)
        section_id = getSectionId()?:""
        section_cat_id = getSectionCatId()?:""
        // A saved category of "0" becomes "" before the lookup below, so the chip matched is the
        // first whose category is empty.
        if(section_cat_id.equals("0")) {
            section_cat_id = ""
        }
        try {
            // Only the first match is checked; with no match this step checks nothing.
            val foundObject = dataAnimalList.firstOrNull { it.category == section_cat_id }
            foundObject?.isChecked = true
        } catch (e: Exception) {

        }
        mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mProductSection.addingList(dataAnimalList)
        sec_type.adapter = mProductSection
        sec_type.setHasFixedSize(true)
        sec_type.layoutManager = mLayoutManager
        sec_type.itemAnimator = DefaultItemAnimator()
        sec_type.visibility = View.VISIBLE
    }

    /**
     * Detaches the view from the presenter and stops the banner timer so its task no longer
     * changes this activity's pager.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        timer?.cancel()
    }

    override fun statusChanged(model: ShoppingCartModel, pos: Int) {

    }

    override fun gotoProductDetail(premium_type: String, category: String, section: String, product_id: String, title: String) {
        val intent = Intent(this@ShoppingScreen, ShoppingProductDetail::class.java)
        intent.putExtra("section_id",section_id)
        intent.putExtra("premium",premium_type)
        intent.putExtra("cat_id",category)
        intent.putExtra("product_id",product_id)
        intent.putExtra("title",title)
        intent.putExtra("action","update")
        this@ShoppingScreen.startActivity(intent)
    }

    /**
     * The userss_id argument is ignored in favour of this activity's users_id; a guest gets the
     * sign-up dialog instead of a request.
     */
    override fun showedInterest(product_id: String, userss_id: String, type: String) {
        if (isLoggedIn())
            mPresenter.showedInterest(product_id, users_id, type)
        else {
            showSignUpDialog()
        }
    }

    override fun showSnackBarMsg(data: String) {
        showSnack(lnParent, data,false)
    }

    /**
     * Banners load first, then categories are appended, then product groups, keeping only groups
     * whose data list is non-empty: groups sized 4, 0 and 2 add two groups.
     */
    override fun settingResponse(data: ShoppingCartData) {
        data?.let {
            loadBannerImages(it)
            it.category?.let { it1 -> mCatAdapter.addingList(it1) }
            it.product?.let { it1 ->
                if(it1.size > 0) {
                    Log.e("json1", Gson().toJson(data.product))
                    var allcat = ArrayList<ProdutcModel>()
                    val filteredList = data.product!!.filter { model -> model.data.size>0 }
                    allcat = ArrayList(filteredList)
                    Log.e("json2", Gson().toJson(allcat))
                    mProductAdapter.addingList(allcat)
                }
            }
            // The empty view also shows when the response has no product list at all, since the
            // adapter was cleared in fetchData.
            if(mProductAdapter.itemCount == 0) {
                empty_view.visibility = View.VISIBLE
                rvCategories.visibility = View.GONE
            } else {
                empty_view.visibility = View.GONE
                rvCategories.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The pager height is half the device width, so a 1080-pixel-wide screen gives a 540-pixel
     * banner.
     */
    private fun loadBannerImages(data: ShoppingCartData) {
        if(!data.banner.isNullOrEmpty()) {
            flBannerPager.visibility = View.VISIBLE
            flBannerPager.layoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (deviceWidth / 2.0).toInt())
            bannerPager.adapter = mShoppingBanner
            bannerPager.setClipToPadding(false);
            bannerPager.setPadding(0, 0, 0, 0);
            bannerPager.setPageMargin(0);
            bannerPager.setPageTransformer(true, ZoomInTransformer());
            bannerPager.setOffscreenPageLimit(3);
            circularIndicator.setViewPager(bannerPager)
            mShoppingBanner.addingList(data.banner)
            firstTime = true
            // Cancels the previous task so two tasks do not both advance the pager after a reload.
            swipeAtInterval?.cancel()
            // Five seconds between page changes.
            pageSwitcher(5, data.banner?.size!!, data)
        } else {
            flBannerPager.visibility = View.GONE
        }
    }

    /**
     * Like showedInterest, the user_id argument is replaced by this activity's users_id.
     */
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
        mPresenter.addToWishList(product_id, users_id, type, pack_id, pack_price, qty, model, position, interfaceClicked)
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
        mPresenter.addToCartList(product_id, users_id, type, pack_id, pack_price, qty, model, position, interfaceClicked)
    }

    override fun openShoppingCart(data: String?, data2: String?) {

    }

    /**
     * Replaces the suggestion data and redraws the dropdown.
     */
    override fun searchResult(data: ArrayList<SearchData>) {
        autoSuggestAdapter.setData(data);
        autoSuggestAdapter.notifyDataSetChanged()
    }

    override fun docForVisitClicked(data: AiworkerModel) {

    }

    /**
     * Opens the product listing in "listing" mode for the current section and the given category.
     */
    override fun gotoProducts(premium_type: String, category: String, section: String, product_id: String, title: String) {
        val intent = Intent(this@ShoppingScreen, AllProducts::class.java)
        intent.putExtra("section_id",section_id)
        intent.putExtra("premium",premium_type)
        intent.putExtra("cat_id",category)
        intent.putExtra("product_id",product_id)
        intent.putExtra("title",title)
        intent.putExtra("listing","listing")
        this@ShoppingScreen.startActivity(intent)
    }

    override fun openVideoTutorial(data: VideoTutorialModel) {

    }

    //call method automatic banner scroller
    private fun pageSwitcher(seconds: Int, size: Int, data: ShoppingCartData) {
        swipeAtInterval = RemindTask(size, data)
        timer = Timer() // At this line a new Thread will be created
        // The first tick comes after 500 ms, then one every seconds × 1000 ms, so 5 gives 5000 ms.
        timer?.scheduleAtFixedRate(
            swipeAtInterval, 500, (1000 * seconds).toLong()
        )
    }

    // this is an inner class...
    inner class RemindTask(var noOfBanners: Int, var data: ShoppingCartData) : TimerTask() {
        var page = 0;
        var nextPage = 0;
        override fun run() {
            // As the TimerTask run on a seprate thread from UI thread we have
            // to call runOnUiThread to do work on UI thread.
            runOnUiThread {
                // run executes on the timer thread, so all pager access happens inside
                // runOnUiThread.
                if (baseContext != null) {
                    page = bannerPager.currentItem
                    nextPage = page + 1
                    // The first tick after a load keeps the current page and clears the flag.
                    if (firstTime) {
                        nextPage = page
                        firstTime = false
                    }
                    // A page index beyond the banner count stops the timer entirely.
                    if (page > noOfBanners) {
                        timer?.cancel()
                    } else if (page == data.banner?.size!! - 1) {
                        bannerPager.setCurrentItem(0)
                    } else {
                        bannerPager.setCurrentItem(nextPage)
                    }
                }
            }
        }
    }

    /**
     * Only the header back button is handled; any other view id does nothing.
     */
    override fun onClick(p0: View?) {
        when(p0?.getId()) {
            R.id.img_header_back -> onBackPressed()
        }
    }

}
