/*
 * Drives a livestock dashboard screen: a row of animal categories, a state picker and many
 * horizontal sections filled from one dashboard response. At start-up the fragment hides the
 * section containers, reads the saved zone and category list, builds one adapter per section,
 * shows a shimmer placeholder and asks the presenter for the dashboard of the first category in
 * the saved state. The presenter answers through the view callbacks, and setDashboard records the
 * category, shows or hides each section by its list and may start auto-scroll loops that share one
 * Handler. Picking a category or a state repeats the fetch, and taps on section links open other
 * activities, many of them carrying the current category_id. onDestroyView clears the visibility
 * flag, drops all queued scroll callbacks and detaches the presenter, so the view callbacks belong
 * between onCreateView and onDestroyView.
 */
package com.it.livestoc.fragment

import android.app.Activity
import android.content.Intent
import android.content.res.TypedArray
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.it.livestoc.BY_BREADER
import com.it.livestoc.BY_DEALER
import com.it.livestoc.ARTICLE_DETAIl_LINK
import com.it.livestoc.ARTICLE_LINK
import com.it.livestoc.FEATURED_ANIMAL
import com.it.livestoc.SALE_ANIMAL
import com.it.livestoc.PresenterImp.LiveStocPresenterImp
import com.it.livestoc.R
import com.it.livestoc.activities.AIListing
import com.it.livestoc.activities.AnimalDetailChanged
import com.it.livestoc.activities.AnimalLisiting
import com.it.livestoc.activities.ChooseCategory
import com.it.livestoc.activities.EventDetail
import com.it.livestoc.activities.EventListing
import com.it.livestoc.activities.FeaturedFeedListing
import com.it.livestoc.activities.NewsArticlesWeb
import com.it.livestoc.activities.SemenLisiting
import com.it.livestoc.adapter.AddsAdapter
import com.it.livestoc.adapter.ByBreedersAdapter
import com.it.livestoc.adapter.ByDealersAdapter
import com.it.livestoc.adapter.CommonBannerAdap
import com.it.livestoc.adapter.EventAdapter
import com.it.livestoc.adapter.FeaturedAdapter
import com.it.livestoc.adapter.FeaturedProductAdap
import com.it.livestoc.adapter.FeaturedSemen
import com.it.livestoc.adapter.FeaturedVideoAdapter
import com.it.livestoc.adapter.LivestocCatAdapter
import com.it.livestoc.adapter.NewsArticles
import com.it.livestoc.adapter.PremiumLinkAdapter
import com.it.livestoc.adapter.PremiumServices
import com.it.livestoc.adapter.SaleAdapter
import com.it.livestoc.adapter.SemenPagerAdap
import com.it.livestoc.adapter.VideoThumbsAdapter
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.model.AiworkerModel
import com.it.livestoc.model.AnimalCategoryListObject
import com.it.livestoc.model.AnimalListingData
import com.it.livestoc.model.ChipModel
import com.it.livestoc.model.CommonBannerObject
import com.it.livestoc.model.DashBoardDataObject
import com.it.livestoc.model.EventObject
import com.it.livestoc.model.FarmerProductModel
import com.it.livestoc.model.NewsArticlesObject
import com.it.livestoc.model.SectionsResponse
import com.it.livestoc.model.StateCodeObject
import com.it.livestoc.model.VideoTutorialModel
import com.it.livestoc.model.ZoneModel
import com.it.livestoc.presenter.LiveStocPresenter
import com.it.livestoc.utils.dialogWithSingleSelection
import com.it.livestoc.utils.getAnimalCategoryList
import com.it.livestoc.utils.getDashPremiumCat
import com.it.livestoc.utils.getZone
import com.it.livestoc.utils.saveEventObject
import com.it.livestoc.utils.saveZone
import com.it.livestoc.views.LiveStocView
import com.it.livestoc.views.LivestocChangeFragView
import com.it.livestoc.isLoggedIn
import com.it.livestoc.showSnack
import kotlinx.android.synthetic.main.livestoc_frag.*
import kotlinx.android.synthetic.main.livestoc_frag.view.*

class LivestocFrag : BaseFragment(), LiveStocView, LivestocChangeFragView, View.OnClickListener {

    // Created and attached in onCreateView and detached in onDestroyView. Each request in this
    // class, for the dashboard or for the state list, goes through it, and results come back
    // through the LiveStocView callbacks below.
    private lateinit var livestocPresenter: LiveStocPresenter<in LiveStocView>
    // state_name and state_id come from the saved zone in onActivityCreated and change when a
    // state is picked in openStateDialog. Both are forced with !! whenever a fetch is made, so a
    // zone without them throws at that point.
    private var state_name: String? = null
    // Private copy of the host activity, set in onActivityCreated. Every Intent, adapter and
    // dialog below reads this field with !!, so any of them used before onActivityCreated throws
    // on null.
    private var activity: Activity? = null
    // country_name and country_id are only read back when a chosen state is saved, and country_id
    // is also sent when the state list is requested.
    private var country_name: String? = null
    private var country_id: String? = null
    private var state_id: String? = null
    // Set true in onCreateView and false in onDestroyView. Each auto-scroll loop checks it before
    // scrolling and, when it is false, empties the whole handler instead of posting again.
    private var isVisibleScreen = false
    // One handler shared by all five auto-scroll loops, so a single
    // removeCallbacksAndMessages(null) stops every loop at once.
    private val scrollHandler = Handler()
    // Each runnable field keeps the loop last posted for one section, so that starting that
    // section again can remove the old loop first and no two loops scroll the same list.
    private var addsRunnable: Runnable? = null
    private var featuredVideoRunnable: Runnable? = null
    private var featuredProductRunnable: Runnable? = null
    private var premiumServicesRunnable: Runnable? = null
    private var infoVideoRunnable: Runnable? = null
    // premium_services and premium_images are read from resources in onActivityCreated and handed
    // to the PremiumServices adapter; they must be read before settingFeatureAdapter runs, or the
    // lateinit access throws.
    internal lateinit var premium_services: Array<String>
    internal lateinit var premium_images: TypedArray

    // Cache of the state list. It stays empty until openStateDialog stores the list it is given,
    // after which a tap on the state card reopens the dialog without a new request.
    var stateListCode = arrayListOf<StateCodeObject>()
    // Categories for the top row, loaded and filtered in onActivityCreated; the first entry
    // becomes the selected category.
    lateinit var dataAnimalList: ArrayList<AnimalCategoryListObject>
    // Current category. These defaults survive only when the category list is empty; otherwise
    // settingCatRecyckerView and every setDashboard overwrite them. Most of the intents below
    // carry category_id.
    private var category_id = "1"
    private var category_name = ""
    private var category_img = ""
    private var listing_type = "1"
    // Premium link chips from getDashPremiumCat, read in onCreateView and shown as a grid by
    // addingChips.
    var premiumCatList = arrayListOf<ChipModel>()

    // One adapter per section. The category adapter is built in settingCatRecyckerView, the chips
    // in addingChips and all the others in settingFeatureAdapter. setDashboard and the scroll
    // loops use them, so they must exist before the first response is handled.
    private lateinit var livestocAdapter: LivestocCatAdapter
    private lateinit var featureAdapter: FeaturedAdapter
    private lateinit var infoVideoAdapter: VideoThumbsAdapter
    private lateinit var saleAdapter: SaleAdapter
    private lateinit var byBreader: ByBreedersAdapter
    private lateinit var eventsAdapter: EventAdapter
    private lateinit var byDealers: ByDealersAdapter
    private lateinit var artcleAdapter: NewsArticles
    private lateinit var premium_service_adap: PremiumServices
    private lateinit var featuredFeedAdap: CommonBannerAdap
    private lateinit var featuredMinMixAdap: CommonBannerAdap
    private lateinit var featuredEqipment: CommonBannerAdap
    private lateinit var featuredSilageFeed: CommonBannerAdap
    private lateinit var chipAdapter: PremiumLinkAdapter
    private lateinit var featureVideoAdapter: FeaturedVideoAdapter
    private lateinit var addsAdapter: AddsAdapter
    private lateinit var featuredSemen: FeaturedSemen
    private lateinit var semenPagerAdap: SemenPagerAdap
    private lateinit var featuredProduct: FeaturedProductAdap

    // Only inflates and prepares the view. The presenter is attached before initViews so callbacks
    // have a view, and the synthetic properties are reached through mView because the fragment's
    // own view is not set until this method returns.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val mView = inflater.inflate(R.layout.livestoc_frag, container, false)
        livestocPresenter = LiveStocPresenterImp()
        premiumCatList = getDashPremiumCat()
        livestocPresenter.attachView(this)
        // Turned on here rather than when data arrives, so scroll loops started by the first
        // setDashboard keep running until onDestroyView.
        isVisibleScreen = true
        initViews(mView)
        return mView
    }

    // Runs after the view exists, so the synthetic view properties work from here on. The order
    // matters: activity and the premium resources must be set before settingFeatureAdapter, and
    // the category and zone fields before settingCatRecyckerView sends the first request.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity = getActivity()
        premium_images = resources.obtainTypedArray(R.array.premium_images)
        premium_services = resources.getStringArray(R.array.premium_services)
        dataAnimalList = ArrayList()
        dataAnimalList = getAnimalCategoryList()
        // The filtered result is copied into a new ArrayList because filter returns a plain List;
        // for example, ids 1, 3, 5 and 14 leave 1 and 5.
        if (dataAnimalList.size > 0) {
            // Categories 3 and 14 are not shown in this section
            dataAnimalList = ArrayList(dataAnimalList.filter { it.category_id != "3" && it.category_id != "14" })
        }
        // The saved location, either from an earlier run or from openStateDialog; its state drives
        // the first dashboard request and the text on the state card.
        val addressDb: ZoneModel = getZone()
        state_name = addressDb.state_name
        country_name = addressDb.country_name
        country_id = addressDb.country_id
        state_id = addressDb.state_id
        // initViews set this text while state_name was still null, so the saved state name is
        // written here.
        tv_state.text = state_name
        // settingCatRecyckerView sends the first fetch, and the section adapters that setDashboard
        // fills are created by settingFeatureAdapter right after it.
        settingCatRecyckerView()
        settingFeatureAdapter()
        addingChips()
    }

    // Stops everything tied to the view. Clearing the flag makes any loop that still runs stop on
    // its next turn, the handler is emptied of all queued scrolls, and the presenter is detached
    // so its later results do not reach the destroyed views.
    override fun onDestroyView() {
        super.onDestroyView()
        isVisibleScreen = false
        scrollHandler.removeCallbacksAndMessages(null)
        livestocPresenter.detachView()
    }

    // Marks the first category as checked and makes it current, builds the category row, then
    // shows the shimmer and requests that category's dashboard for the saved state with false as
    // the last flag; catSelected and the state dialog pass true instead.
    private fun settingCatRecyckerView() {
        val horizontalLayoutManagaer = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)

        // With an empty category list the default category_id "1" and the empty name and logo are
        // sent unchanged.
        if (dataAnimalList.size > 0) {
            dataAnimalList[0].isChecked = true
            // The !! forces id, name and logo to be present in the first entry; a missing one
            // throws here.
            category_id = dataAnimalList.get(0).category_id!!
            category_name = dataAnimalList.get(0).category!!
            category_img = dataAnimalList.get(0).logo!!
        }
        livestocAdapter = LivestocCatAdapter(activity!!, this)
        livestocAdapter.addingList(dataAnimalList)
        recycler_animal.adapter = livestocAdapter
        recycler_animal.setHasFixedSize(true)
        recycler_animal.layoutManager = horizontalLayoutManagaer
        recycler_animal.itemAnimator = DefaultItemAnimator()
        recycler_animal.visibility = View.VISIBLE
        // showShimmer hides the category row that was made visible just above, together with the
        // data area, until hideShimmer shows them again.
        showShimmer()
        livestocPresenter.fetchingDashboardData(category_img, category_name, category_id, state_id!!, state_name!!, false)
    }

    override fun setCategories(data: ArrayList<FarmerProductModel>, isOpenDialog: Boolean) {
        super.setCategories(data, isOpenDialog)
    }

    // Builds every dashboard section once. Each list gets its own LinearLayoutManager, because a
    // layout manager can belong to only one RecyclerView, and its own adapter with this fragment
    // passed in as the callback. The adapters start without data, and setDashboard fills them.
    private fun settingFeatureAdapter() {
        val horizontalLayoutManagagaer = LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        recycler_feature.layoutManager = horizontalLayoutManagagaer
        // FEATURED_ANIMAL and SALE_ANIMAL are the same listing types that the see-more links send
        // to AnimalLisiting.
        featureAdapter = FeaturedAdapter(activity!!, FEATURED_ANIMAL, this@LivestocFrag)
        recycler_feature.adapter = featureAdapter
        recycler_feature.setHasFixedSize(true)
        recycler_feature.itemAnimator = DefaultItemAnimator()

        val horizontalLayoutManagagaerSale = LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        recycler_sale.layoutManager = horizontalLayoutManagagaerSale
        saleAdapter = SaleAdapter(activity!!, SALE_ANIMAL, this@LivestocFrag)
        recycler_sale.adapter = saleAdapter
        recycler_sale.setHasFixedSize(true)
        recycler_sale.itemAnimator = DefaultItemAnimator()

        /*Featured Video*/
        val horizontalLayoutMananervideo = LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        recycler_feature_videos.layoutManager = horizontalLayoutMananervideo
        featureVideoAdapter = FeaturedVideoAdapter(activity!!, 1, this@LivestocFrag)
        recycler_feature_videos.adapter = featureVideoAdapter
        recycler_feature_videos.setHasFixedSize(true)
        recycler_feature_videos.itemAnimator = DefaultItemAnimator()

        val horizontalLayoutManagaer_adds = LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        recycler_adds.layoutManager = horizontalLayoutManagaer_adds
        addsAdapter = AddsAdapter(activity!!, 1, this@LivestocFrag)
        recycler_adds.adapter = addsAdapter
        recycler_adds.setHasFixedSize(true)
        recycler_adds.itemAnimator = DefaultItemAnimator()

        val horizontalLayoutManagagaer_breed = LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        recycler_breeders.layoutManager = horizontalLayoutManagagaer_breed
        byBreader = ByBreedersAdapter(activity!!, "1", this@LivestocFrag)
        recycler_breeders.adapter = byBreader
        recycler_breeders.setHasFixedSize(true)
        recycler_breeders.itemAnimator = DefaultItemAnimator()

        val horizontalLayoutManagaer_deal = LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        recycler_dealers.layoutManager = horizontalLayoutManagaer_deal
        byDealers = ByDealersAdapter(activity!!, "1", this@LivestocFrag)
        recycler_dealers.adapter = byDealers
        recycler_dealers.setHasFixedSize(true)
        recycler_dealers.itemAnimator = DefaultItemAnimator()

        val horizontalLayoutManagaer_info = LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        recycler_informative.layoutManager = horizontalLayoutManagaer_info
        infoVideoAdapter = VideoThumbsAdapter(activity!!, 1, this@LivestocFrag)
        recycler_informative.adapter = infoVideoAdapter
        recycler_informative.setHasFixedSize(true)
        recycler_informative.itemAnimator = DefaultItemAnimator()

        val horizontalLayoutEvents = LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        recycler_events.layoutManager = horizontalLayoutEvents
        eventsAdapter = EventAdapter(activity!!, this)
        recycler_events.adapter = eventsAdapter
        recycler_events.setHasFixedSize(true)
        recycler_events.itemAnimator = DefaultItemAnimator()

        // Articles use a vertical list with nested scrolling off, so the list does not scroll on
        // its own and leaves scroll gestures to its parent.
        val mLayoutManager = LinearLayoutManager(activity!!)
        recycler_articles.layoutManager = mLayoutManager
        artcleAdapter = NewsArticles(activity!!, this, false)
        recycler_articles.adapter = artcleAdapter
        recycler_articles.setHasFixedSize(true)
        recycler_articles.isNestedScrollingEnabled = false
        recycler_articles.itemAnimator = DefaultItemAnimator()


        // Featured semen has two adapters that setDashboard feeds the same list. The RecyclerView
        // is hidden and the ViewPager shown, so only semenPagerAdap is visible.
        val horizontalLayoutManagaerFeaturedSemen = LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        recycler_semen.layoutManager = horizontalLayoutManagaerFeaturedSemen
        featuredSemen = FeaturedSemen(activity!!, 1, this@LivestocFrag)
        semenPagerAdap = SemenPagerAdap(activity!!)
        recycler_semen.adapter = featuredSemen
        recycler_semen.setHasFixedSize(true)
        recycler_semen.isNestedScrollingEnabled = false
        recycler_semen.itemAnimator = DefaultItemAnimator()
        recycler_semen.visibility = View.GONE
        semen_viewpager.visibility = View.VISIBLE
        semen_viewpager.adapter = semenPagerAdap


        val horizontalLayoutManagaerFeaturedProduct = LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        recycler_feature_product.layoutManager = horizontalLayoutManagaerFeaturedProduct
        featuredProduct = FeaturedProductAdap(activity!!, 1, this@LivestocFrag, this@LivestocFrag)
        recycler_feature_product.adapter = featuredProduct
        recycler_feature_product.setHasFixedSize(true)
        recycler_feature_product.isNestedScrollingEnabled = false
        recycler_feature_product.itemAnimator = DefaultItemAnimator()

        val horizontalLayoutManagaerFeaturedFeed = LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        recycler_featured_feed.layoutManager = horizontalLayoutManagaerFeaturedFeed
        // Feed, mineral mix, equipment and silage all use CommonBannerAdap; the feed adapter is
        // built with 10 where the other three pass 1.
        featuredFeedAdap = CommonBannerAdap(activity!!, 10, this@LivestocFrag)
        recycler_featured_feed.adapter = featuredFeedAdap
        recycler_featured_feed.setHasFixedSize(true)
        recycler_featured_feed.isNestedScrollingEnabled = false
        recycler_featured_feed.itemAnimator = DefaultItemAnimator()

        val horizontalLayoutManagaerMineralMix = LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        recycle_featured_min_mix.layoutManager = horizontalLayoutManagaerMineralMix
        featuredMinMixAdap = CommonBannerAdap(activity!!, 1, this@LivestocFrag)
        recycle_featured_min_mix.adapter = featuredMinMixAdap
        recycle_featured_min_mix.setHasFixedSize(true)
        recycle_featured_min_mix.isNestedScrollingEnabled = false
        recycle_featured_min_mix.itemAnimator = DefaultItemAnimator()

        val horizontalLayoutManagaerEqipment = LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        recycle_equipment.layoutManager = horizontalLayoutManagaerEqipment
        featuredEqipment = CommonBannerAdap(activity!!, 1, this@LivestocFrag)
        recycle_equipment.adapter = featuredEqipment
        recycle_equipment.setHasFixedSize(true)
        recycle_equipment.isNestedScrollingEnabled = false
        recycle_equipment.itemAnimator = DefaultItemAnimator()

        val horizontalLayoutManagaerPremium = LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        recycler_premium_services.layoutManager = horizontalLayoutManagaerPremium
        // This adapter gets the premium service names and images from resources rather than from
        // the dashboard response, and autoScrollPremiumServices scrolls it after every
        // setDashboard.
        premium_service_adap = PremiumServices(activity!!, 1, this@LivestocFrag, premium_services, premium_images)
        recycler_premium_services.adapter = premium_service_adap
        recycler_premium_services.setHasFixedSize(true)
        recycler_premium_services.isNestedScrollingEnabled = false
        recycler_premium_services.itemAnimator = DefaultItemAnimator()

        val horizontalLayoutManagaerSilage = LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        recycler_silage_fooder.layoutManager = horizontalLayoutManagaerSilage
        featuredSilageFeed = CommonBannerAdap(activity!!, 1, this@LivestocFrag)
        recycler_silage_fooder.adapter = featuredSilageFeed
        recycler_silage_fooder.setHasFixedSize(true)
        recycler_silage_fooder.isNestedScrollingEnabled = false
        recycler_silage_fooder.itemAnimator = DefaultItemAnimator()


    }

    // Runs inside onCreateView against the freshly inflated view. It hides the section containers
    // so none shows before data arrives, since setDashboard shows only those with items, and it
    // routes the listed taps to onClick.
    private fun initViews(mView: View?) {
        // The !! throws if no view is passed; onCreateView passes the one it has just inflated.
        mView!!.ll_informative_see.visibility = View.GONE


        mView.ll_post_breeders.visibility = View.GONE
        mView.ll_post_dealers.visibility = View.GONE


        mView.ll_feature.visibility = View.GONE
        mView.ll_animal_sale.visibility = View.GONE
        mView.ll_adds.visibility = View.GONE
        mView.ll_informative.visibility = View.GONE
        mView.ll_events.visibility = View.GONE
        mView.ll_feature_product_videos.visibility = View.GONE
        mView.ll_articles.visibility = View.GONE
        mView.ll_feature_semen.visibility = View.GONE
        mView.ll_feed.visibility = View.GONE
        mView.ll_feature_product.visibility = View.GONE
        mView.ll_mineral_mix.visibility = View.GONE
        mView.ll_feature_equip.visibility = View.GONE
        mView.ll_feature_silage.visibility = View.GONE
        mView.ll_prem_services_list.visibility = View.GONE

        // state_name has not been read from the zone yet at this point; onActivityCreated sets the
        // text again.
        mView.tv_state.text = state_name
        // Each view registered here sends its taps to onClick, which picks the action by view id.
        mView.card_state.setOnClickListener(this)
        mView.rv_ai_list.setOnClickListener(this)
        mView.featured_see_more.setOnClickListener(this)
        mView.tv_more_animal_sale.setOnClickListener(this)
        mView.ll_informative_see.setOnClickListener(this)
        mView.ll_see_articles.setOnClickListener(this)
        mView.events_see_more.setOnClickListener(this)
        mView.ll_post_breeders_see_more.setOnClickListener(this)
        mView.ll_post_dealers_more.setOnClickListener(this)
        mView.ll_more_semen.setOnClickListener(this)
        mView.rl_nutrition_call.setOnClickListener(this)
        mView.rl_vat_call_doc.setOnClickListener(this)
        mView.ll_ai_listing.setOnClickListener(this)
        mView.rl_vet_assistent.setOnClickListener(this)
    }

    // Caches the list so later taps on the state card skip the request, then shows the names in a
    // single-choice dialog. A pick updates the state, refetches the dashboard for the current
    // category with true as the flag, and saves the new zone with the country fields kept.
    override fun openStateDialog(dataList: ArrayList<StateCodeObject>) {
        stateListCode = dataList
        // Dialog rows follow list order, so the position passed to clicked indexes straight back
        // into stateListCode; for example, names A, B and C with a tap on B give pos 1 and the
        // zone_id of the second entry.
        val codeArray = stateListCode.map { it.name }
        val stateCode = codeArray.toTypedArray()
        val title = getString(R.string.choose_state)
        dialogWithSingleSelection(-1, activity!!, title, stateCode, object : DialogInterfaces.AlertWithSelectionPosition {
            override fun clicked(pos: Int) {
                state_id = stateListCode.get(pos).zone_id
                state_name = stateListCode.get(pos).name
                tv_state.text = stateListCode.get(pos).name
                // The current category fields are reused, so the same category is reloaded for the
                // new state.
                livestocPresenter.fetchingDashboardData(category_img, category_name, category_id, state_id!!, state_name!!, true)
                // A new ZoneModel is filled and saved so that the next onActivityCreated starts
                // from the chosen state; country_id and country_name come from the zone read at
                // start and throw through !! if they are null.
                val addressDb = ZoneModel("")
                addressDb.country_id = country_id!!
                addressDb.country_name = country_name!!
                addressDb.state_id = state_id!!
                addressDb.state_name = state_name!!
                saveZone(addressDb)
            }

            // Cancelling leaves the state fields, the card text and the saved zone unchanged.
            override fun canceled() {
            }
        })
    }

    // Dispatches taps by view id. Many branches open a listing or web activity with the current
    // category_id, and each branch that opens an activity also sets a slide animation; the call
    // buttons only show a coming-soon message, and the add-animal branches need a logged-in user
    // and a category from a fixed set of ids.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.card_state -> {
                if (stateListCode.size > 0) {
                    openStateDialog(stateListCode)
                } else {
                    // With no cached list, the presenter is asked for the states of the saved
                    // country; the dialog opens only when openStateDialog is called with that
                    // result.
                    livestocPresenter.getState(country_id!!, true, true)
                }
            }
            R.id.rv_ai_list -> {
                startActivity(Intent(activity!!, AIListing::class.java))
                // overridePendingTransition has to follow startActivity directly to apply to that
                // transition. This branch slides in from the right, where the other branches slide
                // in from the left.
                activity!!.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
            }
            R.id.ll_see_articles -> {
                val intent = Intent(activity!!, NewsArticlesWeb::class.java)
                intent.putExtra("category_id", category_id)
                intent.putExtra("web_link", ARTICLE_LINK)
                startActivity(intent)
                activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
            // Featured, sale, breeders and dealers all open AnimalLisiting; only the listing_type
            // extra tells them apart.
            R.id.featured_see_more -> {
                val intent = Intent(activity!!, AnimalLisiting::class.java)
                intent.putExtra("category_id", category_id)
                intent.putExtra("listing_type", FEATURED_ANIMAL)
                startActivity(intent)
                activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
            R.id.tv_more_animal_sale -> {
                val intent = Intent(activity!!, AnimalLisiting::class.java)
                intent.putExtra("category_id", category_id)
                intent.putExtra("listing_type", SALE_ANIMAL)
                startActivity(intent)
                activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
            R.id.events_see_more -> {
                val intent = Intent(activity!!, EventListing::class.java)
                intent.putExtra("category_id", category_id)
                startActivity(intent)
                activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
            R.id.ll_post_breeders_see_more -> {
                val intent = Intent(activity!!, AnimalLisiting::class.java)
                intent.putExtra("category_id", category_id)
                intent.putExtra("listing_type", BY_BREADER)
                startActivity(intent)
                activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
            R.id.ll_post_dealers_more -> {
                val intent = Intent(activity!!, AnimalLisiting::class.java)
                intent.putExtra("category_id", category_id)
                intent.putExtra("listing_type", BY_DEALER)
                startActivity(intent)
                activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
            // The semen listing gets BY_DEALER as its listing_type, the same value that the
            // dealers link sends.
            R.id.ll_more_semen -> {
                val intent = Intent(activity!!, SemenLisiting::class.java)
                intent.putExtra("category_id", category_id)
                intent.putExtra("listing_type", BY_DEALER)
                startActivity(intent)
                activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
            // A snackbar and a toast both show the same coming-soon text.
            R.id.rl_nutrition_call -> {
                val contact = getString(R.string.coming_soon)
                showSnackBarMsg(contact)
                Toast.makeText(activity!!, getString(R.string.coming_soon), Toast.LENGTH_SHORT).show()

            }
            R.id.rl_vat_call_doc -> {
                val contact = getString(R.string.coming_soon)
                showSnackBarMsg(contact)
                Toast.makeText(activity!!, getString(R.string.coming_soon), Toast.LENGTH_SHORT).show()

            }
            // Adding an animal requires login; a logged-out tap goes to showSignUpDialog.
            R.id.ll_ai_service -> {

                if (isLoggedIn()) {
                    // Only ids 1, 8, 2, 7 and 10 open ChooseCategory for the current category; any
                    // other shows a refusal snackbar. For example, "8" passes and "3" does not.
                    // The or on Booleans does not short-circuit, so every equals runs, with the
                    // same result as ||.
                    if (category_id.equals("1") or category_id.equals("8") or category_id.equals("2") or category_id.equals("7") or category_id.equals("10")) {
                        openAddAnimal(true)
                    } else {
                        val contact = this.resources.getString(R.string.you_can_not_add_this_animal)

                        showSnackBarMsg(contact)
                    }
                } else {
                    showSignUpDialog()
                }

            }

            // Same login and category check as the branch above, but it passes false to
            // openAddAnimal.
            R.id.ll_post_breeders_sale -> {

                if (isLoggedIn()) {
                    if (category_id.equals("1") or category_id.equals("8") or category_id.equals("2") or category_id.equals("7") or category_id.equals("10")) {
                        openAddAnimal(false)
                    } else {
                        val contact = this.resources.getString(R.string.you_can_not_add_this_animal)
                        showSnackBarMsg(contact)
                    }
                } else {
                    showSignUpDialog()
                }


            }
            // Vet assistants and AI workers both open AIListing with no category; only the
            // listing_type extra differs.
            R.id.rl_vet_assistent -> {
                val intent = Intent(activity!!, AIListing::class.java)
                intent.putExtra("listing_type", "pvt_vt")
                startActivity(intent)
                activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
            R.id.ll_ai_listing -> {
                val intent = Intent(activity!!, AIListing::class.java)
                intent.putExtra("listing_type", "pvt_ai")
                startActivity(intent)
                activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
        }
    }

    // Opens ChooseCategory with the current category's id, name and image. forSell travels as the
    // for_sell extra, and livestoc_section is always true from this fragment.
    fun openAddAnimal(forSell: Boolean) {
        val intent = Intent(activity!!, ChooseCategory::class.java)
        intent.putExtra("category_id", category_id)
        intent.putExtra("category_name", category_name)
        intent.putExtra("for_sell", forSell)
        intent.putExtra("category_link", category_img)
        intent.putExtra("livestoc_section", true)
        startActivity(intent)
        activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    // Same as openAddAnimal but with the fixed id "2" and name "Horse"; the category_link extra
    // still comes from the currently selected category's image.
    fun openHorse(forSell: Boolean) {
        val intent = Intent(activity!!, ChooseCategory::class.java)
        intent.putExtra("category_id", "2")
        intent.putExtra("category_name", "Horse")
        intent.putExtra("for_sell", forSell)
        intent.putExtra("livestoc_section", true)
        intent.putExtra("category_link", category_img)
        startActivity(intent)
        activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    override fun showSnackBarMsg(data: String) {
        // The snackbar is anchored on lnParent, so this needs the fragment's view to exist.
        lnParent.showSnack(data, false)
    }

    // Inverse of showShimmer: it stops the animation and swaps the placeholder for the data area
    // and the category row.
    override fun hideShimmer() {
        place_holder.visibility = View.GONE
        shimmer_view_container.stopShimmerAnimation()
        rl_data.visibility = View.VISIBLE
        tv_select_cat.visibility = View.VISIBLE
        recycler_animal.visibility = View.VISIBLE
    }

    // While loading, the data area and the category row are hidden, so sections from the previous
    // response are not shown.
    override fun showShimmer() {
        place_holder.visibility = View.VISIBLE
        rl_data.visibility = View.GONE
        tv_select_cat.visibility = View.GONE
        recycler_animal.visibility = View.GONE
        shimmer_view_container.startShimmerAnimation()
    }

    override fun openVideoTutorial(data: VideoTutorialModel) {

    }

    override fun vaccinationDelayed(data: ArrayList<AnimalListingData>) {
        super.vaccinationDelayed(data)
    }

    override fun showedInterest(product_id: String, user_id: String, type: String) {

    }

    // The tapped banner is not passed on; FeaturedFeedListing opens the same way for any item.
    override fun gotoFeedListing(data: CommonBannerObject) {
        startActivity(Intent(activity!!, FeaturedFeedListing::class.java))
        activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    // Only category_id goes into the Intent. The event itself is stored with saveEventObject
    // before the activity starts.
    override fun gotoEventDetail(data: EventObject) {
        saveEventObject(data)
        val intent = Intent(activity!!, EventDetail::class.java)
        intent.putExtra("category_id", category_id)
        startActivity(intent)
        activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    override fun openShoppingCart(product_id: String?, from_where: String?) {
    }

    override fun setExpertise(data: SectionsResponse) {

    }

    // Article detail opens NewsArticlesWeb with the detail link base and the article id as
    // separate extras, while openLink sends a full link with link_type set to web.
    override fun gotoArticleDeatil(data: NewsArticlesObject) {
        val intent = Intent(activity!!, NewsArticlesWeb::class.java)
        intent.putExtra("category_id", category_id)
        intent.putExtra("web_link", ARTICLE_DETAIl_LINK)
        intent.putExtra("article_id", data.article_id)
        startActivity(intent)
        activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    override fun showProgressDialog(msg: String) {

    }


    override fun setStateList(dataList: ArrayList<StateCodeObject>) {
    }

    override fun openLink(link: String, data: String) {
        val intent = Intent(activity!!, NewsArticlesWeb::class.java)
        intent.putExtra("link_type", "web")
        intent.putExtra("web_link", link)
        startActivity(intent)
        activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    override fun docForVisitClicked(data: AiworkerModel) {

    }

    // The category_id extra is the fragment's current category, sent with the listing type and id
    // of the tapped animal.
    override fun openAnimalDetail(categoryID: String, listingType: String, animal_id: String) {
        val intent = Intent(activity!!, AnimalDetailChanged::class.java)
        intent.putExtra("category_id", category_id)
        intent.putExtra("listing_type", listingType)
        intent.putExtra("animal_id", animal_id)
        startActivity(intent)
        activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    // Presenter callback with one category's dashboard. It first makes that category current, so
    // later links follow it, then for each section shows the container and fills its adapter when
    // the list is non-null and non-empty, and hides it otherwise. For example, a featured_animal
    // list of 4 items shows ll_feature with 4 entries, while an empty or null list hides it.
    override fun setDashboard(category_image: String, categoryName: String, catID: String, dashBoard: DashBoardDataObject) {
        // catSelected does not change these fields itself; until this callback arrives, intents
        // still carry the previous category.
        category_id = catID
        category_name = categoryName
        category_img = category_image
        // The null check comes before size because a list may be absent from the response, not
        // only empty; each block below repeats this pattern.
        if (dashBoard.featured_animal != null) {
            if (dashBoard.featured_animal.size > 0) {
                ll_feature.visibility = View.VISIBLE
                featureAdapter.addingList(dashBoard.featured_animal)
            } else {
                ll_feature.visibility = View.GONE
            }
        } else {
            ll_feature.visibility = View.GONE
        }

        if (dashBoard.sale_animal != null) {
            if (dashBoard.sale_animal.size > 0) {
                ll_animal_sale.visibility = View.VISIBLE
                saleAdapter.addingList(dashBoard.sale_animal)
            } else {
                ll_animal_sale.visibility = View.GONE
            }
        } else {
            ll_animal_sale.visibility = View.GONE
        }
        if (dashBoard.breeder_animal != null) {
            if (dashBoard.breeder_animal.size > 0) {
                byBreader.addingList(dashBoard.breeder_animal)
                ll_post_breeders.visibility = View.VISIBLE
            } else {
                ll_post_breeders.visibility = View.GONE
            }
        } else {
            ll_post_breeders.visibility = View.GONE
        }
        if (dashBoard.dealer_animal != null) {
            if (dashBoard.dealer_animal.size > 0) {
                byDealers.addingList(dashBoard.dealer_animal)
                ll_post_dealers.visibility = View.VISIBLE
            } else {
                ll_post_dealers.visibility = View.GONE
            }
        } else {
            ll_post_dealers.visibility = View.GONE
        }
        // Auto-scroll starts only with two or more items. Every call of setDashboard replaces
        // each loop with a fresh one.
        if (dashBoard.information_videos != null) {
            if (dashBoard.information_videos.size > 0) {
                ll_informative.visibility = View.VISIBLE
                infoVideoAdapter.addingList(dashBoard.information_videos)
                if (dashBoard.information_videos.size > 1) {
                    autoVideoAddsAdapter()
                }
            } else {
                ll_informative.visibility = View.GONE
            }
        } else {
            ll_informative.visibility = View.GONE
        }

        if (dashBoard.information_banners != null) {
            if (dashBoard.information_banners.size > 0) {
                ll_adds.visibility = View.VISIBLE
                addsAdapter.addingList(dashBoard.information_banners)
                if (dashBoard.information_banners.size > 1) {
                    autoScrollAddsAdapter()
                }
            } else {
                ll_adds.visibility = View.GONE
            }
        } else {
            ll_adds.visibility = View.GONE
        }

        if (dashBoard.featuredproduct_videos != null) {
            if (dashBoard.featuredproduct_videos.size > 0) {
                ll_feature_product_videos.visibility = View.VISIBLE
                featureVideoAdapter.addingList(dashBoard.featuredproduct_videos)
                if (dashBoard.featuredproduct_videos.size > 1) {
                    autoScrollFeaturedVideoAdap()
                }
            } else {
                ll_feature_product_videos.visibility = View.GONE
            }
        } else {
            ll_feature_product_videos.visibility = View.GONE
        }


        if (dashBoard.featured_feed != null) {
            if (dashBoard.featured_feed.size > 0) {
                ll_feed.visibility = View.VISIBLE
                featuredFeedAdap.addingList(dashBoard.featured_feed)
            } else {
                ll_feed.visibility = View.GONE
            }
        } else {
            ll_feed.visibility = View.GONE
        }

        if (dashBoard.featured_feed != null) {
            if (dashBoard.featured_feed.size > 0) {
                ll_feed.visibility = View.VISIBLE
                featuredFeedAdap.addingList(dashBoard.featured_feed)
            } else {
                ll_feed.visibility = View.GONE
            }
        } else {
            ll_feed.visibility = View.GONE
        }

        // !== null is an identity check, which for null gives the same result as != null.
        if (dashBoard.featured_silage !== null) {
            if (dashBoard.featured_silage.size > 0) {
                ll_feature_silage.visibility = View.VISIBLE
                featuredSilageFeed.addingList(dashBoard.featured_silage)
            } else {
                ll_feature_silage.visibility = View.GONE
            }
        } else {
            ll_feature_silage.visibility = View.GONE
        }

        if (dashBoard.featured_mineral_mixtures != null) {
            if (dashBoard.featured_mineral_mixtures.size > 0) {
                ll_mineral_mix.visibility = View.VISIBLE
                featuredMinMixAdap.addingList(dashBoard.featured_mineral_mixtures)
            } else {
                ll_mineral_mix.visibility = View.GONE
            }
        } else {
            ll_mineral_mix.visibility = View.GONE
        }
        if (dashBoard.featured_equipment != null) {
            if (dashBoard.featured_equipment.size > 0) {
                ll_feature_equip.visibility = View.VISIBLE
                featuredEqipment.addingList(dashBoard.featured_equipment)
            } else {
                ll_feature_equip.visibility = View.GONE
            }
        } else {
            ll_feature_equip.visibility = View.GONE
        }
        if (dashBoard.featured_semen !== null) {
            if (dashBoard.featured_semen.size > 0) {
                ll_feature_semen.visibility = View.VISIBLE
                featuredSemen.addingList(dashBoard.featured_semen)
                // Both semen adapters receive the same list; only the pager is visible.
                semenPagerAdap.addingList(dashBoard.featured_semen)
            } else {
                ll_feature_semen.visibility = View.GONE
            }
        } else {
            ll_feature_semen.visibility = View.GONE
        }

        if (dashBoard.featured_product != null) {
            if (dashBoard.featured_product.size > 0) {
                featuredProduct.addingList(dashBoard.featured_product)
                ll_feature_product.visibility = View.VISIBLE
                if (dashBoard.featured_product.size > 1) {
                    autoScrollFeaturedProduct()
                }
            } else {
                ll_feature_product.visibility = View.GONE
            }
        } else {
            ll_feature_product.visibility = View.GONE
        }


        if (dashBoard.events != null) {
            if (dashBoard.events.size > 0) {
                ll_events.visibility = View.VISIBLE
                eventsAdapter.addingList(dashBoard.events)
            } else {
                ll_events.visibility = View.GONE
            }
        } else {
            ll_events.visibility = View.GONE
        }

        if (dashBoard.articles != null) {
            if (dashBoard.articles.size > 0) {
                ll_articles.visibility = View.VISIBLE
                artcleAdapter.addingList(dashBoard.articles)
            } else {
                ll_articles.visibility = View.GONE
            }
        } else {
            ll_articles.visibility = View.GONE
        }

        // Unlike the other loops, this one starts on every call whatever the response holds,
        // because its items come from resources.
        autoScrollPremiumServices()
    }

    // Auto-scrolls the banner list every 3500 ms. count is incremented before use, so the first
    // scroll targets position 1; when count equals itemCount it resets to 0, so the next target is
    // position 1 again. itemCount is read on each turn, so a refill changes the range without a
    // restart.
    fun autoScrollAddsAdapter() {
        // The handler is bound to the main looper. Each call replaces the previous loop with a new
        // one that has its own count.
        val handler = scrollHandler
        addsRunnable?.let { handler.removeCallbacks(it) }
        val update = object : Runnable {
            // count lives in the runnable, so each new loop starts again from 0.
            internal var count = 0
            override fun run() {
                if (isVisibleScreen) {
                    if (count == addsAdapter.itemCount) {
                        count = 0
                    }

                    if (count < addsAdapter.itemCount) {
                        recycler_adds.smoothScrollToPosition(++count)
                        // The loop re-posts itself only after a scroll. With itemCount 0, count
                        // equals it and resets to 0, the < check fails, and the loop ends.
                        handler.postDelayed(this, 3500)
                    }
                } else {
                    // Passing null removes every pending callback on this handler, which all
                    // the loops share.
                    handler.removeCallbacksAndMessages(null)
                }
            }
        }
        // Stored before posting so the next call can remove this loop.
        addsRunnable = update
        handler.postDelayed(update, 3500)
    }

    // Same loop as autoScrollAddsAdapter, for the featured product videos list, with its own
    // runnable field so each section is replaced on its own.
    fun autoScrollFeaturedVideoAdap() {
        val handler = scrollHandler
        featuredVideoRunnable?.let { handler.removeCallbacks(it) }
        val update = object : Runnable {
            internal var count = 0
            override fun run() {
                if (isVisibleScreen) {
                    if (count == featureVideoAdapter.itemCount) {
                        count = 0
                    }

                    if (count < featureVideoAdapter.itemCount) {
                        recycler_feature_videos.smoothScrollToPosition(++count)
                        handler.postDelayed(this, 3500)
                    }
                } else {
                    // Stops every loop, not only this one, because the handler is shared.
                    handler.removeCallbacksAndMessages(null)
                }
            }
        }
        featuredVideoRunnable = update
        handler.postDelayed(update, 3500)
    }

    // Same loop for featured products; setDashboard starts it only when there are at least two.
    fun autoScrollFeaturedProduct() {
        val handler = scrollHandler
        featuredProductRunnable?.let { handler.removeCallbacks(it) }
        val update = object : Runnable {
            internal var count = 0
            override fun run() {
                if (isVisibleScreen) {
                    if (count == featuredProduct.itemCount) {
                        count = 0
                    }

                    if (count < featuredProduct.itemCount) {
                        recycler_feature_product.smoothScrollToPosition(++count)
                        handler.postDelayed(this, 3500)
                    }
                } else {
                    handler.removeCallbacksAndMessages(null)
                }
            }
        }
        featuredProductRunnable = update
        handler.postDelayed(update, 3500)
    }

    // Same loop for premium services; it is the only one restarted on every setDashboard, so each
    // response resets its count to 0.
    fun autoScrollPremiumServices() {
        val handler = scrollHandler
        premiumServicesRunnable?.let { handler.removeCallbacks(it) }
        val update = object : Runnable {
            internal var count = 0
            override fun run() {
                if (isVisibleScreen) {
                    if (count == premium_service_adap.itemCount) {
                        count = 0
                    }

                    if (count < premium_service_adap.itemCount) {
                        recycler_premium_services.smoothScrollToPosition(++count)
                        handler.postDelayed(this, 3500)
                    }
                } else {
                    handler.removeCallbacksAndMessages(null)
                }
            }
        }
        premiumServicesRunnable = update
        handler.postDelayed(update, 3500)
    }

    // Same loop for the informative videos list, started by setDashboard only when there are at
    // least two.
    fun autoVideoAddsAdapter() {
        val handler = scrollHandler
        infoVideoRunnable?.let { handler.removeCallbacks(it) }
        val update = object : Runnable {
            internal var count = 0
            override fun run() {
                if (isVisibleScreen) {
                    if (count == infoVideoAdapter.itemCount) {
                        count = 0
                    }
                    if (count < infoVideoAdapter.itemCount) {
                        recycler_informative.smoothScrollToPosition(++count)
                        handler.postDelayed(this, 3500)
                    }
                } else {
                    handler.removeCallbacksAndMessages(null)
                }
            }
        }
        infoVideoRunnable = update
        handler.postDelayed(update, 3500)
    }

    // Requests the tapped category's dashboard for the current state with true as the flag; the
    // category fields change only when setDashboard receives the answer. The !! calls throw if the
    // tapped entry lacks a logo, a name or an id.
    override fun catSelected(dataObject: AnimalCategoryListObject) {
        livestocPresenter.fetchingDashboardData(dataObject.logo!!, dataObject.category!!, dataObject.category_id!!, state_id!!, state_name!!, true)
    }

    override fun showSignUpDialog() {
    }

    // Shows the premium links as a two-column vertical grid. With an empty premiumCatList the
    // section keeps the GONE set in initViews, and the adapter is created but never attached.
    fun addingChips() {
        chipAdapter = PremiumLinkAdapter(activity!!)

        if (premiumCatList.size > 0) {
            ll_prem_services_list.visibility = View.VISIBLE
            val mGridLayoutManager = GridLayoutManager(activity!!, 2, GridLayoutManager.VERTICAL, false)
            recycle_chip.layoutManager = mGridLayoutManager
            recycle_chip.adapter = chipAdapter
            recycle_chip.setHasFixedSize(true)
            recycle_chip.itemAnimator = DefaultItemAnimator()

            chipAdapter.addingList(premiumCatList)

        }
    }
}
