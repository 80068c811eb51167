/*
 * Shows a buy screen for animals with four horizontal lists (featured, for sale, by breeders, by
 * dealers) that are all filled from one dashboard fetch made through the presenter. onCreate reads
 * the optional category and state extras, and initViews wires the views and adapters, attaches the
 * presenter and starts the fetch, whose results come back through the LiveStocView callbacks
 * showShimmer, hideShimmer and setDashboard. A breed search box debounces typing through a
 * Handler, asks the presenter to search, and receives suggestions through the EventBus subscriber
 * breedsByName. Every navigation from this screen reads the shared fields category_id and
 * state_name, and setDashboard can replace category_id. The activity registers with EventBus and
 * attaches the presenter during creation, and undoes both in onDestroy.
 */
package com.it.livestoc.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.it.livestoc.FEATURED_ANIMAL
import com.it.livestoc.BY_BREADER
import com.it.livestoc.BY_DEALER
import com.it.livestoc.SALE_ANIMAL
import com.it.livestoc.SERVICE_PREGNANCY_DETECTION
import com.it.livestoc.isLoggedIn
import com.it.livestoc.showSnack
import com.it.livestoc.R
import com.it.livestoc.PresenterImp.LiveStocPresenterImp
import com.it.livestoc.adapter.BreedAutoSuggestAdapter
import com.it.livestoc.adapter.ByBreedersAdapter
import com.it.livestoc.adapter.ByDealersAdapter
import com.it.livestoc.adapter.FeaturedAdapter
import com.it.livestoc.adapter.SaleAdapter
import com.it.livestoc.model.AnimalCategoryListObject
import com.it.livestoc.model.BreedModelForAutoComplete
import com.it.livestoc.model.CommonBannerObject
import com.it.livestoc.model.CommonModelResponse
import com.it.livestoc.model.DashBoardDataObject
import com.it.livestoc.model.EventObject
import com.it.livestoc.model.NewsArticlesObject
import com.it.livestoc.model.SectionsResponse
import com.it.livestoc.model.StateCodeObject
import com.it.livestoc.presenter.LiveStocPresenter
import com.it.livestoc.utils.CommonApiHit
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.getLanguage
import com.it.livestoc.views.LiveStocView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the presenter's view through LiveStocView and handles all header, see-more and
 * shortcut clicks through a single onClick; each list adapter receives this activity twice, along
 * with a listing-type constant that matches a branch in openAnimalDetail.
 */
class BuySection : BaseActivity(), LiveStocView, View.OnClickListener {

    /**
     * Created and attached in initViews before the first fetch, and detached in onDestroy.
     */
    private lateinit var livestocPresenter: LiveStocPresenter<in LiveStocView>

    private lateinit var saleAdapter: SaleAdapter
    private lateinit var featureAdapter: FeaturedAdapter
    private lateinit var byBreader: ByBreedersAdapter
    private lateinit var byDealers: ByDealersAdapter
    private lateinit var autoSuggestAdapter: BreedAutoSuggestAdapter
    /**
     * Stays empty when no category_id extra arrives; setDashboard overwrites it with the
     * dashboard's catID, and the search and every outgoing Intent use the current value.
     */
    private var category_id: String = ""
    /**
     * Read from the incoming "state_name" extra but sent onward under the key "state".
     */
    private var state_name: String = ""
    private var state_id: String = ""
    /**
     * Message code shared by removeMessages, sendEmptyMessageDelayed and the Handler callback; any
     * value works as long as all three use the same one.
     */
    private val TRIGGER_AUTO_COMPLETE = 100
    /**
     * Debounce window in milliseconds: typing "hol" with less than 300 ms between keys leaves only
     * one pending message, so only one search runs, for "hol".
     */
    private val AUTO_COMPLETE_DELAY: Long = 300
    /**
     * Stays null until the end of initViews; the TextWatcher dereferences it, which works because
     * initViews finishes inside onCreate before the user can type.
     */
    private var handler: Handler? = null

    lateinit var mAdView: AdView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.buy_section)
        // Registration is needed for the @Subscribe method breedsByName to receive events;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this)
        autoSuggestAdapter = BreedAutoSuggestAdapter(this, android.R.layout.simple_dropdown_item_1line)
        // Each extra is optional; a missing extra or a null value leaves the field as an empty
        // string.
        if (intent.hasExtra("category_id"))
            category_id = intent.getStringExtra("category_id") ?: ""
        if (intent.hasExtra("state_name"))
            state_name = intent.getStringExtra("state_name") ?: ""
        if (intent.hasExtra("state_id"))
            state_id = intent.getStringExtra("state_id") ?: ""
        initViews()
    }

    private fun initViews() {
        mAdView = findViewById(R.id.adView)
        // Loads a default banner ad request into the adView from the layout.
        var adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        findViewById<TextView>(R.id.title_name).setTextColor(ContextCompat.getColor(this, R.color.white))
        findViewById<TextView>(R.id.title_name).text = getString(R.string.animal_for_sale)
        findViewById<TextView>(R.id.title_name).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.img_center).visibility = View.GONE
        findViewById<ImageView>(R.id.img_header_back).setOnClickListener(this)
        // All four sections start hidden, and setDashboard shows only those whose lists come back
        // non-empty; rl_verify_yield is hidden here although it still receives a click listener
        // below.
        findViewById<LinearLayout>(R.id.ll_feature).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_post_breeders).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_post_dealers).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_animal_sale).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_verify_yield).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_search).visibility = View.VISIBLE

        //ClickListener
        findViewById<TextView>(R.id.featured_see_more).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_more_animal_sale).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_post_breeders_see_more).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_post_dealers_more).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_beeder).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_dealer).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_verify_yield).setOnClickListener(this)

        //Listing adapters initialize
        val layoutManager2 = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler_feature).layoutManager = layoutManager2
        featureAdapter = FeaturedAdapter(this, FEATURED_ANIMAL, this)
        findViewById<RecyclerView>(R.id.recycler_feature).adapter = featureAdapter
        findViewById<RecyclerView>(R.id.recycler_feature).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recycler_feature).itemAnimator = DefaultItemAnimator()
        val layoutManager1 = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler_sale).layoutManager = layoutManager1
        saleAdapter = SaleAdapter(this, SALE_ANIMAL, this)
        findViewById<RecyclerView>(R.id.recycler_sale).adapter = saleAdapter
        findViewById<RecyclerView>(R.id.recycler_sale).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recycler_sale).itemAnimator = DefaultItemAnimator()
        val layoutManager3 = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler_breeders).layoutManager = layoutManager3
        byBreader = ByBreedersAdapter(this, BY_BREADER, this)
        findViewById<RecyclerView>(R.id.recycler_breeders).adapter = byBreader
        findViewById<RecyclerView>(R.id.recycler_breeders).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recycler_breeders).itemAnimator = DefaultItemAnimator()
        val layoutManager4 = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler_dealers).layoutManager = layoutManager4
        byDealers = ByDealersAdapter(this, BY_DEALER, this)
        findViewById<RecyclerView>(R.id.recycler_dealers).adapter = byDealers
        findViewById<RecyclerView>(R.id.recycler_dealers).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recycler_dealers).itemAnimator = DefaultItemAnimator()

        // The view must be attached before fetchingDashboardData so the presenter has a target for
        // its callbacks.
        livestocPresenter = LiveStocPresenterImp()
        livestocPresenter.attachView(this)
        // Hides rl_data and runs the placeholder shimmer until hideShimmer is called.
        showShimmer()
        // Requests the dashboard for the current language, the category and the state id and name
        // received in the extras.
        livestocPresenter.fetchingDashboardData(getLanguage(), "", category_id, state_id, state_name, false)
        // With threshold 1, suggestions can appear after a single typed character.
        findViewById<AppCompatAutoCompleteTextView>(R.id.auto_complete_edit_text).threshold = 1
        findViewById<AppCompatAutoCompleteTextView>(R.id.auto_complete_edit_text).setAdapter(autoSuggestAdapter)
        // A picked suggestion opens the sale listing filtered by that breed's category_id and
        // breed_id, using the suggestion object at the clicked position in the adapter.
        findViewById<AppCompatAutoCompleteTextView>(R.id.auto_complete_edit_text).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
                val intent = Intent(this@BuySection, AnimalLisiting::class.java)
                intent.putExtra("category_id", autoSuggestAdapter.getObject(position).category_id)
                intent.putExtra("state", state_name)
                intent.putExtra("breed_id", autoSuggestAdapter.getObject(position).breed_id)
                intent.putExtra("listing_type", SALE_ANIMAL)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
                autoSuggestAdapter.notifyDataSetChanged()
                // Clearing the text fires onTextChanged and schedules a search message, but the
                // Handler callback skips it because the field is then empty.
                findViewById<AppCompatAutoCompleteTextView>(R.id.auto_complete_edit_text).setText(null)
                // Search interest is recorded only for logged-in users, using the users_id of the
                // stored login.
                if (isLoggedIn()) {
                    CommonApiHit.updateUserSearchInterest(autoSuggestAdapter.getObject(position).category_id, getInitialLogin().users_id, autoSuggestAdapter.getObject(position).breed_id)
                }
            }
        }
        findViewById<AppCompatAutoCompleteTextView>(R.id.auto_complete_edit_text).addTextChangedListener(object : TextWatcher {
            // Each edit cancels any pending trigger and posts a new one, so a search fires only
            // once the text has been unchanged for AUTO_COMPLETE_DELAY.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Remove message handler from the queue
                handler!!.removeMessages(TRIGGER_AUTO_COMPLETE)
                handler!!.sendEmptyMessageDelayed(TRIGGER_AUTO_COMPLETE, AUTO_COMPLETE_DELAY)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // Handler(Callback) binds to the looper of the creating thread, the main thread here, so
        // the callback can read the view directly; returning false lets the Handler's default
        // handleMessage run afterwards.
        handler = Handler(Handler.Callback {
            if (it.what == TRIGGER_AUTO_COMPLETE) {
                // Reads the text when the message fires rather than when it was typed, so the
                // query always uses the latest text; empty text sends no search.
                if (!TextUtils.isEmpty(findViewById<AppCompatAutoCompleteTextView>(R.id.auto_complete_edit_text).text)) {
                    Log.e("call API for ", "" + findViewById<AppCompatAutoCompleteTextView>(R.id.auto_complete_edit_text).text.toString())
                    livestocPresenter.searchBreed(findViewById<AppCompatAutoCompleteTextView>(R.id.auto_complete_edit_text).text.toString(), category_id, false)
                }
            }
            return@Callback false
        })
    }

    /**
     * Unregisters from EventBus and detaches the presenter; for a logged-in user it also records
     * recent use, passing the SERVICE_PREGNANCY_DETECTION constant as a string.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        livestocPresenter.detachView()
        if (isLoggedIn()) {
            CommonApiHit.recentUseApp(getInitialLogin().users_id, "" + SERVICE_PREGNANCY_DETECTION)
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the adapter can be updated
     * directly; unsuccessful responses are ignored and the previous suggestions stay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun breedsByName(stateChangedModel: CommonModelResponse<BreedModelForAutoComplete>) {
        if (stateChangedModel.success) {
            autoSuggestAdapter.setData(stateChangedModel.data)
            autoSuggestAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Anchors the snackbar to rl_data, the container that hideShimmer makes visible.
     */
    override fun showSnackBarMsg(data: String) {
        showSnack(findViewById<RelativeLayout>(R.id.rl_data), data, false)
    }

    /**
     * The remaining LiveStocView callbacks have no role on this screen and do nothing.
     */
    override fun catSelected(catObject: AnimalCategoryListObject) {}
    override fun openStateDialog(dataList: ArrayList<StateCodeObject>) {}
    override fun setStateList(dataList: ArrayList<StateCodeObject>) {}
    override fun gotoEventDetail(data: EventObject) {}
    override fun gotoArticleDeatil(data: NewsArticlesObject) {}
    override fun gotoFeedListing(data: CommonBannerObject) {}
    override fun setExpertise(data: SectionsResponse) {}
    override fun openLink(link: String, data: String) {}

    /**
     * Opens AnimalLisiting with the same listing type it receives, using the field category_id and
     * state_name; the categoryID and animal_id arguments are not read, and an unmatched
     * listingType opens nothing.
     */
    override fun openAnimalDetail(categoryID: String, listingType: String, animal_id: String) {
        if (listingType == FEATURED_ANIMAL) {
            val intent = Intent(this, AnimalLisiting::class.java)
            intent.putExtra("category_id", category_id)
            intent.putExtra("state", state_name)
            intent.putExtra("listing_type", FEATURED_ANIMAL)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
        } else if (listingType == SALE_ANIMAL) {
            val intent = Intent(this, AnimalLisiting::class.java)
            intent.putExtra("category_id", category_id)
            intent.putExtra("state", state_name)
            intent.putExtra("listing_type", SALE_ANIMAL)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
        } else if (listingType == BY_BREADER) {
            val intent = Intent(this, AnimalLisiting::class.java)
            intent.putExtra("category_id", category_id)
            intent.putExtra("state", state_name)
            intent.putExtra("listing_type", BY_BREADER)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
        } else if (listingType == BY_DEALER) {
            val intent = Intent(this, AnimalLisiting::class.java)
            intent.putExtra("category_id", category_id)
            intent.putExtra("state", state_name)
            intent.putExtra("listing_type", BY_DEALER)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
        }
    }

    /**
     * Reverses showShimmer: hides the placeholder, stops the animation and reveals the data
     * container.
     */
    override fun hideShimmer() {
        findViewById<View>(R.id.place_holder).visibility = View.GONE
        findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).stopShimmerAnimation()
        findViewById<RelativeLayout>(R.id.rl_data).visibility = View.VISIBLE
    }

    /**
     * Shows the placeholder and hides rl_data before starting the shimmer, so partly filled lists
     * are not visible while loading.
     */
    override fun showShimmer() {
        findViewById<View>(R.id.place_holder).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_data).visibility = View.GONE
        findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).startShimmerAnimation()
    }

    /**
     * Replaces category_id with catID first, so later searches and navigations use the dashboard's
     * category; each section becomes visible only when its list is non-null and non-empty, e.g. an
     * empty featured_animal list hides ll_feature and leaves featureAdapter untouched.
     */
    override fun setDashboard(category_image: String, categoryName: String, catID: String, dashBoard: DashBoardDataObject) {
        category_id = catID
        if (dashBoard.featured_animal != null) {
            if (dashBoard.featured_animal.size > 0) {
                findViewById<LinearLayout>(R.id.ll_feature).visibility = View.VISIBLE
                featureAdapter.addingList(dashBoard.featured_animal)
            } else {
                findViewById<LinearLayout>(R.id.ll_feature).visibility = View.GONE
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_feature).visibility = View.GONE
        }

        if (dashBoard.sale_animal != null) {
            if (dashBoard.sale_animal.size > 0) {
                findViewById<LinearLayout>(R.id.ll_animal_sale).visibility = View.VISIBLE
                saleAdapter.addingList(dashBoard.sale_animal)
            } else {
                findViewById<LinearLayout>(R.id.ll_animal_sale).visibility = View.GONE
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_animal_sale).visibility = View.GONE
        }

        if (dashBoard.breeder_animal != null) {
            if (dashBoard.breeder_animal.size > 0) {
                byBreader.addingList(dashBoard.breeder_animal)
                findViewById<LinearLayout>(R.id.ll_post_breeders).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_post_breeders).visibility = View.GONE
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_post_breeders).visibility = View.GONE
        }

        if (dashBoard.dealer_animal != null) {
            if (dashBoard.dealer_animal.size > 0) {
                byDealers.addingList(dashBoard.dealer_animal)
                findViewById<LinearLayout>(R.id.ll_post_dealers).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_post_dealers).visibility = View.GONE
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_post_dealers).visibility = View.GONE
        }
    }

    /**
     * A null view, or an id with no branch here, does nothing; the four see-more branches send the
     * same extras as the matching branches of openAnimalDetail.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }
            R.id.featured_see_more -> {
                val intent = Intent(this, AnimalLisiting::class.java)
                intent.putExtra("category_id", category_id)
                intent.putExtra("state", state_name)
                intent.putExtra("listing_type", FEATURED_ANIMAL)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
            R.id.tv_more_animal_sale -> {
                val intent = Intent(this, AnimalLisiting::class.java)
                intent.putExtra("category_id", category_id)
                intent.putExtra("state", state_name)
                intent.putExtra("listing_type", SALE_ANIMAL)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
            R.id.ll_post_breeders_see_more -> {
                val intent = Intent(this, AnimalLisiting::class.java)
                intent.putExtra("category_id", category_id)
                intent.putExtra("state", state_name)
                intent.putExtra("listing_type", BY_BREADER)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
            R.id.ll_post_dealers_more -> {
                val intent = Intent(this, AnimalLisiting::class.java)
                intent.putExtra("category_id", category_id)
                intent.putExtra("state", state_name)
                intent.putExtra("listing_type", BY_DEALER)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
            // The breeder and dealer shortcuts open the same BreederListing screen and differ only
            // in type_id, "4" or "5", and in the title string.
            R.id.rl_beeder -> {
                val intent = Intent(this, BreederListing::class.java)
                intent.putExtra("category_id", category_id)
                intent.putExtra("state", state_name)
                intent.putExtra("type_id", "4")
                intent.putExtra("title_text", getString(R.string.breeders))
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
            R.id.rl_dealer -> {
                val intent = Intent(this, BreederListing::class.java)
                intent.putExtra("category_id", category_id)
                intent.putExtra("state", state_name)
                intent.putExtra("type_id", "5")
                intent.putExtra("title_text", getString(R.string.dealers))
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
            // Unlike the other targets, the yield screen receives only category_id and no state.
            R.id.rl_verify_yield -> {
                val intent = Intent(this, YieldCheckPackage::class.java)
                intent.putExtra("category_id", category_id)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
        }
    }
}
