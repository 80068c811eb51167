package com.it.livestoc.fragment

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.FEATURED_ANIMAL
import com.it.livestoc.R
import com.it.livestoc.SALE_ANIMAL
import com.it.livestoc.activities.BaseActivity
import com.it.livestoc.adapter.AddsAdapter
import com.it.livestoc.adapter.ByBreedersAdapter
import com.it.livestoc.adapter.ByDealersAdapter
import com.it.livestoc.adapter.CommonBannerAdap
import com.it.livestoc.adapter.EventAdapter
import com.it.livestoc.adapter.FeaturedAdapter
import com.it.livestoc.adapter.FeaturedSemen
import com.it.livestoc.adapter.FeaturedVideoAdapter
import com.it.livestoc.adapter.MatingAdapter
import com.it.livestoc.adapter.NewsArticles
import com.it.livestoc.adapter.ProDocListingAdap
import com.it.livestoc.adapter.ProPremiumServicesAdap
import com.it.livestoc.adapter.SaleAdapter
import com.it.livestoc.adapter.SemenPagerAdap
import com.it.livestoc.adapter.ShoppingCartAdapter
import com.it.livestoc.adapter.VideoThumbsAdapter
import com.it.livestoc.utils.HeightWrappingViewPager
import com.it.livestoc.utils.SpacesItemDecoration
import com.it.livestoc.views.LiveStocView
import com.it.livestoc.views.LivestocChangeFragView

/**
 * The fragment acts as the view for both LiveStocView and LivestocChangeFragView and as a click
 * listener. It passes itself to each adapter as the callback argument.
 */
class LivestocChangeFrag : BaseFragment(), LiveStocView, LivestocChangeFragView, View.OnClickListener {


    private lateinit var animalServiecRequest: ProDocListingAdap
    /**
     * Every step of settingFeatureAdapter reads this with !!, so it must be set before that method
     * is called or the first line throws NullPointerException.
     */
    private var activity: Activity? = null
    private lateinit var byBreader: ByBreedersAdapter
    private lateinit var byDealers: ByDealersAdapter
    private lateinit var addsAdapter: AddsAdapter
    private lateinit var featureAdapter: FeaturedAdapter
    private lateinit var saleAdapter: SaleAdapter
    private lateinit var eventsAdapter: EventAdapter
    private lateinit var infoVideoAdapter: VideoThumbsAdapter
    private lateinit var premium_service_adap: ProPremiumServicesAdap
    private lateinit var featureVideoAdapter: FeaturedVideoAdapter
    private lateinit var artcleAdapter: NewsArticles
    private lateinit var featuredSemen: FeaturedSemen
    private lateinit var semenPagerAdap: SemenPagerAdap
    private lateinit var matingAdapter: MatingAdapter
    private lateinit var featuredProduct: ShoppingCartAdapter
    private lateinit var featuredFeedAdap: ShoppingCartAdapter
    private lateinit var featuredMinMixAdap: CommonBannerAdap
    private lateinit var featuredEqipment: CommonBannerAdap
    private lateinit var featuredSilageFeed: CommonBannerAdap

    // Sets up the layout manager, adapter and animator of every section list on the screen.
    private fun settingFeatureAdapter() {
        // Must run only after the fragment's view exists, since requireView() throws
        // IllegalStateException before then. Each id looked up below must also be present in that
        // layout, or the first property set on the missing view throws.
        val layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        val recycler = requireView().findViewById<RecyclerView>(R.id.recycler_feature)
        recycler.layoutManager = layoutManager
        featureAdapter = FeaturedAdapter(activity!!, FEATURED_ANIMAL, this)
        recycler.adapter = featureAdapter

        // setHasFixedSize(true) tells RecyclerView that changes to the adapter's content do not
        // change the list's own size, so it can skip a full relayout. A list whose size should
        // follow its item count must not keep this.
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
        // The breeders and dealers adapters take their second argument as a String, unlike the Int
        // used by the other adapters.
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


        // No orientation argument is given, so this list is vertical, unlike the horizontal rows
        // around it.
        val layoutManager2 = LinearLayoutManager(activity!!)
        val recycler2 = requireView().findViewById<RecyclerView>(R.id.recycler_articles)
        recycler2.layoutManager = layoutManager2
        artcleAdapter = NewsArticles(activity!!, this, false)
        recycler2.adapter = artcleAdapter


        recycler2.setHasFixedSize(true)
        // Nested scrolling is turned off, so this list does not share scroll gestures with a
        // scrolling parent through the nested-scrolling mechanism.
        recycler2.isNestedScrollingEnabled = false
        recycler2.itemAnimator = DefaultItemAnimator()

        val semenRecyclerLayoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        val semenRecycler = requireView().findViewById<RecyclerView>(R.id.recycler_semen)
        semenRecycler.layoutManager = semenRecyclerLayoutManager
        featuredSemen = FeaturedSemen(activity!!, 1, this)

        semenPagerAdap = SemenPagerAdap(activity!!)
        matingAdapter = MatingAdapter(activity!!)


        semenRecycler.adapter = featuredSemen

        semenRecycler.setHasFixedSize(true)
        semenRecycler.isNestedScrollingEnabled = false
        semenRecycler.itemAnimator = DefaultItemAnimator()

        // The semen section is shown through semen_viewpager. recycler_semen is configured with
        // featuredSemen above but hidden here, so its items are not on screen.
        requireView().findViewById<RecyclerView>(R.id.recycler_semen).visibility = View.GONE
        requireView().findViewById<HeightWrappingViewPager>(R.id.semen_viewpager).visibility =
            View.VISIBLE
        requireView().findViewById<HeightWrappingViewPager>(R.id.semen_viewpager).adapter =
            semenPagerAdap
        // Only the adapter is set for dog_mating; its visibility is left as the layout declares
        // it.
        requireView().findViewById<HeightWrappingViewPager>(R.id.dog_mating).adapter =
            matingAdapter

        // feature
        // feature layout manager
        val featureProductLayoutManager =
            LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        val featureProductRecycler =
            requireView().findViewById<RecyclerView>(R.id.recycler_feature_product)
        featureProductRecycler.layoutManager = featureProductLayoutManager
        // The cast requires the host activity to be a BaseActivity; any other host throws
        // ClassCastException here. The fragment fills two of the constructor parameters.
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
        // This uses the same adapter class as the featured product list. The two are told apart
        // only by the second argument, which is 2 here and 1 above.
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
        // The min mix, equipment and silage lists each get their own CommonBannerAdap instance.
        // Their data can therefore be filled independently, even though all three are built with
        // the same arguments.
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
        // animalServiecRequest is never assigned in this method, so it must already be initialised
        // before settingFeatureAdapter runs; otherwise reading it here throws
        // UninitializedPropertyAccessException.
        featureServiceRecycler.adapter = animalServiecRequest

        featureServiceRecycler.setHasFixedSize(true)
        // addItemDecoration appends rather than replaces, so running this setup again on the same
        // view would stack a second 5-unit spacing on the grid.
        featureServiceRecycler.addItemDecoration(SpacesItemDecoration(5))
        featureServiceRecycler.itemAnimator = DefaultItemAnimator()
    }

}
