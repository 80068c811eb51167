package com.it.livestoc.fragment

import android.app.Activity
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.it.livestoc.VISIT_DOC_TYPE
import com.it.livestoc.adapter.GalleryCommunityAdapter
import com.it.livestoc.adapter.HomeChipAdapter
import com.it.livestoc.adapter.PremiumLinkAdapter
import com.it.livestoc.adapter.ProDocListingAdap
import com.it.livestoc.adapter.TalkExpertAdapter
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.model.AiworkerModel
import com.it.livestoc.model.AuthTokenResponse
import com.it.livestoc.model.ChipModel
import com.it.livestoc.model.StateChangedModel
import com.it.livestoc.model.TalkingToExpertModel
import com.it.livestoc.openLinkOutside
import com.it.livestoc.presenter.LiveStocPresenter
import com.it.livestoc.utils.SpacesItemDecoration
import com.it.livestoc.utils.customDialogWithSingle
import com.it.livestoc.utils.getLanguage
import com.it.livestoc.views.LiveStocView
import com.it.livestoc.views.LivestocChangeFragView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

class LivestocChangeFrag : BaseFragment(), LiveStocView, LivestocChangeFragView, View.OnClickListener{

    private var is_visible : Boolean = false
    private var isVisibleScreen : Boolean = false

    private var activity : Activity?=null
    lateinit private var livestocPresenter: LiveStocPresenter<LiveStocView>
    private var premiumCatList = ArrayList<ChipModel>()
    private var communistList = ArrayList<TalkingToExpertModel>()

    lateinit private var home_doc_type : HomeChipAdapter
    private var state_name = ""

    lateinit private  var chipAdapter: PremiumLinkAdapter

    lateinit private var expertListAdap: TalkExpertAdapter

    lateinit private var galleryCommunityAdapter: GalleryCommunityAdapter

    lateinit private var proDocListingAdap: ProDocListingAdap
    lateinit private var animalServiecRequest: ProDocListingAdap

    private var state_id : String? = ""
    private var category_id = ""
    private var category_name = ""
    private var language_code = ""

    /* Each carousel advances one item every 3.5 s while the screen is visible, wrapping to the start */
    fun autoScrollAddsAdapter(){
        // Handler() binds to the calling thread's Looper, so these starters must be called on the
        // main thread. Each call creates its own handler and loop, so two calls run two loops side
        // by side.
        val handler = Handler()
        handler.postDelayed(object : Runnable {
            internal var count: Int = 0
            override fun run() {
                if (isVisibleScreen) {
                    // count is the last position requested. Once it reaches itemCount it wraps to
                    // 0, so the next tick requests position 1. With 4 items the requests run 1, 2,
                    // 3, 4, then 1 again.
                    if (count == addsAdapter.itemCount){
                        count = 0
                    }
                    // With an empty adapter the count stays 0 and this is false, so nothing is
                    // re-posted and the loop stops.
                    if (count < addsAdapter.itemCount) {
                        // view!! throws if the fragment's view has been destroyed while a tick is
                        // still pending.
                        view!!.findViewById<RecyclerView>(R.id.recycler_adds).smoothScrollToPosition(++count)
                        handler.postDelayed(this, 3500)
                    }
                } else{
                    // This clears every pending post on this handler and nothing re-posts, so once
                    // the screen is hidden the loop ends for good. Only calling the starter again
                    // restarts it, and the count restarts at 0.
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
        val handler = Handler()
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
                    handler.removeCallbacksAndMessages(null)
                }
            }
        }, 3500)
    }

    fun autoVideoAddsAdapter(){

        val handler = Handler()
        handler.postDelayed(object : Runnable {
            internal var count: Int = 0
            override fun run() {
                if (isVisibleScreen) {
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

    fun addingChips() {
        // Requires the activity field and the fragment view to be set; every access here
        // force-unwraps them.
        home_doc_type = HomeChipAdapter(activity!!, VISIT_DOC_TYPE,this)
        chipAdapter = PremiumLinkAdapter(activity!!)
        proDocListingAdap = ProDocListingAdap(activity!!, 1,this)
        animalServiecRequest = ProDocListingAdap(activity!!, 1,this)
        view!!.findViewById<RecyclerView>(R.id.recycle_chip).layoutManager = GridLayoutManager(activity!!, 2, LinearLayoutManager.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.recycle_chip).adapter = proDocListingAdap
        view!!.findViewById<RecyclerView>(R.id.recycle_chip).setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.recycle_chip).addItemDecoration(SpacesItemDecoration(5))
        view!!.findViewById<RecyclerView>(R.id.recycle_chip).itemAnimator = DefaultItemAnimator()
        // The premium section is only made visible when the list has items. Otherwise it keeps
        // whatever visibility the layout gives it.
        chipAdapter.addingList(premiumCatList)
        if(premiumCatList.size>0) {
            view!!.findViewById<LinearLayout>(R.id.ll_prem_services_list).visibility = View.VISIBLE
        }


        val model1 = TalkingToExpertModel(getString(R.string.knowledge_bank), getString(
            R.string.knowledge_data), R.drawable.globe_home)
        val model2 = TalkingToExpertModel(getString(R.string.community), getString(R.string.community_data), R.drawable.people_home)
        val model3 = TalkingToExpertModel(getString(R.string.gallery), getString(R.string.gallery_data), R.drawable.pics_home)
        // communistList is a field that is never cleared here, so each call to addingChips appends
        // these three entries again.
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
        // The community list is filled with data but left hidden.
        view!!.findViewById<RecyclerView>(R.id.recycler_community).visibility = View.GONE


    }


    /**
     * EventBus delivers these on the main thread, so the handlers can touch views and adapters
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Dashboard(stateChangedModel: StateChangedModel) {
        // state_id!! below throws if the event carries a null zone id.
        this.state_id = stateChangedModel.getZone_id()
        this.state_name = stateChangedModel.getName()

        // language_code is the value read in the last onResume, and the category fields are passed
        // as they currently stand.
        livestocPresenter.fetchingDashboardData(language_code, category_name, category_id, state_id!!, stateChangedModel.getName(), true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun authTokenGet(authToken: AuthTokenResponse) {
        Log.e("Video link",""+activity!!.getString(R.string.PREMIUM_URL)+"App_login/videos")
        // The path is appended with no separator, so PREMIUM_URL must supply any trailing slash.
        // The user id comes from the token's data. The log line above prints the URL without it.
        openLinkOutside(activity!! ,""+activity!!.getString(R.string.PREMIUM_URL)+"App_login/videos?user_id="+authToken.getData())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun infoClicked(aiworkerModel: AiworkerModel) {
        customDialogWithSingle(activity!!.findViewById<ViewGroup>(android.R.id.content),
            activity!!, "", aiworkerModel.discription, activity!!.getString(
                R.string.ok),false,object :DialogInterfaces.AlertCallBackWithButtonsInterface{})
    }

    override fun onResume() {
        super.onResume()
        // The language is re-read on every resume, so a change made elsewhere reaches later
        // dashboard fetches.
        language_code = getLanguage()
        // is_visible follows the resume/pause state only. The carousel loops check
        // isVisibleScreen, not this flag.
        is_visible = true
    }

    override fun onPause() {
        super.onPause()
        is_visible = false
    }
}
