/*
 * Shows the animals listed by one person, using the listing type and person id passed in the
 * launching intent, and routes filtering, liking, favouriting and seller contact through an
 * AnimalLisitingPresenter. onCreate reads the intent extras, narrows the category list, attaches
 * the presenter, builds the list and asks for page 1. The presenter then calls back into the
 * AnimalLisitingView methods such as settListData, setBreedList and isPackageBuy. Filter values
 * live in string fields that onComplete overwrites from the AnimalFilter result before asking for
 * page 1 again. Like and favourite results go out over EventBus and come back to this activity's
 * own subscribers, so the register call in onCreate is paired with the unregister call in
 * onDestroy.
 */
package com.it.livestoc.activities

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.FEATURED_ANIMAL
import com.it.livestoc.FEATURED_PACKAGE
import com.it.livestoc.R
import com.it.livestoc.SALE_ANIMAL
import com.it.livestoc.SELLER_ACCESS_PACK
import com.it.livestoc.SELLER_ACCESS_PACKAGE
import com.it.livestoc.PresenterImp.AnimalLisitingPresenterImp
import com.it.livestoc.adapter.AnimalListingChangeAdap
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.common_interface.EndlessRVScrollListener
import com.it.livestoc.fragment.AnimalFilter
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.showSnack
import com.it.livestoc.model.AnimalCategoryListObject
import com.it.livestoc.model.AnimalListingData
import com.it.livestoc.model.BreedObject
import com.it.livestoc.model.CheckWalletResponse
import com.it.livestoc.model.FavAnimalEvent
import com.it.livestoc.model.LikeAnimalEvent
import com.it.livestoc.model.ShowStateDialog
import com.it.livestoc.model.StateCodeObject
import com.it.livestoc.presenter.AnimalLisitingPresenter
import com.it.livestoc.utils.CommonApiHit
import com.it.livestoc.utils.CommonMethods
import com.it.livestoc.utils.animalCategoryList
import com.it.livestoc.utils.dialogWithSingleSelection
import com.it.livestoc.utils.initialLogin
import com.it.livestoc.utils.language
import com.it.livestoc.utils.multilpleStatePicker
import com.it.livestoc.utils.zone
import com.it.livestoc.views.AnimalLisitingView
import kotlinx.android.synthetic.main.animal_listing.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PersonAnimals : BaseActivity(), View.OnClickListener,
    AnimalLisitingView, AnimalFilter.OnCompleteListener {
    /**
     * Built in initView, which onCreate runs before the first listing request, so the adapter
     * exists before any settListData callback reads itemCount.
     */
    private lateinit var animalListingAdapter: AnimalListingChangeAdap
    /**
     * Kept as a field so initView can detach an earlier listener and onComplete can reset its
     * paging state after the filters change.
     */
    private var mainScrollListener: EndlessRVScrollListener? = null
    /**
     * Attached in onCreate and detached in onDestroy. Every data request on this screen goes
     * through it.
     */
    private lateinit var animalPresenter: AnimalLisitingPresenter<AnimalLisitingView>
    /**
     * The filter fields hold empty strings when unset. They are passed unchanged to getMyLisiting
     * and AnimalFilter.newInstance, and onComplete overwrites them.
     */
    private var category_id = ""
    private var breed_id = ""
    private var gender = ""
    private var price_min = ""
    private var price_max = ""
    private var state = ""
    private var age_max = ""
    private var age_min = ""
    private var is_pragnant = ""
    private var lactation = ""
    private var category_name = ""
    private var breed_name = ""
    /**
     * Copied from zone in onCreate. It is forced with !! when states are fetched, so a null value
     * throws when ll_category is tapped.
     */
    private var country_id: String? = ""
    /**
     * Defaults to "1" when the intent has no extra. initView compares it with FEATURED_ANIMAL and
     * SALE_ANIMAL and converts it with toInt, so it must hold a numeric string.
     */
    private var listing_type = "1"
    private var users_id = ""
    private var persons_id = ""
    /**
     * Overwritten with the count that the paged settListData overload receives.
     */
    private var total_page_count = 10
    /**
     * Starts as the shared animalCategoryList. onCreate replaces it with new filtered ArrayLists,
     * so narrowing it leaves the shared list unchanged.
     */
    var categoryList: ArrayList<AnimalCategoryListObject>? = arrayListOf()
    /**
     * Empty until a ShowStateDialog event fills it. After that, a tap on ll_category opens the
     * picker directly instead of fetching the states.
     */
    var stateListCode: ArrayList<StateCodeObject> = arrayListOf()
    /**
     * Filled by setBreedList. While it is empty, a tap on tv_breed asks the presenter for breeds
     * instead of opening the dialog.
     */
    private lateinit var breedList: ArrayList<BreedObject>
    /**
     * True between onResume and onPause.
     */
    private var is_screen_visible = true
    private var type_wallet = "21"
    private var type_request_status = "1"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.animal_listing)
        // Read before anything else that needs it, because the state request in onClick forces
        // this value to be non-null.
        country_id = zone.country_id
        // Registers the @Subscribe methods below for fav, like, wallet and state events. onDestroy
        // unregisters them.
        EventBus.getDefault().register(this)
        if (intent.hasExtra("listing_type")) {
            listing_type = intent.getStringExtra("listing_type") ?: ""
        }

        if (intent.hasExtra("persons_id")) {
            persons_id = intent.getStringExtra("persons_id") ?: ""
        }

        // Keeps only the fixed set of category ids in the filter. If the shared list is empty,
        // filtering is skipped and categoryList stays empty.
        categoryList = animalCategoryList
        if (categoryList!!.size > 0) {
            val animalLst = categoryList!!
                .filter {
                    it.category_id == "1" || it.category_id == "2" || it.category_id == "2"
                    || it.category_id == "3" || it.category_id == "7" || it.category_id == "8"
                    || it.category_id == "10" || it.category_id == "14"
                }
                .toList()
            categoryList = ArrayList(animalLst)
        }
        // users_id stays empty for guests. It is still passed to the adapter, the package check
        // and the like and favourite calls.
        if (isLoggedIn()) {
            users_id = initialLogin.users_id
        }
        breedList = arrayListOf()
        // A caller's category_id of "0" is treated as no category, so getMyLisiting receives an
        // empty string instead of "0".
        if (intent.hasExtra("category_id")) {
            category_id = intent.getStringExtra("category_id") ?: ""
            if (category_id == "0") {
                category_id = ""
            }
        }
        if (intent.hasExtra("state")) {
            state = intent.getStringExtra("state") ?: ""
        }
        if(category_id.isStringEmpty()){
            category_id == ""
        }else if (category_id == "1,8") {
            if (categoryList!!.size > 0) {
                val animalLst = categoryList!!
                    .filter {
                        it.category_id.equals("1", true)
                                || it.category_id.equals("8", true)
                    }
                    .toList()
                categoryList = ArrayList(animalLst)
            }
        } else if (category_id == "3,14") {
            if (categoryList!!.size > 0) {
                val animalLst = categoryList!!
                    .filter {
                        it.category_id.equals("3", true)
                                || it.category_id.equals("14", true)
                    }
                    .toList()
                categoryList = ArrayList(animalLst)
            }
        } else if (category_id == "7,10") {
            if (categoryList!!.size > 0) {
                val animalLst = categoryList!!
                    .filter {
                        it.category_id.equals("7", true)
                                || it.category_id.equals("10", true)
                    }
                    .toList()
                categoryList = ArrayList(animalLst)
            }
        }else{
            category_id == ""
        }
        // The view is attached before the first request so results have a target. initView runs
        // before that request so the adapter and scroll listener exist when callbacks arrive.
        animalPresenter = AnimalLisitingPresenterImp()
        animalPresenter.attachView(this)
        initView()
        // The placeholder animation stays on screen until the presenter calls hideShimmer.
        showShimmer()
        // Requests page 1 of this person's listings. Every filter except the category is still
        // empty at this point.
        animalPresenter.getMyLisiting(persons_id, listing_type, 1, category_id
            , breed_id, gender, price_min, price_max, true)
    }

    private fun initView() {
        val layoutManager = LinearLayoutManager(this)
        animal_listing.layoutManager = layoutManager
        // listing_type is converted with toInt here, which throws NumberFormatException for any
        // value that is not numeric.
        animalListingAdapter = AnimalListingChangeAdap(this, false, users_id
            , listing_type.toInt(), this, "")
        animal_listing.adapter = animalListingAdapter
        animal_listing.setHasFixedSize(true)
        animal_listing.itemAnimator = DefaultItemAnimator()
        animal_listing.visibility = View.VISIBLE
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        // Featured and sale listings get a text title. Any other listing type shows the white logo
        // instead.
        if (listing_type == FEATURED_ANIMAL) {
            title_name.text = getString(R.string.featured_animals)
            title_name.visibility = View.VISIBLE
            img_center.visibility = View.GONE
        } else if (listing_type == SALE_ANIMAL) {
            title_name.text = getString(R.string.animal_for_sale)
            title_name.visibility = View.VISIBLE
            img_center.visibility = View.GONE
        } else {
            title_name.visibility = View.GONE
            img_center.visibility = View.VISIBLE
            img_center.setImageResource(R.drawable.logo_icon_white)
        }
        // The breed strip and the state row start hidden. The tv_breed click handler checks
        // ll_category's visibility to decide whether a selection is required first.
        rv_breed.visibility = View.GONE
        ll_category.visibility = View.GONE
        img_header_back.setOnClickListener(this)
        tv_breed.setOnClickListener(this)
        rv_filter.setOnClickListener(this)
        ll_category.setOnClickListener(this)
        // Removes any listener from an earlier initView call before adding the new one, so only
        // one scroll listener drives paging.
        if (mainScrollListener != null) {
            animal_listing.removeOnScrollListener(mainScrollListener!!)
        }
        mainScrollListener = object : EndlessRVScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                Log.e("page", "" + page)
                Log.e("totalItemsCount", "" + totalItemsCount)
                loadMore(page)
            }
        }

        animal_listing.addOnScrollListener(mainScrollListener!!)
    }

    fun loadMore(pages: Int) {
    }

    override fun showShimmer() {
        place_holder.visibility = View.VISIBLE
        rl_data.visibility = View.GONE
        shimmer_view_container.startShimmerAnimation()
    }

    override fun hideShimmer() {
        place_holder.visibility = View.GONE
        shimmer_view_container.stopShimmerAnimation()
        rl_data.visibility = View.VISIBLE
    }

    override fun showSnackBarMsg(data: String) {
        showSnack(rl_data, data, false)
    }

    /**
     * Fills the list only while the adapter is empty; once items exist, this overload ignores new
     * data. An empty result shows tv_no_data in place of the list.
     */
    override fun settListData(data: ArrayList<AnimalListingData>) {
        if (animalListingAdapter.itemCount <= 0) {
            if (data.size > 0) {
                animalListingAdapter.firstAdd(data)
                tv_no_data.visibility = View.GONE
                animal_listing.visibility = View.VISIBLE
            } else {
                tv_no_data.visibility = View.VISIBLE
                animal_listing.visibility = View.GONE
            }
        }
    }

    /**
     * Stores the page count, then appends through afterPagination when items already exist. For
     * example, an adapter holding 10 items that receives 10 more appends them. An empty adapter
     * that receives an empty page shows tv_no_data.
     */
    override fun settListData(data: ArrayList<AnimalListingData>, count: Int) {
        total_page_count = count
        if (animalListingAdapter.itemCount > 0) {
            if (data.size > 0) {
                animalListingAdapter.afterPagination(data)
            }
        } else {
            if (data.size > 0) {
                animalListingAdapter.firstAdd(data)
                tv_no_data.visibility = View.GONE
                animal_listing.visibility = View.VISIBLE
            } else {
                tv_no_data.visibility = View.VISIBLE
                animal_listing.visibility = View.GONE
            }
        }
    }

    /**
     * Caches the breeds for later taps. The dialog opens only when the request asked for it, as
     * the tv_breed handler does by passing true.
     */
    override fun setBreedList(data: ArrayList<BreedObject>, showDialog: Boolean) {
        breedList = data
        if (showDialog == true) {
            showBreedDialog()
        }
    }

    override fun settFavListData(data: ArrayList<AnimalListingData>) {
    }

    /**
     * Opens the detail screen for the tapped animal and passes this screen's listing_type along
     * with the call_directly flag.
     */
    override fun openDetail(data: AnimalListingData) {
        val detail = Intent(applicationContext, AnimalDetailChanged::class.java)
        detail.putExtra("category_id", data.category_id)
        detail.putExtra("listing_type", listing_type)
        detail.putExtra("animal_id", data.animal_id)
        detail.putExtra("call_directly", true)
        startActivity(detail)
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    override fun contactSeller(usersID: String, phoneNumber: String, mContext: Context) {
    }

    /**
     * For SELLER_ACCESS_PACKAGE, dials at once when a phone number is present and does nothing
     * when it is empty. Any other package id goes to the presenter, and its answer comes back
     * through isPackageBuy.
     */
    override fun checkPackage(
        animalID: String, phoneNumber: String, packageId: String,
        animal_purpose: String, showProgress: Boolean
    ) {
        if (packageId == SELLER_ACCESS_PACKAGE) {
            if (!isStringEmpty(phoneNumber)) {
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:$phoneNumber")
                // If the device has no app for ACTION_DIAL, startActivity throws
                // ActivityNotFoundException. The error text is then shown as a toast instead of
                // ending the activity.
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                    Toast.makeText(applicationContext, e.toString(), Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            animalPresenter.checkPackage(animalID, phoneNumber, packageId, users_id, true)
        }
    }

    /**
     * Handles the result of the presenter's package check. Without the package, the user is sent
     * to BuyPackage. With the seller access package, the number is dialled and a consume call is
     * sent. With the featured package, the user goes to MyPackages with the animal id. Any other
     * package id does nothing.
     */
    override fun isPackageBuy(
        phoneNumber: String, result: Boolean,
        pakcage_id: String, animalID: String
    ) {
        if (pakcage_id == SELLER_ACCESS_PACKAGE) {
            if (!result) {
                startActivity(Intent(applicationContext, BuyPackage::class.java))
            } else {
                if (!isStringEmpty(phoneNumber)) {
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:$phoneNumber")
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                        Toast.makeText(applicationContext, e.toString(), Toast.LENGTH_SHORT)
                            .show()
                    }
                    // Runs after the dial attempt, even when the dial failed with a toast.
                    // Exceptions thrown by consumeCall are caught and not reported.
                    try {
                        CommonApiHit.consumeCall(
                            users_id, "", animalID, phoneNumber, "contacting for ",
                            SELLER_ACCESS_PACK
                        )
                    } catch (e: Exception) {

                    }
                }
            }
        } else if (pakcage_id == FEATURED_PACKAGE) {
            // Both featured branches pass package_type_id and animal_id, so the opened screen
            // knows which animal to feature.
            if (!result) {
                val intent = Intent(applicationContext, BuyPackage::class.java)
                intent.putExtra("package_type_id", FEATURED_PACKAGE)
                intent.putExtra("animal_id", animalID)
                startActivity(intent)
            } else {
                val intent = Intent(applicationContext, MyPackages::class.java)
                intent.putExtra("package_type_id", FEATURED_PACKAGE)
                intent.putExtra("animal_id", animalID)
                startActivity(intent)
            }
        }
    }

    /**
     * Forwards the item's like toggle to the presenter. The result returns through likeDislike.
     */
    override fun makelikeDislike(status: String, animalID: String, msg: String) {
        animalPresenter.likeDislike(animalID, users_id, status, true)
    }

    /**
     * Posts the like result instead of updating the adapter directly. Every registered screen,
     * including this one through likeEvent, then updates its copy of that animal.
     */
    override fun likeDislike(status: String, animalID: String, msg: String) {
        val likeEvent = LikeAnimalEvent(animalID, status)
        EventBus.getDefault().post(likeEvent)
    }

    override fun favUnfav(animal_id: String, users_id: String, status: String, showProg: Boolean) {
        animalPresenter.favUnfav(animal_id, users_id, status, showProg)
    }

    /**
     * Posts the favourite result over EventBus the same way likeDislike does, and also shows the
     * server message in a snackbar.
     */
    override fun favDone(status: String, animalID: String, msg: String) {
        val favEvent = FavAnimalEvent(animalID, status)
        EventBus.getDefault().post(favEvent)
        showSnackBarMsg(msg)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }
            // While the state row is visible and tv_category still shows the select-category
            // prompt, an error is shown instead of breeds. Otherwise, cached breeds open at once,
            // or they are fetched for the current category_id and the dialog opens when they
            // arrive.
            R.id.tv_breed -> {
                if (ll_category.visibility == View.VISIBLE) {
                    if (tv_category.text == getString(R.string.select_category)) {
                        showError(getString(R.string.please_select_category_first))
                    } else {
                        if (breedList.size > 0) {
                            showBreedDialog()
                        } else {
                            animalPresenter.getBreeds(category_id, true, true)
                        }
                    }
                } else {
                    if (breedList.size > 0) {
                        showBreedDialog()
                    } else {
                        animalPresenter.getBreeds(category_id, true, true)
                    }
                }
            }
            R.id.rv_filter -> {
                // Opens AnimalFilter filled in with the current filter values. The user's choices
                // come back through onComplete.
                val categoryVal = AnimalFilter.newInstance(
                    category_id, breed_id, gender, price_min, price_max, age_max
                    , age_min, is_pragnant, lactation, category_name, breed_name, true
                )
                categoryVal.show(supportFragmentManager, "add_to_album")
            }
            R.id.ll_category -> {
                // state picker; states are fetched first when none are loaded yet
                if (stateListCode.size > 0) {
                    openStateDialog(stateListCode)
                } else {
                    // The fetched states arrive as a ShowStateDialog event, handled by
                    // showStateDialog below.
                    animalPresenter.getState(country_id!!, true, true)
                }
            }
        }
    }

    /**
     * Each bundle key is forced with !!, so a missing key throws NullPointerException. The bundle
     * must therefore carry every key listed here.
     */
    override fun onComplete(bundle: Bundle) {
        gender = bundle.getString("gender")!!
        price_min = bundle.getString("price_min")!!
        price_max = bundle.getString("price_max")!!
        age_max = bundle.getString("age_max")!!
        age_min = bundle.getString("age_min")!!
        lactation = bundle.getString("lactation")!!
        breed_id = bundle.getString("breed_id")!!
        breed_name = bundle.getString("breed_name")!!
        category_id = bundle.getString("category_id")!!
        category_name = bundle.getString("category_name")!!
        is_pragnant = bundle.getString("is_pragnant")!!
        Log.e("bundle", bundle.toString())
        // Requests page 1 again with the new filters. The adapter is then emptied so the incoming
        // first page takes settListData's firstAdd branch, and the scroll listener is reset so
        // paging starts over.
        animalPresenter.getMyLisiting(persons_id, listing_type, 1, category_id
            , breed_id, gender, price_min, price_max, true)
        animalListingAdapter.firstAdd(ArrayList())
        mainScrollListener?.resetState()
    }

    /**
     * Shows Hindi breed names when language is "hi" and English names otherwise. The picked
     * position indexes breedList directly, so breedList must stay in display order; for example,
     * pos 2 sets breed_id to breedList[2].breed_id.
     */
    private fun showBreedDialog() {
        var breedArr = breedList.map { it.breed_name }.toList()
        if (language == "en") {
            breedArr = breedList.map { it.breed_name }.toList()
        } else if (language == "hi") {
            breedArr = breedList.map { it.breed_name_hindi }.toList()
        }
        val stringArray: Array<String> = breedArr.toTypedArray()
        dialogWithSingleSelection(-1, this, getString(R.string.choose_breed),
            stringArray, object : DialogInterfaces.AlertWithSelectionPosition {
                override fun clicked(pos: Int) {
                    if (language == "en") {
                        tv_breed.text = breedList[pos].breed_name
                    } else if (language == "hi") {
                        tv_breed.text = breedList[pos].breed_name_hindi
                    } else {
                        tv_breed.text = breedList[pos].breed_name
                    }
                    breed_id = breedList[pos].breed_id
                }

                override fun canceled() {
                }
            })
    }

    private fun showCategory() {
        var categoryArr = categoryList!!.map { it.category }.toList()
        if (language == "en") {
            categoryArr = categoryList!!.map { it.category }.toList()
        } else if (language == "hi") {
            // A category with no Hindi name shows its plain name.
            categoryArr = categoryList!!.map { it.category_hindi ?: it.category }.toList()
        }
        val stringArray: Array<String> = categoryArr.toTypedArray()
        dialogWithSingleSelection(-1, this, getString(R.string.choose_category),
            stringArray, object : DialogInterfaces.AlertWithSelectionPosition {
                override fun clicked(pos: Int) {
                    category_id = categoryList!![pos].category_id
                    if (language == "en") {
                        tv_category.text = categoryList!![pos].category
                    } else if (language == "hi") {
                        tv_category.text = categoryList!![pos].category_hindi
                    } else {
                        tv_category.text = categoryList!![pos].category
                    }
                    breedList.clear()
                    tv_breed.text = getString(R.string.select_breed)
                    breed_id = ""
                    if (animalListingAdapter.itemCount > 0) {
                        animalListingAdapter.clearList()
                    }
                }

                override fun canceled() {
                }
            })
    }


    /**
     * Refreshes the wallet balance for logged-in users on leaving this screen. It then detaches
     * the presenter and unregisters from EventBus, pairing the calls made in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isLoggedIn()) {
            CommonApiHit.getBalance(initialLogin.users_id, false, false)
        }
        animalPresenter.detachView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because it changes adapter rows. It receives the events posted by
     * favDone on this screen and by any other registered screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun favEvent(favAnimal: FavAnimalEvent) {
        if (animalListingAdapter != null) {
            animalListingAdapter.favEvent(favAnimal.animalId, favAnimal.status)
        }
    }

    /**
     * Applies like results posted by likeDislike to the matching row in the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun likeEvent(likeEvent: LikeAnimalEvent) {
        if (animalListingAdapter != null) {
            animalListingAdapter.likeEvent(likeEvent.animalId, likeEvent.status)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun contactWalletBalance(checkWalletResponse: CheckWalletResponse) {
    }

    /**
     * Caches the states so later taps skip the fetch. The picker opens only when the event's
     * showDialog flag is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showStateDialog(showStateDialog: ShowStateDialog) {
        stateListCode = showStateDialog.data
        if (showStateDialog.showDialog) {
            openStateDialog(stateListCode)
        }
    }

    override fun orderVaccination(animalData: AnimalListingData) {
    }

    override fun historyVaccination(animalData: AnimalListingData) {
    }

    override fun sellAnimal(animalData: AnimalListingData) {
    }

    /**
     * Opens a multi-select state picker inside the content view. The chosen names are joined by
     * CommonMethods.getCommaSepratedStrings into both tv_category and state. Confirming with
     * nothing selected restores the prompt and clears state.
     */
    fun openStateDialog(dataList: ArrayList<StateCodeObject>) {
        multilpleStatePicker(findViewById<ViewGroup>(R.id.content), this
            , getString(R.string.select_state)
            + "(" + getString(R.string.you_can_pick_multiple) + ")"
            , "", getString(R.string.ok), getString(R.string.cancel), true, dataList
            , object : DialogInterfaces.AlertWithStateSelection {
                override fun clicked(dataList: ArrayList<StateCodeObject>) {
                    if (dataList.size > 0) {
                        val names = dataList.map { it.name }.toList()
                        tv_category.text = CommonMethods.getCommaSepratedStrings(
                            java.util.ArrayList(names)
                        )
                        state = CommonMethods.getCommaSepratedStrings(java.util.ArrayList(names))
                    } else {
                        tv_category.text = getString(R.string.select_state)
                        state = ""
                    }
                }

                override fun canceled() {

                }
            })
    }

    /**
     * onResume and onPause toggle is_screen_visible, keeping it true only while the activity is in
     * the foreground.
     */
    override fun onResume() {
        super.onResume()
        is_screen_visible = true
    }

    override fun onPause() {
        super.onPause()
        is_screen_visible = false
    }

}
