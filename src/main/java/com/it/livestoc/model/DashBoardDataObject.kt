/*
 * Holds one dashboard payload as a single value: lists for animals, videos, banners, articles,
 * events, products, workers and other sections, then price and flag fields kept as strings. Being
 * a data class, it compares by content and gains copy from its constructor properties.
 */
package com.it.livestoc.model

/**
 * Callers must pass every list without a default; only the last four lists default to new empty
 * lists. Strings default to empty text, to "0", or to "25000" for livestoc_lab_price. Var fields
 * such as featured_feed can be reassigned after construction, and every ArrayList stays mutable
 * either way.
 */
data class DashBoardDataObject(
        val featured_animal: ArrayList<FeaturedAnimal>,
        val sale_animal: ArrayList<SaleAnimal>,
        val information_videos: ArrayList<InformativeVideoModel>,
        val information_banners: ArrayList<DashBoardBannerObject>,
        val featuredproduct_videos: ArrayList<InformativeVideoModel>,
        val articles: ArrayList<NewsArticlesObject>,
        val events: ArrayList<EventObject>,
        val dealer_animal: ArrayList<SaleAnimal>,
        val breeder_animal: ArrayList<SaleAnimal>,
        val featured_product: ArrayList<FeaturedProduct>,
        var featured_feed: ArrayList<CommonBannerObject>,
        var featured_silage: ArrayList<CommonBannerObject>,
        var featured_equipment: ArrayList<CommonBannerObject>,
        var featured_mineral_mixtures: ArrayList<CommonBannerObject>,
        val featured_semen: ArrayList<FeaturedSemenModel>,
        val ai_worker: ArrayList<AiworkerModel>,
        val doc_worker: ArrayList<AiworkerModel>,
        val other_primum_list: ArrayList<ChipModel>,
        val home_doc_worker: ArrayList<AiworkerModel>,
        val doc_home_visit: ArrayList<AiworkerModel>,
        var dog_mating: ArrayList<DogMatingModel>,
        var animal_services: ArrayList<AiworkerModel>,
        var breeder_price: String = "",
        var mating_price: String = "",
        var add_bull_price: String = "",
        var user_sell_semen: String = "0",
        var show_livestoc_lab: String = "0",
        var livestoc_lab_price: String = "25000",
        var pregnancy_sample_helpline: String = "",
        var pregnancy_test_price: String = "",
        val articles1: ArrayList<NewsArticlesObject>,
        val ecomm_product: ArrayList<ShoppingCartModel>  = arrayListOf(),
        val feed_product: ArrayList<ShoppingCartModel>  = arrayListOf(),
        val video_tutorials: ArrayList<VideoTutorialModel>  = arrayListOf(),
        val success_stories: ArrayList<InformativeVideoModel>  = arrayListOf()



)
