package com.it.livestoc.fragment

import android.app.Activity
import android.content.res.TypedArray
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.HelperKt
import com.it.livestoc.PresenterImp.LiveStocPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.HomeAnimalCatAdap
import com.it.livestoc.adapter.HomeChipAdapter
import com.it.livestoc.adapter.HomeProductAdapter
import com.it.livestoc.model.AiworkerModel
import com.it.livestoc.model.CatChanged
import com.it.livestoc.model.ChipModel
import com.it.livestoc.model.FarmerProductModel
import com.it.livestoc.model.SectionsObject
import com.it.livestoc.model.StateCodeObject
import com.it.livestoc.model.TalkingToExpertModel
import com.it.livestoc.presenter.LiveStocPresenter
import com.it.livestoc.utils.CommonApiHit
import com.it.livestoc.utils.SharedPrefKt
import com.it.livestoc.views.LiveStocView
import com.it.livestoc.views.LivestocChangeFragView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LivestocChangeFrag : BaseFragment(), LiveStocView, LivestocChangeFragView, View.OnClickListener {
    private var isVisibleScreen: Boolean = false
    private var activity: Activity? = null
    private lateinit var mFodderAdapter: HomeProductAdapter<FarmerProductModel>
    private lateinit var mLivestockAdapter: HomeProductAdapter<FarmerProductModel>
    private lateinit var home_doc_type: HomeChipAdapter
    private lateinit var livestocAdapter: HomeAnimalCatAdap

    lateinit var dataAnimalList: ArrayList<SectionsObject>
    private lateinit var livestocPresenter: LiveStocPresenter<in LiveStocView>
    private var state_id: String? = ""
    private var state_name: String? = ""
    private var language_code = ""
    private var country_name: String? = null
    private var country_id: String? = null
    private var category_id = ""
    private var category_name = ""

    internal lateinit var premium_images: TypedArray
    internal lateinit var premium_services: Array<String>
    private var section_id = "1,8"
    var stateListCode = ArrayList<StateCodeObject>()
    var premiumCatList = ArrayList<ChipModel>()
    var experrtList = ArrayList<AiworkerModel>()
    var communistList = ArrayList<TalkingToExpertModel>()

    /**
     * Runs on the main thread, so it can touch views. It only receives events between register in
     * onCreateView and unregister in onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun catSelected(dataObject: SectionsObject) {
        val myStringMessage = CatChanged(dataObject.category)
        // The new category and section ids are saved before CatChanged is posted, so subscribers
        // that read SharedPrefKt see the new values.
        SharedPrefKt.saveSectionCatId(dataObject.category);
        SharedPrefKt.saveSectionId(dataObject.id)

        EventBus.getDefault().post(myStringMessage)
        // Requires name, category, state_id and state_name to be non-null. The !! operator throws
        // NullPointerException otherwise.
        livestocPresenter.fetchingDashboardData(language_code, dataObject.name!!, dataObject.category!!, state_id!!, state_name!!, true)
        hideViews(dataObject.category!!)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.livestoc_frag_changes, container, false)
        livestocPresenter = LiveStocPresenterImp()
        language_code = SharedPrefKt.getLanguage()
        livestocPresenter.attachView(this)
        isVisibleScreen = true
        // Paired with unregister in onDestroyView. EventBus throws if the same subscriber is
        // registered twice, so each created view needs a matching destroy.
        EventBus.getDefault().register(this)
        initViews(view)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity = getActivity() as Activity?
        SharedPrefKt.getSectionCatId()
        category_id = SharedPrefKt.getSectionCatId()!!
        section_id = SharedPrefKt.getSectionCatId()!!
        hideViews(category_id)
        premium_images = resources.obtainTypedArray(R.array.premium_images)
        premium_services = resources.getStringArray(R.array.premium_services)
        dataAnimalList = ArrayList()
        dataAnimalList = SharedPrefKt.getHomeSection()

        // The zone must be read before settingCatRecyckerView(), which passes state_id!! and
        // state_name!! to fetchingDashboardData.
        val zone = SharedPrefKt.getZone()
        state_name = zone.state_name
        country_name = zone.country_name
        country_id = zone.country_id
        state_id = zone.state_id

        addingChips()
        settingCatRecyckerView()
        settingFeatureAdapter()
        if (HelperKt.isLoggedIn()) {
            CommonApiHit.getBalance(SharedPrefKt.getInitialLogin().users_id, false, false)
        }
        settingBreederDealerText(category_id)
        // activity is set at the top of this method. The !! fails if the fragment has no host
        // activity.
        val layoutManager = LinearLayoutManager(activity!!)
        requireView().findViewById<RecyclerView>(R.id.recycler_doc_types).layoutManager = layoutManager
        // Reading home_doc_type needs the lateinit to have been assigned by the setup calls above.
        // An unassigned lateinit throws UninitializedPropertyAccessException.
        requireView().findViewById<RecyclerView>(R.id.recycler_doc_types).adapter = home_doc_type
        requireView().findViewById<RecyclerView>(R.id.recycler_doc_types).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recycler_doc_types).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.recycler_doc_types).itemAnimator = DefaultItemAnimator()

        mFodderAdapter = HomeProductAdapter(activity!!, HelperKt.FODDER_FEED)
        mLivestockAdapter = HomeProductAdapter(activity!!, HelperKt.LIVESTOCK_PRODUCTS)
        livestocPresenter.getCategories("", "", false)
        val mLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        val LivestocLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_livestock_products).adapter = mLivestockAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_livestock_products).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recycler_livestock_products).layoutManager = LivestocLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_livestock_products).itemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.recycler_fodder_products).adapter = mFodderAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_fodder_products).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recycler_fodder_products).layoutManager = mLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_fodder_products).itemAnimator = DefaultItemAnimator()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isVisibleScreen = false
        // The presenter is detached and EventBus unregistered here, so no result or event reaches
        // this fragment after its view is gone.
        livestocPresenter.detachView()
        EventBus.getDefault().unregister(this)
    }


    private fun settingCatRecyckerView() {
        val linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        if (dataAnimalList.size > 0) {
            // Prepend the "all animals" entry and mark the saved section as checked
            var checkS1 = SharedPrefKt.getSectionCatId() == "0"
            val model = SectionsObject("", getString(R.string.all_animal), false, "", "", checkS1, R.drawable.round_roylblue)
            // This inserts at index 0 of the list returned by getHomeSection(), so the extra entry
            // always shows first.
            dataAnimalList.add(0, model)

            try {
                // When no section matches the saved id, firstOrNull returns null and no section
                // entry is marked.
                val objsection = dataAnimalList.firstOrNull { it.category == SharedPrefKt.getSectionCatId() }
                objsection?.checked = true
            } catch (e: Exception) {
            }
        } else {

            // With no cached sections, they are requested here, and the adapter below is bound to
            // the still-empty list.
            livestocPresenter.getSections("", "", "")

        }

        livestocAdapter = HomeAnimalCatAdap(activity!!, this)
        livestocAdapter.addingList(dataAnimalList)
        requireView().findViewById<RecyclerView>(R.id.recycler_animal).adapter = livestocAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_animal).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recycler_animal).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_animal).itemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.recycler_animal).visibility = View.VISIBLE
        showShimmer()
        // category_name has not been assigned yet and is still empty at this point.
        livestocPresenter.fetchingDashboardData(language_code, category_name, category_id, state_id!!, state_name!!, false)
    }


}
