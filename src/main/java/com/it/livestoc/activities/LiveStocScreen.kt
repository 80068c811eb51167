/*
 * Runs the livestock dashboard screen: a horizontal category strip, a state picker and about
 * twenty horizontal carousels that show listings, videos, banners, events and articles for the
 * chosen category and state. onCreate loads the stored category list, reads the saved zone into
 * the state and country fields, inflates the layout and calls initView, which builds every adapter
 * and requests the dashboard for the first category. setDashboard then takes on that category as
 * current, fills each carousel whose list is non-empty and hides the rest. Picking a state or
 * tapping a category asks the presenter for fresh data, and the state choice is also saved. All
 * auto-scroll loops share one Handler, so one removeCallbacksAndMessages call stops all of them.
 */
package com.it.livestoc.activities

import android.content.Intent
import android.content.res.TypedArray
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.it.livestoc.ARTICLE_DETAIl_LINK
import com.it.livestoc.ARTICLE_LINK
import com.it.livestoc.BY_BREADER
import com.it.livestoc.BY_DEALER
import com.it.livestoc.FEATURED_ANIMAL
import com.it.livestoc.SALE_ANIMAL
import com.it.livestoc.isLoggedIn
import com.it.livestoc.showSnack
import com.it.livestoc.PresenterImp.LiveStocPresenterImp
import com.it.livestoc.R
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
import com.it.livestoc.adapter.PremiumServices
import com.it.livestoc.adapter.SaleAdapter
import com.it.livestoc.adapter.VideoThumbsAdapter
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.model.AiworkerModel
import com.it.livestoc.model.AnimalCategoryListObject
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
import com.it.livestoc.utils.getZone
import com.it.livestoc.utils.saveEventObject
import com.it.livestoc.utils.saveZone
import com.it.livestoc.views.LiveStocView
import com.it.livestoc.views.LivestocChangeFragView
import kotlinx.android.synthetic.main.livestoc_activity.*

class LiveStocScreen : BaseActivity(),
    LiveStocView,
    LivestocChangeFragView, View.OnClickListener {

    // Current category, "1" until the first list entry or a setDashboard call replaces it; every
    // see-more intent and the add/sell check read it.
    private var category_id = "1"
    private var category_name = ""
    private var category_img = ""
    private var listing_type = "1"
    // One Handler shared by all five auto-scroll runnables, so setDashboard and onDestroy can
    // cancel every pending scroll with a single removeCallbacksAndMessages(null).
    private val scrollHandler = Handler()
    // Attached in onCreate and detached in onDestroy; the view is this activity.
    private lateinit var livestocPresenter: LiveStocPresenter<LiveStocView>
    private lateinit var byBreader: ByBreedersAdapter
    private lateinit var byDealers: ByDealersAdapter
    private lateinit var saleAdapter: SaleAdapter
    private lateinit var featureAdapter: FeaturedAdapter
    private lateinit var eventsAdapter: EventAdapter
    private lateinit var artcleAdapter: NewsArticles
    private lateinit var livestocAdapter: LivestocCatAdapter
    private lateinit var featuredSemen: FeaturedSemen
    private lateinit var featuredProduct: FeaturedProductAdap
    private lateinit var featuredFeedAdap: CommonBannerAdap
    private lateinit var premium_service_adap: PremiumServices
    private lateinit var featuredSilageFeed : CommonBannerAdap
    private lateinit var featuredMinMixAdap: CommonBannerAdap
    private lateinit var featuredEqipment: CommonBannerAdap
    private lateinit var addsAdapter: AddsAdapter
    private lateinit var infoVideoAdapter: VideoThumbsAdapter
    private lateinit var featureVideoAdapter: FeaturedVideoAdapter

    // Loaded from the saved zone in onCreate. state_id and state_name are force-unwrapped at every
    // dashboard fetch, so they must be non-null before initView runs.
    private var state_name:String?=null
    private var state_id:String?=null
    private var country_id:String?=null
    private var country_name:String?=null

    // Parallel resources handed to PremiumServices; both must be loaded before
    // settingFeatureAdapter builds that adapter.
    internal lateinit var premium_images: TypedArray
    internal lateinit var premium_services: Array<String>
    // Cache of states; while it is empty, a tap on card_state asks the presenter for states
    // instead of opening the dialog.
    var stateListCode: ArrayList<StateCodeObject> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        premium_images = resources.obtainTypedArray(R.array.premium_images)
        premium_services = resources.getStringArray(R.array.premium_services)
        dataAnimalList = ArrayList<AnimalCategoryListObject>()
        dataAnimalList = getAnimalCategoryList()
        // Drops categories whose id is "3" or "14", e.g. ids [1, 3, 8, 14] become [1, 8]. A null
        // id is kept, because equals on a null String? returns false. filterNot returns a List, so
        // it is wrapped in a new ArrayList.
        if(dataAnimalList.size>0){
            dataAnimalList=ArrayList(dataAnimalList.filterNot {
                    it.category_id.equals("3") || it.category_id.equals("14")
            })
        }
        // The presenter is attached before any fetch, because settingCatRecyckerView (run from
        // initView) already calls fetchingDashboardData.
        livestocPresenter = LiveStocPresenterImp()
        livestocPresenter.attachView(this)
        // Must come before initView, since the synthetic view properties used there resolve
        // against this content view.
        setContentView(R.layout.livestoc_activity)
        // The four zone fields are copied one by one; a null state_id or state_name here makes the
        // first fetch throw on !!.
        var data=getZone()
        state_name=data.state_name
        country_name=data.country_name
        country_id=data.country_id
        state_id=data.state_id

        // Runs last, because it writes state_name into tv_state and starts the first fetch with
        // state_id.
        initView()
    }
    // Hides every section up front, so only sections that setDashboard later finds data for ever
    // appear.
    private fun initView() {
        img_header_back.setImageResource(R.drawable.icon_menu)
        title_name.text = getString(R.string.livestock_animals)
        title_name.setTextColor(ContextCompat.getColor(this,R.color.white))
        title_name.visibility = View.VISIBLE
        ll_informative_see.visibility = View.GONE
        ll_post_breeders.visibility = View.GONE
        ll_post_dealers.visibility = View.GONE
        ll_feature.visibility = View.GONE
        ll_animal_sale.visibility = View.GONE
        ll_adds.visibility = View.GONE
        ll_informative.visibility = View.GONE
        ll_events.visibility = View.GONE
        ll_feature_product_videos.visibility = View.GONE
        ll_articles.visibility = View.GONE
        ll_feature_semen.visibility = View.GONE
        ll_feed.visibility = View.GONE
        ll_feature_product.visibility = View.GONE
        ll_mineral_mix.visibility=View.GONE
        ll_feature_equip.visibility=View.GONE
        ll_feature_silage.visibility=View.GONE
        tv_state.text=state_name
        // The category strip is set up first and already fires the fetch. The section adapters it
        // fills are lateinit and are created only in settingFeatureAdapter, so they must exist
        // before setDashboard touches them.
        settingCatRecyckerView()
        settingFeatureAdapter()
        // One shared listener for all clickable views; onClick dispatches on the view id.
        card_state.setOnClickListener(this)
        ll_back.setOnClickListener(this)
        featured_see_more.setOnClickListener(this)
        tv_more_animal_sale.setOnClickListener(this)
        ll_informative_see.setOnClickListener(this)
        ll_add_animal.setOnClickListener(this)
        ll_sell_animal.setOnClickListener(this)
        ll_see_articles.setOnClickListener(this)
        events_see_more.setOnClickListener(this)
        ll_post_breeders_see_more.setOnClickListener(this)
        ll_post_dealers_more.setOnClickListener(this)
        ll_more_semen.setOnClickListener(this)
        img_header_back.setOnClickListener(this)


    }
    // Builds the horizontal category strip and requests the dashboard for its first entry.
    private fun settingCatRecyckerView() {
        val recyclerViewLayoutManager =
            LinearLayoutManager(
                this@LiveStocScreen,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        // The first category starts out selected
        if(dataAnimalList.size>0){
            // apply changes the first object in place and set puts the same object back, so the
            // first category shows as checked. Its id, name and logo become the current category,
            // and a null in any of them throws on !!.
            dataAnimalList.set(0,dataAnimalList.get(0).apply { isChecked=true })
            category_id=dataAnimalList[0].category_id!!
            category_name=dataAnimalList[0].category!!
            category_img=dataAnimalList[0].logo!!

        }
        // The activity is passed both as context and as a second argument.
        livestocAdapter =
            LivestocCatAdapter(
                this@LiveStocScreen,
                this
            )
        livestocAdapter.addingList(dataAnimalList)
        recycler_animal.adapter = livestocAdapter

        recycler_animal.setHasFixedSize(true)
        recycler_animal.layoutManager = recyclerViewLayoutManager
        recycler_animal.itemAnimator = DefaultItemAnimator()
        recycler_animal.visibility = View.VISIBLE
        // Hides the data area and the category strip behind the placeholder until hideShimmer
        // reverses it.
        showShimmer()
        // The first fetch passes false as its last argument; the refetches after a state pick or
        // category tap pass true.
        livestocPresenter.fetchingDashboardData(
            category_img,
            category_name,
            category_id,
            state_id!!,state_name!!,
            false)
    }
    // Each carousel gets its own new LinearLayoutManager, because RecyclerView allows a layout
    // manager to be attached to only one list at a time.
    private fun settingFeatureAdapter() {
        var recyclerViewLayoutManager = LinearLayoutManager(
            this@LiveStocScreen,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        recycler_feature.setLayoutManager(recyclerViewLayoutManager)
        // Section adapters receive the activity as listener, so their clicks come back through the
        // view callbacks below, such as openAnimalDetail or gotoEventDetail.
        featureAdapter = FeaturedAdapter(
            this@LiveStocScreen,
            FEATURED_ANIMAL,
            this
        )
        recycler_feature.adapter = featureAdapter
        recycler_feature.setHasFixedSize(true)
        recycler_feature.itemAnimator = DefaultItemAnimator()

        recyclerViewLayoutManager = LinearLayoutManager(
            this@LiveStocScreen,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        recycler_sale.setLayoutManager(recyclerViewLayoutManager)
        saleAdapter = SaleAdapter(
            this@LiveStocScreen,
            SALE_ANIMAL,
            this)
        recycler_sale.adapter = saleAdapter
        recycler_sale.setHasFixedSize(true)
        recycler_sale.itemAnimator = DefaultItemAnimator()

        recyclerViewLayoutManager = LinearLayoutManager(
            this@LiveStocScreen,
            LinearLayoutManager.HORIZONTAL,
            false
        )

        recycler_feature_videos.setLayoutManager(recyclerViewLayoutManager)
        // The featured-product videos carousel is driven by autoScrollFeaturedVideoAdap when it
        // holds more than one item.
        featureVideoAdapter = FeaturedVideoAdapter(
            this@LiveStocScreen, 1,this)
        recycler_feature_videos.adapter = featureVideoAdapter
        recycler_feature_videos.setHasFixedSize(true)
        recycler_feature_videos.itemAnimator = DefaultItemAnimator()



        recyclerViewLayoutManager = LinearLayoutManager(
            this@LiveStocScreen,
            LinearLayoutManager.HORIZONTAL,
            false
        )

        recycler_adds.setLayoutManager(recyclerViewLayoutManager)
        // Banner adapter behind autoScrollAddsAdapter, which starts only when setDashboard gives
        // it at least two banners.
        addsAdapter = AddsAdapter(
            this@LiveStocScreen,
            1,
            this)
        recycler_adds.adapter = addsAdapter
        recycler_adds.setHasFixedSize(true)
        recycler_adds.itemAnimator = DefaultItemAnimator()

        recyclerViewLayoutManager = LinearLayoutManager(
            this@LiveStocScreen,
            LinearLayoutManager.HORIZONTAL,
            false
        )

        recycler_breeders.setLayoutManager(recyclerViewLayoutManager)
        byBreader = ByBreedersAdapter(
            this@LiveStocScreen,"1",this)
        recycler_breeders.adapter = byBreader
        recycler_breeders.setHasFixedSize(true)
        recycler_breeders.itemAnimator = DefaultItemAnimator()

        recyclerViewLayoutManager = LinearLayoutManager(
            this@LiveStocScreen,
            LinearLayoutManager.HORIZONTAL,
            false
        )

        recycler_dealers.setLayoutManager(recyclerViewLayoutManager)
        byDealers = ByDealersAdapter(
            this@LiveStocScreen,"1",this)
        recycler_dealers.adapter = byDealers
        recycler_dealers.setHasFixedSize(true)
        recycler_dealers.itemAnimator = DefaultItemAnimator()

        recyclerViewLayoutManager = LinearLayoutManager(
            this@LiveStocScreen,
            LinearLayoutManager.HORIZONTAL,
            false
        )

        recycler_informative.setLayoutManager(recyclerViewLayoutManager)
        // Informative videos; autoVideoAddsAdapter cycles this list.
        infoVideoAdapter = VideoThumbsAdapter(
            this@LiveStocScreen, 1,this )
        recycler_informative.adapter = infoVideoAdapter
        recycler_informative.setHasFixedSize(true)
        recycler_informative.itemAnimator = DefaultItemAnimator()

        recyclerViewLayoutManager = LinearLayoutManager(
            this@LiveStocScreen,
            LinearLayoutManager.HORIZONTAL,
            false
        )

        recycler_events.setLayoutManager(recyclerViewLayoutManager)
        eventsAdapter = EventAdapter(
            this@LiveStocScreen,this)
        recycler_events.adapter = eventsAdapter
        recycler_events.setHasFixedSize(true)
        recycler_events.itemAnimator = DefaultItemAnimator()
        // Articles are the only vertical list. Nested scrolling is switched off so the list does
        // not scroll on its own inside its parent.
        recyclerViewLayoutManager = LinearLayoutManager(this@LiveStocScreen)
        recycler_articles.setLayoutManager(recyclerViewLayoutManager)
        artcleAdapter = NewsArticles(
            this@LiveStocScreen,this,false)
        recycler_articles.adapter = artcleAdapter
        recycler_articles.setHasFixedSize(true)
        recycler_articles.setNestedScrollingEnabled(false)
        recycler_articles.itemAnimator = DefaultItemAnimator()

        recyclerViewLayoutManager = LinearLayoutManager(
            this@LiveStocScreen,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        recycler_semen.setLayoutManager(recyclerViewLayoutManager)
        featuredSemen = FeaturedSemen(
            this@LiveStocScreen,1,this)
        recycler_semen.adapter = featuredSemen
        recycler_semen.setHasFixedSize(true)
        recycler_semen.itemAnimator = DefaultItemAnimator()

        recyclerViewLayoutManager = LinearLayoutManager(
            this@LiveStocScreen,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        recycler_feature_product.setLayoutManager(recyclerViewLayoutManager)
        featuredProduct = FeaturedProductAdap(
            this@LiveStocScreen,1,this,this)
        recycler_feature_product.adapter = featuredProduct
        recycler_feature_product.setHasFixedSize(true)
        recycler_feature_product.itemAnimator = DefaultItemAnimator()

        recyclerViewLayoutManager = LinearLayoutManager(
            this@LiveStocScreen,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        recycler_featured_feed.setLayoutManager(recyclerViewLayoutManager)
        // The same CommonBannerAdap class backs four separate carousels: feed, mineral mix,
        // equipment and silage. Each has its own instance, so their lists stay apart.
        featuredFeedAdap = CommonBannerAdap(
            this@LiveStocScreen,1,this)
        recycler_featured_feed.adapter = featuredFeedAdap
        recycler_featured_feed.setHasFixedSize(true)
        recycler_featured_feed.itemAnimator = DefaultItemAnimator()



        recyclerViewLayoutManager = LinearLayoutManager(
            this@LiveStocScreen,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        recycle_featured_min_mix.setLayoutManager(recyclerViewLayoutManager)
        featuredMinMixAdap = CommonBannerAdap(
            this@LiveStocScreen,1,this)
        recycle_featured_min_mix.adapter = featuredMinMixAdap
        recycle_featured_min_mix.setHasFixedSize(true)
        recycle_featured_min_mix.itemAnimator = DefaultItemAnimator()

        recyclerViewLayoutManager = LinearLayoutManager(
            this@LiveStocScreen,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        recycle_equipment.setLayoutManager(recyclerViewLayoutManager)
        featuredEqipment = CommonBannerAdap(
            this@LiveStocScreen,1,this)
        recycle_equipment.adapter = featuredEqipment
        recycle_equipment.setHasFixedSize(true)
        recycle_equipment.itemAnimator = DefaultItemAnimator()

        recyclerViewLayoutManager = LinearLayoutManager(
            this@LiveStocScreen,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        recycler_premium_services.setLayoutManager(recyclerViewLayoutManager)
        // Filled from the two resource arrays rather than from the dashboard, so it has content
        // whatever the server returns.
        premium_service_adap = PremiumServices(
            this@LiveStocScreen,1,this,premium_services,premium_images)
        recycler_premium_services.adapter = premium_service_adap
        recycler_premium_services.setHasFixedSize(true)
        recycler_premium_services.itemAnimator = DefaultItemAnimator()

        recyclerViewLayoutManager = LinearLayoutManager(
            this@LiveStocScreen,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        recycler_silage_fooder.setLayoutManager(recyclerViewLayoutManager)
        featuredSilageFeed = CommonBannerAdap(
            this@LiveStocScreen,1,this)
        recycler_silage_fooder.adapter = featuredSilageFeed
        recycler_silage_fooder.setHasFixedSize(true)
        recycler_silage_fooder.itemAnimator = DefaultItemAnimator()
    }
    // Stops the pending auto-scroll runnables so none of them fires against this destroyed
    // activity's views, and drops the presenter's view reference.
    override fun onDestroy() {
        super.onDestroy()
        livestocPresenter.detachView()
        scrollHandler.removeCallbacksAndMessages(null)
    }
    // Caches the given list, then shows the state names in a single-choice dialog. Positions in
    // the names array match stateListCode, so pos indexes straight back into it.
    override fun openStateDialog(dataList: ArrayList<StateCodeObject>) {
        stateListCode = dataList
        var ss = stateListCode.map { it.name }.toTypedArray()
        dialogWithSingleSelection(-1,this@LiveStocScreen,
            getString(R.string.choose_state),
            ss, object : DialogInterfaces.AlertWithSelectionPosition {
            // On a pick the state id is taken from zone_id. For example, picking the second entry
            // sets state_id to its zone_id, updates the label, refetches the current category and
            // saves the zone.
            override fun clicked(pos: Int) {
               state_id= stateListCode[pos].zone_id
                state_name= stateListCode[pos].name
                tv_state.text=stateListCode[pos].name
                livestocPresenter.fetchingDashboardData(
                    category_img,
                    category_name,
                    category_id,
                    state_id!!,
                    state_name!!, true)

                // All four fields are stored, so the next onCreate reads the new state back
                // through getZone. The country values are rewritten unchanged, and a null country
                // throws on !!.
                saveZone(ZoneModel("").apply {
                    country_id=this@LiveStocScreen.country_id!!
                    country_name=this@LiveStocScreen.country_name!!
                    state_id=this@LiveStocScreen.state_id!!
                    state_name=this@LiveStocScreen.state_name!!
                })
            }
            // Cancelling leaves the current state and data as they are.
            override fun canceled() {

            }
        })



    }
    override fun onClick(p0: View?) {
        when (p0?.id) {
            // stateListCode is filled only in openStateDialog, so the presenter is asked for
            // states until that dialog has been shown once; later taps reuse the cached list.
            R.id.card_state -> {
                if(stateListCode.size>0){
                    openStateDialog(stateListCode)
                }else{
                    livestocPresenter.getState(country_id!!,true,true)
                }

            }
            R.id.ll_back -> {
                onBackPressed()
            }
            // Adding needs a login and a current category of "1", "2", "7", "8" or "10". Any other
            // id, e.g. "5", shows a snackbar; a logged-out user gets the sign-up dialog instead.
            R.id.ll_add_animal -> {
                if (isLoggedIn()) {
                    if (category_id.equals("1") || category_id.equals("8") ||
                        category_id.equals("2") || category_id.equals("7")
                        || category_id.equals("10")
                    ) {
                        openAddAnimal(false)
                    } else {
                        showSnackBarMsg(resources.getString(R.string.you_can_not_add_this_animal))
                    }
                } else {
                    showSignUpDialog()
                }

            }
            // Same checks as adding, but it opens ChooseCategory with for_sell set to true.
            R.id.ll_sell_animal -> {
                if (isLoggedIn()) {
                    if (category_id.equals("1") || category_id.equals("8") ||
                        category_id.equals("2") || category_id.equals("7")
                        || category_id.equals("10")
                    ) {
                        openAddAnimal(true)
                    } else {
                        showSnackBarMsg(resources.getString(R.string.you_can_not_add_this_animal))
                    }
                } else {
                    showSignUpDialog()
                }

            }
            // The see-more buttons below each open a full list for the current category_id.
            // Listing pages also get state_name and a listing-type constant that chooses which
            // list they show.
            R.id.ll_see_articles -> {
                var intent = Intent(applicationContext, NewsArticlesWeb::class.java).apply {
                    putExtra("category_id", category_id)
                    putExtra("web_link", ARTICLE_LINK)
                }
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
            R.id.events_see_more -> {
                var intent = Intent(applicationContext, EventListing::class.java).apply {
                    putExtra("category_id", category_id)
                }
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
            R.id.ll_post_breeders_see_more -> {
                var intent = Intent(applicationContext, AnimalLisiting::class.java).apply {
                    putExtra("category_id", category_id)
                    putExtra("state",  state_name)
                    putExtra("listing_type", BY_BREADER)
                }
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
            R.id.ll_post_dealers_more -> {
                var intent = Intent(applicationContext, AnimalLisiting::class.java).apply {
                    putExtra("category_id", category_id)
                    putExtra("state",  state_name)
                    putExtra("listing_type", BY_DEALER)
                }
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)

            }
            R.id.tv_more_animal_sale -> {
                var intent = Intent(applicationContext, AnimalLisiting::class.java).apply {
                    putExtra("category_id", category_id)
                    putExtra("state",  state_name)
                    putExtra("listing_type", SALE_ANIMAL)
                }
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
            R.id.featured_see_more -> {
                var intent = Intent(applicationContext, AnimalLisiting::class.java).apply {
                    putExtra("category_id", category_id)
                    putExtra("state",  state_name)
                    putExtra("listing_type", FEATURED_ANIMAL)
                }
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
            // The semen listing receives the BY_DEALER listing type and no state.
            R.id.ll_more_semen -> {
                var intent = Intent(applicationContext, SemenLisiting::class.java).apply {
                    putExtra("category_id", category_id)
                    putExtra("listing_type", BY_DEALER)
                }
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
        }

    }
    // Shows messages in a snackbar anchored to lnParent.
    override fun showSnackBarMsg(data: String) {
        showSnack(lnParent, data, false)

    }
    // Reverse of showShimmer: hides the placeholder, stops its animation and shows the data and
    // category strip again.
    override fun hideShimmer() {
        place_holder.visibility = View.GONE
        shimmer_view_container!!.stopShimmerAnimation()
        rl_data.visibility = View.VISIBLE
        tv_select_cat.visibility = View.VISIBLE
        recycler_animal.visibility = View.VISIBLE
    }
    override fun showShimmer() {
        place_holder.visibility = View.VISIBLE
        rl_data.visibility = View.GONE
        tv_select_cat.visibility = View.GONE
        recycler_animal.visibility = View.GONE
        shimmer_view_container!!.startShimmerAnimation()
    }
    // Only delegates to the inherited implementation.
    override fun setCategories(data: ArrayList<FarmerProductModel>, flag: Boolean) {
        super.setCategories(data, flag)
    }
    override fun openVideoTutorial(data: VideoTutorialModel) {

    }
    // Takes on the fetched category as current, then processes each section the same way. A null
    // or empty list hides the section; otherwise the section is shown and its list handed to the
    // adapter.
    override fun setDashboard(category_image:String,categoryName:String,catID :String,
                              dashBoard: DashBoardDataObject) {
        category_id=catID
        category_name=categoryName
        category_img=category_image
        // Cancels every running auto-scroll before any loop is restarted, so loops from the
        // previous dashboard do not stack with the new ones.
        scrollHandler.removeCallbacksAndMessages(null)
        if(dashBoard.featured_animal!=null){
            if(dashBoard.featured_animal.size>0){
                ll_feature.visibility=View.VISIBLE
                featureAdapter.addingList(dashBoard.featured_animal)
            }else{
                ll_feature.visibility=View.GONE
            }
        }else{
            ll_feature.visibility=View.GONE
        }
        if(dashBoard.sale_animal!=null){
            if(dashBoard.sale_animal.size>0){
                ll_animal_sale.visibility=View.VISIBLE
                saleAdapter.addingList(dashBoard.sale_animal)
            }else{
                ll_animal_sale.visibility=View.GONE
            }
        }else{
            ll_animal_sale.visibility=View.GONE
        }
        if(dashBoard.breeder_animal!=null){
            if(dashBoard.breeder_animal.size>0){
                byBreader.addingList(dashBoard.breeder_animal)
                ll_post_breeders.visibility=View.VISIBLE
            }else{
                ll_post_breeders.visibility=View.GONE
            }
        }else{
            ll_post_breeders.visibility=View.GONE
        }

        if(dashBoard.dealer_animal!=null){
            if(dashBoard.dealer_animal.size>0){
                byDealers.addingList(dashBoard.dealer_animal)
                ll_post_dealers.visibility=View.VISIBLE
            }else{
                ll_post_dealers.visibility=View.GONE
            }
        }else{
            ll_post_dealers.visibility=View.GONE
        }
        // Auto-scroll starts only with two or more items. With 3 informative videos the section
        // shows and cycles; with 1 it shows but stays still.
        if(dashBoard.information_videos!=null){
            if(dashBoard.information_videos.size>0){
                ll_informative.visibility=View.VISIBLE
                infoVideoAdapter.addingList(dashBoard.information_videos)
                if(dashBoard.information_videos.size>1){
                    autoVideoAddsAdapter()
                }
            }else{
                ll_informative.visibility=View.GONE
            }
        }else{
            ll_informative.visibility=View.GONE
        }
        // Banners follow the same rule: two or more start autoScrollAddsAdapter, a single banner
        // stays static.
        if(dashBoard.information_banners!=null){
            if(dashBoard.information_banners.size>0){
                ll_adds.visibility=View.VISIBLE
                addsAdapter.addingList(dashBoard.information_banners)
                if(dashBoard.information_banners.size>1){
                    autoScrollAddsAdapter()
                }
            }else{
                ll_adds.visibility=View.GONE
            }
        }else{
            ll_adds.visibility=View.GONE
        }

        if(dashBoard.featuredproduct_videos!=null){
            if(dashBoard.featuredproduct_videos.size>0){
                ll_feature_product_videos.visibility=View.VISIBLE
                featureVideoAdapter.addingList(dashBoard.featuredproduct_videos)
                if(dashBoard.featuredproduct_videos.size>1){
                    autoScrollFeaturedVideoAdap()
                }
            }else{
                ll_feature_product_videos.visibility=View.GONE
            }
        }else{
            ll_feature_product_videos.visibility=View.GONE
        }

        if(dashBoard.featured_feed!=null){
            if(dashBoard.featured_feed.size>0){
                ll_feed.visibility=View.VISIBLE
                featuredFeedAdap.addingList(dashBoard.featured_feed)
            }else{
                ll_feed.visibility=View.GONE
            }
        }else{
            ll_feed.visibility=View.GONE
        }
        if(dashBoard.featured_feed!=null){
            if(dashBoard.featured_feed.size>0){
                ll_feed.visibility=View.VISIBLE
                featuredFeedAdap.addingList(dashBoard.featured_feed)
            }else{
                ll_feed.visibility=View.GONE
            }
        }else{
            ll_feed.visibility=View.GONE
        }
        if(dashBoard.featured_silage!=null){
            if(dashBoard.featured_silage.size>0){
                ll_feature_silage.visibility=View.VISIBLE
                featuredSilageFeed.addingList(dashBoard.featured_silage)
            }else{
                ll_feature_silage.visibility=View.GONE
            }
        }else{
            ll_feature_silage.visibility=View.GONE
        }
        if(dashBoard.featured_mineral_mixtures!=null){
            if(dashBoard.featured_mineral_mixtures.size>0){
                ll_mineral_mix.visibility=View.VISIBLE
                featuredMinMixAdap.addingList(dashBoard.featured_mineral_mixtures)
            }else{
                ll_mineral_mix.visibility=View.GONE
            }
        }else{
            ll_mineral_mix.visibility=View.GONE
        }
        if(dashBoard.featured_equipment!=null){
            if(dashBoard.featured_equipment.size>0){
                ll_feature_equip.visibility=View.VISIBLE
                featuredEqipment.addingList(dashBoard.featured_equipment)
            }else{
                ll_feature_equip.visibility=View.GONE
            }
        }else{
            ll_feature_equip.visibility=View.GONE
        }
        if(dashBoard.featured_semen!=null){
            if(dashBoard.featured_semen.size>0){
                ll_feature_semen.visibility=View.VISIBLE
                featuredSemen.addingList(dashBoard.featured_semen)
            }else{
                ll_feature_semen.visibility=View.GONE
            }
        }else{
            ll_feature_semen.visibility=View.GONE
        }
        // Featured products are handed to the adapter before the section is shown, and with more
        // than one product autoScrollFeaturedProduct begins cycling them.
        if(dashBoard.featured_product!=null){
            if(dashBoard.featured_product.size>0){
                featuredProduct.addingList(dashBoard.featured_product)
                ll_feature_product.visibility=View.VISIBLE
                if(dashBoard.featured_product.size>1){
                    autoScrollFeaturedProduct()
                }
            }else{
                ll_feature_product.visibility=View.GONE
            }
        }else{
            ll_feature_product.visibility=View.GONE
        }
        if(dashBoard.events!=null){
            if(dashBoard.events.size>0){
                ll_events.visibility=View.VISIBLE
                eventsAdapter.addingList(dashBoard.events)
            }else{
                ll_events.visibility=View.GONE
            }
        }else{
            ll_events.visibility=View.GONE
        }
        if(dashBoard.articles!=null){
            if(dashBoard.articles.size>0){
                ll_articles.visibility=View.VISIBLE
                artcleAdapter.addingList(dashBoard.articles)
            }else{
                ll_articles.visibility=View.GONE
            }
        }else{
            ll_articles.visibility=View.GONE
        }

        // Restarted on every dashboard, even with no new data, because the cancel above also
        // stopped the premium loop and its content comes from resources.
        autoScrollPremiumServices()

    }
    // The first step comes after 3500 ms. Each run pre-increments count and reposts itself, so
    // with 3 items the targets are 1, 2, 3, then count resets to 0 and the next target is 1.
    fun autoScrollAddsAdapter(){
        val handler=scrollHandler
        handler.postDelayed(object :Runnable{
            internal var count=0
            override fun run() {
                // If the adapter has become empty, count is 0 and resets to 0, the next check
                // fails and the loop stops without reposting.
                if(count==addsAdapter.itemCount){
                    count=0
                }
                if(count<addsAdapter.itemCount){
                    recycler_adds.smoothScrollToPosition(++count)
                    handler.postDelayed(this,3500)}
            }
        },3500)
    }
    // Same self-reposting loop over the featured-video carousel, with its own count and the shared
    // handler.
    fun autoScrollFeaturedVideoAdap(){
        val handler=scrollHandler
        handler.postDelayed(object :Runnable{
            internal var count=0
            override fun run() {
                if(count==featureVideoAdapter.itemCount){
                    count=0
                }
                if(count<featureVideoAdapter.itemCount){
                    recycler_feature_videos.smoothScrollToPosition(++count)
                    handler.postDelayed(this,3500)}
            }
        },3500)
    }
    // Same loop over the featured-product carousel, started by setDashboard only when there are at
    // least two products.
    fun autoScrollFeaturedProduct(){
        val handler=scrollHandler
        handler.postDelayed(object :Runnable{
            internal var count=0
            override fun run() {
                if(count==featuredProduct.itemCount){
                    count=0
                }
                if(count<featuredProduct.itemCount){
                    recycler_feature_product.smoothScrollToPosition(++count)
                    handler.postDelayed(this,3500)}
            }
        },3500)
    }
    // Same loop over the premium-services carousel, whose item count comes from the resource
    // arrays.
    fun autoScrollPremiumServices(){
        val handler=scrollHandler
        handler.postDelayed(object :Runnable{
            internal var count=0
            override fun run() {
                if(count==premium_service_adap.itemCount){
                    count=0
                }
                if(count<premium_service_adap.itemCount){
                    recycler_premium_services.smoothScrollToPosition(++count)
                    handler.postDelayed(this,3500)}
            }
        },3500)
    }
    // Same loop over the informative-video carousel; all five loops stop together when the shared
    // handler is cleared.
    fun autoVideoAddsAdapter(){
        val handler=scrollHandler
        handler.postDelayed(object :Runnable{
            internal var count=0
            override fun run() {
                if(count==infoVideoAdapter.itemCount){
                    count=0
                }
                if(count<infoVideoAdapter.itemCount){
                    recycler_informative.smoothScrollToPosition(++count)
                    handler.postDelayed(this,3500)}
            }
        },3500)
    }
    // The event goes through saveEventObject rather than the intent extras; the intent carries
    // only the category id.
    override fun gotoEventDetail(data: EventObject) {
        saveEventObject(data)
        var intent = Intent(applicationContext, EventDetail::class.java).apply {
            putExtra("category_id", category_id)
        }
        startActivity(intent)
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }
    // Opens the web article screen with the detail link constant and the article's id, as opposed
    // to the article list link used by ll_see_articles.
    override fun gotoArticleDeatil(data: NewsArticlesObject) {
        var intent = Intent(applicationContext, NewsArticlesWeb::class.java).apply {
            putExtra("category_id", category_id)
            putExtra("web_link", ARTICLE_DETAIl_LINK)
            putExtra("article_id",data.article_id)
        }
        startActivity(intent)
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }
    // Opens the given link in the web article screen, with link_type "web" and no category.
    override fun openLink(link: String,data:String) {
        var intent = Intent(applicationContext, NewsArticlesWeb::class.java).apply{
            putExtra("link_type","web")
            putExtra("web_link", link)
        }
        startActivity(intent)
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }
    // Opens the animal detail screen with the listing type and animal id from the tapped item and
    // the screen's current category_id.
    override fun openAnimalDetail(categoryID: String, listingType: String, animal_id: String) {
        var intent = Intent(applicationContext,AnimalDetailChanged::class.java).apply {
            putExtra("category_id", category_id)
            putExtra("listing_type", listingType)
            putExtra("animal_id", animal_id)
        }
        startActivity(intent)
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }
    // Opens ChooseCategory with the current category's id, name and image, and with
    // livestoc_section set to true.
    fun openAddAnimal(forSell:Boolean) {
        var intent = Intent(applicationContext, ChooseCategory::class.java).apply {
            putExtra("category_id", category_id)
            putExtra("category_name", category_name)
            putExtra("for_sell",forSell)
            putExtra("category_link",category_img)
            putExtra("livestoc_section",true)
        }
        startActivity(intent)
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    // Same as openAddAnimal but with a fixed category id "2" and name, whatever the current
    // selection is.
    fun openHorse(forSell:Boolean) {
        var intent = Intent(applicationContext, ChooseCategory::class.java).apply {
            putExtra("category_id", "2")
            putExtra("category_name", "Horse")
            putExtra("for_sell",forSell)
            putExtra("livestoc_section",true)
            putExtra("category_link",category_img)
        }
        startActivity(intent)
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    // Only asks for new data. category_id, category_name and category_img change when setDashboard
    // later runs with this category, so see-more buttons keep the old category until then.
    override fun catSelected(dataObject: AnimalCategoryListObject) {
        livestocPresenter.fetchingDashboardData(
            dataObject.logo!!,
            dataObject.category!!,
            dataObject.category_id!!,
            state_id!!,
            state_name!!,
            true
        )

    }

    // Opens the feed listing with no extras; the tapped banner's data is not passed on.
    override fun gotoFeedListing(data: CommonBannerObject) {
        var intent = Intent(this@LiveStocScreen, FeaturedFeedListing::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }
    // These overrides satisfy the view interfaces and do nothing on this screen.
    override fun docForVisitClicked(data: AiworkerModel) {
    }
    override fun openShoppingCart(data: String?, data2: String?) {
    }
    override fun showedInterest(product_id: String, user_id: String,type:String) {
    }
    override fun setExpertise(data: SectionsResponse) {
    }
    // Left empty, so states reach this screen only through openStateDialog.
    override fun setStateList(dataList: ArrayList<StateCodeObject>) {

    }


    // Declared last but assigned in onCreate before initView reads it; it holds the filtered list,
    // so the strip never shows ids "3" or "14".
    lateinit var dataAnimalList: ArrayList<AnimalCategoryListObject>
    }
