/*
 * Shows a pet dashboard made of a category strip, a state picker and about a dozen horizontal
 * sections (featured animals, sales, breeders, dealers, videos, banners, products, events,
 * articles). onCreateView creates and attaches the presenter and hides every section.
 * onActivityCreated loads the cached categories and the saved zone, builds the lists and asks the
 * presenter for dashboard data. The presenter answers through setDashboard, which fills the
 * adapters, shows only the non-empty sections and may start auto-scroll loops on one shared
 * handler. The current category and state fields feed every later request and navigation intent,
 * and onDestroyView stops the loops and detaches the presenter.
 */
package com.it.livestoc.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.it.livestoc.ARTICLE_DETAIl_LINK
import com.it.livestoc.ARTICLE_LINK
import com.it.livestoc.BY_BREADER
import com.it.livestoc.BY_DEALER
import com.it.livestoc.FEATURED_ANIMAL
import com.it.livestoc.SALE_ANIMAL
import com.it.livestoc.VACCINATION_TYPE
import com.it.livestoc.isLoggedIn
import com.it.livestoc.showSnack
import com.it.livestoc.PresenterImp.LiveStocPresenterImp
import com.it.livestoc.R
import com.it.livestoc.activities.AnimalDetailChanged
import com.it.livestoc.activities.AnimalLisiting
import com.it.livestoc.activities.ChooseAnimal
import com.it.livestoc.activities.EventDetail
import com.it.livestoc.activities.NewsArticlesWeb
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
import com.it.livestoc.model.AiworkerModel
import com.it.livestoc.model.AnimalCategoryListObject
import com.it.livestoc.model.AnimalListingData
import com.it.livestoc.model.CommonBannerObject
import com.it.livestoc.model.DashBoardDataObject
import com.it.livestoc.model.EventObject
import com.it.livestoc.model.FarmerProductModel
import com.it.livestoc.model.NewsArticlesObject
import com.it.livestoc.model.SectionsResponse
import com.it.livestoc.model.StateCodeObject
import com.it.livestoc.model.VideoTutorialModel
import com.it.livestoc.presenter.LiveStocPresenter
import com.it.livestoc.utils.dialogWithSingleSelection
import com.it.livestoc.utils.getAnimalCategoryList
import com.it.livestoc.utils.getZone
import com.it.livestoc.utils.saveEventObject
import com.it.livestoc.views.LiveStocView
import com.it.livestoc.views.LivestocChangeFragView

/**
 * Acts as the presenter's view through LiveStocView and LivestocChangeFragView, and handles its
 * own clicks as View.OnClickListener, so adapters and click listeners are all given this instance
 * as their callback.
 */
class PetsFragment  : BaseFragment(), LiveStocView, LivestocChangeFragView, View.OnClickListener {
    /**
     * Set to true when the view is inflated and false when it is destroyed.
     */
    private var isVisibleScreen = false
    /**
     * Hides Fragment.getActivity and stays null until onActivityCreated assigns it; every intent,
     * adapter and dialog below uses it with !!, so none of them may run before that point.
     */
    private var activity: Activity? = null
    /**
     * Starts as "1" and is replaced by the first filtered category in settingCatRecyckerView and
     * again by each setDashboard call; every navigation intent sends it as the "category_id"
     * extra.
     */
    private var category_id: String = "1"
    private var category_name: String = ""
    private var category_img: String = ""
    /**
     * Created and attached in onCreateView and detached in onDestroyView, so requests are only
     * valid while the view exists.
     */
    private lateinit var livestocPresenter: LiveStocPresenter<LiveStocView>
    private lateinit var livestocAdapter: LivestocCatAdapter
    /**
     * Category strip data: the cached category list, cut down in onActivityCreated to the entries
     * whose id is "3" or "14".
     */
    lateinit var dataAnimalList: ArrayList<AnimalCategoryListObject>
    private var listing_type = "1"
    /**
     * state_id and state_name come from the saved zone and change when a state is picked in the
     * dialog; both are unwrapped with !! in every dashboard request, so a zone without them throws
     * NullPointerException.
     */
    private var state_id: String? = null
    private var state_name: String? =null
    private var country_name: String? =null
    /**
     * Sent with the state list request when the state card is tapped and no states are cached yet.
     */
    private var country_id: String? = null


    /**
     * Cache of the states shown in the picker; while it is empty, a tap on the state card asks the
     * presenter for states instead of opening the dialog.
     */
    var stateListCode: ArrayList<StateCodeObject> = ArrayList()




    override fun setCategories(data: ArrayList<FarmerProductModel>, flag: Boolean) {
        super.setCategories(data, flag)
    }

    override fun docForVisitClicked(data: AiworkerModel) {
    }

    override fun vaccinationDelayed(data: ArrayList<AnimalListingData>) {
        super.vaccinationDelayed(data)
    }

    override fun setExpertise(data: SectionsResponse) {
    }

    override fun gotoFeedListing(data: CommonBannerObject) {
    }

    override fun showedInterest(product_id: String, user_id: String, type: String) {
    }

    override fun setStateList(dataList: ArrayList<StateCodeObject>) {
    }

    override fun openVideoTutorial(data: VideoTutorialModel) {
    }

    override fun showProgressDialog(msg: String) {
    }


    private lateinit var featureAdapter: FeaturedAdapter
    private lateinit var featureVideoAdapter: FeaturedVideoAdapter
    private lateinit var addsAdapter: AddsAdapter
    private lateinit var saleAdapter: SaleAdapter
    private lateinit var byBreader: ByBreedersAdapter
    private lateinit var byDealers: ByDealersAdapter
    private lateinit var infoVideoAdapter: VideoThumbsAdapter
    private lateinit var eventsAdapter: EventAdapter
    private lateinit var artcleAdapter: NewsArticles
    private lateinit var featuredProduct: FeaturedProductAdap
    private var newsArticleAdap: NewsArticles? = null
    /**
     * One handler shared by the auto-scroll loops, so the single removeCallbacksAndMessages(null)
     * in onDestroyView cancels all of them at once; the no-argument Handler constructor binds it
     * to the looper of the thread that creates the fragment.
     */
    private val scrollHandler = Handler()
    /**
     * Each of these fields holds the loop last posted for its list; the matching start method
     * removes that loop first, so repeated setDashboard calls replace a loop rather than run two
     * side by side.
     */
    private var featuredProductRunnable: Runnable? = null
    private var featuredVideoRunnable: Runnable? = null
    private var infoVideoRunnable: Runnable? = null
    /**
     * Opens the animal detail screen with the listing type and animal id from the adapter; the
     * "category_id" extra comes from the fragment's current category field.
     */
    override fun openAnimalDetail(categoryID: String, listingType: String, animal_id: String) {
        val intent = Intent(activity!!, AnimalDetailChanged::class.java)
        intent.putExtra("category_id", category_id)
        intent.putExtra("listing_type", listingType)
        intent.putExtra("animal_id", animal_id)
        startActivity(intent)
        activity!!.overridePendingTransition(
                R.anim.slide_from_left,
                R.anim.slide_to_right
        )
    }



    override fun openShoppingCart(data: String?, data2: String?) {
    }

    /**
     * The event itself is not put in the intent; it is handed over only through saveEventObject,
     * which runs before the activity starts.
     */
    override fun gotoEventDetail(data: EventObject) {
        saveEventObject(data)
        val intent = Intent(activity!!, EventDetail::class.java)
        intent.putExtra("category_id", category_id)
        startActivity(intent)
        activity!!.overridePendingTransition(
                R.anim.slide_from_left,
                R.anim.slide_to_right
        )
    }

    /**
     * Opens the in-app web screen on the article detail link and passes the article id for that
     * screen to load.
     */
    override fun gotoArticleDeatil(data: NewsArticlesObject) {

        val intent = Intent(activity!!, NewsArticlesWeb::class.java)
        intent.putExtra("category_id", category_id)
        intent.putExtra("web_link", ARTICLE_DETAIl_LINK)
        intent.putExtra("article_id", data.article_id)
        startActivity(intent)
        activity!!.overridePendingTransition(
                R.anim.slide_from_left,
                R.anim.slide_to_right
        )

    }

    override fun openLink(link: String, data: String) {
        // Both kinds of link need a login; a logged-out user gets showSignUpDialog and no screen
        // is opened.
        if (isLoggedIn()) {
            // dog vaccination links go through the animal chooser
            if (data.equals("dog vaccination")) {
                val intent = Intent(activity!!, ChooseAnimal::class.java)
                intent.putExtra("category_id", category_id)
                intent.putExtra("web_link", link)
                // VACCINATION_TYPE is sent as both the link type and the purpose.
                intent.putExtra("link_type", VACCINATION_TYPE)
                intent.putExtra("purpose", VACCINATION_TYPE)
                startActivity(intent)
                activity!!.overridePendingTransition(
                        R.anim.slide_from_left,
                        R.anim.slide_to_right
                )
            } else {
                // Every other link opens as a plain "web" link, and unlike the other screens no
                // category id is sent.
                val intent = Intent(activity!!, NewsArticlesWeb::class.java)
                intent.putExtra("link_type", "web")
                intent.putExtra("web_link", link)
                startActivity(intent)
                activity!!.overridePendingTransition(
                        R.anim.slide_from_left,
                        R.anim.slide_to_right
                )
            }
        } else showSignUpDialog()
    }

    /**
     * Requests the tapped category's dashboard with the final flag set to true; the fragment's
     * category fields change only when setDashboard later receives the answer, so see-more intents
     * keep the old category until then.
     */
    override fun catSelected(dataObject: AnimalCategoryListObject) {
        livestocPresenter.fetchingDashboardData(dataObject.logo!!,
                dataObject.category!!, dataObject.category_id!!,state_id!!,state_name!!,true)
    }

    /**
     * The presenter must be attached before initViews and before onActivityCreated issues the
     * first request, since all callbacks arrive through this view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view: View

        view = inflater.inflate(R.layout.pet_fragment, container, false)
        livestocPresenter = LiveStocPresenterImp()
        livestocPresenter.attachView(this)
         isVisibleScreen = true
        initViews(view)
        return view
    }


    /**
     * Hides every section so that only those for which setDashboard finds data become visible,
     * sets the pet-specific titles and wires the see-more links and the state card to onClick.
     */
    private fun initViews(screen: View) {
        screen.findViewById<LinearLayout>(R.id.ll_informative_see).visibility = View.GONE
        screen.findViewById<LinearLayout>(R.id.ll_feature_product_videos).visibility = View.GONE
        screen.findViewById<LinearLayout>(R.id.ll_post_breeders).visibility = View.GONE
        screen.findViewById<LinearLayout>(R.id.ll_post_dealers).visibility = View.GONE
        screen.findViewById<LinearLayout>(R.id.ll_feature).visibility = View.GONE
        screen.findViewById<LinearLayout>(R.id.ll_animal_sale).visibility = View.GONE
        screen.findViewById<LinearLayout>(R.id.ll_adds).visibility = View.GONE
        screen.findViewById<LinearLayout>(R.id.ll_informative).visibility = View.GONE
        screen.findViewById<LinearLayout>(R.id.ll_events).visibility = View.GONE
        screen.findViewById<LinearLayout>(R.id.ll_articles).visibility = View.GONE
        screen.findViewById<LinearLayout>(R.id.ll_feature_product).visibility = View.GONE

        screen.findViewById<TextView>(R.id.tv_featured_animal_title).text =
                resources.getString(R.string.featured_pets)
        screen.findViewById<TextView>(R.id.tv_animal_sale).text =
                resources.getString(R.string.pet_for_sale)
        // On a new instance state_name is still null here, so the label starts empty;
        // onActivityCreated sets it again after loading the saved zone.
        screen.findViewById<TextView>(R.id.tv_state).text =state_name
        screen.findViewById<CardView>(R.id.card_state).setOnClickListener(this)
    screen.findViewById<TextView>(R.id.featured_see_more).setOnClickListener(this)
        screen.findViewById<TextView>(R.id.tv_more_animal_sale).setOnClickListener(this)
        screen.findViewById<LinearLayout>(R.id.ll_informative_see).setOnClickListener(this)
        screen.findViewById<RelativeLayout>(R.id.ll_see_articles).setOnClickListener(this)
        screen.findViewById<LinearLayout>(R.id.ll_post_breeders_see_more)
                .setOnClickListener(this)
        screen.findViewById<LinearLayout>(R.id.ll_post_dealers_more).setOnClickListener(this)

    }


    /**
     * The activity field is assigned first because both list setup methods below dereference it
     * with !!.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity = getActivity()
        dataAnimalList = ArrayList()
        dataAnimalList = getAnimalCategoryList()
        // An empty list skips the filter. equals with ignoreCase returns false for a null
        // category_id, so such entries are dropped; with ids ["1", "3", "14"] only the "3" and
        // "14" entries remain, in their original order.
        if (dataAnimalList.size > 0) {
            dataAnimalList = ArrayList(dataAnimalList.filter { it.category_id.equals("3", true) or
                    it.category_id.equals("14", true)
            })
        }

        // The saved zone supplies the state and country used for the first request and shown on
        // the state card.
        val savedZone= getZone()
        state_name = savedZone.state_name
        country_name = savedZone.country_name
        country_id = savedZone.country_id
        state_id =savedZone.state_id
        requireView().findViewById<TextView>(R.id.tv_state).text =state_name
        // The category list must be built first because it sets the category fields that the first
        // dashboard request sends.
        settingCatRecyckerView()
        settingFeatureAdapter()
    }
    /**
     * Clearing the shared handler stops all auto-scroll loops that are still pending, and
     * detaching the presenter keeps later responses from reaching a view that no longer exists.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        isVisibleScreen = false
        scrollHandler.removeCallbacksAndMessages(null)
        livestocPresenter.detachView()
    }

    /**
     * Each see-more link opens AnimalLisiting with the current category and the listing type of
     * its section; the state card opens the picker.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_see_articles -> {
                val intent = Intent(activity!!, NewsArticlesWeb::class.java)
                intent.putExtra("category_id", category_id)
                intent.putExtra("web_link", ARTICLE_LINK)

                startActivity(intent)
                activity!!.overridePendingTransition(
                        R.anim.slide_from_left,
                        R.anim.slide_to_right
                )
            }
            R.id.tv_more_animal_sale -> {
                val intent = Intent(activity!!, AnimalLisiting::class.java)
                intent.putExtra("category_id", category_id)
                intent.putExtra("listing_type", SALE_ANIMAL)
                startActivity(intent)
                activity!!.overridePendingTransition(
                        R.anim.slide_from_left,
                        R.anim.slide_to_right
                )

            }
            R.id.featured_see_more -> {
                val intent = Intent(activity!!, AnimalLisiting::class.java)
                intent.putExtra("category_id", category_id)
                intent.putExtra("listing_type", FEATURED_ANIMAL)
                startActivity(intent)
                activity!!.overridePendingTransition(
                        R.anim.slide_from_left,
                        R.anim.slide_to_right
                )


            }
            R.id.ll_post_breeders_see_more -> {
                val intent = Intent(activity!!, AnimalLisiting::class.java)
                intent.putExtra("category_id", category_id)
                intent.putExtra("listing_type", BY_BREADER)
                startActivity(intent)
                activity!!.overridePendingTransition(
                        R.anim.slide_from_left,
                        R.anim.slide_to_right
                )
            }
            R.id.ll_post_dealers_more -> {
                val intent = Intent(activity!!, AnimalLisiting::class.java)
                intent.putExtra("category_id", category_id)
                intent.putExtra("listing_type", BY_DEALER)
                startActivity(intent)
                activity!!.overridePendingTransition(
                        R.anim.slide_from_left,
                        R.anim.slide_to_right
                )
            }
            R.id.card_state ->{
                // With cached states the picker opens at once; otherwise the presenter is asked
                // for the states of country_id, which is unwrapped with !! and throws if the saved
                // zone had no country.
                if (stateListCode != null && stateListCode.size > 0)
                    openStateDialog(stateListCode)
                else livestocPresenter.getState(country_id!!,true, true)

            }
        }
    }

    /**
     * Marks the first filtered category as selected and copies its id, name and logo into the
     * fields, then shows the shimmer and sends the first dashboard request with the final flag
     * false.
     */
    private fun settingCatRecyckerView() {
//        recycler_animal
        val linearLayoutManager = LinearLayoutManager(activity!!, RecyclerView.HORIZONTAL, false)
        // With an empty list the fields keep their defaults, so the request goes out with id "1"
        // and an empty name and logo; otherwise a first entry missing its id, name or logo throws
        // at the !! unwrap.
        if (dataAnimalList.size > 0) {
            val obj = dataAnimalList[0]
            obj.isChecked = true
            dataAnimalList[0] = obj
            category_id = dataAnimalList[0].category_id!!
            category_name = dataAnimalList[0].category!!
            category_img = dataAnimalList[0].logo!!

        }

        livestocAdapter = LivestocCatAdapter(activity!!, this)
        livestocAdapter.addingList(dataAnimalList)
        requireView().findViewById<RecyclerView>(R.id.recycler_animal).adapter = livestocAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_animal).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recycler_animal).layoutManager =
                linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_animal).itemAnimator =
                DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.recycler_animal).visibility = View.VISIBLE
        // The content stays hidden behind the shimmer until hideShimmer is called.
        showShimmer()

        livestocPresenter.fetchingDashboardData(category_img,
                category_name, category_id,state_id!!,state_name!!, false)

    }

    /**
     * Gives each dashboard section its RecyclerView, a horizontal LinearLayoutManager and an
     * adapter that reports clicks back to this fragment; setDashboard later only fills these
     * adapters, so they must exist before its first call.
     */
    private fun settingFeatureAdapter() {
//        recycler_feature
        val linearLayoutManager = LinearLayoutManager(activity!!, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_feature).layoutManager =
                linearLayoutManager
        featureAdapter = FeaturedAdapter(activity!!, FEATURED_ANIMAL, this)
        requireView().findViewById<RecyclerView>(R.id.recycler_feature).adapter = featureAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_feature).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recycler_feature).itemAnimator =
                DefaultItemAnimator()

//            recycler_sale
        val linearLayoutManager3 = LinearLayoutManager(activity!!, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_sale).layoutManager =
                linearLayoutManager3
        saleAdapter = SaleAdapter(activity!!, SALE_ANIMAL, this)
        requireView().findViewById<RecyclerView>(R.id.recycler_sale).adapter = saleAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_sale).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recycler_sale).itemAnimator =
                DefaultItemAnimator()


//            recycler_feature video
        val linearLayoutManager5 = LinearLayoutManager(activity!!, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_feature_videos).layoutManager =
                linearLayoutManager5
        featureVideoAdapter = FeaturedVideoAdapter(activity!!, 1, this)
        requireView().findViewById<RecyclerView>(R.id.recycler_feature_videos).adapter =
                featureVideoAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_feature_videos).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recycler_feature_videos).itemAnimator =
                DefaultItemAnimator()


//            recycler adds
        val linearLayoutManager4 = LinearLayoutManager(activity!!, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_adds).layoutManager =
                linearLayoutManager4
        addsAdapter = AddsAdapter(activity!!, 1, this)
        requireView().findViewById<RecyclerView>(R.id.recycler_adds).adapter = addsAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_adds).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recycler_adds).itemAnimator =
                DefaultItemAnimator()


//        recycler_breeders
        val linearLayoutManager6 = LinearLayoutManager(activity!!, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_breeders).layoutManager =
                linearLayoutManager6
        byBreader = ByBreedersAdapter(activity!!, "1", this)
        requireView().findViewById<RecyclerView>(R.id.recycler_breeders).adapter = byBreader
        requireView().findViewById<RecyclerView>(R.id.recycler_breeders).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recycler_breeders).itemAnimator =
                DefaultItemAnimator()

//        recycler_dealers
        val linearLayoutManager7 = LinearLayoutManager(activity!!, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_dealers).layoutManager =
                linearLayoutManager7
        byDealers = ByDealersAdapter(activity!!, "1", this)
        requireView().findViewById<RecyclerView>(R.id.recycler_dealers).adapter = byDealers
        requireView().findViewById<RecyclerView>(R.id.recycler_dealers).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recycler_dealers).itemAnimator =
                DefaultItemAnimator()


//        recycler_informative
        val linearLayoutManager8 = LinearLayoutManager(activity!!, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_informative).layoutManager =
                linearLayoutManager8
        infoVideoAdapter = VideoThumbsAdapter(activity!!, 1, this)
        requireView().findViewById<RecyclerView>(R.id.recycler_informative).adapter =
                infoVideoAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_informative).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recycler_informative).itemAnimator =
                DefaultItemAnimator()


//        recycler events
        val linearLayoutManager9 = LinearLayoutManager(activity!!, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_events).layoutManager =
                linearLayoutManager9
        eventsAdapter = EventAdapter(activity!!, this)
        requireView().findViewById<RecyclerView>(R.id.recycler_events).adapter = eventsAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_events).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recycler_events).itemAnimator =
                DefaultItemAnimator()

//        recycler_articles
        val linearLayoutManager10 = LinearLayoutManager(activity!!)
        requireView().findViewById<RecyclerView>(R.id.recycler_articles).layoutManager =
                linearLayoutManager10
        artcleAdapter = NewsArticles(activity!!, this, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_articles).adapter = artcleAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_articles).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recycler_articles).isNestedScrollingEnabled =
                false
        requireView().findViewById<RecyclerView>(R.id.recycler_articles).itemAnimator =
                DefaultItemAnimator()

        val linearLayoutManager11 = LinearLayoutManager(activity!!, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_feature_product).layoutManager =
                linearLayoutManager11
        featuredProduct = FeaturedProductAdap(activity!!, 1
                , this, this)
        requireView().findViewById<RecyclerView>(R.id.recycler_feature_product).adapter =
                featuredProduct
        requireView().findViewById<RecyclerView>(R.id.recycler_feature_product).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recycler_feature_product).itemAnimator =
                DefaultItemAnimator()

    }

    /**
     * Anchors the snackbar to the root layout lnParent.
     */
    override fun showSnackBarMsg(data: String) {
        showSnack(requireView().findViewById(R.id.lnParent), data, false)
    }

    /**
     * Stores the list first so later taps on the state card open the dialog without a new request,
     * then shows the state names as single-choice items.
     */
    override fun openStateDialog(dataList: ArrayList<StateCodeObject>) {
        stateListCode = dataList
        dialogWithSingleSelection(
                -1, activity!!,
                getString(R.string.choose_state),
                stateListCode.map { it.name }.toTypedArray(),
                object : DialogInterfaces.AlertWithSelectionPosition {
                    // The selected index maps back into the same cached list; the new zone_id and
                    // name replace the current state, the label is updated and the current
                    // category's dashboard is requested again for that state with the flag true.
                    override fun clicked(pos: Int) {
                        state_id =stateListCode[pos].zone_id
                        state_name = stateListCode[pos].name
                        requireView().findViewById<TextView>(R.id.tv_state).text =stateListCode[pos].name

                        livestocPresenter.fetchingDashboardData(category_img,
                                category_name, category_id, state_id!!,state_name!!, true)
                    }
                    // Cancelling leaves the current state and data unchanged.
                    override fun canceled() {}
                })
    }



    /**
     * Reverses showShimmer: removes the placeholder, stops its animation and shows the content,
     * the category title and the category strip.
     */
    override fun hideShimmer() {

        requireView().findViewById<View>(R.id.place_holder).visibility = View.GONE
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)
                .stopShimmerAnimation()

        requireView().findViewById<RelativeLayout>(R.id.rl_data).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.tv_select_cat).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.recycler_animal).visibility = View.VISIBLE

    }

    /**
     * Hides the content and the category strip and runs the shimmer placeholder in their place.
     */
    override fun showShimmer() {
        requireView().findViewById<View>(R.id.place_holder).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.rl_data).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.tv_select_cat).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.recycler_animal).visibility = View.GONE

        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)
                .startShimmerAnimation()
    }


    /**
     * Saves the category that the data belongs to, so that later intents and state changes use it,
     * then handles each section in the same way: a null or empty list leaves the section GONE, any
     * other list goes to its adapter and makes the section VISIBLE.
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


        if (dashBoard.featured_animal != null) {
            if (dashBoard.featured_animal.size > 0) {
                requireView().findViewById<LinearLayout>(R.id.ll_feature).visibility = View.VISIBLE
                featureAdapter.addingList(dashBoard.featured_animal)
            } else requireView().findViewById<LinearLayout>(R.id.ll_feature).visibility = View.GONE
        } else requireView().findViewById<LinearLayout>(R.id.ll_feature).visibility = View.GONE

        if (dashBoard.sale_animal != null) {
            if (dashBoard.sale_animal.size > 0) {
                requireView().findViewById<LinearLayout>(R.id.ll_animal_sale).visibility =
                        View.VISIBLE
                saleAdapter.addingList(dashBoard.sale_animal)
            } else requireView().findViewById<LinearLayout>(R.id.ll_animal_sale).visibility =
                    View.GONE
        } else requireView().findViewById<LinearLayout>(R.id.ll_animal_sale).visibility =
                View.GONE

        if (dashBoard.breeder_animal != null) {
            if (dashBoard.breeder_animal.size > 0) {
                byBreader.addingList(dashBoard.breeder_animal)
                requireView().findViewById<LinearLayout>(R.id.ll_post_breeders).visibility =
                        View.VISIBLE
            } else requireView().findViewById<LinearLayout>(R.id.ll_post_breeders).visibility =
                    View.GONE
        } else requireView().findViewById<LinearLayout>(R.id.ll_post_breeders).visibility =
                View.GONE

        if (dashBoard.dealer_animal != null) {
            if (dashBoard.dealer_animal.size > 0) {
                byDealers.addingList(dashBoard.dealer_animal)
                requireView().findViewById<LinearLayout>(R.id.ll_post_dealers).visibility =
                        View.VISIBLE
            } else requireView().findViewById<LinearLayout>(R.id.ll_post_dealers).visibility =
                    View.GONE
        } else requireView().findViewById<LinearLayout>(R.id.ll_post_dealers).visibility =
                View.GONE

        if (dashBoard.information_videos != null) {
            if (dashBoard.information_videos.size > 0) {
                requireView().findViewById<LinearLayout>(R.id.ll_informative).visibility =
                        View.VISIBLE
                infoVideoAdapter.addingList(dashBoard.information_videos)
                // The informative-video loop starts only when there are at least two items; with
                // one item there is nothing to scroll to.
                if(dashBoard.information_videos.size>1)
                    autoVideoAddsAdapter()
            } else requireView().findViewById<LinearLayout>(R.id.ll_informative).visibility =
                    View.GONE
        } else requireView().findViewById<LinearLayout>(R.id.ll_informative).visibility =
                View.GONE

        if (dashBoard.featuredproduct_videos != null) {
            if (dashBoard.featuredproduct_videos.size > 0) {
                requireView().findViewById<LinearLayout>(R.id.ll_feature_product_videos).visibility = View.VISIBLE
                featureVideoAdapter.addingList(dashBoard.featuredproduct_videos)
                // Same rule for the product videos: a single item gets no loop.
                if (dashBoard.featuredproduct_videos.size > 1) {
                    autoScrollFeaturedVideoAdap()
                }
            } else requireView().findViewById<LinearLayout>(R.id.ll_feature_product_videos).visibility = View.GONE
        } else requireView().findViewById<LinearLayout>(R.id.ll_feature_product_videos).visibility = View.GONE




        if (dashBoard.information_banners != null) {
            if (dashBoard.information_banners.size > 0) {

                requireView().findViewById<LinearLayout>(R.id.ll_adds).visibility = View.VISIBLE
                addsAdapter.addingList(dashBoard.information_banners)

            } else requireView().findViewById<LinearLayout>(R.id.ll_adds).visibility = View.GONE
        } else requireView().findViewById<LinearLayout>(R.id.ll_adds).visibility = View.GONE

        if (dashBoard.featured_product != null) {
            if (dashBoard.featured_product.size > 0) {
                featuredProduct.addingList(dashBoard.featured_product)
                requireView().findViewById<LinearLayout>(R.id.ll_feature_product).visibility =
                        View.VISIBLE
                // Two or more products are needed to start the product loop.
                if (dashBoard.featured_product.size > 1) {
                    autoScrollFeaturedProduct()
                }
            } else requireView().findViewById<LinearLayout>(R.id.ll_feature_product).visibility =
                    View.GONE
        } else requireView().findViewById<LinearLayout>(R.id.ll_feature_product).visibility =
                View.GONE


        if (dashBoard.events != null) {
            if (dashBoard.events.size > 0) {
                requireView().findViewById<LinearLayout>(R.id.ll_events).visibility = View.VISIBLE
                eventsAdapter.addingList(dashBoard.events)
            } else requireView().findViewById<LinearLayout>(R.id.ll_events).visibility =
                    View.GONE
        } else requireView().findViewById<LinearLayout>(R.id.ll_events).visibility = View.GONE

        if (dashBoard.articles != null) {
            if (dashBoard.articles.size > 0) {
                requireView().findViewById<LinearLayout>(R.id.ll_articles).visibility = View.VISIBLE
                artcleAdapter.addingList(dashBoard.articles)
            } else requireView().findViewById<LinearLayout>(R.id.ll_articles).visibility =
                    View.GONE
        } else requireView().findViewById<LinearLayout>(R.id.ll_articles).visibility = View.GONE

    }

    /**
     * Each call cancels the previous product loop and posts a new one whose counter starts at 0,
     * so every fresh set of data scrolls again from the start; the first step runs after 3500 ms.
     */
    fun autoScrollFeaturedProduct() {
        val handler = scrollHandler
        featuredProductRunnable?.let { handler.removeCallbacks(it) }
        val runnable = object : Runnable {

            internal var count: Int = 0

            override fun run() {
                // Once the view is destroyed getView returns null; the tick returns without
                // posting itself again, so the loop stops instead of making requireView throw.
                if (view == null) return
                // The counter wraps when it reaches the item count. With three items the ticks
                // scroll to 1, 2 and 3, then count goes back to 0 and the next tick scrolls to 1.
                if (count == featuredProduct.itemCount) {
                    count = 0
                }
                // If the adapter is empty, count becomes 0 and 0 < 0 is false, so the runnable is
                // not posted again and the loop ends.
                if (count < featuredProduct.itemCount) {
                    // Pre-increment makes the first tick scroll to position 1, since position 0 is
                    // already in view; each tick posts itself again for 3500 ms later.
                    requireView().findViewById<RecyclerView>(R.id.recycler_feature_product).smoothScrollToPosition(++count)
                    handler.postDelayed(this, 3500)
                }
            }

        }
        featuredProductRunnable = runnable
        handler.postDelayed(runnable, 3500)

    }

    /**
     * Same loop as for featured products, driving the product-video list and tracked in
     * featuredVideoRunnable so that a new call cancels the running one.
     */
    fun autoScrollFeaturedVideoAdap() {
        val handler = scrollHandler
        featuredVideoRunnable?.let { handler.removeCallbacks(it) }
        val runnable = object : Runnable {

            internal var count: Int = 0

            override fun run() {
                if (view == null) return
                if (count == featureVideoAdapter.itemCount) {
                    count = 0
                }
                if (count < featureVideoAdapter.itemCount) {
                    requireView().findViewById<RecyclerView>(R.id.recycler_feature_videos).smoothScrollToPosition(++count)
                    handler.postDelayed(this, 3500)
                }
            }

        }
        featuredVideoRunnable = runnable
        handler.postDelayed(runnable, 3500)

    }


    fun autoScrollAddsAdapter() {
        val handler = Handler()
        val runnable = object : Runnable {

            internal var count: Int = 0

            override fun run() {
                if (view == null) return
                if (count == addsAdapter.itemCount) {
                    count = 0
                }
                if (count < addsAdapter.itemCount) {
                    requireView().findViewById<RecyclerView>(R.id.recycler_adds).smoothScrollToPosition(++count)
                    handler.postDelayed(this, 3500)
                }
            }

        }
        handler.postDelayed(runnable, 3500)

    }
    /**
     * Same loop for the informative-video list, tracked in infoVideoRunnable; it is started only
     * from setDashboard when at least two videos arrive.
     */
    fun autoVideoAddsAdapter() {
        val handler = scrollHandler
        infoVideoRunnable?.let { handler.removeCallbacks(it) }
        val runnable = object : Runnable {

            internal var count: Int = 0

            override fun run() {
                if (view == null) return
                if (count == infoVideoAdapter.itemCount) {
                    count = 0
                }
                if (count < infoVideoAdapter.itemCount) {
                    requireView().findViewById<RecyclerView>(R.id.recycler_informative).smoothScrollToPosition(++count)
                    handler.postDelayed(this, 3500)
                }
            }

        }
        infoVideoRunnable = runnable
        handler.postDelayed(runnable, 3500)

    }

    override fun showSignUpDialog() {
    }

}
