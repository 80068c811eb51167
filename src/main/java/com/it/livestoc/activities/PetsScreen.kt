/*
 * Shows a pets dashboard: a horizontal strip of pet categories above a set of content sections
 * (featured pets, pets for sale, breeders, dealers, videos, banners, products, events, articles),
 * each filled from dashboard data for the chosen category and state. On creation it filters the
 * global category list, reads the saved zone, builds every adapter, shows a shimmer placeholder
 * and asks the presenter for the first dashboard. The presenter is attached with this activity as
 * its LiveStocView, and results come back through view overrides such as setDashboard and
 * openStateDialog. The category and state fields are shared state: picking a category or state
 * starts a new fetch, and every click handler passes the current values on to the screen it opens.
 * Three carousels auto-scroll through one Handler, and onDestroy clears that Handler's pending
 * work.
 */
package com.it.livestoc.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.it.livestoc.ARTICLE_DETAIl_LINK
import com.it.livestoc.ARTICLE_LINK
import com.it.livestoc.BY_BREADER
import com.it.livestoc.BY_DEALER
import com.it.livestoc.FEATURED_ANIMAL
import com.it.livestoc.PresenterImp.LiveStocPresenterImp
import com.it.livestoc.R
import com.it.livestoc.SALE_ANIMAL
import com.it.livestoc.VACCINATION_TYPE
import com.it.livestoc.adapter.AddsAdapter
import com.it.livestoc.adapter.ByBreedersAdapter
import com.it.livestoc.adapter.ByDealersAdapter
import com.it.livestoc.adapter.EventAdapter
import com.it.livestoc.adapter.FeaturedAdapter
import com.it.livestoc.adapter.FeaturedProductAdap
import com.it.livestoc.adapter.FeaturedVideoAdapter
import com.it.livestoc.adapter.LivestocCatAdapter
import com.it.livestoc.adapter.NewsArticles
import com.it.livestoc.adapter.SaleAdapter
import com.it.livestoc.adapter.VideoThumbsAdapter
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.isLoggedIn
import com.it.livestoc.model.AiworkerModel
import com.it.livestoc.model.AnimalCategoryListObject
import com.it.livestoc.model.CommonBannerObject
import com.it.livestoc.model.DashBoardDataObject
import com.it.livestoc.model.EventObject
import com.it.livestoc.model.NewsArticlesObject
import com.it.livestoc.model.SectionsResponse
import com.it.livestoc.model.StateCodeObject
import com.it.livestoc.model.VideoTutorialModel
import com.it.livestoc.presenter.LiveStocPresenter
import com.it.livestoc.showSnack
import com.it.livestoc.utils.animalCategoryList
import com.it.livestoc.utils.dialogWithSingleSelection
import com.it.livestoc.utils.saveEventObject
import com.it.livestoc.utils.zone
import com.it.livestoc.views.LiveStocView
import com.it.livestoc.views.LivestocChangeFragView

/**
 * Serves as the presenter's view and as the listener handed to every adapter built below; the
 * listener overrides further down decide what each item action does on this screen, and several of
 * them are empty.
 */
class PetsScreen : BaseActivity(), LiveStocView, LivestocChangeFragView, View.OnClickListener {
    /**
     * Holds the categories shown in the top strip. After onCreate it contains only ids "3" and
     * "14", and settingCatRecyckerView marks its first entry as checked.
     */
    lateinit var dataAnimalList: ArrayList<AnimalCategoryListObject>
    private lateinit var livestocAdapter: LivestocCatAdapter
    private lateinit var saleAdapter: SaleAdapter
    private lateinit var featureAdapter: FeaturedAdapter
    private lateinit var byDealers :ByDealersAdapter
    private lateinit var byBreader :ByBreedersAdapter
    private lateinit var addsAdapter: AddsAdapter
    private lateinit var infoVideoAdapter: VideoThumbsAdapter
    private lateinit var eventsAdapter: EventAdapter
    private lateinit var artcleAdapter: NewsArticles
    private lateinit var featuredProduct: FeaturedProductAdap
    private lateinit var livestocPresenter: LiveStocPresenter<LiveStocView>
    /**
     * Cache of states for the state picker. It stays empty until openStateDialog stores a list;
     * after that, a tap on card_state reopens the dialog without asking the presenter again.
     */
    var stateListCode=ArrayList<StateCodeObject>()
    private lateinit var newsArticleAdap: NewsArticles
    private lateinit var featureVideoAdapter : FeaturedVideoAdapter
    /**
     * One Handler is shared by the auto-scroll loops, so a single removeCallbacksAndMessages(null)
     * in onDestroy cancels every loop posted on it.
     */
    private val scrollHandler = Handler()
    /**
     * Holds the currently posted loop for each carousel, so a new loop can remove the old one
     * before it posts. Each field is null until its first loop starts.
     */
    private var featuredProductRunnable: Runnable? = null
    private var infoVideoRunnable: Runnable? = null
    private var featuredVideoRunnable: Runnable? = null

    /**
     * Filled from zone in onCreate. The fetch and getState calls read these with !!, so they must
     * be non-null before any fetch or state lookup runs.
     */
    private var state_id : String? = null
    private var state_name : String ? = null
    private var country_id : String ? = null
    private var country_name: String? = null
    /**
     * The current category. These defaults only survive when the filtered category list is empty;
     * otherwise settingCatRecyckerView, and later setDashboard, overwrite them. They feed every
     * fetch and every intent this screen opens.
     */
    private var category_id ="1"
    private var category_name =""
    private var category_img =""
    private var listing_type ="1"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataAnimalList = ArrayList()
        dataAnimalList=animalCategoryList
        // When the source list is empty the filter is skipped and dataAnimalList stays empty. In
        // that case settingCatRecyckerView leaves the category defaults ("1" with an empty name
        // and image) in place.
        if (dataAnimalList.size > 0) {

            // Only categories "3" and "14" are shown on this screen
            val dataArray: ArrayList<AnimalCategoryListObject> = ArrayList()
            for (data in dataAnimalList) {
                if (data.category_id.equals("3", ignoreCase = true) || data.category_id.equals("14", ignoreCase = true)) {
                    dataArray.add(data)
                }
            }
            // The kept entries stay in their source order, so whichever of "3" and "14" appears
            // first in animalCategoryList becomes the first entry and the default selection.
            dataAnimalList= ArrayList(dataArray)
        }

        // The presenter is created and attached before initView runs, because initView already
        // starts a dashboard fetch through it.
        livestocPresenter = LiveStocPresenterImp()
         livestocPresenter.attachView(this as LiveStocView)
        setContentView(R.layout.pets_activity)
        // Zone is read only once here. Later, choosing a state in the dialog changes only these
        // local fields; nothing in this activity writes back to zone.
        val zoneData = zone
        state_name = zoneData.state_name
        country_name = zoneData.country_name
        country_id = zoneData.country_id
        state_id = zoneData.state_id

        initView()
    }

    /**
     * Hides every data section first, so that only the sections setDashboard fills become visible.
     * It then sets the titles and state label, builds the category strip and the section adapters,
     * and wires the click listeners. The header image is swapped to the menu icon, but a click on
     * it still goes to onBackPressed.
     */
    private fun initView() {

        findViewById<ImageView>(R.id.img_header_back).setImageResource(R.drawable.icon_menu)
        findViewById<TextView>(R.id.title_name).text = getString(R.string.pets)
        findViewById<TextView>(R.id.title_name).setTextColor(ContextCompat.getColor(this, R.color.white))

        findViewById<TextView>(R.id.title_name).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_informative_see).visibility=View.GONE
        findViewById<LinearLayout>(R.id.ll_feature_product_videos).visibility=View.GONE
        findViewById<LinearLayout>(R.id.ll_post_breeders).visibility=View.GONE
        findViewById<LinearLayout>(R.id.ll_post_dealers).visibility=View.GONE
        findViewById<LinearLayout>(R.id.ll_feature).visibility=View.GONE
        findViewById<LinearLayout>(R.id.ll_animal_sale).visibility=View.GONE
        findViewById<LinearLayout>(R.id.ll_adds).visibility=View.GONE
        findViewById<LinearLayout>(R.id.ll_informative).visibility=View.GONE
        findViewById<LinearLayout>(R.id.ll_events).visibility=View.GONE
        findViewById<LinearLayout>(R.id.ll_articles).visibility=View.GONE
        findViewById<LinearLayout>(R.id.ll_feature_product).visibility=View.GONE

        findViewById<TextView>(R.id.tv_featured_animal_title).text= resources.getString(R.string.featured_pets)
        findViewById<TextView>(R.id.tv_animal_sale).text=resources.getString(R.string.pet_for_sale)
        findViewById<TextView>(R.id.tv_state).text=state_name

        // settingCatRecyckerView starts the fetch before settingFeatureAdapter creates the
        // lateinit section adapters. setDashboard uses those adapters, so it must not run before
        // this method returns.
        settingCatRecyckerView()
        settingFeatureAdapter()
        findViewById<CardView>(R.id.card_state).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_header_back).setOnClickListener(this)
        findViewById<TextView>(R.id.featured_see_more).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_more_animal_sale).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_informative_see).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_add_animal).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_sell_animal).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.ll_see_articles).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_post_breeders_see_more).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_post_dealers_more).setOnClickListener(this)

    }
    /**
     * Marks the first category as checked and copies its id, name and logo into the category
     * fields; the !! calls throw if that entry lacks any of them. For example, a filtered list of
     * [14, 3] makes 14 current, and 14 is the first category fetched. It then shows the shimmer
     * and requests the dashboard, passing false as the last argument, while every later refetch on
     * this screen passes true.
     */
    private fun settingCatRecyckerView() {
        val categoryManager =  LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        if (dataAnimalList.size>0){
            var catData= dataAnimalList[0]
            catData.isChecked=true
            dataAnimalList[0]=catData
            category_id=dataAnimalList[0].category_id!!
            category_name= dataAnimalList[0].category!!
            category_img=dataAnimalList[0].logo!!
        }
        livestocAdapter= LivestocCatAdapter(this,this)
        livestocAdapter.addingList(dataAnimalList)
        findViewById<RecyclerView>(R.id.recycler_animal).adapter = livestocAdapter
        findViewById<RecyclerView>(R.id.recycler_animal).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recycler_animal).layoutManager = categoryManager
        findViewById<RecyclerView>(R.id.recycler_animal).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.recycler_animal).visibility=View.VISIBLE

        // showShimmer hides recycler_animal again right after it was made visible; hideShimmer is
        // what shows the strip together with the content.
        showShimmer()
        livestocPresenter.fetchingDashboardData(category_img, category_name, category_id, state_id!!,state_name!!, false)
    }
    /**
     * Builds one adapter and layout manager for each dashboard section. Every list scrolls
     * horizontally except articles, which is vertical with nested scrolling turned off. All
     * adapters start empty and receive data only in setDashboard.
     */
    private fun settingFeatureAdapter() {
        val featureManager =  LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler_feature).layoutManager = featureManager
        featureAdapter= FeaturedAdapter(this, FEATURED_ANIMAL,this)
        findViewById<RecyclerView>(R.id.recycler_feature).adapter =  featureAdapter
        findViewById<RecyclerView>(R.id.recycler_feature).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recycler_feature).itemAnimator = DefaultItemAnimator()

        val saleFeatureManager =  LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler_sale).layoutManager = saleFeatureManager
        saleAdapter= SaleAdapter(this, SALE_ANIMAL,this)
        findViewById<RecyclerView>(R.id.recycler_sale).adapter =  saleAdapter
        findViewById<RecyclerView>(R.id.recycler_sale).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recycler_sale).itemAnimator = DefaultItemAnimator()



        val featureVideosAdapM =  LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler_feature_videos).layoutManager =  featureVideosAdapM
        featureVideoAdapter= FeaturedVideoAdapter(this,1, this)
        findViewById<RecyclerView>(R.id.recycler_feature_videos).adapter =  featureVideoAdapter
        findViewById<RecyclerView>(R.id.recycler_feature_videos).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recycler_feature_videos).itemAnimator = DefaultItemAnimator()

        val informativeAdaM =  LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler_adds).layoutManager = informativeAdaM
        addsAdapter= AddsAdapter(this, 1, this)
        findViewById<RecyclerView>(R.id.recycler_adds).adapter =  addsAdapter
        findViewById<RecyclerView>(R.id.recycler_adds).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recycler_adds).itemAnimator = DefaultItemAnimator()


        val breddersAdapM =  LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler_breeders).layoutManager = breddersAdapM
        byBreader= ByBreedersAdapter(this, "1",this)
        findViewById<RecyclerView>(R.id.recycler_breeders).adapter =  byBreader
        findViewById<RecyclerView>(R.id.recycler_breeders).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recycler_breeders).itemAnimator = DefaultItemAnimator()

        val dealersAdap =  LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler_dealers).layoutManager =  dealersAdap
        byDealers= ByDealersAdapter(this, "1", this)
        findViewById<RecyclerView>(R.id.recycler_dealers).adapter =byDealers
        findViewById<RecyclerView>(R.id.recycler_dealers).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recycler_dealers).itemAnimator = DefaultItemAnimator()

        val informativeseeAdapM =  LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler_informative).layoutManager =  informativeseeAdapM
        infoVideoAdapter= VideoThumbsAdapter(this, 1, this)
        findViewById<RecyclerView>(R.id.recycler_informative).adapter = infoVideoAdapter
        findViewById<RecyclerView>(R.id.recycler_informative).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recycler_informative).itemAnimator = DefaultItemAnimator()


        val eventsAdaM =  LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler_events).layoutManager =  eventsAdaM
        eventsAdapter= EventAdapter(this, this)
        findViewById<RecyclerView>(R.id.recycler_events).adapter =  eventsAdapter
        findViewById<RecyclerView>(R.id.recycler_events).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recycler_events).itemAnimator = DefaultItemAnimator()

        val articleAdaM =   LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_articles).layoutManager =   articleAdaM
        artcleAdapter= NewsArticles(this,this,false)
        findViewById<RecyclerView>(R.id.recycler_articles).adapter =   artcleAdapter
        findViewById<RecyclerView>(R.id.recycler_articles).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recycler_articles).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.recycler_articles).itemAnimator = DefaultItemAnimator()

        val featuredProdAdapM =   LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler_feature_product).layoutManager =  featuredProdAdapM
        featuredProduct= FeaturedProductAdap(this,1,this,this)
        findViewById<RecyclerView>(R.id.recycler_feature_product).adapter =  featuredProduct
        findViewById<RecyclerView>(R.id.recycler_feature_product).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recycler_feature_product).itemAnimator = DefaultItemAnimator()


    }

    /**
     * Cancels every runnable still pending on scrollHandler, so no auto-scroll loop reaches
     * findViewById after the activity is destroyed, and then detaches the presenter from this
     * view.
     */
    override fun onDestroy() {
        super.onDestroy()
        scrollHandler.removeCallbacksAndMessages(null)
        livestocPresenter.detachView()
    }
    /**
     * Caches the list so later taps on card_state reuse it. The names are mapped in list order, so
     * the position the dialog reports indexes straight back into stateListCode. Choosing a state
     * updates the state fields and the label, then refetches the dashboard for the current
     * category without showing the shimmer. Cancelling changes nothing.
     */
    override fun openStateDialog(dataList: ArrayList<StateCodeObject>) {
        stateListCode=dataList
        // Index i of managerNames is stateListCode[i].name, so the two arrays must stay aligned;
        // filtering or sorting one of them alone would open the wrong state.
        val managerNames: Array<String> = stateListCode.map { it.name }
            .toTypedArray()
        dialogWithSingleSelection(
            -1,
            this,
            getString(R.string.choose_state),
            managerNames,
            object : DialogInterfaces.AlertWithSelectionPosition {
                override fun clicked(pos: Int) {
                    // For example, pos 2 takes zone_id and name from the third entry. The new
                    // state_id is then used by this fetch and by every later fetch, including
                    // category taps.
                    state_id=stateListCode[pos].zone_id
                    state_name=stateListCode[pos].name
                    findViewById<TextView>(R.id.tv_state).text=stateListCode[pos].name
                    livestocPresenter.fetchingDashboardData(category_img, category_name, category_id, state_id!!,state_name!!, true)

                }

                override fun canceled() {

                }

            }
        )
    }

    /**
     * Routes clicks by view id; ids not listed here, and a null view, fall through and do nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            // With an empty cache, the first tap asks the presenter for the states of country_id.
            // This screen receives that list in openStateDialog, which caches it, because
            // setStateList has an empty body here.
            R.id.card_state -> {
                if (stateListCode.size> 0){
                    openStateDialog(stateListCode)
                }
                else{
                    livestocPresenter.getState(country_id!!,true, true)
                }
            }

            // Opens the article list for the current category with the ARTICLE_LINK constant;
            // gotoArticleDeatil uses the detail link for a single article instead.
            R.id.ll_see_articles -> {
                val intent = Intent ( applicationContext, NewsArticlesWeb:: class.java)
                intent.putExtra("category_id", category_id)
                intent.putExtra("web_link", ARTICLE_LINK)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)


            }
            // Selling and adding share one gate: a logged-in user and a current category of "3" or
            // "14", the same two ids kept in onCreate. They differ only in the for_sell flag
            // passed to openAddAnimal. A logged-out user gets the sign-up dialog instead.
            R.id.ll_sell_animal -> {
                if (isLoggedIn()) {
                    if (category_id.equals("3") || category_id.equals("14")) {
                        openAddAnimal(true)
                    }
                    else {
                        showSnackBarMsg(resources.getString(R.string.you_can_not_add_this_animal))
                    }
                } else {
                    showSignUpDialog()
                }
            }
            R.id.ll_add_animal -> {
                if (isLoggedIn()){
                    if (category_id.equals("3") || category_id.equals("14")){
                        openAddAnimal(false)
                    }
                    else{
                        showSnackBarMsg(resources.getString(R.string.you_can_not_add_this_animal))
                    }
                }
                else{
                    showSignUpDialog()
                }


            }
            // The four see-more entries all open AnimalLisiting with the same category_id and
            // state extras and differ only in the listing_type constant. The state extra is the
            // state name, not its id.
            R.id.ll_post_breeders_see_more -> {
                val intent = Intent ( applicationContext, AnimalLisiting:: class.java)
                intent.putExtra("category_id", category_id)
                intent.putExtra("state", state_name)
                intent.putExtra("listing_type", BY_BREADER)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)



            }
            R.id.ll_post_dealers_more ->  {
                val intent = Intent ( applicationContext, AnimalLisiting:: class.java)
                intent.putExtra("category_id", category_id)
                intent.putExtra("state", state_name)
                intent.putExtra("listing_type", BY_DEALER)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)

            }
            R.id.tv_more_animal_sale -> {
                val intent = Intent ( applicationContext, AnimalLisiting:: class.java)
                intent.putExtra("category_id", category_id)
                intent.putExtra("state", state_name)
                intent.putExtra("listing_type", SALE_ANIMAL)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)


            }
            R.id.featured_see_more -> {
                val intent = Intent ( applicationContext, AnimalLisiting:: class.java)
                intent.putExtra("category_id", category_id)
                intent.putExtra("state", state_name)
                intent.putExtra("listing_type", FEATURED_ANIMAL)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)

            }
            R.id.img_header_back ->{
                onBackPressed()
            }
        }

    }

    /**
     * Passes the current category id, name and logo (as category_link) to ChooseCategory, together
     * with the forSell flag and livestoc_section set to false.
     */
    fun openAddAnimal (forSell : Boolean) {
        val intent = Intent(applicationContext, ChooseCategory::class.java)
        intent.putExtra("category_id", category_id)
        intent.putExtra("category_name", category_name)
        intent.putExtra("for_sell", forSell)
        intent.putExtra("livestoc_section", false)
        intent.putExtra("category_link", category_img)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)

    }
    /**
     * The snack bar is anchored to lnParent, so that layout must exist in pets_activity for
     * messages to show.
     */
    override fun showSnackBarMsg(data: String) {
        val parent = findViewById<LinearLayout>( R.id.lnParent)
        showSnack(parent,data,false)
    }

    /**
     * Reverses showShimmer: it stops the animation, hides the placeholder, and shows the content
     * area, the category label and the strip again.
     */
    override fun hideShimmer() {
        findViewById<View>( R.id.place_holder).visibility=View.GONE
        findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).stopShimmerAnimation()
        findViewById<RelativeLayout>( R.id.rl_data).visibility=View.VISIBLE
        findViewById<RelativeLayout>( R.id.tv_select_cat).visibility=View.VISIBLE
        findViewById<RecyclerView>(R.id.recycler_animal).visibility=View.VISIBLE

    }

    /**
     * Hides the content, the category label and the strip behind the animated placeholder; the
     * content only returns when hideShimmer is called.
     */
    override fun showShimmer() {
        findViewById<View>( R.id.place_holder).visibility=View.VISIBLE
        findViewById<RelativeLayout>( R.id.rl_data).visibility=View.GONE
        findViewById<RelativeLayout>( R.id.tv_select_cat).visibility=View.GONE
        findViewById<RecyclerView>(R.id.recycler_animal).visibility=View.GONE
        findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).startShimmerAnimation()
    }

    /**
     * First records the category that this data belongs to, so clicks made after this point use
     * it. Each section then follows one rule: a non-null, non-empty list is passed to its adapter
     * and the section is shown, while a null or empty list hides the section without calling its
     * adapter. Informative videos, featured product videos and featured products also start an
     * auto-scroll loop when they hold more than one item. This method does not hide the shimmer
     * itself.
     */
    override fun setDashboard(
        categoryImage: String,
        categoryName: String,
        catID: String,
        dashBoard: DashBoardDataObject
    ) {
        category_id = catID
        category_name = categoryName
        category_img = categoryImage
        // For example, an empty featured_animal hides ll_feature and skips featureAdapter, so
        // whatever that adapter already held is only hidden, not replaced.
        if (dashBoard.featured_animal!= null && dashBoard.featured_animal!!.size> 0){
            findViewById<LinearLayout>( R.id.ll_feature).visibility=View.VISIBLE
            featureAdapter.addingList(dashBoard.featured_animal!!)
        }
        else{
            findViewById<LinearLayout>( R.id.ll_feature).visibility=View.GONE
        }

        if (dashBoard.sale_animal!= null && dashBoard.sale_animal!!.size > 0){
            findViewById<LinearLayout>( R.id.ll_animal_sale).visibility=View.VISIBLE
            saleAdapter.addingList(dashBoard.sale_animal!!)
        }
        else{

            findViewById<LinearLayout>( R.id.ll_animal_sale).visibility=View.GONE

        }


        if (dashBoard.breeder_animal!= null && dashBoard.breeder_animal!!.size > 0){
            byBreader.addingList((dashBoard.breeder_animal!!))
            findViewById<LinearLayout>( R.id.ll_post_breeders).visibility=View.VISIBLE
        }
        else{
            findViewById<LinearLayout>( R.id.ll_post_breeders).visibility=View.GONE

        }
        if (dashBoard.dealer_animal!= null && dashBoard.dealer_animal!!.size > 0){
            byDealers.addingList((dashBoard.dealer_animal!!))
            findViewById<LinearLayout>( R.id.ll_post_dealers).visibility=View.VISIBLE
        }
        else{
            findViewById<LinearLayout>( R.id.ll_post_dealers).visibility=View.GONE
        }

        if (dashBoard.information_videos!= null && dashBoard.information_videos!!.size > 0){
            findViewById<LinearLayout>( R.id.ll_informative).visibility=View.VISIBLE
            infoVideoAdapter.addingList((dashBoard.information_videos!!))
            // A single video needs no carousel. With two or more, autoVideoAddsAdapter starts the
            // loop or restarts it in place of an earlier one.
            if (dashBoard.information_videos!!.size > 1){
                autoVideoAddsAdapter()
            }
        }
        else{
            findViewById<LinearLayout>( R.id.ll_informative).visibility=View.GONE
        }


        if (dashBoard.featuredproduct_videos!=null&&dashBoard.featuredproduct_videos!!.size>0){

            findViewById<LinearLayout>( R.id.ll_feature_product_videos).visibility=View.VISIBLE
            featureVideoAdapter.addingList(dashBoard.featuredproduct_videos!!)
            if (dashBoard.featuredproduct_videos!!.size>1){
                autoScrollFeaturedVideoAdap()
            }

        }
        else{
            findViewById<LinearLayout>( R.id.ll_feature_product_videos).visibility=View.GONE

        }

        // Banners are shown without auto-scroll; autoScrollAddsAdapter is not started from here.
        if (dashBoard.information_banners!= null && dashBoard.information_banners!!.size > 0){
            findViewById<LinearLayout>( R.id.ll_adds).visibility=View.VISIBLE
            addsAdapter.addingList((dashBoard.information_banners!!))

        }
        else{
            findViewById<LinearLayout>( R.id.ll_adds).visibility=View.GONE
        }


        if (dashBoard.featured_product!=null&&dashBoard.featured_product!!.size > 0){
            featuredProduct.addingList(dashBoard.featured_product!!)
            findViewById<LinearLayout>( R.id.ll_feature_product).visibility=View.VISIBLE
            if (dashBoard.featured_product!!.size>1){
                autoScrollFeaturedProduct()
            }

        }
        else{
            findViewById<LinearLayout>( R.id.ll_feature_product).visibility=View.GONE
        }


        if (dashBoard.events!= null && dashBoard.events!!.size > 0){
            findViewById<LinearLayout>( R.id.ll_events).visibility=View.VISIBLE
            eventsAdapter.addingList((dashBoard.events!!))
        }
        else{
            findViewById<LinearLayout>( R.id.ll_events).visibility=View.GONE
        }


        if (dashBoard.articles!= null && dashBoard.articles!!.size > 0){
            findViewById<LinearLayout>( R.id.ll_articles).visibility=View.VISIBLE
            artcleAdapter.addingList((dashBoard.articles!!))
        }
        else{
            findViewById<LinearLayout>( R.id.ll_articles).visibility=View.GONE
        }

    }

    /**
     * Refetches for the tapped category and the current state. The category fields only change
     * when setDashboard receives the result, so until then every click still uses the previous
     * category. The !! calls throw if the tapped entry lacks its logo, name or id.
     */
    override fun catSelected(dataObject: AnimalCategoryListObject) {
        livestocPresenter.fetchingDashboardData(dataObject.logo!!, dataObject.category!!, dataObject.category_id!!,state_id!!,state_name!!, true)
    }
    /**
     * Every 3500 ms, moves recycler_feature_product one step further. Because count is
     * pre-incremented, three items give the targets 1, 2 and 3; when count equals itemCount it
     * resets to 0 and the next target is 1 again. If itemCount drops to 0 or below count, nothing
     * is reposted and the loop ends.
     */
    fun autoScrollFeaturedProduct() {
        val speedScroll = 3500
        // The handler is bound to the main looper. The runnable reposts itself, so each call
        // replaces the previous loop with a new one that has its own count.
        val handler = scrollHandler
        featuredProductRunnable?.let { handler.removeCallbacks(it) }
        val runnable = object :Runnable{
            var count:Int =0
            override fun run() {
                // The reset runs before the range check, so reaching itemCount restarts the cycle
                // instead of stopping the loop.
                if (count==featuredProduct.itemCount){
                    count = 0
                }
                if (count<featuredProduct.itemCount){
                    findViewById<RecyclerView>(R.id.recycler_feature_product).smoothScrollToPosition(++count)
                    handler.postDelayed(this, speedScroll.toLong())
                }

            }
        }
        featuredProductRunnable = runnable
        handler.postDelayed(runnable, speedScroll.toLong())
    }
    /**
     * The same stepping loop as autoScrollFeaturedProduct, applied to recycler_feature_videos. It
     * is kept in featuredVideoRunnable so that a repeat call from setDashboard removes the old
     * loop before posting the new one.
     */
    fun autoScrollFeaturedVideoAdap() {
        val speedScroll = 3500
        val handler = scrollHandler
        featuredVideoRunnable?.let { handler.removeCallbacks(it) }
        val runnable = object :Runnable{
            var count:Int =0
            override fun run() {
                if (count==featureVideoAdapter.itemCount){
                    count = 0
                }
                if (count < featureVideoAdapter.itemCount){
                    findViewById<RecyclerView>(R.id.recycler_feature_videos).smoothScrollToPosition(++count)
                    handler.postDelayed(this, speedScroll.toLong())
                }
            }
        }
        featuredVideoRunnable = runnable
        handler.postDelayed(runnable, speedScroll.toLong())
    }
    /**
     * Steps recycler_adds every 3500 ms with the same count rule as the other loops. It posts on a
     * Handler created inside this call rather than on scrollHandler, and it keeps no reference to
     * its runnable.
     */
    fun autoScrollAddsAdapter() {
        val speedScroll = 3500
        val handler = Handler()
        val runnable = object :Runnable{
            var count:Int =0
            override fun run() {
                if (count==addsAdapter.itemCount){
                    count = 0
                }
                if (count<addsAdapter.itemCount){
                    findViewById<RecyclerView>(R.id.recycler_adds).smoothScrollToPosition(++count)
                    handler.postDelayed(this, speedScroll.toLong())
                }
            }
        }
        handler.postDelayed(runnable, speedScroll.toLong())
    }

    /**
     * The same stepping loop for recycler_informative, started by setDashboard when there is more
     * than one information video. It is stored in infoVideoRunnable so that a repeat call replaces
     * it.
     */
    fun autoVideoAddsAdapter() {
        val speedScroll = 3500
        val handler = scrollHandler
        infoVideoRunnable?.let { handler.removeCallbacks(it) }
        val runnable = object :Runnable{
            var count:Int =0
            override fun run() {
                if (count==infoVideoAdapter.itemCount){
                    count = 0
                }
                if (count<infoVideoAdapter.itemCount){
                    findViewById<RecyclerView>(R.id.recycler_informative).smoothScrollToPosition(++count)
                    handler.postDelayed(this, speedScroll.toLong())
                }
            }
        }
        infoVideoRunnable = runnable
        handler.postDelayed(runnable, speedScroll.toLong())
    }

    /**
     * Opens the detail screen with the tapped item's listing type and animal id. The category
     * extra is this screen's current category_id.
     */
    override fun openAnimalDetail(categoryID: String, listingType: String, animal_id: String) {
        val intent = Intent ( applicationContext, AnimalDetailChanged:: class.java)
        intent.putExtra("category_id", category_id)
        intent.putExtra("listing_type", listingType)
        intent.putExtra("animal_id", animal_id)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)

    }

    /**
     * This override has an empty body, so that action does nothing on this screen.
     */
    override fun openVideoTutorial(data: VideoTutorialModel) {

    }

    /**
     * Opens a single article: the web link is the detail constant and article_id selects the
     * article, while category_id comes from the current category.
     */
    override fun gotoArticleDeatil(data: NewsArticlesObject) {
        val intent = Intent ( applicationContext, NewsArticlesWeb:: class.java)
        intent.putExtra("category_id", category_id)
        intent.putExtra("web_link", ARTICLE_DETAIl_LINK)
        intent.putExtra("article_id", data.article_id)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    /**
     * The event itself is not put in the intent. It goes to saveEventObject first, and only
     * category_id travels to EventDetail as an extra.
     */
    override fun gotoEventDetail(data: EventObject) {
        saveEventObject(data)
        val intent = Intent ( applicationContext, EventDetail:: class.java)
        intent.putExtra("category_id", category_id)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }
    /**
     * These overrides have empty bodies, so expertise data, visit clicks, state lists, interest,
     * cart and feed actions do nothing on this screen.
     */
    override fun setExpertise(data: SectionsResponse) {
    }

    override fun docForVisitClicked(data: AiworkerModel) {
    }

    override fun setStateList(dataList: ArrayList<StateCodeObject>) {

    }

    override fun showedInterest(product_id: String, user_id: String, type: String) {

    }

    override fun openShoppingCart(data: String?, data2: String?) {

    }
    /**
     * Requires a logged-in user; otherwise the sign-up dialog opens. The label must equal "dog
     * vaccination" exactly, including case, to open ChooseAnimal with VACCINATION_TYPE as both
     * link_type and purpose. Any other label opens the link in NewsArticlesWeb as a plain web
     * page, without a category extra.
     */
    override fun openLink(link: String, data: String) {

        if (isLoggedIn()){
            if (data.equals("dog vaccination")){
                val intent = Intent ( applicationContext, ChooseAnimal:: class.java)
                intent.putExtra("category_id", category_id)
                intent.putExtra("web_link", link)
                intent.putExtra("link_type", VACCINATION_TYPE)
                intent.putExtra("purpose", VACCINATION_TYPE)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
            else{
                val intent = Intent ( applicationContext, NewsArticlesWeb:: class.java)
                intent.putExtra("link_type", "web")
                intent.putExtra("web_link", link)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }

        }
        else{
            showSignUpDialog()
        }

    }

    override fun gotoFeedListing(data: CommonBannerObject) {

    }


}
