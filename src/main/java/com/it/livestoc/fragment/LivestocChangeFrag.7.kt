package com.it.livestoc.fragment

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.ADD_BULL_PRICE
import com.it.livestoc.BREEDER_PRICE
import com.it.livestoc.CURRENCY_SYMBAL
import com.it.livestoc.LIVESTOC_LAB_PRICE
import com.it.livestoc.MATING_PRICE
import com.it.livestoc.PREGNANCY_TEST_PRICE
import com.it.livestoc.PREG_ORDER_NUMBER
import com.it.livestoc.R
import com.it.livestoc.adapter.AddsAdapter
import com.it.livestoc.adapter.FeaturedSemen
import com.it.livestoc.adapter.FeaturedVideoAdapter
import com.it.livestoc.adapter.HomeChipAdapter
import com.it.livestoc.adapter.MatingAdapter
import com.it.livestoc.adapter.NewsArticles
import com.it.livestoc.adapter.ProDocListingAdap
import com.it.livestoc.adapter.ProPremiumServicesAdap
import com.it.livestoc.adapter.SaleAdapter
import com.it.livestoc.adapter.SemenPagerAdap
import com.it.livestoc.adapter.ShoppingCartAdapter
import com.it.livestoc.adapter.VideoThumbsAdapter
import com.it.livestoc.adapter.VideoTutorlalAdapter
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AiworkerModel
import com.it.livestoc.model.DashBoardDataObject
import com.it.livestoc.utils.initialLogin
import com.it.livestoc.utils.saveDocTypes
import com.it.livestoc.views.LiveStocView
import com.it.livestoc.views.LivestocChangeFragView

class LivestocChangeFrag : BaseFragment(), LiveStocView, LivestocChangeFragView, View.OnClickListener {

    private lateinit var proDocListingAdap: ProDocListingAdap
    private lateinit var animalServiecRequest: ProDocListingAdap
    private lateinit var home_doc_type: HomeChipAdapter
    private lateinit var premium_service_adap: ProPremiumServicesAdap
    private var activity: Activity? = null
    private var category_id = ""
    var category_name = ""
    private lateinit var semenPagerAdap: SemenPagerAdap
    var section_id = "1,8"
    private lateinit var saleAdapter: SaleAdapter

    /**
     * The list object is kept and refilled on each call rather than replaced. Only this fragment
     * writes to it.
     */
    private val experrtList = ArrayList<AiworkerModel>()
    private lateinit var artcleAdapter: NewsArticles
    private lateinit var matingAdapter: MatingAdapter
    private lateinit var featuredFeedAdap: ShoppingCartAdapter
    private lateinit var videoTutorials: VideoTutorlalAdapter
    private var success_video_Adapter: VideoThumbsAdapter? = null
    private lateinit var featuredProduct: ShoppingCartAdapter
    private lateinit var featureVideoAdapter: FeaturedVideoAdapter
    private lateinit var addsAdapter: AddsAdapter
    private lateinit var featuredSemen: FeaturedSemen

    /*
     * Binds the dashboard data to the home screen: fills each section's adapter,
     * sets the visibility of its layout and stores the prices sent by the server.
     */
    override
    fun setDashboard(category_image: String, categoryName: String, catID: String, dashBoard: DashBoardDataObject) {
        // Every requireView() below throws IllegalStateException if this runs before the
        // fragment's view exists or after it is destroyed, so call it only while the view is
        // attached.
        category_id = catID
        category_name = categoryName
        // section_id is replaced with the category id on every call, so the "1,8" default only
        // holds until the first dashboard arrives.
        section_id = category_id

        // Here and in the list sections below, a null list and an empty list are treated alike:
        // both hide the section.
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

        // The list is cleared first so a second dashboard does not stack its ai_worker entries on
        // top of the previous ones.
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
                // This must run before the !! below, because success_video_Adapter starts out null
                // and the !! throws unless it has been assigned by then.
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
                // This must run before videoTutorials.addingList, because videoTutorials is
                // lateinit and reading it before assignment throws
                // UninitializedPropertyAccessException.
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
                // The "All" chip is inserted after the server list is added, so it ends up first.
                // Its empty id fields and false flag are the only things that set it apart from
                // real entries.
                home_doc_type.addingListatZero(AiworkerModel("", "All", "", "", "", "", false))
                requireView().findViewById<LinearLayout>(R.id.ll_vet_home_visit).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_vet_home_visit).visibility = View.GONE
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_vet_home_visit).visibility = View.GONE
        }

        // Only the exact string "1" shows the bull registration card. Any other value, including
        // an empty one, hides it.
        if (!isStringEmpty(dashBoard.user_sell_semen) && dashBoard.user_sell_semen == "1") {
            requireView().findViewById<CardView>(R.id.rl_bull_reg).visibility = View.VISIBLE
        } else {
            requireView().findViewById<CardView>(R.id.rl_bull_reg).visibility = View.GONE
        }

        // The lab flag uses the same rule: only "1" shows the pregnancy test and centres rows.
        if (!isStringEmpty(dashBoard.show_livestoc_lab) && dashBoard.show_livestoc_lab == "1") {
            requireView().findViewById<LinearLayout>(R.id.ll_cattle_lab).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rl_preg_test).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rl_preg_centers).visibility = View.VISIBLE
            // The server price is preferred and LIVESTOC_LAB_PRICE is the fallback. With a price
            // of "20000" the text is the invest_25000 string, a space, then "20000/-".
            if (!isStringEmpty(dashBoard.livestoc_lab_price)) {
                requireView().findViewById<TextView>(R.id.tv_lab_price).text = getString(R.string.invest_25000) + " " + dashBoard.livestoc_lab_price + "/-"
            } else {
                requireView().findViewById<TextView>(R.id.tv_lab_price).text = getString(R.string.invest_25000) + " " + LIVESTOC_LAB_PRICE + "/-"
            }
            if (!isStringEmpty(dashBoard.pregnancy_test_price)) {
                // CURRENCY_SYMBAL is joined to the price with no space, so a price of "500" reads
                // as the symbol followed directly by 500. activity!! throws if the activity field
                // is null.
                requireView().findViewById<TextView>(R.id.tv_pregnancy_test).text = activity!!.getString(R.string.submit_sample_now) + " " + activity!!.getString(R.string.only) + " @ " + CURRENCY_SYMBAL + dashBoard.pregnancy_test_price
            } else {
                requireView().findViewById<TextView>(R.id.tv_pregnancy_test).text = activity!!.getString(R.string.submit_sample_now) + " " + activity!!.getString(R.string.only) + " @ " + CURRENCY_SYMBAL + PREGNANCY_TEST_PRICE
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_cattle_lab).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rl_preg_test).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rl_preg_centers).visibility = View.GONE
        }


        // BREEDER_PRICE is a shared top-level value. It is only written when the server sends a
        // non-empty price; otherwise the earlier value stays and the upgrade section and breeder
        // leads are hidden.
        if (!isStringEmpty(dashBoard.breeder_price)) {
            BREEDER_PRICE = dashBoard.breeder_price
            requireView().findViewById<LinearLayout>(R.id.ll_upgrade_user).visibility = View.VISIBLE
            // rl_breeder_leads is only touched for a logged-in user. When logged out, it keeps
            // whatever visibility it had before.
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


        // MATING_PRICE, PREG_ORDER_NUMBER and ADD_BULL_PRICE are overwritten only by non-empty
        // server values, so a blank field keeps the previously stored value.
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

        // The dog mating list controls two rows: both the mating row and the vaccination order row
        // appear or hide together.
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

        // The same featured_semen list feeds both the grid adapter and the pager adapter, so both
        // always show the same items.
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
            // An articles1 list that is present but empty falls through to articles, exactly as a
            // missing articles1 does.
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

        // This runs on every call, even when every list in the dashboard came back empty.
        autoScrollPremiumServices()
    }


}
