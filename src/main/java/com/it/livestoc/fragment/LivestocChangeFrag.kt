package com.it.livestoc.fragment

import android.app.Activity
import android.content.Intent
import android.content.res.TypedArray
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.it.livestoc.R
import com.it.livestoc.activities.BuySection
import com.it.livestoc.activities.ChooseCategory
import com.it.livestoc.activities.EventDetail
import com.it.livestoc.activities.FeaturedFeedListing
import com.it.livestoc.activities.NewsArticlesWeb
import com.it.livestoc.activities.WebViewScreen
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
import com.it.livestoc.model.AiworkerModel
import com.it.livestoc.model.AnimalCategoryListObject
import com.it.livestoc.model.AnimalListingData
import com.it.livestoc.model.CatChanged
import com.it.livestoc.model.ChipModel
import com.it.livestoc.model.CommonBannerObject
import com.it.livestoc.model.EventObject
import com.it.livestoc.model.FarmerProductModel
import com.it.livestoc.model.NewsArticlesObject
import com.it.livestoc.model.SectionsObject
import com.it.livestoc.model.StateCodeObject
import com.it.livestoc.model.TalkingToExpertModel
import com.it.livestoc.presenter.LiveStocPresenter
import com.it.livestoc.utils.saveEventObject
import com.it.livestoc.views.LiveStocView
import com.it.livestoc.views.LivestocChangeFragView
import com.it.livestoc.ARTICLE_DETAIl_LINK
import com.it.livestoc.isStringEmpty
import com.it.livestoc.openLinkOutside
import org.greenrobot.eventbus.EventBus

/**
 * Serves as both LiveStocView and LivestocChangeFragView. Every navigation callback below
 * dereferences `activity!!`, so the fragment must have an activity set before any of them fire.
 */
class LivestocChangeFrag : BaseFragment(), LiveStocView, LivestocChangeFragView, View.OnClickListener {

    //************* Data Object **********************

    override fun gotoFeedListing(data: CommonBannerObject) {
        // No extras are passed, so the banner `data` does not affect which listing opens.
        startActivity(Intent(activity!!, FeaturedFeedListing::class.java))
        activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    private var stateListCode: ArrayList<StateCodeObject> = ArrayList()
    private var premiumCatList: ArrayList<ChipModel> = ArrayList()
    private var experrtList: ArrayList<AiworkerModel> = ArrayList()
    private var communistList: ArrayList<TalkingToExpertModel> = ArrayList()

    private lateinit var saleAdapter: SaleAdapter
    private lateinit var matingAdapter: MatingAdapter
    private lateinit var livestocAdapter: HomeAnimalCatAdap
    private lateinit var chipAdapter: PremiumLinkAdapter
    private lateinit var addsAdapter: AddsAdapter
    private lateinit var artcleAdapter: NewsArticles
    private lateinit var featureAdapter: FeaturedAdapter
    private lateinit var videoTutorials: VideoTutorlalAdapter
    private lateinit var proDocListingAdap: ProDocListingAdap
    private lateinit var success_video_Adapter: VideoThumbsAdapter
    private lateinit var expertListAdap: TalkExpertAdapter
    private lateinit var galleryCommunityAdapter: GalleryCommunityAdapter
    private lateinit var infoVideoAdapter: VideoThumbsAdapter
    private lateinit var animalServiecRequest: ProDocListingAdap
    private lateinit var premium_service_adap: ProPremiumServicesAdap
    private lateinit var featureVideoAdapter: FeaturedVideoAdapter
    private lateinit var eventsAdapter: EventAdapter
    private lateinit var home_doc_type: HomeChipAdapter
    private lateinit var byBreader: ByBreedersAdapter
    private lateinit var byDealers: ByDealersAdapter
    private lateinit var featuredSilageFeed: CommonBannerAdap
    private lateinit var featuredEqipment: CommonBannerAdap
    private lateinit var featuredMinMixAdap: CommonBannerAdap
    private lateinit var featuredFeedAdap: ShoppingCartAdapter
    private lateinit var featuredProduct: ShoppingCartAdapter
    private lateinit var mLivestockAdapter: HomeProductAdapter<FarmerProductModel>
    private lateinit var mFodderAdapter: HomeProductAdapter<FarmerProductModel>

    private lateinit var semenPagerAdap: SemenPagerAdap
    private lateinit var featuredSemen: FeaturedSemen

    public lateinit var premium_images: TypedArray
    lateinit var premium_services: Array<String>
    private lateinit var country_id: String
    private lateinit var country_name: String
    private var state_name: String? = ""
    private var state_id: String? = ""
    private var category_id: String? = ""
    private var category_name: String = ""
    private var language_code: String = ""
    private var is_visible = false
    private var isVisibleScreen = false
    /**
     * Listing type and section id both start with defaults ("1" and "1,8"). The "1,8" value
     * matches the combined id that hideViews treats like "no category".
     */
    private var listing_type: String = "1"
    private lateinit var livestocPresenter: LiveStocPresenter<in LiveStocView>

    //*********** var for multiple Section
    private var section_id: String = "1,8"
    lateinit var dataAnimalList: ArrayList<SectionsObject>

    /**
     * This private field shadows Fragment's own `activity`. All `activity!!` uses in this class
     * read this field and throw if it is still null.
     */
    private var activity: Activity? =null

    override fun vaccinationDelayed(data: ArrayList<AnimalListingData>) {
        // The `super<LiveStocView>` qualifier is required because several supertypes are
        // implemented. The call simply runs LiveStocView's default body.
        super<LiveStocView>.vaccinationDelayed(data)
    }

    override fun gotoEventDetail(data: EventObject) {
        // Only category_id travels in the intent. The event itself is stored through
        // saveEventObject before the screen starts.
        saveEventObject(data)
        val intent = Intent(activity!!, EventDetail::class.java)
        intent.putExtra("category_id", category_id)
        startActivity(intent)
        activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    /**
     * An empty article_id means the article is opened outside the app. Otherwise the in-app web
     * screen gets the base detail link and the id as separate extras.
     */
    override fun gotoArticleDeatil(data: NewsArticlesObject) {
        // Articles without an id are external links opened outside the app
        if (isStringEmpty(data.article_id)) {
            // With no id and no link, the tap does nothing.
            if (data.link != null) {
                openLinkOutside(activity!!, data.link!!)
            }
        } else {
            val intent = Intent(activity!!, NewsArticlesWeb::class.java)
            intent.putExtra("category_id", category_id)
            intent.putExtra("web_link", ARTICLE_DETAIl_LINK)
            intent.putExtra("article_id", data.article_id)
            startActivity(intent)
            activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
        }
    }

    override fun openLink(link: String, data: String) {
        // The `data` argument is not forwarded; only the link reaches the web screen.
        val intent = Intent(activity!!, WebViewScreen::class.java)
        intent.putExtra("link_type", "web")
        intent.putExtra("web_link", link)
        startActivity(intent)
        activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    /**
     * The extras come from the fragment's current category and state, not from the arguments. The
     * screen opens without animation, so no overridePendingTransition call follows.
     */
    override fun openAnimalDetail(categoryID: String, listingType: String, animal_id: String) {
        val intent = Intent(activity!!, BuySection::class.java)
        intent.putExtra("category_id", category_id)
        intent.putExtra("state_name", state_name)
        intent.putExtra("state_id", state_id)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        startActivity(intent)
    }

    fun openAddAnimal(forSell: Boolean) {
        val intent = Intent(activity!!, ChooseCategory::class.java)
        intent.putExtra("category_id", category_id)
        intent.putExtra("category_name", category_name)
        intent.putExtra("for_sell", forSell)
        intent.putExtra("livestoc_section", true)
        startActivity(intent)
        activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    /**
     * Same flow as openAddAnimal, but the category is fixed to "2"/"Horse" regardless of the
     * current selection.
     */
    fun openHorse(forSell: Boolean) {
        val intent = Intent(activity!!, ChooseCategory::class.java)
        intent.putExtra("category_id", "2")
        intent.putExtra("category_name", "Horse")
        intent.putExtra("for_sell", forSell)
        intent.putExtra("livestoc_section", true)
        startActivity(intent)
        activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    /**
     * The selected category is stored and broadcast on the default EventBus before the dashboard
     * is refetched, so subscribers see the change first.
     */
    override fun catSelected(dataObject: AnimalCategoryListObject) {
        val changed = CatChanged(dataObject.category_id)
        category_id = dataObject.category_id
        EventBus.getDefault().post(changed)
        // The `!!` calls throw if logo, category, category_id, state_id or state_name is null. The
        // state fields start as "" rather than null.
        livestocPresenter.fetchingDashboardData(dataObject.logo!!, dataObject.category!!, dataObject.category_id!!,
                state_id!!, state_name!!, true)
        hideViews(dataObject.category_id)
    }

    /**
     * Precondition: the fragment's view must exist, because requireView throws otherwise.
     */
    private fun hideViews(categoryId: String) {
        settingBreederDealerText(categoryId)
        // An empty id, "1,8" or "0" shows the AI request, repeat breeding and feed formulation
        // rows. Advance booking stays hidden in both branches.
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


}
