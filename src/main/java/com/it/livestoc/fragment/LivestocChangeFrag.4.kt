package com.it.livestoc.fragment

import android.os.Build
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.it.livestoc.R
import com.it.livestoc.views.LiveStocView
import com.it.livestoc.views.LivestocChangeFragView

class LivestocChangeFrag : BaseFragment(), LiveStocView,
    LivestocChangeFragView, View.OnClickListener {

    // Sets up the fragment's screen: marks the marquee, loads the ad, sets the
    // visibility of the sections and attaches the shared click listener to the views.
    private fun initViews(view: View) {
        // A TextView set to marquee scrolls only while it is selected, so without this line the
        // ticker text stays still.
        view.findViewById<TextView>(R.id.marqueeText).isSelected = true
        // A fresh ad request is built and loaded every time these views are set up.
        val adRequest: AdRequest = AdRequest.Builder().build()
        view.findViewById<AdView>(R.id.adView).loadAd(adRequest)

        // Each id must exist in the inflated layout with the type given in angle brackets. A
        // missing id yields null and fails on use. A different view type fails the cast.
        view.findViewById<LinearLayout>(R.id.ll_informative_see).visibility = View.GONE

        // Of the listing sections, only the product-sale block is left visible. Every other
        // listing section is hidden.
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
        // The featured-semen heading stays visible while its "more" link below is hidden.
        view.findViewById<TextView>(R.id.tv_featured_semen).visibility = View.VISIBLE
        view.findViewById<LinearLayout>(R.id.ll_more_semen).visibility = View.GONE

        view.findViewById<RecyclerView>(R.id.recycler_premium_services).visibility = View.GONE

        view.findViewById<LinearLayout>(R.id.ll_animal_request).visibility = View.GONE
        view.findViewById<RelativeLayout>(R.id.rl_dog_mating).visibility = View.GONE
        view.findViewById<RelativeLayout>(R.id.rl_order_vaccination).visibility = View.GONE
        view.findViewById<RelativeLayout>(R.id.rl_happiness).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.ll_sell_ur_animal).visibility = View.GONE
        view.findViewById<RelativeLayout>(R.id.rl_repeat_breading).visibility = View.GONE

        // Every clickable view shares this fragment as its one listener, so onClick has to tell
        // the sources apart by view id. A view added here needs a matching case there.
        view.findViewById<CardView>(R.id.card_order_vaccination).setOnClickListener(this)
        view.findViewById<RelativeLayout>(R.id.rv_ai_list).setOnClickListener(this)
        view.findViewById<TextView>(R.id.featured_see_more).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_more_animal_sale).setOnClickListener(this)
        // ll_informative_see was hidden above, so this listener gets no clicks until the view is
        // shown again. The same holds for ll_more_semen, ll_cattle_lab, rl_preg_test,
        // rl_preg_centers and wallet_header.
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
        // rl_happiness was already set to GONE above, so it stays hidden either way.
        view.findViewById<RelativeLayout>(R.id.rl_happiness).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.ll_buy_happiness).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_share_happiness).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_cattle_lab).setOnClickListener(this)
        view.findViewById<RelativeLayout>(R.id.rl_preg_test).setOnClickListener(this)
        view.findViewById<RelativeLayout>(R.id.rl_preg_centers).setOnClickListener(this)
        // The premium-service block is shown here, but its list and recycler were hidden above.
        view.findViewById<LinearLayout>(R.id.ll_premium_service).visibility = View.VISIBLE
        view.findViewById<CardView>(R.id.rl_bull_reg).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.ll_view_bulls).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_register_bull).setOnClickListener(this)
        // wallet_header is fetched as a plain View, so this line does not depend on its concrete
        // type. It is hidden again two lines down.
        view.findViewById<View>(R.id.wallet_header).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_upgrade_user).visibility = View.GONE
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
        // Breeder leads is the only entry in this group left visible.
        view.findViewById<RelativeLayout>(R.id.rl_breeder_leads).visibility = View.VISIBLE
        view.findViewById<LinearLayout>(R.id.ll_vet_home_visit).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.ll_video_tutorials).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.ll_fodder_livestock).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.ll_success_stories).visibility = View.GONE
        // The buy and sell animal cards stay clickable, while the breeder and dealer cards below
        // are hidden.
        view.findViewById<CardView>(R.id.card_buy_animals).setOnClickListener(this)
        view.findViewById<CardView>(R.id.card_sell_animals).setOnClickListener(this)
        view.findViewById<CardView>(R.id.card_breeder).visibility = View.GONE
        view.findViewById<CardView>(R.id.card_dealer).visibility = View.GONE
        // Visibility is decided by the last assignment, so ll_need_help ends up GONE here even
        // though it was made VISIBLE further up. The same goes for ll_vet_home_visit.
        view.findViewById<LinearLayout>(R.id.ll_need_help).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.ll_vet_home_visit).visibility = View.GONE
        // The one-argument Html.fromHtml is the older form. If it throws, the catch retries with
        // FROM_HTML_MODE_LEGACY, but only on API 24 (N) and above. Below N, a failure leaves the
        // layout's own text in place.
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
        // This text does not use the try/catch. It picks the API form by SDK version up front, so
        // any exception from the call here reaches the caller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            view.findViewById<TextView>(R.id.tv_hme_request)
                .setText(Html.fromHtml(getString(R.string.veterinary_doctor_home_visit), Html.FROM_HTML_MODE_LEGACY))
        } else {
            view.findViewById<TextView>(R.id.tv_hme_request)
                .setText(Html.fromHtml(getString(R.string.veterinary_doctor_home_visit)))
        }

    }

}
