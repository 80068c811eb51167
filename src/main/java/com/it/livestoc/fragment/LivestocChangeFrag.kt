/*
 * Builds and drives a livestock home dashboard inside a fragment that acts as the view for a
 * LiveStocPresenter and as the click and adapter callback for every list on the screen.
 * onCreateView inflates the layout, attaches the presenter, registers with EventBus and wires
 * listeners. onActivityCreated then reads the saved section category and zone, builds all
 * adapters, and asks the presenter for sections, dashboard data and product categories. Presenter
 * callbacks such as setDashboard, setExpertise and setCategories fill those adapters and toggle
 * section visibility. EventBus subscribers react to category, state, token, wallet and product
 * events, and the shared category_id, category_name, state_id and state_name fields feed every
 * refetch and outgoing intent. onDestroyView stops the premium-services scroll loop, detaches the
 * presenter and unregisters from EventBus.
 */
package com.it.livestoc.fragment

import android.app.Activity
import android.content.Intent
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.gson.Gson
import com.it.livestoc.PresenterImp.LiveStocPresenterImp
import com.it.livestoc.R
import com.it.livestoc.activities.AllProducts
import com.it.livestoc.activities.BaseActivity
import com.it.livestoc.activities.BuyLocalProducts
import com.it.livestoc.activities.BuySection
import com.it.livestoc.activities.ChooseCategory
import com.it.livestoc.activities.DoctorForVisit
import com.it.livestoc.activities.EventDetail
import com.it.livestoc.activities.FeaturedFeedListing
import com.it.livestoc.activities.MakeUserPremium
import com.it.livestoc.activities.NewsArticlesWeb
import com.it.livestoc.activities.ShoppingProductDetail
import com.it.livestoc.activities.ShoppingScreen
import com.it.livestoc.activities.TutorialScreen
import com.it.livestoc.activities.UpgradeUser
import com.it.livestoc.adapter.AddsAdapter
import com.it.livestoc.adapter.ByBreedersAdapter
import com.it.livestoc.adapter.ByDealersAdapter
import com.it.livestoc.adapter.CommonBannerAdap
import com.it.livestoc.adapter.EventAdapter
import com.it.livestoc.adapter.FeaturedAdapter
import com.it.livestoc.adapter.FeaturedSemen
import com.it.livestoc.adapter.FeaturedVideoAdapter
import com.it.livestoc.adapter.GalleryCommunityAdapter
import com.it.livestoc.adapter.HomeAnimalCatAdap
import com.it.livestoc.adapter.HomeChipAdapter
import com.it.livestoc.adapter.HomeProductAdapter
import com.it.livestoc.adapter.MatingAdapter
import com.it.livestoc.adapter.NewsArticles
import com.it.livestoc.adapter.PremiumLinkAdapter
import com.it.livestoc.adapter.ProDocListingAdap
import com.it.livestoc.adapter.ProPremiumServicesAdap
import com.it.livestoc.adapter.SaleAdapter
import com.it.livestoc.adapter.SemenPagerAdap
import com.it.livestoc.adapter.ShoppingCartAdapter
import com.it.livestoc.adapter.TalkExpertAdapter
import com.it.livestoc.adapter.VideoThumbsAdapter
import com.it.livestoc.adapter.VideoTutorlalAdapter
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.model.AiworkerModel
import com.it.livestoc.model.AnimalCategoryListObject
import com.it.livestoc.model.AnimalListingData
import com.it.livestoc.model.AuthTokenResponse
import com.it.livestoc.model.CatChanged
import com.it.livestoc.model.ChipModel
import com.it.livestoc.model.CommonBannerObject
import com.it.livestoc.model.DashBoardDataObject
import com.it.livestoc.model.EventObject
import com.it.livestoc.model.FarmerProductModel
import com.it.livestoc.model.NewsArticlesObject
import com.it.livestoc.model.SectionsObject
import com.it.livestoc.model.SectionsResponse
import com.it.livestoc.model.StateChangedModel
import com.it.livestoc.model.StateCodeObject
import com.it.livestoc.model.TalkingToExpertModel
import com.it.livestoc.model.VideoTutorialModel
import com.it.livestoc.model.WalletModel
import com.it.livestoc.model.ZoneModel
import com.it.livestoc.presenter.LiveStocPresenter
import com.it.livestoc.utils.CommonApiHit
import com.it.livestoc.utils.HeightWrappingViewPager
import com.it.livestoc.utils.SpacesItemDecoration
import com.it.livestoc.utils.customDialogWithDouble
import com.it.livestoc.utils.customDialogWithSingle
import com.it.livestoc.utils.dialogWithSingleSelection
import com.it.livestoc.utils.dialogWithTwoButtons
import com.it.livestoc.utils.getHomeSection
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.getLanguage
import com.it.livestoc.utils.getSectionCatId
import com.it.livestoc.utils.getZone
import com.it.livestoc.utils.initialLogin
import com.it.livestoc.utils.language
import com.it.livestoc.utils.saveDocTypes
import com.it.livestoc.utils.saveEventObject
import com.it.livestoc.utils.saveSectionCatId
import com.it.livestoc.utils.saveSectionId
import com.it.livestoc.utils.saveWallet
import com.it.livestoc.utils.saveZone
import com.it.livestoc.utils.sectionCatId
import com.it.livestoc.views.LiveStocView
import com.it.livestoc.views.LivestocChangeFragView
import com.it.livestoc.ADD_BULL_PRICE
import com.it.livestoc.ARTICLE_DETAIl_LINK
import com.it.livestoc.BREEDER_PRICE
import com.it.livestoc.CURRENCY_SYMBAL
import com.it.livestoc.FEATURED_ANIMAL
import com.it.livestoc.FODDER_FEED
import com.it.livestoc.LIVESTOCK_PRODUCTS
import com.it.livestoc.LIVESTOC_LAB_PRICE
import com.it.livestoc.LiveStocApp
import com.it.livestoc.MATING_PRICE
import com.it.livestoc.PREGNANCY_TEST_PRICE
import com.it.livestoc.PREG_ORDER_NUMBER
import com.it.livestoc.SALE_ANIMAL
import com.it.livestoc.SHOPING_CART
import com.it.livestoc.VISIT_DOC_TYPE
import com.it.livestoc.getBreederDealer
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.openLinkOutside
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import com.it.livestoc.activities.AIListing
import com.it.livestoc.activities.AIRequestStatus
import com.it.livestoc.activities.AddMoney
import com.it.livestoc.activities.AnimalLisiting
import com.it.livestoc.activities.BreederDogList
import com.it.livestoc.activities.BreederListing
import com.it.livestoc.activities.CallingDoctors
import com.it.livestoc.activities.DealerLeads
import com.it.livestoc.activities.DoctorListing
import com.it.livestoc.activities.EventListing
import com.it.livestoc.activities.FeedFormulationRequest
import com.it.livestoc.activities.JobFilterScreen
import com.it.livestoc.activities.LabForm
import com.it.livestoc.activities.LabListing
import com.it.livestoc.activities.MyRequest
import com.it.livestoc.activities.MySemenOrder
import com.it.livestoc.activities.SelectAnimal
import com.it.livestoc.activities.SelectBullForAi
import com.it.livestoc.activities.SelectProductCategory
import com.it.livestoc.activities.SemenLisiting
import com.it.livestoc.activities.SemenStockRecord
import com.it.livestoc.activities.UserBullListing
import com.it.livestoc.activities.VaccinationPackages
import com.it.livestoc.ADD_BULL
import com.it.livestoc.ARTICLE_LINK
import com.it.livestoc.BY_BREADER
import com.it.livestoc.BY_DEALER
import com.it.livestoc.COW_BUFALLO
import com.it.livestoc.REPEAT_BREED
import com.it.livestoc.REPEAT_BREED_TYPE_ID
import com.it.livestoc.SELL_ANIMALS_LIVESTOC
import com.it.livestoc.SHARE_HAPPINESS

/**
 * Serves as both LiveStocView and LivestocChangeFragView. Every navigation callback below
 * dereferences `activity!!`, so the fragment must have an activity set before any of them fire.
 *
 * The fragment acts as the view for both LiveStocView and LivestocChangeFragView and as a click
 * listener. It passes itself to each adapter as the callback argument.
 */
class LivestocChangeFrag : BaseFragment(), LiveStocView, LivestocChangeFragView, View.OnClickListener {

    //************* Data Object **********************

    override fun gotoFeedListing(data: CommonBannerObject) {
        // The banner object passed in is not read, so every banner opens the same feed listing.
        // The slide animation is applied after startActivity, which is when
        // overridePendingTransition has to be called for the new screen's transition.
        startActivity(Intent(activity!!, FeaturedFeedListing::class.java))
        activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    /**
     * Replaced wholesale by openStateDialog on each call. The dialog's selected position is used
     * as an index into this list, so its order must match the names shown in the dialog.
     */
    private var stateListCode: ArrayList<StateCodeObject> = ArrayList()
    /**
     * Read only by addingChips, which hands it to chipAdapter and makes the premium services list
     * visible only when it holds at least one entry.
     */
    private var premiumCatList: ArrayList<ChipModel> = ArrayList()
    /**
     * Cleared at the start of every setDashboard call and refilled from the response's ai_worker
     * list, so entries from an earlier category or state do not pile up.
     */
    private var experrtList: ArrayList<AiworkerModel> = ArrayList()
    /**
     * addingChips appends three fixed entries here without clearing the list first, so the list
     * grows by three each time addingChips runs on the same fragment instance.
     */
    private var communistList: ArrayList<TalkingToExpertModel> = ArrayList()

    /**
     * The lateinit adapters below are created by settingFeatureAdapter, addingChips or
     * onActivityCreated. setDashboard writes into many of them, so a dashboard response that
     * arrived before onActivityCreated finished would hit an UninitializedPropertyAccessException.
     */
    private lateinit var saleAdapter: SaleAdapter
    private lateinit var matingAdapter: MatingAdapter
    /**
     * Created in settingCatRecyckerView. setExpertise calls addingList on it when the sections
     * response arrives, so that method must already have run.
     */
    private lateinit var livestocAdapter: HomeAnimalCatAdap
    private lateinit var chipAdapter: PremiumLinkAdapter
    private lateinit var addsAdapter: AddsAdapter
    private lateinit var artcleAdapter: NewsArticles
    private lateinit var featureAdapter: FeaturedAdapter
    /**
     * Created anew by initVideoTutorials each time a dashboard response carries a non-empty
     * video_tutorials list, replacing the adapter bound to recycler_video_tutorials.
     */
    private lateinit var videoTutorials: VideoTutorlalAdapter
    /**
     * Created in addingChips and bound to recycle_chip as a two-column grid. setDashboard fills it
     * with home_doc_worker entries.
     */
    private lateinit var proDocListingAdap: ProDocListingAdap
    /**
     * Nullable rather than lateinit so settingSuccessStoreis can test it. The adapter and its
     * recycler are set up only on the first non-empty success_stories response, and later
     * responses reuse them.
     */
    private var success_video_Adapter: VideoThumbsAdapter? = null
    private lateinit var expertListAdap: TalkExpertAdapter
    private lateinit var galleryCommunityAdapter: GalleryCommunityAdapter
    private lateinit var infoVideoAdapter: VideoThumbsAdapter
    /**
     * Created in addingChips but attached to recycler_services_for_animal at the end of
     * settingFeatureAdapter. addingChips therefore has to run first, as it does in
     * onActivityCreated.
     */
    private lateinit var animalServiecRequest: ProDocListingAdap
    private lateinit var premium_service_adap: ProPremiumServicesAdap
    private lateinit var featureVideoAdapter: FeaturedVideoAdapter
    private lateinit var eventsAdapter: EventAdapter
    /**
     * Built in addingChips and attached to recycler_doc_types in onActivityCreated. setDashboard
     * adds the doc_home_visit list to it and then inserts an "All" entry at position zero.
     */
    private lateinit var home_doc_type: HomeChipAdapter
    private lateinit var byBreader: ByBreedersAdapter
    private lateinit var byDealers: ByDealersAdapter
    /**
     * The three CommonBannerAdap instances all use type 1 and this fragment as callback. They
     * differ only in the recycler each one is bound to in settingFeatureAdapter.
     */
    private lateinit var featuredSilageFeed: CommonBannerAdap
    private lateinit var featuredEqipment: CommonBannerAdap
    private lateinit var featuredMinMixAdap: CommonBannerAdap
    /**
     * Both ShoppingCartAdapter instances get this fragment for two callback parameters and the
     * host activity's deviceWidth. They are told apart by the integer type: 2 for featured feed, 1
     * for featured products.
     */
    private lateinit var featuredFeedAdap: ShoppingCartAdapter
    private lateinit var featuredProduct: ShoppingCartAdapter
    /**
     * Both product adapters are created in onActivityCreated just before getCategories is
     * requested. setCategories splits the response between them by category_id.
     */
    private lateinit var mLivestockAdapter: HomeProductAdapter<FarmerProductModel>
    private lateinit var mFodderAdapter: HomeProductAdapter<FarmerProductModel>

    /**
     * Both semen adapters receive the same featured_semen list. Only the view pager bound to
     * semenPagerAdap is made visible, because settingFeatureAdapter hides recycler_semen.
     */
    private lateinit var semenPagerAdap: SemenPagerAdap
    private lateinit var featuredSemen: FeaturedSemen

    /**
     * Loaded from resources in onActivityCreated together with premium_services. As a lateinit, it
     * cannot be read before then.
     */
    public lateinit var premium_images: TypedArray
    lateinit var premium_services: Array<String>
    /**
     * Copied from the saved zone in onActivityCreated. openStateDialog dereferences both with !!,
     * so a zone lacking a country makes a state selection throw.
     */
    private var country_id: String? = null
    private var country_name: String? = null
    /**
     * Start as empty strings and are replaced by the saved zone, the state dialog and
     * StateChangedModel events. Every fetchingDashboardData call passes them with !!, so a null
     * from the zone throws there.
     */
    private var state_name: String? = ""
    private var state_id: String? = ""
    /**
     * Begins empty and is overwritten by the saved section category, setExpertise, setDashboard
     * and both catSelected overloads. Most outgoing intents pass it as the category_id extra.
     */
    private var category_id: String = ""
    private var category_name: String = ""
    /**
     * Refreshed in onCreateView and again in onResume, so dashboard requests made after the user
     * switches language use the new code.
     */
    private var language_code: String = ""
    /**
     * True only between onResume and onPause. itemClicked checks it, so FarmerProductModel events
     * posted while this fragment is paused do not start BuyLocalProducts.
     */
    private var is_visible = false
    /**
     * True from onCreateView until onDestroyView. Each auto-scroll runnable checks it on every
     * tick and, once it is false, stops reposting and clears its handler.
     */
    private var isVisibleScreen = false
    /**
     * A Handler built with the no-argument constructor binds to the Looper of the thread creating
     * the fragment. It is shared by the premium-services scroll loop, and onDestroyView removes
     * everything queued on it.
     */
    private val scrollHandler = Handler()
    /**
     * Holds the last premium-services runnable, so a new setDashboard call can cancel the running
     * loop before starting another. Without it, each dashboard refresh would add a parallel loop
     * that scrolls faster and faster.
     */
    private var premiumServicesRunnable: Runnable? = null
    private var listing_type: String = "1"
    /**
     * The `in LiveStocView` projection lets the presenter be handed any LiveStocView, and this
     * fragment is attached as that view in onCreateView.
     */
    private lateinit var livestocPresenter: LiveStocPresenter<in LiveStocView>

    //*********** var for multiple Section
    private var section_id: String = "1,8"
    /**
     * Loaded from getHomeSection in onActivityCreated and replaced by setExpertise. Whenever it is
     * non-empty, index 0 is the prepended "all animals" entry, whose category is an empty string.
     */
    lateinit var dataAnimalList: ArrayList<SectionsObject>

    /**
     * This private field shadows Fragment's own `activity`. All `activity!!` uses in this class
     * read this field and throw if it is still null.
     *
     * Every step of settingFeatureAdapter reads this with !!, so it must be set before that method
     * is called or the first line throws NullPointerException.
     *
     * Held as nullable but dereferenced with !!, so settingBreederDealerText, showSignUpDialog,
     * showUpgradeDialog and openStateDialog must only run while the fragment is attached.
     */
    private var activity: Activity? =null

    /**
     * The explicit super<LiveStocView> qualifier picks the interface's own implementation. Kotlin
     * requires the qualifier when the call could resolve to more than one supertype.
     */
    override fun vaccinationDelayed(data: ArrayList<AnimalListingData>) {
        super<LiveStocView>.vaccinationDelayed(data)
    }

    override fun gotoEventDetail(data: EventObject) {
        // The event is stored through saveEventObject rather than put in the intent. Only
        // category_id travels as an extra, so the save must happen before startActivity.
        saveEventObject(data)
        val intent = Intent(activity!!, EventDetail::class.java)
        intent.putExtra("category_id", category_id)
        startActivity(intent)
        activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    override fun gotoArticleDeatil(data: NewsArticlesObject) {
        // Articles without an id are external links opened outside the app
        if (isStringEmpty(data.article_id)) {
            // When article_id is empty and link is also null, the tap does nothing.
            if (data.link != null) {
                openLinkOutside(activity!!, data.link!!)
            }
        } else {
            // Articles that have an id open in the in-app web screen. ARTICLE_DETAIl_LINK and the
            // article id go as separate extras, together with the current category_id.
            val intent = Intent(activity!!, NewsArticlesWeb::class.java)
            intent.putExtra("category_id", category_id)
            intent.putExtra("web_link", ARTICLE_DETAIl_LINK)
            intent.putExtra("article_id", data.article_id)
            startActivity(intent)
            activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
        }
    }

    /**
     * Only link is used, sent with link_type "web". The data argument is not read, which is why
     * the happiness buttons in onClick can pass an empty string.
     */
    override fun openLink(link: String, data: String) {
        val intent = Intent(activity!!, NewsArticlesWeb::class.java)
        intent.putExtra("link_type", "web")
        intent.putExtra("web_link", link)
        startActivity(intent)
        activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    override fun openAnimalDetail(categoryID: String, listingType: String, animal_id: String) {
        // None of the three arguments is read. The buy section opens with the fragment's current
        // category and state, exactly as the card_buy_animals branch of onClick does.
        val intent = Intent(activity!!, BuySection::class.java)
        intent.putExtra("category_id", category_id)
        intent.putExtra("state_name", state_name)
        intent.putExtra("state_id", state_id)
        // FLAG_ACTIVITY_NO_ANIMATION suppresses the transition instead of calling
        // overridePendingTransition, unlike most other navigation in this class.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        startActivity(intent)
    }

    fun openAddAnimal(forSell: Boolean) {
        // Carries the fragment's current category id and name into ChooseCategory, along with
        // livestoc_section true and the caller's forSell flag. onClick calls it with true for
        // card_sell_animals.
        val intent = Intent(activity!!, ChooseCategory::class.java)
        intent.putExtra("category_id", category_id)
        intent.putExtra("category_name", category_name)
        intent.putExtra("for_sell", forSell)
        intent.putExtra("livestoc_section", true)
        startActivity(intent)
        activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    fun openHorse(forSell: Boolean) {
        // Same as openAddAnimal, except that the category is fixed to id "2" with name "Horse",
        // whatever category is currently selected.
        val intent = Intent(activity!!, ChooseCategory::class.java)
        intent.putExtra("category_id", "2")
        intent.putExtra("category_name", "Horse")
        intent.putExtra("for_sell", forSell)
        intent.putExtra("livestoc_section", true)
        startActivity(intent)
        activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    /**
     * category_id is updated before CatChanged is posted, so code that runs on that event and
     * reads this fragment already sees the new id.
     */
    override fun catSelected(dataObject: AnimalCategoryListObject) {
        val changed = CatChanged(dataObject.category_id)
        category_id = dataObject.category_id
        EventBus.getDefault().post(changed)
        // The last argument true differs from the false used on the first load in
        // settingCatRecyckerView. A null logo, category, category_id, state_id or state_name
        // throws before any request is made.
        livestocPresenter.fetchingDashboardData(dataObject.logo!!, dataObject.category!!, dataObject.category_id!!,
                state_id!!, state_name!!, true)
        hideViews(dataObject.category_id)
    }

    /**
     * Refreshes the breeder and dealer texts, then toggles the per-category rows. Example: "" (the
     * all-animals entry), "1,8" or "0" shows AI request, repeat breeding and feed formulation,
     * while "3" hides all three. Advance booking ends up GONE in both branches.
     */
    private fun hideViews(categoryId: String) {
        settingBreederDealerText(categoryId)
        if (isStringEmpty(categoryId) || categoryId == "1,8" ||  categoryId == "0") {
            requireView().findViewById<RelativeLayout>(R.id.rl_ai_request).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rl_repeat_breading).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rv_feed_formulation).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_advance_booking).visibility = View.GONE
        }else{
            requireView().findViewById<RelativeLayout>(R.id.rl_repeat_breading).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rl_ai_request).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_advance_booking).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rv_feed_formulation).visibility = View.GONE
        }
    }

    /**
     * EventBus subscriber on the main thread, separate from the adapter callback of the same name.
     * It persists the chosen section's category and id, so the next onActivityCreated restores
     * this selection through getSectionCatId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun catSelected(dataObject: SectionsObject) {
        val myStringMessage = CatChanged(dataObject.category)
        saveSectionCatId(dataObject.category);
        saveSectionId(dataObject.id)

        EventBus.getDefault().post(myStringMessage)
        // The section's category string serves as the category id and its name as the category
        // name. Both must be non-null, as must the current state fields, or the !! operators
        // throw.
        livestocPresenter.fetchingDashboardData(language_code, dataObject.name!!, dataObject.category!!, state_id!!, state_name!!, true)
        hideViews(dataObject.category!!)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view: View = inflater.inflate(R.layout.livestoc_frag_changes, container, false)
        livestocPresenter = LiveStocPresenterImp()
        language_code = getLanguage()
        // The view is attached before any presenter request is made. The first requests are issued
        // later, from onActivityCreated.
        livestocPresenter.attachView(this)
        isVisibleScreen = true
        // Registering here pairs with unregister in onDestroyView. EventBus throws if the same
        // subscriber is registered twice, so this must not move to a callback that runs more than
        // once per view.
        EventBus.getDefault().register(this)
        // initViews receives the freshly inflated view directly, because requireView is not usable
        // until onCreateView has returned.
        initViews(view)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The assignment must stay first. Every helper called below reads the field with !!, and
        // getActivity is non-null here because this callback runs only once the fragment is
        // attached.
        activity = getActivity()
        getSectionCatId()
        // Throws if no section category was ever saved. section_id mirrors the same value until
        // setExpertise or setDashboard replace it.
        category_id = getSectionCatId()!!
        section_id = getSectionCatId()!!
        // requireView works here because onCreateView has already returned the inflated layout.
        hideViews(category_id)
        premium_images = resources.obtainTypedArray(R.array.premium_images)
        premium_services = resources.getStringArray(R.array.premium_services)
        dataAnimalList = ArrayList()
        // The empty list created just above is replaced at once by the stored sections.
        // settingCatRecyckerView decides from its size whether to ask the server for sections.
        dataAnimalList = getHomeSection()

        // The saved zone seeds the state and country used by every dashboard request and by the
        // state dialog.
        val zone = getZone()
        state_name = zone.state_name
        country_name = zone.country_name
        country_id = zone.country_id
        state_id = zone.state_id

        // The order matters. addingChips creates animalServiecRequest and home_doc_type, which
        // settingFeatureAdapter and the recycler_doc_types setup use. settingCatRecyckerView shows
        // the shimmer and starts the first dashboard fetch.
        addingChips()
        settingCatRecyckerView()
        settingFeatureAdapter()
        // The balance is requested only for a logged-in user, using the users_id from the stored
        // initial login.
        if (isLoggedIn()) {
            CommonApiHit.getBalance(getInitialLogin().users_id, false, false)
        }
        settingBreederDealerText(category_id)
        val layoutManager = LinearLayoutManager(activity!!)
        // recycler_doc_types is a vertical list with nested scrolling disabled, so it scrolls
        // together with the surrounding page instead of on its own.
        requireView().findViewById<RecyclerView>(R.id.recycler_doc_types).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_doc_types).adapter = home_doc_type
        requireView().findViewById<RecyclerView>(R.id.recycler_doc_types).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recycler_doc_types).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.recycler_doc_types).itemAnimator = DefaultItemAnimator()

        // The fodder and livestock adapters must exist before getCategories below, because
        // setCategories calls addingList on both when the response arrives.
        mFodderAdapter = HomeProductAdapter(activity!!, FODDER_FEED)
        mLivestockAdapter = HomeProductAdapter(activity!!, LIVESTOCK_PRODUCTS)
        livestocPresenter.getCategories("", "", false)
        // Each product recycler gets its own horizontal LinearLayoutManager, since a layout
        // manager can be attached to only one RecyclerView.
        val mLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        val LivestocLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_livestock_products).adapter = mLivestockAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_livestock_products).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recycler_livestock_products).layoutManager = LivestocLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_livestock_products).itemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.recycler_fodder_products).adapter = mFodderAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_fodder_products).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recycler_fodder_products).layoutManager = mLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_fodder_products).itemAnimator = DefaultItemAnimator()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isVisibleScreen = false
        // This clears only scrollHandler, which carries the premium-services loop. The other
        // auto-scroll loops use their own Handlers and stop on their next tick, when they see
        // isVisibleScreen is false.
        scrollHandler.removeCallbacksAndMessages(null)
        // Detaching stops presenter callbacks from reaching this fragment after its view is gone.
        // Those callbacks call requireView and view!!, which would throw.
        livestocPresenter.detachView()
        EventBus.getDefault().unregister(this)
    }


    /**
     * With stored sections, it prepends an "all animals" entry and checks the saved one. Without
     * them, it requests sections from the server, whose answer arrives in setExpertise. Either way
     * it binds the category strip, shows the shimmer and starts the first dashboard fetch.
     */
    private fun settingCatRecyckerView() {
        val linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        if (dataAnimalList.size > 0) {
            // Prepend the "all animals" entry and mark the saved section as checked
            var checkS1 = getSectionCatId() == "0"
            val model = SectionsObject("", getString(R.string.all_animal), false, "", "", checkS1, R.drawable.round_roylblue)
            dataAnimalList.add(0, model)

            // firstOrNull returns null rather than throwing when nothing matches, and the safe
            // call then skips the assignment. The empty catch only guards the comparison and
            // property write.
            try {
                val objsection = dataAnimalList.firstOrNull { it.category == getSectionCatId() }
                objsection?.isChecked = true
            } catch (e: Exception) {
            }
        } else {

            // With nothing stored, the sections come from the server. setExpertise then prepends
            // the all-animals entry itself and hands the list to livestocAdapter.
            livestocPresenter.getSections("", "", "")

        }

        // The adapter may start with an empty list when the sections were requested above.
        // setExpertise fills it later through addingList.
        livestocAdapter = HomeAnimalCatAdap(activity!!, this)
        livestocAdapter.addingList(dataAnimalList)
        requireView().findViewById<RecyclerView>(R.id.recycler_animal).adapter = livestocAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_animal).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recycler_animal).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_animal).itemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.recycler_animal).visibility = View.VISIBLE
        // The shimmer hides rl_data, the category header and the strip, and stays until
        // hideShimmer is called.
        showShimmer()
        // The first dashboard request passes false as its last argument, unlike later refetches.
        // state_id and state_name must already hold non-null values from the saved zone.
        livestocPresenter.fetchingDashboardData(language_code, category_name, category_id, state_id!!, state_name!!, false)
    }

    // Sets up the layout manager, adapter and animator of every section list on the screen.
    private fun settingFeatureAdapter() {
        // Every section follows the same pattern: a horizontal LinearLayoutManager of its own, an
        // adapter that gets this fragment as callback, a fixed size and the default item animator.
        // The adapters stay empty until setDashboard fills them.
        val layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        val recycler = requireView().findViewById<RecyclerView>(R.id.recycler_feature)
        recycler.layoutManager = layoutManager
        featureAdapter = FeaturedAdapter(activity!!, FEATURED_ANIMAL, this)
        recycler.adapter = featureAdapter

        recycler.setHasFixedSize(true)
        recycler.itemAnimator = DefaultItemAnimator()

        val saleLayoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        val saleRecy = requireView().findViewById<RecyclerView>(R.id.recycler_sale)
        saleRecy.layoutManager = saleLayoutManager
        saleAdapter = SaleAdapter(activity!!, SALE_ANIMAL, this)
        saleRecy.adapter = saleAdapter

        saleRecy.setHasFixedSize(true)
        saleRecy.itemAnimator = DefaultItemAnimator()

        val featureVideosLayoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        val featureVideoRecycler = requireView().findViewById<RecyclerView>(R.id.recycler_feature_videos)
        featureVideoRecycler.layoutManager = featureVideosLayoutManager
        featureVideoAdapter = FeaturedVideoAdapter(activity!!, 1, this)
        featureVideoRecycler.adapter = featureVideoAdapter

        featureVideoRecycler.setHasFixedSize(true)
        featureVideoRecycler.itemAnimator = DefaultItemAnimator()

        val addsLayoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        val addsRecyler = requireView().findViewById<RecyclerView>(R.id.recycler_adds)
        addsRecyler.layoutManager = addsLayoutManager
        addsAdapter = AddsAdapter(activity!!, 1, this)
        addsRecyler.adapter = addsAdapter

        addsRecyler.setHasFixedSize(true)
        addsRecyler.itemAnimator = DefaultItemAnimator()

        val linearLayoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_breeders)
        recyclerView.layoutManager = linearLayoutManager
        // Both the breeder and dealer adapters are built with the string type "1" and this
        // fragment as callback.
        byBreader = ByBreedersAdapter(activity!!, "1", this)
        recyclerView.adapter = byBreader

        recyclerView.setHasFixedSize(true)
        recyclerView.itemAnimator = DefaultItemAnimator()

        val dealersLayoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        val dealersRecycler = requireView().findViewById<RecyclerView>(R.id.recycler_dealers)
        dealersRecycler.layoutManager = dealersLayoutManager
        byDealers = ByDealersAdapter(activity!!, "1", this)
        dealersRecycler.adapter = byDealers

        dealersRecycler.setHasFixedSize(true)
        dealersRecycler.itemAnimator = DefaultItemAnimator()

        val infoVideoslayoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        val infoVideoRecycler = requireView().findViewById<RecyclerView>(R.id.recycler_informative)
        infoVideoRecycler.layoutManager = infoVideoslayoutManager
        infoVideoAdapter = VideoThumbsAdapter(activity!!, 1, this)
        infoVideoRecycler.adapter = infoVideoAdapter

        infoVideoRecycler.setHasFixedSize(true)
        infoVideoRecycler.itemAnimator = DefaultItemAnimator()

        val EventsLayoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        val eventsrecyclerview = requireView().findViewById<RecyclerView>(R.id.recycler_events)
        eventsrecyclerview.layoutManager = EventsLayoutManager
        eventsAdapter = EventAdapter(activity!!, this)
        eventsrecyclerview.adapter = eventsAdapter

        eventsrecyclerview.setHasFixedSize(true)
        eventsrecyclerview.itemAnimator = DefaultItemAnimator()


        // Articles use a vertical manager with nested scrolling disabled, so the list stretches
        // within the page scroll instead of scrolling on its own.
        val layoutManager2 = LinearLayoutManager(activity!!)
        val recycler2 = requireView().findViewById<RecyclerView>(R.id.recycler_articles)
        recycler2.layoutManager = layoutManager2
        artcleAdapter = NewsArticles(activity!!, this, false)
        recycler2.adapter = artcleAdapter


        recycler2.setHasFixedSize(true)
        recycler2.isNestedScrollingEnabled = false
        recycler2.itemAnimator = DefaultItemAnimator()

        val semenRecyclerLayoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        val semenRecycler = requireView().findViewById<RecyclerView>(R.id.recycler_semen)
        semenRecycler.layoutManager = semenRecyclerLayoutManager
        featuredSemen = FeaturedSemen(activity!!, 1, this)

        // The two pager adapters take only the activity. semenPagerAdap is filled from
        // featured_semen and matingAdapter from dog_mating in setDashboard.
        semenPagerAdap = SemenPagerAdap(activity!!)
        matingAdapter = MatingAdapter(activity!!)


        semenRecycler.adapter = featuredSemen

        semenRecycler.setHasFixedSize(true)
        semenRecycler.isNestedScrollingEnabled = false
        semenRecycler.itemAnimator = DefaultItemAnimator()

        // Featured semen appears in the view pager rather than the horizontal recycler.
        // featuredSemen still receives the list but stays hidden.
        requireView().findViewById<RecyclerView>(R.id.recycler_semen).visibility = View.GONE
        requireView().findViewById<HeightWrappingViewPager>(R.id.semen_viewpager).visibility =
            View.VISIBLE
        requireView().findViewById<HeightWrappingViewPager>(R.id.semen_viewpager).adapter =
            semenPagerAdap
        requireView().findViewById<HeightWrappingViewPager>(R.id.dog_mating).adapter =
            matingAdapter

        // feature
        // feature layout manager
        val featureProductLayoutManager =
            LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        val featureProductRecycler =
            requireView().findViewById<RecyclerView>(R.id.recycler_feature_product)
        featureProductRecycler.layoutManager = featureProductLayoutManager
        // The cast to BaseActivity throws ClassCastException if the hosting activity is not a
        // BaseActivity, because deviceWidth is read from that type.
        featuredProduct = ShoppingCartAdapter(
            activity!!,
            1,
            this,
            this,
            (activity!! as BaseActivity).deviceWidth
        )
        featureProductRecycler.adapter = featuredProduct

        featureProductRecycler.setHasFixedSize(true)
        featureProductRecycler.isNestedScrollingEnabled = false
        featureProductRecycler.itemAnimator = DefaultItemAnimator()


        // feature

        //Feed Featured adap
        val featureFeedLayoutManager =
            LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        val featureFeedRecycler = requireView().findViewById<RecyclerView>(R.id.recycler_featured_feed)
        featureFeedRecycler.layoutManager = featureFeedLayoutManager
        // Type 2 marks this cart adapter as the featured-feed list. It is filled from feed_product
        // in setDashboard.
        featuredFeedAdap = ShoppingCartAdapter(
            activity!!,
            2,
            this,
            this,
            (activity!! as BaseActivity).deviceWidth
        )
        featureFeedRecycler.adapter = featuredFeedAdap

        featureFeedRecycler.setHasFixedSize(true)
        featureFeedRecycler.isNestedScrollingEnabled = false
        featureFeedRecycler.itemAnimator = DefaultItemAnimator()
        //Feed Featured adap


        //Featured Min Mix
        val featureForDogLayoutManager =
            LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        val feautredMinMixRecycler =
            requireView().findViewById<RecyclerView>(R.id.recycle_featured_min_mix)
        feautredMinMixRecycler.layoutManager = featureForDogLayoutManager
        // The mineral mix, equipment and silage sections each get their own CommonBannerAdap with
        // the same type 1.
        featuredMinMixAdap = CommonBannerAdap(activity!!, 1, this)
        feautredMinMixRecycler.adapter = featuredMinMixAdap

        feautredMinMixRecycler.setHasFixedSize(true)
        feautredMinMixRecycler.isNestedScrollingEnabled = false
        feautredMinMixRecycler.itemAnimator = DefaultItemAnimator()
        // Featured Min Mix end

        // Featured Equipment
        val featuredEquipmentLayoutManager =
            LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        val featuredEquipmentrecycler =
            requireView().findViewById<RecyclerView>(R.id.recycle_equipment)
        featuredEquipmentrecycler.layoutManager = featuredEquipmentLayoutManager
        featuredEqipment = CommonBannerAdap(activity!!, 1, this)
        featuredEquipmentrecycler.adapter = featuredEqipment

        featuredEquipmentrecycler.setHasFixedSize(true)
        featuredEquipmentrecycler.isNestedScrollingEnabled = false
        featuredEquipmentrecycler.itemAnimator = DefaultItemAnimator()
        // Featured Equipment end


        // premium service

        val premiumServiceLayoutManager = LinearLayoutManager(activity!!)
        val premiumServiceRecycler =
            requireView().findViewById<RecyclerView>(R.id.recycler_premium_services)
        premiumServiceRecycler.layoutManager = premiumServiceLayoutManager
        premium_service_adap = ProPremiumServicesAdap(activity!!, 1, this)
        premiumServiceRecycler.adapter = premium_service_adap

        premiumServiceRecycler.setHasFixedSize(true)
        premiumServiceRecycler.isNestedScrollingEnabled = false
        premiumServiceRecycler.itemAnimator = DefaultItemAnimator()
        // premium service end

        //featured silage Feed
        val featuredSilageLayoutManager =
            LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        val featuredSilageRecycler =
            requireView().findViewById<RecyclerView>(R.id.recycler_silage_fooder)
        featuredSilageRecycler.layoutManager = featuredSilageLayoutManager
        featuredSilageFeed = CommonBannerAdap(activity!!, 1, this)
        featuredSilageRecycler.adapter = featuredSilageFeed

        featuredSilageRecycler.setHasFixedSize(true)
        featuredSilageRecycler.isNestedScrollingEnabled = false
        featuredSilageRecycler.itemAnimator = DefaultItemAnimator()
        //featured silage Feed end


        val featureServiceLayoutManager = GridLayoutManager(activity!!, 2, LinearLayoutManager.VERTICAL, false)
        val featureServiceRecycler = requireView().findViewById<RecyclerView>(R.id.recycler_services_for_animal)
        featureServiceRecycler.layoutManager = featureServiceLayoutManager
        featureServiceRecycler.adapter = animalServiecRequest

        featureServiceRecycler.setHasFixedSize(true)
        // addItemDecoration adds another decoration on every call. This is reached once per
        // onActivityCreated, so spacing does not stack within one view.
        featureServiceRecycler.addItemDecoration(SpacesItemDecoration(5))
        featureServiceRecycler.itemAnimator = DefaultItemAnimator()
    }

    // Sets up the fragment's screen: marks the marquee, loads the ad, sets the
    // visibility of the sections and attaches the shared click listener to the views.
    private fun initViews(view: View) {
        // A TextView set to marquee ellipsizing scrolls only while it is selected or focused, so
        // setting isSelected starts the ticker.
        view.findViewById<TextView>(R.id.marqueeText).isSelected = true
        val adRequest: AdRequest = AdRequest.Builder().build()
        // Loads a default AdRequest into the banner AdView as soon as the view is built.
        view.findViewById<AdView>(R.id.adView).loadAd(adRequest)

        // Most sections start GONE and are shown by setDashboard only when their list arrives
        // non-empty. The product-sale row starts VISIBLE.
        view.findViewById<LinearLayout>(R.id.ll_informative_see).visibility = View.GONE

        view.findViewById<LinearLayout>(R.id.ll_product_sale).visibility = View.VISIBLE
        view.findViewById<LinearLayout>(R.id.ll_post_breeders).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.ll_post_dealers).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.ll_feature).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.ll_animal_sale).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.ll_adds).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.ll_informative).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.ll_events).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.ll_feature_product_videos).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.ll_articles).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.ll_feature_semen).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.ll_feed).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.ll_feature_product).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.ll_mineral_mix).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.ll_feature_equip).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.ll_feature_silage).visibility = View.GONE

        view.findViewById<LinearLayout>(R.id.ll_prem_services_list).visibility = View.GONE
        view.findViewById<RelativeLayout>(R.id.ll_talk_to_experts).visibility = View.GONE
        view.findViewById<TextView>(R.id.tv_featured_semen).visibility = View.VISIBLE
        view.findViewById<LinearLayout>(R.id.ll_more_semen).visibility = View.GONE

        view.findViewById<RecyclerView>(R.id.recycler_premium_services).visibility = View.GONE

        view.findViewById<LinearLayout>(R.id.ll_animal_request).visibility = View.GONE
        view.findViewById<RelativeLayout>(R.id.rl_dog_mating).visibility = View.GONE
        view.findViewById<RelativeLayout>(R.id.rl_order_vaccination).visibility = View.GONE
        view.findViewById<RelativeLayout>(R.id.rl_happiness).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.ll_sell_ur_animal).visibility = View.GONE
        view.findViewById<RelativeLayout>(R.id.rl_repeat_breading).visibility = View.GONE

        // Every id registered here has a matching branch in onClick. A new clickable view needs
        // both a listener here and a branch there, or its taps are ignored.
        view.findViewById<CardView>(R.id.card_order_vaccination).setOnClickListener(this)
        view.findViewById<RelativeLayout>(R.id.rv_ai_list).setOnClickListener(this)
        view.findViewById<TextView>(R.id.featured_see_more).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_more_animal_sale).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_informative_see).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_see_articles).setOnClickListener(this)
        view.findViewById<TextView>(R.id.events_see_more).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_post_breeders_see_more).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_post_dealers_more).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_more_semen).setOnClickListener(this)
        view.findViewById<RelativeLayout>(R.id.rl_nutrition_call).setOnClickListener(this)
        view.findViewById<RelativeLayout>(R.id.rl_vat_call_doc).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_saerch_profile).setOnClickListener(this)
        view.findViewById<RelativeLayout>(R.id.rl_sell_animals).setOnClickListener(this)
        view.findViewById<RelativeLayout>(R.id.ll_dog_listing).setOnClickListener(this)
        view.findViewById<RelativeLayout>(R.id.rv_feed_formulation).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_upgrade_dealer).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_upgrade_beeder).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_view_dealers).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_view_breaders).setOnClickListener(this)
        view.findViewById<RelativeLayout>(R.id.rl_happiness).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.ll_buy_happiness).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_share_happiness).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_cattle_lab).setOnClickListener(this)
        view.findViewById<RelativeLayout>(R.id.rl_preg_test).setOnClickListener(this)
        view.findViewById<RelativeLayout>(R.id.rl_preg_centers).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_premium_service).visibility = View.VISIBLE
        view.findViewById<CardView>(R.id.rl_bull_reg).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.ll_view_bulls).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_register_bull).setOnClickListener(this)
        view.findViewById<View>(R.id.wallet_header).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_upgrade_user).visibility = View.GONE
        // The wallet header is hidden here, but it still has a listener and a branch in onClick if
        // some other code makes it visible.
        view.findViewById<View>(R.id.wallet_header).visibility = View.GONE
        view.findViewById<RelativeLayout>(R.id.rl_call_docs).setOnClickListener(this)
        view.findViewById<RelativeLayout>(R.id.rl_breeder_leads).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_my_request).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.btn_semen_order).setOnClickListener(this)
        view.findViewById<RelativeLayout>(R.id.btn_semen_stock).setOnClickListener(this)
        view.findViewById<CardView>(R.id.card_request).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_ai_request_status).setOnClickListener(this)
        view.findViewById<CardView>(R.id.card_vacc_status).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_upload).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_sell_l_products).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_sell_fod_product).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_product_sale).setOnClickListener(this)
        view.findViewById<CardView>(R.id.send_repeat_breeding).setOnClickListener(this)
        view.findViewById<CardView>(R.id.repeat_breeding_status).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_need_help).visibility = View.VISIBLE
        view.findViewById<LinearLayout>(R.id.ll_cattle_lab).visibility = View.GONE
        view.findViewById<RelativeLayout>(R.id.rl_preg_test).visibility = View.GONE
        view.findViewById<RelativeLayout>(R.id.rl_preg_centers).visibility = View.GONE
        view.findViewById<RelativeLayout>(R.id.rl_breeder_leads).visibility = View.VISIBLE
        view.findViewById<LinearLayout>(R.id.ll_vet_home_visit).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.ll_video_tutorials).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.ll_fodder_livestock).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.ll_success_stories).visibility = View.GONE
        view.findViewById<CardView>(R.id.card_buy_animals).setOnClickListener(this)
        view.findViewById<CardView>(R.id.card_sell_animals).setOnClickListener(this)
        view.findViewById<CardView>(R.id.card_breeder).visibility = View.GONE
        view.findViewById<CardView>(R.id.card_dealer).visibility = View.GONE
        // Where a view is set more than once in this method, the last assignment wins.
        // ll_need_help and ll_vet_home_visit end up GONE.
        view.findViewById<LinearLayout>(R.id.ll_need_help).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.ll_vet_home_visit).visibility = View.GONE
        // The one-argument fromHtml is tried first. If it throws, API 24 and above retry with
        // FROM_HTML_MODE_LEGACY, and older devices keep the layout's default text.
        try {
            view.findViewById<TextView>(R.id.tv_share_happiness_text)
                .setText(Html.fromHtml(getString(R.string.share_happiness_text)))
        } catch (e: Exception) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                view.findViewById<TextView>(R.id.tv_share_happiness_text)
                    .setText(Html.fromHtml(getString(R.string.share_happiness_text), Html.FROM_HTML_MODE_LEGACY))

            }
        }
        try {
            view.findViewById<TextView>(R.id.tv_buy_happiness_text)
                .setText(Html.fromHtml(getString(R.string.buy_happiness_text)))
        } catch (e: Exception) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                view.findViewById<TextView>(R.id.tv_buy_happiness_text)
                    .setText(Html.fromHtml(getString(R.string.buy_happiness_text), Html.FROM_HTML_MODE_LEGACY))
            }
        }
        // The home-visit text checks the API level directly. It uses the flagged fromHtml overload
        // on N and above and the one-argument form below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            view.findViewById<TextView>(R.id.tv_hme_request)
                .setText(Html.fromHtml(getString(R.string.veterinary_doctor_home_visit), Html.FROM_HTML_MODE_LEGACY))
        } else {
            view.findViewById<TextView>(R.id.tv_hme_request)
                .setText(Html.fromHtml(getString(R.string.veterinary_doctor_home_visit)))
        }

    }

    /**
     * The category_id parameter shadows the field, so callers decide which category the breeder
     * and dealer texts describe. API level 24 is N, the first level with fromHtml flags.
     */
    private fun settingBreederDealerText(category_id: String) {
        if (Build.VERSION.SDK_INT >= 24) {
            requireView().findViewById<TextView>(R.id.tv_register_free_bull).text = Html.fromHtml(getString(R.string.register), Html.FROM_HTML_MODE_LEGACY)
            requireView().findViewById<TextView>(R.id.tv_register_dealer).text = Html.fromHtml(getString(R.string.cattle_dealer_register_for_free), Html.FROM_HTML_MODE_LEGACY)
            requireView().findViewById<TextView>(R.id.tv_reg_free).text = Html.fromHtml(getString(R.string.cattle_dealer_register_for_free), Html.FROM_HTML_MODE_LEGACY)
            // tv_register_dealer is written twice on API 24 and above. The later write, the plain
            // register string, is the text that remains.
            requireView().findViewById<TextView>(R.id.tv_register_dealer).text = Html.fromHtml(getString(R.string.register), Html.FROM_HTML_MODE_LEGACY)
            requireView().findViewById<TextView>(R.id.tv_register_breeder).text = Html.fromHtml(getString(R.string.register), Html.FROM_HTML_MODE_LEGACY)
        } else {
            requireView().findViewById<TextView>(R.id.tv_register_free_bull).text = Html.fromHtml(getString(R.string.register))
            requireView().findViewById<TextView>(R.id.tv_reg_free).text = Html.fromHtml(getString(R.string.cattle_dealer_register_for_free))
            requireView().findViewById<TextView>(R.id.tv_register_dealer).text = Html.fromHtml(getString(R.string.register))
            requireView().findViewById<TextView>(R.id.tv_register_breeder).text = Html.fromHtml(getString(R.string.register))
        }

        if (Build.VERSION.SDK_INT >= 24) {
            // getBreederDealer is called with true for the dealer text and false for the breeder
            // text, both for the given category and both rendered as HTML.
            requireView().findViewById<TextView>(R.id.tv_dealer_text).text = Html.fromHtml(getBreederDealer(category_id, activity!!, true), Html.FROM_HTML_MODE_LEGACY)
        } else {
            requireView().findViewById<TextView>(R.id.tv_dealer_text).text = Html.fromHtml(getBreederDealer(category_id, activity!!, true))
        }
        if (Build.VERSION.SDK_INT >= 24) {
            requireView().findViewById<TextView>(R.id.tv_brreder_text).text = Html.fromHtml(getBreederDealer(category_id, activity!!, false), Html.FROM_HTML_MODE_LEGACY)
        } else {
            requireView().findViewById<TextView>(R.id.tv_brreder_text).text = Html.fromHtml(getBreederDealer(category_id, activity!!, false))
        }
    }

    override fun showSignUpDialog() {
        // A two-button alert. Only the positive button acts; the negative and neutral callbacks
        // are empty.
        dialogWithTwoButtons(
            activity!!, getString(R.string.alert),
            getString(R.string.please_sign_up),
            getString(R.string.sign_up),
            getString(R.string.cancel),
            object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun positiveClick() {
                    // CLEAR_TASK together with NEW_TASK clears the whole task's back stack, so the
                    // tutorial becomes the only screen and Back cannot return here.
                    val intent = Intent(activity!!, TutorialScreen::class.java)
                    intent.flags =
                        Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }

                override fun negativeClick() {
                }

                override fun neutralClick() {
                }

            })
    }

    override fun showUpgradeDialog() {
        // The dialog is built over the activity's android.R.id.content view group. This needs the
        // fragment attached, because both activity references are forced with !!.
        customDialogWithDouble(activity!!.findViewById(android.R.id.content) as ViewGroup,
            activity!!,
            "",
            getString(R.string.upgrade_to_premium),
            getString(R.string.upgrade),
            getString(R.string.cancel),
            false,
            object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun positiveClick() {
                    // A user who is not logged in is sent to the sign-up dialog instead of the
                    // premium screen, so upgrading always requires a login first.
                    if (isLoggedIn()) {
                        startActivity(Intent(activity!!, MakeUserPremium::class.java))
                        activity!!.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    } else showSignUpDialog()
                }

                override fun negativeClick() {
                }

                override fun neutralClick() {
                }
            }
        )
    }

    override fun openStateDialog(dataList: ArrayList<StateCodeObject>) {
        this.stateListCode = dataList
        // The names array is built from the list in order, so the position passed to clicked maps
        // back to the same StateCodeObject. An initial selection of -1 leaves nothing preselected.
        val ss = this.stateListCode.map { it.name }.toTypedArray()
        dialogWithSingleSelection(-1, activity!!, getString(R.string.choose_state), ss,
            object : DialogInterfaces.AlertWithSelectionPosition {
                override fun clicked(pos: Int) {
                    // The selection updates the fields first, then refetches the dashboard with
                    // the current category. It finally saves the zone, so getZone returns this
                    // state the next time the fragment starts.
                    state_id = stateListCode[pos].zone_id
                    state_name = stateListCode[pos].name
                    livestocPresenter.fetchingDashboardData(
                        language_code,
                        category_name,
                        category_id,
                        state_id!!,
                        state_name!!, true
                    )
                    // The ZoneModel constructor argument is an empty string. All four zone fields
                    // are then set explicitly, and the country values come from the zone loaded in
                    // onActivityCreated.
                    val zoneModel = ZoneModel("")
                    zoneModel.country_id = country_id!!
                    zoneModel.country_name = country_name!!
                    zoneModel.state_id = state_id!!
                    zoneModel.state_name = state_name!!
                    saveZone(
                        zoneModel
                    )
                }

                override fun canceled() {
                }
            })
    }

    override fun setExpertise(data: SectionsResponse) {

        // The server list replaces the local one. If it is empty, nothing is prepended and the
        // category fields keep their values, but hideViews still runs.
        dataAnimalList = data.data
        if (dataAnimalList.size > 0) {
            // Leading "all animals" entry, checked when the saved section category is "0"
            dataAnimalList.add(
                0,
                SectionsObject(
                    "",
                    getString(R.string.all_animal),
                    false,
                    "",
                    "",
                    sectionCatId.equals("0"),
                    R.drawable.round_roylblue
                )
            )


            try {
                // find returns null when no entry has the saved category. The all-animals entry
                // then carries whatever check state the "0" comparison gave it.
                var item = dataAnimalList.find { it.category == sectionCatId }
                item?.isChecked = true
            } catch (e: Exception) {

            }

            livestocAdapter.addingList(dataAnimalList)
            // Index 0 is always the all-animals entry just inserted, whose category is "".
            // Example: after any non-empty response, category_id and section_id become "" and
            // category_name becomes the all-animals label, so hideViews shows the AI rows.
            category_id = dataAnimalList[0].category!!
            category_name = dataAnimalList[0].name!!
            section_id = category_id
        }
        hideViews(category_id)

    }

    override fun showSnackBarMsg(data: String) {

        // Messages are shown as a short Toast despite the method's name.
        Toast.makeText(activity!!, data, Toast.LENGTH_SHORT).show()
    }


    override fun hideShimmer() {

        // view!! throws once the view is destroyed. Presenter callbacks are cut off in
        // onDestroyView by detachView, which keeps this from being reached afterwards.
        var shimmer = view!!.findViewById<View>(R.id.place_holder)
        shimmer.visibility = View.GONE
        var shimmerFrameLayout =
            view!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)
        shimmerFrameLayout.stopShimmerAnimation()
        var rl_data = view!!.findViewById<RelativeLayout>(R.id.rl_data)
        rl_data.visibility = View.VISIBLE
        var tv_select_cat = view!!.findViewById<RelativeLayout>(R.id.tv_select_cat)
        tv_select_cat.visibility = View.VISIBLE
        var recycler_animal = view!!.findViewById<RecyclerView>(R.id.recycler_animal)
        recycler_animal.visibility = View.VISIBLE

    }

    override fun showShimmer() {
        // This mirrors hideShimmer: the placeholder is shown and animated while the data area,
        // category header and category strip are hidden.
        var shimmer = view!!.findViewById<View>(R.id.place_holder)
        shimmer.visibility = View.VISIBLE

        var rl_data = view!!.findViewById<RelativeLayout>(R.id.rl_data)
        rl_data.visibility = View.GONE
        var tv_select_cat = view!!.findViewById<RelativeLayout>(R.id.tv_select_cat)
        tv_select_cat.visibility = View.GONE
        var recycler_animal = view!!.findViewById<RecyclerView>(R.id.recycler_animal)
        recycler_animal.visibility = View.GONE
        var shimmerFrameLayout =
            view!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)
        shimmerFrameLayout.startShimmerAnimation()

    }

    /*
     * Binds the dashboard data to the home screen: fills each section's adapter,
     * sets the visibility of its layout and stores the prices sent by the server.
     */
    override
    fun setDashboard(category_image: String, categoryName: String, catID: String, dashBoard: DashBoardDataObject) {
        // The dashboard's category becomes the fragment's current category and section id, so
        // later intents and refetches use the category this data belongs to.
        category_id = catID
        category_name = categoryName
        section_id = category_id

        // Each list below follows the same rule: null or empty hides its section, and a non-empty
        // list goes into the section's adapter. Example: sale_animal with two items shows
        // ll_animal_sale and adds both to saleAdapter.
        if (dashBoard.sale_animal != null) {
            if (dashBoard.sale_animal.size > 0) {
                requireView().findViewById<LinearLayout>(R.id.ll_animal_sale).visibility = View.VISIBLE
                saleAdapter.addingList(dashBoard.sale_animal)
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_animal_sale).visibility = View.GONE
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_animal_sale).visibility = View.GONE
        }

        // Clearing first means a response with no ai_worker list leaves the list empty, instead of
        // showing the previous category's workers.
        experrtList.clear()
        if (dashBoard.ai_worker != null) {
            if (dashBoard.ai_worker.size > 0) {
                experrtList.addAll(dashBoard.ai_worker)
            }
        }

        if (experrtList.size > 0) {
            premium_service_adap.addingList(experrtList)
            requireView().findViewById<RecyclerView>(R.id.recycler_premium_services).visibility = View.GONE
        } else {
            requireView().findViewById<RecyclerView>(R.id.recycler_premium_services).visibility = View.GONE
        }

        if (dashBoard.success_stories != null) {
            if (dashBoard.success_stories.size > 0) {
                // settingSuccessStoreis builds the adapter only on the first non-empty response.
                // That is why success_video_Adapter can be force-unwrapped on the next line.
                settingSuccessStoreis()
                requireView().findViewById<LinearLayout>(R.id.ll_success_stories).visibility = View.VISIBLE
                success_video_Adapter!!.addingList(dashBoard.success_stories)
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_success_stories).visibility = View.GONE
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_success_stories).visibility = View.GONE
        }

        if (dashBoard.information_banners != null) {
            if (dashBoard.information_banners.size > 0) {
                requireView().findViewById<LinearLayout>(R.id.ll_adds).visibility = View.GONE
                addsAdapter.addingList(dashBoard.information_banners)
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_adds).visibility = View.GONE
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_adds).visibility = View.GONE
        }


        if (dashBoard.featuredproduct_videos != null) {
            if (dashBoard.featuredproduct_videos.size > 0) {
                requireView().findViewById<LinearLayout>(R.id.ll_feature_product_videos).visibility = View.VISIBLE
                featureVideoAdapter.addingList(dashBoard.featuredproduct_videos)
                dashBoard.featuredproduct_videos.size
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_feature_product_videos).visibility = View.GONE
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_feature_product_videos).visibility = View.GONE
        }

        if (dashBoard.video_tutorials != null) {
            if (dashBoard.video_tutorials.size > 0) {
                // Each non-empty response builds a new tutorial adapter and binds it before the
                // section is shown and filled.
                initVideoTutorials()
                requireView().findViewById<LinearLayout>(R.id.ll_video_tutorials).visibility = View.VISIBLE
                videoTutorials.addingList(dashBoard.video_tutorials)
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_video_tutorials).visibility = View.GONE
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_video_tutorials).visibility = View.GONE
        }

        if (dashBoard.feed_product != null) {
            if (dashBoard.feed_product.size > 0) {
                requireView().findViewById<LinearLayout>(R.id.ll_feed).visibility = View.GONE
                featuredFeedAdap.addingList(dashBoard.feed_product)
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_feed).visibility = View.GONE
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_feed).visibility = View.GONE
        }

        if (dashBoard.home_doc_worker != null) {
            if (dashBoard.home_doc_worker.size > 0) {
                requireView().findViewById<LinearLayout>(R.id.ll_prem_services_list).visibility = View.VISIBLE
                proDocListingAdap.addingList(dashBoard.home_doc_worker)
                // The doc types are persisted through saveDocTypes as well as shown, so other
                // screens can read them later.
                saveDocTypes(dashBoard.home_doc_worker)
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_prem_services_list).visibility = View.GONE
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_prem_services_list).visibility = View.GONE
        }

        if (dashBoard.doc_home_visit != null) {
            if (dashBoard.doc_home_visit.size > 0) {
                home_doc_type.addingList(dashBoard.doc_home_visit)
                // The "All" entry is inserted at position zero after the server list has been
                // added. It therefore always heads the list, with empty ids and a false flag.
                home_doc_type.addingListatZero(AiworkerModel("", "All", "", "", "", "", false))
                requireView().findViewById<LinearLayout>(R.id.ll_vet_home_visit).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_vet_home_visit).visibility = View.GONE
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_vet_home_visit).visibility = View.GONE
        }

        // isStringEmpty is checked before the comparison, so a missing flag counts the same as any
        // value other than "1": the bull registration card stays GONE.
        if (!isStringEmpty(dashBoard.user_sell_semen) && dashBoard.user_sell_semen == "1") {
            requireView().findViewById<CardView>(R.id.rl_bull_reg).visibility = View.VISIBLE
        } else {
            requireView().findViewById<CardView>(R.id.rl_bull_reg).visibility = View.GONE
        }

        if (!isStringEmpty(dashBoard.show_livestoc_lab) && dashBoard.show_livestoc_lab == "1") {
            requireView().findViewById<LinearLayout>(R.id.ll_cattle_lab).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rl_preg_test).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rl_preg_centers).visibility = View.VISIBLE
            // An empty server price falls back to the LIVESTOC_LAB_PRICE constant. Example: a
            // price of "30000" renders as the invest_25000 string, a space, "30000" and "/-".
            if (!isStringEmpty(dashBoard.livestoc_lab_price)) {
                requireView().findViewById<TextView>(R.id.tv_lab_price).text = getString(R.string.invest_25000) + " " + dashBoard.livestoc_lab_price + "/-"
            } else {
                requireView().findViewById<TextView>(R.id.tv_lab_price).text = getString(R.string.invest_25000) + " " + LIVESTOC_LAB_PRICE + "/-"
            }
            if (!isStringEmpty(dashBoard.pregnancy_test_price)) {
                // The text is built as submit_sample_now, a space, only, " @ ", CURRENCY_SYMBAL
                // and the server price. Without a server price, the PREGNANCY_TEST_PRICE constant
                // is used.
                requireView().findViewById<TextView>(R.id.tv_pregnancy_test).text = activity!!.getString(R.string.submit_sample_now) + " " + activity!!.getString(R.string.only) + " @ " + CURRENCY_SYMBAL + dashBoard.pregnancy_test_price
            } else {
                requireView().findViewById<TextView>(R.id.tv_pregnancy_test).text = activity!!.getString(R.string.submit_sample_now) + " " + activity!!.getString(R.string.only) + " @ " + CURRENCY_SYMBAL + PREGNANCY_TEST_PRICE
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_cattle_lab).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rl_preg_test).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rl_preg_centers).visibility = View.GONE
        }


        if (!isStringEmpty(dashBoard.breeder_price)) {
            // BREEDER_PRICE is a top-level variable in com.it.livestoc, so the assignment changes
            // the value for every screen that reads it. When no user is logged in,
            // rl_breeder_leads keeps the VISIBLE state set in initViews.
            BREEDER_PRICE = dashBoard.breeder_price
            requireView().findViewById<LinearLayout>(R.id.ll_upgrade_user).visibility = View.VISIBLE
            if (isLoggedIn()) {
                if (initialLogin.users_type_id == 4 || initialLogin.users_type_id == 5) {
                    requireView().findViewById<RelativeLayout>(R.id.rl_breeder_leads).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<RelativeLayout>(R.id.rl_breeder_leads).visibility = View.VISIBLE
                }
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_upgrade_user).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rl_breeder_leads).visibility = View.GONE
        }


        // Each of these globals is overwritten only when the server sends a non-empty value. An
        // empty or missing field keeps the last known value for the whole app.
        if (!isStringEmpty(dashBoard.mating_price)) {
            MATING_PRICE = dashBoard.mating_price
        }

        if (!isStringEmpty(dashBoard.pregnancy_sample_helpline)) {
            PREG_ORDER_NUMBER = dashBoard.pregnancy_sample_helpline
        }

        if (!isStringEmpty(dashBoard.add_bull_price)) {
            ADD_BULL_PRICE = dashBoard.add_bull_price
        }

        if (dashBoard.animal_services != null) {
            if (dashBoard.animal_services.size > 0) {
                requireView().findViewById<LinearLayout>(R.id.ll_animal_request).visibility = View.GONE
                animalServiecRequest.addingList(dashBoard.animal_services)
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_animal_request).visibility = View.GONE
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_animal_request).visibility = View.GONE
        }

        // A non-empty dog_mating list shows both the mating pager row and the vaccination order
        // row, and an empty one hides both.
        if (dashBoard.dog_mating != null) {
            if (dashBoard.dog_mating.size > 0) {
                requireView().findViewById<RelativeLayout>(R.id.rl_dog_mating).visibility = View.VISIBLE
                matingAdapter.addingList(dashBoard.dog_mating)
                requireView().findViewById<RelativeLayout>(R.id.rl_order_vaccination).visibility = View.VISIBLE
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rl_dog_mating).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.rl_order_vaccination).visibility = View.GONE
            }
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_dog_mating).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rl_order_vaccination).visibility = View.GONE
        }

        // The same featured_semen list goes to both semen adapters, matching the setup in
        // settingFeatureAdapter, where only the pager is visible.
        if (dashBoard.featured_semen != null) {
            if (dashBoard.featured_semen.size > 0) {
                requireView().findViewById<LinearLayout>(R.id.ll_feature_semen).visibility = View.VISIBLE
                featuredSemen.addingList(dashBoard.featured_semen)
                semenPagerAdap.addingList(dashBoard.featured_semen)
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_feature_semen).visibility = View.GONE
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_feature_semen).visibility = View.GONE
        }

        if (dashBoard.ecomm_product != null) {
            if (dashBoard.ecomm_product.size > 0) {
                featuredProduct.addingList(dashBoard.ecomm_product)
                requireView().findViewById<LinearLayout>(R.id.ll_feature_product).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_feature_product).visibility = View.GONE
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_feature_product).visibility = View.GONE
        }

        if (dashBoard.ecomm_product != null) {
            if (dashBoard.ecomm_product.size > 0) {
                featuredProduct.addingList(dashBoard.ecomm_product)
                requireView().findViewById<LinearLayout>(R.id.ll_feature_product).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_feature_product).visibility = View.GONE
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_feature_product).visibility = View.GONE
        }


        // articles1 takes precedence; articles is the fallback list
        if (dashBoard.articles1 != null) {
            // Example: articles1 present but empty, with three entries in articles, shows
            // ll_articles with those three. Both lists null or empty hide the section.
            if (dashBoard.articles1.size > 0) {
                requireView().findViewById<LinearLayout>(R.id.ll_articles).visibility = View.VISIBLE
                artcleAdapter.addingList(dashBoard.articles1)
            } else {
                if (dashBoard.articles != null) {
                    if (dashBoard.articles.size > 0) {
                        requireView().findViewById<LinearLayout>(R.id.ll_articles).visibility = View.VISIBLE
                        artcleAdapter.addingList(dashBoard.articles)
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.ll_articles).visibility = View.GONE
                    }
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_articles).visibility = View.GONE
                }
            }
        } else {
            if (dashBoard.articles != null) {
                if (dashBoard.articles.size > 0) {
                    requireView().findViewById<LinearLayout>(R.id.ll_articles).visibility = View.VISIBLE
                    artcleAdapter.addingList(dashBoard.articles)
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_articles).visibility = View.GONE
                }
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_articles).visibility = View.GONE
            }
        }

        // Restarted after every dashboard bind. The previous loop is cancelled first, so the
        // position count starts again from zero for the new list.
        autoScrollPremiumServices()
    }

    /* Each carousel advances one item every 3.5 s while the screen is visible, wrapping to the start */
    fun autoScrollAddsAdapter(){
        // Each of these loops creates its own Handler, which onDestroyView does not clear. They
        // end only when isVisibleScreen is false at a tick, or when the adapter is empty: count 0
        // equals itemCount 0, resets, fails the less-than test and stops reposting.
        val handler = Handler()
        handler.postDelayed(object : Runnable {
            internal var count: Int = 0
            override fun run() {
                if (isVisibleScreen) {
                    if (count == addsAdapter.itemCount){
                        count = 0
                    }
                    if (count < addsAdapter.itemCount) {
                        // count is incremented before the scroll. Example with three items: the
                        // ticks target positions 1, 2 and 3, then count equals 3, resets to 0, and
                        // the next tick targets 1 again.
                        view!!.findViewById<RecyclerView>(R.id.recycler_adds).smoothScrollToPosition(++count)
                        handler.postDelayed(this, 3500)
                    }
                } else{
                    handler.removeCallbacksAndMessages(null)
                }
            }
        }, 3500)
    }

    fun autoScrollFeaturedVideoAdap(){
        val handler = Handler()
        handler.postDelayed(object : Runnable {
            internal var count: Int = 0
            override fun run() {
                if (isVisibleScreen) {
                    if (count == featureVideoAdapter.itemCount){
                        count = 0
                    }
                    if (count < featureVideoAdapter.itemCount) {
                        view!!.findViewById<RecyclerView>(R.id.recycler_adds).smoothScrollToPosition(++count)
                        handler.postDelayed(this, 3500)
                    }
                } else{
                    handler.removeCallbacksAndMessages(null)
                }
            }
        }, 3500)
    }

    fun autoScrollFeaturedProduct(){
        val handler = Handler()
        handler.postDelayed(object : Runnable {
            internal var count: Int = 0
            override fun run() {
                if (isVisibleScreen) {
                    if (count == featuredProduct.itemCount){
                        count = 0
                    }
                    if (count < featuredProduct.itemCount) {
                        view!!.findViewById<RecyclerView>(R.id.recycler_feature_product).smoothScrollToPosition(++count)
                        handler.postDelayed(this, 3500)
                    }
                } else{
                    handler.removeCallbacksAndMessages(null)
                }
            }
        }, 3500)
    }

    fun autoScrollPremiumServices(){
        // Unlike the other loops, this one runs on the shared scrollHandler. onDestroyView can
        // therefore remove it directly instead of waiting for the next isVisibleScreen check.
        val handler = scrollHandler
        // Cancelling the stored runnable before posting keeps repeated setDashboard calls down to
        // a single active loop.
        premiumServicesRunnable?.let { handler.removeCallbacks(it) }
        handler.postDelayed(object : Runnable {
            internal var count: Int = 0
            override fun run() {
                if (isVisibleScreen) {
                    if (count == premium_service_adap.itemCount){
                        count = 0
                    }
                    if (count < premium_service_adap.itemCount) {
                        view!!.findViewById<RecyclerView>(R.id.recycler_premium_services).smoothScrollToPosition(++count)
                        handler.postDelayed(this, 3500)
                    }
                } else{
                    // removeCallbacksAndMessages(null) empties the whole shared handler, which in
                    // this class holds only this loop's runnable.
                    handler.removeCallbacksAndMessages(null)
                }
            }
        }.also { premiumServicesRunnable = it }, 3500)
    }

    fun autoVideoAddsAdapter(){

        val handler = Handler()
        handler.postDelayed(object : Runnable {
            internal var count: Int = 0
            override fun run() {
                if (isVisibleScreen) {
                    // Same wrap-around rule as the adds loop, applied to the informative videos
                    // list and its recycler.
                    if (count == infoVideoAdapter.itemCount){
                        count = 0
                    }
                    if (count < infoVideoAdapter.itemCount) {
                        view!!.findViewById<RecyclerView>(R.id.recycler_informative).smoothScrollToPosition(++count)
                        handler.postDelayed(this, 3500)
                    }
                } else{
                    handler.removeCallbacksAndMessages(null)
                }
            }
        }, 3500)
    }

    /**
     * Creates the chip, doc-listing and animal-service adapters that settingFeatureAdapter and
     * onActivityCreated bind later, so it must run first in onActivityCreated. It uses view!!,
     * which is already set by then.
     */
    fun addingChips() {
        home_doc_type = HomeChipAdapter(activity!!, VISIT_DOC_TYPE,this)
        chipAdapter = PremiumLinkAdapter(activity!!)
        proDocListingAdap = ProDocListingAdap(activity!!, 1,this)
        animalServiecRequest = ProDocListingAdap(activity!!, 1,this)
        // The doc-listing chips are laid out in a two-column vertical grid with five-unit spacing,
        // the same as the animal-services grid.
        view!!.findViewById<RecyclerView>(R.id.recycle_chip).layoutManager = GridLayoutManager(activity!!, 2, LinearLayoutManager.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.recycle_chip).adapter = proDocListingAdap
        view!!.findViewById<RecyclerView>(R.id.recycle_chip).setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.recycle_chip).addItemDecoration(SpacesItemDecoration(5))
        view!!.findViewById<RecyclerView>(R.id.recycle_chip).itemAnimator = DefaultItemAnimator()
        chipAdapter.addingList(premiumCatList)
        if(premiumCatList.size>0) {
            view!!.findViewById<LinearLayout>(R.id.ll_prem_services_list).visibility = View.VISIBLE
        }


        // The three community entries are built from string and drawable resources. They are
        // appended to communistList, which is not cleared first.
        val model1 = TalkingToExpertModel(getString(R.string.knowledge_bank), getString(
            R.string.knowledge_data), R.drawable.globe_home)
        val model2 = TalkingToExpertModel(getString(R.string.community), getString(R.string.community_data), R.drawable.people_home)
        val model3 = TalkingToExpertModel(getString(R.string.gallery), getString(R.string.gallery_data), R.drawable.pics_home)
        communistList.add(model1)
        communistList.add(model2)
        communistList.add(model3)


        view!!.findViewById<RecyclerView>(R.id.recycler_expert_list).layoutManager = LinearLayoutManager(activity!!)
        expertListAdap = TalkExpertAdapter(activity!!, 1,this)
        view!!.findViewById<RecyclerView>(R.id.recycler_expert_list).adapter = expertListAdap
        view!!.findViewById<RecyclerView>(R.id.recycler_expert_list).setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.recycler_expert_list).itemAnimator = DefaultItemAnimator()



        //community adapter
        view!!.findViewById<RecyclerView>(R.id.recycler_community).layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        galleryCommunityAdapter = GalleryCommunityAdapter(activity!!, 1,this)
        view!!.findViewById<RecyclerView>(R.id.recycler_community).adapter = galleryCommunityAdapter
        view!!.findViewById<RecyclerView>(R.id.recycler_community).setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.recycler_community).itemAnimator = DefaultItemAnimator()
        galleryCommunityAdapter.addingList(communistList)
        // The community recycler is filled and then hidden, so its adapter holds the three entries
        // while nothing is shown.
        view!!.findViewById<RecyclerView>(R.id.recycler_community).visibility = View.GONE


    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Dashboard(stateChangedModel: StateChangedModel) {
        // Unlike a selection in openStateDialog, a state change arriving as an event updates the
        // fields and refetches, but does not save the zone.
        this.state_id = stateChangedModel.zone_id
        this.state_name = stateChangedModel.name

        // The event's name is passed directly rather than the state_name field just set from it.
        // category_name and category_id keep their current values.
        livestocPresenter.fetchingDashboardData(language_code, category_name, category_id, state_id!!, stateChangedModel.name, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun authTokenGet(authToken: AuthTokenResponse) {
        // The log shows the base videos URL without the user_id query. The link actually opened
        // also appends the token data as user_id.
        Log.e("Video link",""+activity!!.getString(R.string.PREMIUM_URL)+"App_login/videos")
        // The URL is built from the PREMIUM_URL string resource, "App_login/videos?user_id=" and
        // authToken.data, and opens outside the app through openLinkOutside.
        openLinkOutside(activity!! ,""+activity!!.getString(R.string.PREMIUM_URL)+"App_login/videos?user_id="+authToken.data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun infoClicked(aiworkerModel: AiworkerModel) {
        // The worker's description is shown in a single-button dialog over the activity's content
        // view. All three callbacks are empty.
        customDialogWithSingle(activity!!.findViewById<ViewGroup>(android.R.id.content),
            activity!!, "", aiworkerModel.discription, activity!!.getString(
                R.string.ok),false,object :DialogInterfaces.AlertCallBackWithButtonsInterface{
                override fun neutralClick() {}
                override fun positiveClick() {}
                override fun negativeClick() {}
            })
    }

    override fun onResume() {
        super.onResume()
        // Reading the language again here means a change made on another screen applies to the
        // next dashboard request made by this fragment.
        language_code = getLanguage()
        is_visible = true
    }

    override fun onPause() {
        super.onPause()
        is_visible = false
    }

    /**
     * Intentionally empty: this view shows the shimmer, not a progress dialog, while data loads.
     */
    override fun showProgressDialog(msg: String) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setWallet(walletModel: WalletModel) {
        // The wallet from the event is only persisted through saveWallet; this handler does not
        // touch the views.
        saveWallet(walletModel)
    }

    /**
     * A balance that is empty leaves the previous text in place. Example: balance "120" shows
     * CURRENCY_SYMBAL followed by "120".
     */
    private fun settingBalance(balance: String, livestoc_balance: String) {
        if (!isStringEmpty(balance))
            view!!.findViewById<TextView>(R.id.tv_total_balance).text = CURRENCY_SYMBAL + balance
        if (!isStringEmpty(livestoc_balance))
            view!!.findViewById<TextView>(R.id.tv_livestoc_balance).text = CURRENCY_SYMBAL + livestoc_balance
    }


   
    override fun showedInterest(product_id: String, user_id: String, type: String) {
        if (isLoggedIn())
            // The user_id argument is not used. The interest is always recorded for the logged-in
            // user's users_id, and guests get the sign-up dialog instead.
            livestocPresenter.showedInterest(product_id, initialLogin.users_id, type)
        else
            showSignUpDialog()
    }

    override fun openShoppingCart(type: String?, data2: String?) {
        if (isLoggedIn()) {
            when {
                // String?.equals is null-safe in Kotlin, so a null type falls through to the else
                // branch. Any type other than "1" opens the product list for category "17" titled
                // featured feed.
                type.equals("1") -> {
                    val intent = Intent(activity!!, ShoppingScreen::class.java)
                    intent.putExtra("link_type", "web")
                    // The cart URL is the SHOPPING_URL resource, then SHOPING_CART, then the
                    // logged-in users_id, opened as a web link in ShoppingScreen.
                    intent.putExtra("web_link", LiveStocApp.context?.getString(R.string.SHOPPING_URL) + SHOPING_CART + initialLogin.users_id)
                    startActivity(intent)
                }
                else -> gotoProducts("", "17", "", "", getString(R.string.featured_feed))
            }

        } else
            showSignUpDialog()
    }

    fun openBreederDealerPoints(type: String) {
        val intent = Intent(activity!!, UpgradeUser::class.java)
        // Both type_name and category_id receive the current category_id. The type argument is "1"
        // from ll_upgrade_dealer and "0" from ll_upgrade_beeder.
        intent.putExtra("type_name", category_id)
        intent.putExtra("type_id", type)
        intent.putExtra("category_id", category_id)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
       
        startActivity(intent)
    }

    override fun openVideoTutorial(data: VideoTutorialModel) {
        if (isLoggedIn())
            // The tutorial passed in is not read. A logged-in user triggers a secure-token request
            // for their users_id with type "1".
            livestocPresenter.getSecureToken(initialLogin.users_id, "1")
        else
            showSignUpDialog()
    }

    override fun docForVisitClicked(data: AiworkerModel) {
        val intent = Intent(activity!!, DoctorForVisit::class.java)
        intent.putExtra("listing_type", data.type)
        intent.putExtra("speci_id", data.speci_id)
        // This starts the activity through the host activity rather than the fragment, with no
        // transition override. The doctor type and speci_id travel as extras.
        activity!!.startActivity(intent)
    }

    fun initVideoTutorials() {
        // The activity is cast to BaseActivity to read deviceWidth, which throws
        // ClassCastException for any other host.
        this.videoTutorials = VideoTutorlalAdapter(activity!!, 1, this, this, (activity!! as BaseActivity).deviceWidth)
        view!!.findViewById<RecyclerView>(R.id.recycler_video_tutorials).adapter = this.videoTutorials
        view!!.findViewById<RecyclerView>(R.id.recycler_video_tutorials).setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.recycler_video_tutorials).layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        view!!.findViewById<RecyclerView>(R.id.recycler_video_tutorials).itemAnimator = DefaultItemAnimator()
        view!!.findViewById<RecyclerView>(R.id.recycler_video_tutorials).visibility = View.VISIBLE
    }

    override fun setCategories(data: ArrayList<FarmerProductModel>, show: Boolean) {
        // An empty response leaves ll_fodder_livestock GONE, as set in initViews. The show
        // argument is not read.
        if (data.size > 0) {
            view!!.findViewById<LinearLayout>(R.id.ll_fodder_livestock).visibility = View.VISIBLE
            // Category ids "1" and "68" go to the fodder adapter and every other id to the
            // livestock adapter. Example: ids 1, 5 and 68 give fodder [1, 68] and livestock [5].
            val feedList = data.filter{ it.category_id == "1" || it.category_id == "68" }
            val list = ArrayList<FarmerProductModel>(feedList)
            val breedList = data.filterNot{ it.category_id == "1" || it.category_id == "68" }
            val list1 = ArrayList<FarmerProductModel>(breedList)
            mFodderAdapter.addingList(list)
            mLivestockAdapter.addingList(list1)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun itemClicked(item: FarmerProductModel) {
        // The event is ignored while the fragment is paused. Without this check, any
        // FarmerProductModel post could open BuyLocalProducts from a background fragment.
        if (is_visible) {
            val intent = Intent(activity!!, BuyLocalProducts::class.java)
            // The whole product is serialised to JSON with Gson, so the receiving screen gets a
            // copy instead of the object itself.
            intent.putExtra("product_info", Gson().toJson(item))
            // The title follows the app language: "hi" uses the Hindi category name and "pa" the
            // Punjabi one. "en" and any other code use category_name.
            when {
                language == "en" -> intent.putExtra("title", item.category_name)
                language == "hi" -> intent.putExtra("title", item.cat_name_hindi)
                language == "pa" -> intent.putExtra("title", item.cat_name_punjabi)
                else -> intent.putExtra("title", item.category_name)
            }
            intent.putExtra("category_id", item.category_id)
            startActivity(intent)
            activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
        }
    }

    fun settingSuccessStoreis() {
        if (success_video_Adapter == null) {
            // Type 4 distinguishes this VideoThumbsAdapter from the informative-video one, which
            // uses type 1. The null check keeps the recycler set up just once.
            success_video_Adapter = VideoThumbsAdapter(activity!!, 4, this)
            val lay_linear = LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
            view!!.findViewById<RecyclerView>(R.id.recycler_success_stories).layoutManager = lay_linear
            view!!.findViewById<RecyclerView>(R.id.recycler_success_stories).adapter = success_video_Adapter
            view!!.findViewById<RecyclerView>(R.id.recycler_success_stories).setHasFixedSize(true)
            view!!.findViewById<RecyclerView>(R.id.recycler_success_stories).itemAnimator = DefaultItemAnimator()
        }

    }


    fun gotoProductDetail(premium_type: String, category: String, section: String, product_id: String, title: String) {

        val intent = Intent(activity!!, ShoppingProductDetail::class.java)
        intent.putExtra("section_id", section)
        intent.putExtra("premium", premium_type)
        intent.putExtra("cat_id", category)
        intent.putExtra("product_id", product_id)
        intent.putExtra("title", title)
        // The "update" action extra distinguishes this detail launch from the listing launch in
        // gotoProducts, which sends "listing".
        intent.putExtra("action", "update")
        startActivity(intent)

    }


    fun gotoProducts(premium_type: String, category: String, section: String, product_id: String, title: String) {

        val intent = Intent(activity!!, AllProducts::class.java)
        intent.putExtra("section_id", section)
        intent.putExtra("premium", premium_type)
        intent.putExtra("cat_id", category)
        intent.putExtra("product_id", product_id)
        intent.putExtra("title", title)
        // openShoppingCart calls this with category "17" and empty premium, section and product
        // values.
        intent.putExtra("listing", "listing")
        startActivity(intent)

    }

    /**
     * Intentionally empty. State lists are handled through openStateDialog instead.
     */
    override fun setStateList(dataList: java.util.ArrayList<StateCodeObject>) {
    }

    override fun onClick(v: View?) {
        // A null view matches no branch and does nothing. Branches guarded by isLoggedIn show the
        // sign-up dialog to guests instead of navigating.
        when (v?.id) {
            // ---------- buy / sell animals ----------
            R.id.card_buy_animals -> {
                val intent = Intent(activity!!, BuySection::class.java)
                intent.putExtra("category_id", category_id)
                intent.putExtra("state_name", state_name)
                intent.putExtra("state_id", state_id)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                startActivity(intent)
            }
            R.id.card_sell_animals -> {
                // Selling goes through openAddAnimal with forSell true, so it carries the current
                // category into ChooseCategory.
                if (isLoggedIn()) openAddAnimal(true) else showSignUpDialog()
            }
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
            R.id.rl_sell_animals -> {
                if (isLoggedIn()) {
                    val intent = Intent(activity!!, LabForm::class.java)
                    // The SELL_ANIMALS_LIVESTOC purpose makes this LabForm launch different from
                    // the plain cattle-lab launch and the pregnancy-test launch further down.
                    intent.putExtra("purpose", SELL_ANIMALS_LIVESTOC)
                    startActivity(intent)
                    activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
                } else showSignUpDialog()
            }

            // ---------- breeders / dealers ----------
            R.id.ll_upgrade_dealer -> openBreederDealerPoints("1")
            // "0" requests the breeder upgrade and "1" the dealer upgrade. Both go through
            // openBreederDealerPoints with the current category.
            R.id.ll_upgrade_beeder -> openBreederDealerPoints("0")
            R.id.ll_view_dealers -> {
                val intent = Intent(activity!!, BreederListing::class.java)
                intent.putExtra("category_id", category_id)
                intent.putExtra("state", state_name)
                intent.putExtra("type_id", BY_DEALER)
                intent.putExtra("title_text", getString(R.string.dealers))
                startActivity(intent)
                activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
            R.id.ll_view_breaders -> {
                val intent = Intent(activity!!, BreederListing::class.java)
                intent.putExtra("category_id", category_id)
                intent.putExtra("state", state_name)
                intent.putExtra("type_id", BY_BREADER)
                intent.putExtra("title_text", getString(R.string.breeders))
                startActivity(intent)
                activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
            R.id.rl_breeder_leads -> {
                if (isLoggedIn()) {
                    startActivity(Intent(activity!!, DealerLeads::class.java))
                    activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
                } else showSignUpDialog()
            }
            R.id.ll_dog_listing -> {
                startActivity(Intent(activity!!, BreederDogList::class.java))
                activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }

            // ---------- bulls / semen ----------
            R.id.ll_more_semen -> {
                val intent = Intent(activity!!, SemenLisiting::class.java)
                intent.putExtra("category_id", category_id)
                // The semen listing receives BY_DEALER as its listing type, together with the
                // current category.
                intent.putExtra("listing_type", BY_DEALER)
                startActivity(intent)
                activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
            R.id.ll_view_bulls -> {
                startActivity(Intent(activity!!, UserBullListing::class.java))
                activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
            R.id.ll_register_bull -> {
                if (isLoggedIn()) {
                    val intent = Intent(activity!!, SelectAnimal::class.java)
                    // Bull registration is fixed to the COW_BUFALLO category, male gender, listing
                    // type "0" and the ADD_BULL purpose, whatever category is selected.
                    intent.putExtra("category_id", COW_BUFALLO)
                    intent.putExtra("gender", "Male")
                    intent.putExtra("listing_type", "0")
                    intent.putExtra("purpose", ADD_BULL)
                    startActivity(intent)
                    activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
                } else showSignUpDialog()
            }
            R.id.btn_semen_order -> {
                if (isLoggedIn()) {
                    startActivity(Intent(activity!!, MySemenOrder::class.java))
                    activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
                } else showSignUpDialog()
            }
            R.id.btn_semen_stock -> {
                if (isLoggedIn()) {
                    startActivity(Intent(activity!!, SemenStockRecord::class.java))
                    activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
                } else showSignUpDialog()
            }

            // ---------- AI, vaccination, repeat breeding ----------
            R.id.rv_ai_list -> {
                val intent = Intent(activity!!, AIListing::class.java)
                intent.putExtra("listing_type", "pvt_ai")
                startActivity(intent)
                // This branch slides in from the right, the reverse of the transition used by most
                // other navigation here.
                activity!!.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
            }
            R.id.card_request -> {
                if (isLoggedIn()) {
                    startActivity(Intent(activity!!, SelectBullForAi::class.java))
                    activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
                } else showSignUpDialog()
            }
            R.id.tv_ai_request_status -> {
                if (isLoggedIn()) {
                    val intent = Intent(activity!!, AIRequestStatus::class.java)
                    // The same AIRequestStatus screen serves three flows, told apart by
                    // request_type: "3" for AI requests, "1" for vaccination and
                    // REPEAT_BREED_TYPE_ID for repeat breeding.
                    intent.putExtra("request_type", "3")
                    startActivity(intent)
                    activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
                } else showSignUpDialog()
            }
            R.id.card_order_vaccination -> {
                if (isLoggedIn()) {
                    startActivity(Intent(activity!!, VaccinationPackages::class.java))
                    activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
                } else showSignUpDialog()
            }
            R.id.card_vacc_status -> {
                if (isLoggedIn()) {
                    val intent = Intent(activity!!, AIRequestStatus::class.java)
                    intent.putExtra("request_type", "1")
                    startActivity(intent)
                    activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
                } else showSignUpDialog()
            }
            R.id.send_repeat_breeding -> {
                if (isLoggedIn()) {
                    val intent = Intent(activity!!, LabForm::class.java)
                    intent.putExtra("purpose", REPEAT_BREED)
                    startActivity(intent)
                    activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
                } else showSignUpDialog()
            }
            R.id.repeat_breeding_status -> {
                if (isLoggedIn()) {
                    val intent = Intent(activity!!, AIRequestStatus::class.java)
                    intent.putExtra("request_type", REPEAT_BREED_TYPE_ID)
                    startActivity(intent)
                    activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
                } else showSignUpDialog()
            }
            R.id.tv_my_request -> {
                if (isLoggedIn()) {
                    startActivity(Intent(activity!!, MyRequest::class.java))
                    activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
                } else showSignUpDialog()
            }

            // ---------- doctors / experts ----------
            R.id.rl_call_docs, R.id.rl_vat_call_doc -> {
                // The two doctor-call views share this branch and open the same CallingDoctors
                // screen.
                startActivity(Intent(activity!!, CallingDoctors::class.java))
                activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
            R.id.rl_nutrition_call -> {
                val intent = Intent(activity!!, DoctorListing::class.java)
                intent.putExtra("listing_type", "animal_nutrition")
                intent.putExtra("title", getString(R.string.counsultant_listing))
                startActivity(intent)
                activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
            R.id.rv_feed_formulation -> {
                startActivity(Intent(activity!!, FeedFormulationRequest::class.java))
                activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }

            // ---------- lab ----------
            R.id.ll_cattle_lab -> {
                if (isLoggedIn()) {
                    startActivity(Intent(activity!!, LabForm::class.java))
                    activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
                } else showSignUpDialog()
            }
            R.id.rl_preg_test -> {
                if (isLoggedIn()) {
                    val intent = Intent(activity!!, LabForm::class.java)
                    // The for_test flag distinguishes the pregnancy-test form from the plain
                    // cattle-lab LabForm launch, which sends no extras.
                    intent.putExtra("for_test", true)
                    startActivity(intent)
                    activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
                } else showSignUpDialog()
            }
            R.id.rl_preg_centers -> {
                startActivity(Intent(activity!!, LabListing::class.java))
                activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }

            // ---------- farm products ----------
            R.id.ll_product_sale -> {
                val intent = Intent(activity!!, SelectProductCategory::class.java)
                // for_sell false opens the category chooser for browsing. The upload and sell
                // branches below pass true, and two of them also narrow it with for_which.
                intent.putExtra("for_sell", false)
                startActivity(intent)
                activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
            R.id.ll_upload -> {
                if (isLoggedIn()) {
                    val intent = Intent(activity!!, SelectProductCategory::class.java)
                    intent.putExtra("for_sell", true)
                    startActivity(intent)
                    activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
                } else showSignUpDialog()
            }
            R.id.tv_sell_l_products -> {
                if (isLoggedIn()) {
                    val intent = Intent(activity!!, SelectProductCategory::class.java)
                    intent.putExtra("for_sell", true)
                    intent.putExtra("for_which", LIVESTOCK_PRODUCTS)
                    startActivity(intent)
                    activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
                } else showSignUpDialog()
            }
            R.id.tv_sell_fod_product -> {
                if (isLoggedIn()) {
                    val intent = Intent(activity!!, SelectProductCategory::class.java)
                    intent.putExtra("for_sell", true)
                    intent.putExtra("for_which", FODDER_FEED)
                    startActivity(intent)
                    activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
                } else showSignUpDialog()
            }

            // ---------- content ----------
            R.id.ll_see_articles -> {
                val intent = Intent(activity!!, NewsArticlesWeb::class.java)
                intent.putExtra("category_id", category_id)
                intent.putExtra("web_link", ARTICLE_LINK)
                startActivity(intent)
                activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
            R.id.events_see_more -> {
                val intent = Intent(activity!!, EventListing::class.java)
                intent.putExtra("category_id", category_id)
                startActivity(intent)
                activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
            R.id.ll_informative_see -> {
                // The informative "see more" row only shows a coming-soon toast. initViews also
                // keeps it GONE.
                showSnackBarMsg(getString(R.string.coming_soon))
            }
            R.id.ll_buy_happiness, R.id.ll_share_happiness -> {
                // Both happiness rows open the SHARE_HAPPINESS link in the in-app web screen
                // through openLink, but only for logged-in users.
                if (isLoggedIn()) openLink(SHARE_HAPPINESS, "") else showSignUpDialog()
            }

            // ---------- misc ----------
            R.id.ll_saerch_profile -> {
                startActivity(Intent(activity!!, JobFilterScreen::class.java))
                activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
            R.id.wallet_header -> {
                if (isLoggedIn()) {
                    startActivity(Intent(activity!!, AddMoney::class.java))
                    activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
                } else showSignUpDialog()
            }
        }
    }
}
