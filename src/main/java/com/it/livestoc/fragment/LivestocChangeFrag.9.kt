package com.it.livestoc.fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.it.livestoc.CURRENCY_SYMBAL
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.SHOPING_CART
import com.it.livestoc.activities.AllProducts
import com.it.livestoc.activities.BaseActivity
import com.it.livestoc.activities.BuyLocalProducts
import com.it.livestoc.activities.DoctorForVisit
import com.it.livestoc.activities.ShoppingProductDetail
import com.it.livestoc.activities.ShoppingScreen
import com.it.livestoc.activities.UpgradeUser
import com.it.livestoc.adapter.HomeProductAdapter
import com.it.livestoc.adapter.VideoThumbsAdapter
import com.it.livestoc.adapter.VideoTutorlalAdapter
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AiworkerModel
import com.it.livestoc.model.FarmerProductModel
import com.it.livestoc.model.StateCodeObject
import com.it.livestoc.model.VideoTutorialModel
import com.it.livestoc.model.WalletModel
import com.it.livestoc.presenter.LiveStocPresenter
import com.it.livestoc.utils.initialLogin
import com.it.livestoc.utils.language
import com.it.livestoc.utils.saveWallet
import com.it.livestoc.views.LiveStocView
import com.it.livestoc.views.LivestocChangeFragView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LivestocChangeFrag : BaseFragment(), LiveStocView, View.OnClickListener, LivestocChangeFragView {

    override fun showProgressDialog(msg: String) {
    }

    private var activity: Activity? = null
    private lateinit var livestocPresenter: LiveStocPresenter<LiveStocView>
    private lateinit var videoTutorials: VideoTutorlalAdapter
    private var is_visible: Boolean = false
    private var success_video_Adapter: VideoThumbsAdapter? = null
    private lateinit var mLivestockAdapter: HomeProductAdapter<FarmerProductModel>
    private lateinit var mFodderAdapter: HomeProductAdapter<FarmerProductModel>
    private var category_id: String = ""

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setWallet(walletModel: WalletModel) {
        saveWallet(walletModel)
    }

    private fun settingBalance(balance: String, livestoc_balance: String) {
        // An empty value leaves the previously shown balance in place instead of showing the bare
        // currency symbol.
        if (!isStringEmpty(balance))
            // `view!!` throws if the view is not created yet or is already destroyed, so this must
            // run between onCreateView and onDestroyView.
            view!!.findViewById<TextView>(R.id.tv_total_balance).text = CURRENCY_SYMBAL + balance
        if (!isStringEmpty(livestoc_balance))
            view!!.findViewById<TextView>(R.id.tv_livestoc_balance).text = CURRENCY_SYMBAL + livestoc_balance
    }


   
    override fun showedInterest(product_id: String, user_id: String, type: String) {
        // Logged-out users get the sign-up dialog instead of a server call. The same gate applies
        // to the cart and video tutorials.
        if (isLoggedIn)
            livestocPresenter.showedInterest(product_id, user_id, type)
        else
            showSignUpDialog()
    }

    override fun openShoppingCart(type: String?, data2: String?) {
        if (isLoggedIn) {
            when {
                // `equals` on a nullable String returns false for null, so a null type takes the
                // featured-feed branch.
                type.equals("1") -> {
                    val intent = Intent(activity!!, ShoppingScreen::class.java)
                    intent.putExtra("link_type", "web")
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
        intent.putExtra("type_name", category_id)
        intent.putExtra("type_id", type)
        intent.putExtra("category_id", category_id)
        // This suppresses the transition animation when the upgrade screen opens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
       
        startActivity(intent)
    }

    override fun openVideoTutorial(data: VideoTutorialModel) {
        if (isLoggedIn)
            livestocPresenter.getSecureToken(initialLogin.users_id, "1")
        else
            showSignUpDialog()
    }

    override fun docForVisitClicked(data: AiworkerModel) {
        val intent = Intent(activity!!, DoctorForVisit::class.java)
        intent.putExtra("listing_type", data.type)
        intent.putExtra("speci_id", data.speci_id)
        activity!!.startActivity(intent)
    }

    fun initVideoTutorials() {
        // This has no guard, so each call replaces the adapter and clears the items it held.
        this.videoTutorials = VideoTutorlalAdapter(activity!!, 1, this, this, (activity!! as BaseActivity).deviceWidth)
        view!!.findViewById<RecyclerView>(R.id.recycler_video_tutorials).adapter = this.videoTutorials
        view!!.findViewById<RecyclerView>(R.id.recycler_video_tutorials).setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.recycler_video_tutorials).layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        view!!.findViewById<RecyclerView>(R.id.recycler_video_tutorials).itemAnimator = DefaultItemAnimator()
        view!!.findViewById<RecyclerView>(R.id.recycler_video_tutorials).visibility = View.VISIBLE
    }

    override fun setCategories(data: ArrayList<FarmerProductModel>, show: Boolean) {
        // An empty list leaves the section hidden and both adapters unchanged.
        if (data.size > 0) {
            view!!.findViewById<LinearLayout>(R.id.ll_fodder_livestock).visibility = View.VISIBLE
            // Category ids "1" and "68" go to the fodder list and every other id goes to the
            // livestock list, so each item lands in exactly one adapter.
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
        if (is_visible) {
            val intent = Intent(activity!!, BuyLocalProducts::class.java)
            // The whole product is passed as a JSON string rather than as separate extras.
            intent.putExtra("product_info", Gson().toJson(item))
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
        // The null check builds the adapter and layout manager only once, so repeated calls keep
        // the existing list.
        if (success_video_Adapter == null) {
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
        // The "action" extra of "update" distinguishes this from gotoProducts, which sends
        // "listing" with the same other extras.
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
        intent.putExtra("listing", "listing")
        startActivity(intent)

    }

    override fun setStateList(dataList: java.util.ArrayList<StateCodeObject>) {
    }



}
