/*
 * Shows a paged list of active animal listings that the user can narrow by breed, state and a
 * filter sheet. It also routes taps that contact a seller through package and wallet checks. A
 * breed, state or filter-sheet change stores the value in a field, asks the presenter for page 1
 * with the full set of filter fields, then empties the adapter and resets the scroll listener so
 * the reply appears as a fresh list. Scrolling asks for later pages with the same fields. Replies
 * come back through the AnimalLisitingView callbacks, which fill the adapter, cache breeds and
 * open dialogs. Like, favourite, state-list and wallet results arrive over EventBus between the
 * register in onCreate and the unregister in onDestroy.
 */
package com.it.livestoc.activities

import android.annotation.SuppressLint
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
import com.it.livestoc.ACTIVATED_ANIMAL
import com.it.livestoc.PAGING_LIMIT
import com.it.livestoc.SALE_ANIMAL
import com.it.livestoc.SELLER_ACCESS_PACK
import com.it.livestoc.SELLER_ACCESS_PACKAGE
import com.it.livestoc.R
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.showSnack
import com.it.livestoc.PresenterImp.AnimalLisitingPresenterImp
import com.it.livestoc.adapter.AnimalListingChangeAdap
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.common_interface.EndlessRVScrollListener
import com.it.livestoc.fragment.AnimalFilter
import com.it.livestoc.model.AnimalCategoryListObject
import com.it.livestoc.model.AnimalListingData
import com.it.livestoc.model.BreedObject
import com.it.livestoc.model.CheckWalletResponse
import com.it.livestoc.model.ConsumeWalletModel
import com.it.livestoc.model.FavAnimalEvent
import com.it.livestoc.model.LikeAnimalEvent
import com.it.livestoc.model.ShowStateDialog
import com.it.livestoc.model.StateCodeObject
import com.it.livestoc.presenter.AnimalLisitingPresenter
import com.it.livestoc.utils.CommonApiHit
import com.it.livestoc.utils.CommonMethods
import com.it.livestoc.utils.dialogForContactSeller
import com.it.livestoc.utils.dialogWithSingleSelection
import com.it.livestoc.utils.multilpleStatePicker
import com.it.livestoc.utils.getAnimalCategoryList
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.getLanguage
import com.it.livestoc.utils.getZone
import com.it.livestoc.views.AnimalLisitingView
import kotlinx.android.synthetic.main.animal_listing.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * NAME_SHADOWING is suppressed for the wallet dialog callback, whose users_id and animal_id
 * parameters share names with fields; inside that callback those names mean the parameters.
 */
@Suppress("NAME_SHADOWING")
@SuppressLint("MissingPermission")
class AnimalLisiting: BaseActivity(), View.OnClickListener, AnimalLisitingView, AnimalFilter.OnCompleteListener {
    /**
     * Drives paging, because its onLoadMore calls loadMore. It is nullable so initView can remove
     * an earlier listener before adding a new one, and the reload paths check it before calling
     * resetState.
     */
    private var mainScrollListener: EndlessRVScrollListener? = null
    private lateinit var animalListingAdapter: AnimalListingChangeAdap
    /**
     * These filter fields start empty and are sent as they are on every getListing call, so a
     * value set by one dialog stays in force for every later reload and page.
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
     * Taken from getZone in onCreate. Taps on ll_category pass it with !! to getState, so it must
     * not be null by then.
     */
    private var country_id: String? = ""
    /**
     * Parsed with toInt in initView, so it must hold numeric text. A null listing_type extra turns
     * it into an empty string, which toInt rejects with NumberFormatException.
     */
    private var listing_type = "1"
    /**
     * Stays empty unless the user is logged in when onCreate runs.
     */
    private var users_id = ""
    /**
     * Overwritten by the count passed to the two-argument settListData.
     */
    private var total_page_count = 10
    /**
     * Breed cache for the current category. It is emptied whenever the category can change, so the
     * next breed tap fetches again instead of showing another category's breeds.
     */
    private lateinit var breedList: ArrayList<BreedObject>
    /**
     * Holds the listing last passed to the six-argument checkPackage. contactWalletBalance reads
     * it to record the contact after dialing.
     */
    private var listingModel: AnimalListingData? = null
    /**
     * Receives the filter sheet result. Each key is read with !!, so the bundle must carry every
     * one of these keys or this throws NullPointerException. state is not in the bundle and keeps
     * the value picked in the state dialog.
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
        // The category may have changed, so the cached breeds are dropped.
        breedList.clear()
        category_name = bundle.getString("category_name")!!
        is_pragnant = bundle.getString("is_pragnant")!!
        Log.e("bundle", bundle.toString())
        // Reloads from page 1 with the last argument true, as every user-driven reload here does.
        // Only the first load in onCreate passes false.
        animalPresenter.getListing(
            users_id,
            ACTIVATED_ANIMAL,
            listing_type,
            1,
            category_id,
            breed_id,
            gender,
            price_min,
            price_max,
            PAGING_LIMIT,
            state,
            age_min,
            age_max,
            is_pragnant,
            lactation,
            true
        )
        // Emptying the adapter makes settListData see itemCount 0, so the coming reply goes
        // through firstAdd and replaces the old rows instead of being appended by afterPagination.
        animalListingAdapter.firstAdd(ArrayList<AnimalListingData>())
        // Resets the scroll listener so its state does not carry over from the previous filter.
        if (mainScrollListener != null) mainScrollListener!!.resetState()
    }

    /**
     * Category choices, narrowed in onCreate. The category dialog returns a position that indexes
     * this list.
     */
    var categoryList: ArrayList<AnimalCategoryListObject>? = ArrayList()
    /**
     * State cache filled by ShowStateDialog events. Once it is non-empty, ll_category taps open
     * the picker without asking the presenter again.
     */
    var stateListCode = ArrayList<StateCodeObject>()
    private lateinit var animalPresenter: AnimalLisitingPresenter<AnimalLisitingView>
    /**
     * Order matters here. The fields are filled from the intent before initView, which reads
     * users_id and listing_type to build the adapter. The presenter is attached before any request
     * is made.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.animal_listing)
        country_id = getZone().country_id
        // Registered here and unregistered in onDestroy. Every @Subscribe method below runs only
        // between those two calls.
        EventBus.getDefault().register(this)
        if (intent.hasExtra("listing_type")) {
            listing_type = intent.getStringExtra("listing_type") ?: ""
        }
        categoryList = getAnimalCategoryList()
        // Keeps only categories whose id is in a fixed set. An empty list skips the filter.
        if (categoryList!!.size > 0) {
            categoryList = ArrayList(categoryList!!.filter {
                it.category_id == "1" || it.category_id == "2" || it.category_id == "2" || it.category_id == "3" || it.category_id == "7" || it.category_id == "8" || it.category_id == "10" || it.category_id == "14"
            })
        }
        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
        }
        breedList = ArrayList()

        if (intent.hasExtra("breed_id")) {
            breed_id = intent.getStringExtra("breed_id") ?: ""

        }
        if (intent.hasExtra("category_id")) {
            category_id = intent.getStringExtra("category_id") ?: ""
            // A category_id of "0" from the intent becomes empty.
            if (category_id == "0") {
                category_id = ""
            }
        }
        if (intent.hasExtra("state")) {
        }
        if (isStringEmpty(category_id)) {
            if (category_id.equals("")) {

            }
        } else {
            // A category_id holding two ids joined by a comma limits the category choices to those
            // two, so "3,14" keeps only ids 3 and 14. The joined string itself stays in
            // category_id and is sent as it is.
            if (category_id == "1,8") {
                if (categoryList!!.size > 0) {
                    categoryList = ArrayList(categoryList!!.filter {
                        (it.category_id.equals("1", true)) or (it.category_id.equals("8", true))
                    })
                }

            } else if (category_id == "3,14") {
                if (categoryList!!.size > 0) {
                    categoryList = ArrayList(categoryList!!.filter {
                        (it.category_id.equals("3", true)) or (it.category_id.equals("14", true))
                    })
                }

            } else if (category_id == "7,10") {
                if (categoryList!!.size > 0) {
                    categoryList = ArrayList(categoryList!!.filter {
                        (it.category_id.equals("7", true)) or (it.category_id.equals("10", true))
                    })
                }
            } else if (category_id.equals("")) {

            }
        }

        animalPresenter = AnimalLisitingPresenterImp()
        animalPresenter.attachView(this)
        initView()
        // The shimmer placeholder shows until the view calls hideShimmer.
        showShimmer()
        animalPresenter.getListing(
            users_id,
            ACTIVATED_ANIMAL,
            listing_type,
            1,
            category_id,
            breed_id,
            gender,
            price_min,
            price_max,
            PAGING_LIMIT,
            state,
            age_min,
            age_max,
            is_pragnant,
            lactation,
            false
        )

        // Prefetches breeds with both flags false, unlike the breed tap in onClick, which passes
        // true for both.
        animalPresenter.getBreeds(category_id, false, false)

    }

    /**
     * Builds the list, the header and the click listeners. It is called once from onCreate, after
     * users_id and listing_type are set.
     */
    private fun initView() {

        val verticalLayoutManager =
            LinearLayoutManager(this)
        animal_listing.layoutManager = verticalLayoutManager
        animalListingAdapter =
            AnimalListingChangeAdap(
                this,
                false,
                users_id,
                listing_type.toInt(),
                this,
                ""
            )
        animal_listing!!.adapter = animalListingAdapter
        animal_listing!!.setHasFixedSize(true)
        animal_listing!!.itemAnimator = DefaultItemAnimator()
        animal_listing!!.visibility = View.VISIBLE
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        // The header shows a title for featured and for-sale listings and the white logo for any
        // other listing type.
        if (listing_type == FEATURED_ANIMAL) {
            title_name!!.text = getString(R.string.featured_animals)
            title_name.visibility = View.VISIBLE
            img_center.visibility = View.GONE
        } else if (listing_type == SALE_ANIMAL) {
            title_name!!.text = getString(R.string.animal_for_sale)
            title_name.visibility = View.VISIBLE
            img_center.visibility = View.GONE
        } else {
            title_name.visibility = View.GONE
            img_center.visibility = View.VISIBLE
            img_center!!.setImageResource(R.drawable.logo_icon_white)

        }
        rv_breed!!.visibility = View.GONE
        img_header_back.setOnClickListener(this)
        tv_breed.setOnClickListener(this)
        rv_filter.setOnClickListener(this)
        ll_category.setOnClickListener(this)
        // Removing an existing listener first stops two listeners from both firing loadMore.
        if (mainScrollListener != null) animal_listing.removeOnScrollListener(mainScrollListener!!)
        mainScrollListener = object : EndlessRVScrollListener(verticalLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                Log.e("page", "" + page)
                Log.e("totalItemsCount", "" + totalItemsCount)
                // The page number from the listener is forwarded, and loadMore adds one to it.
                loadMore(page)
            }
        }
        animal_listing!!.addOnScrollListener(this.mainScrollListener!!)

    }

    /**
     * Requests page pages + 1 with the current filters, so onLoadMore(1) asks for page 2, which
     * follows page 1 from the first load. A reply that arrives while the adapter has rows is
     * appended by afterPagination in the two-argument settListData.
     */
    fun loadMore(pages: Int){
        animalPresenter.getListing(users_id, ACTIVATED_ANIMAL,listing_type, pages + 1, category_id, breed_id, gender, price_min, price_max, PAGING_LIMIT, state, age_min, age_max, is_pragnant, lactation, true)
    }

    @SuppressLint("SetTextI18n")
    override fun showSnackBarMsg(data: String) {
        rl_data.showSnack(data, false)
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.rv_filter -> {
                // Opens the filter sheet seeded with the current values, and its result comes back
                // through onComplete. The sheet takes age_max before age_min.
                AnimalFilter.newInstance(
                    category_id,
                    breed_id,
                    gender,
                    price_min,
                    price_max,
                    age_max,
                    age_min,
                    is_pragnant,
                    lactation,
                    category_name,
                    breed_name,
                    false
                ).show(
                    supportFragmentManager,
                    "add_to_album"
                )
            }
            R.id.img_header_back -> {
                onBackPressed()
            }
            R.id.tv_breed -> {
                // When the category row is visible and still shows the select-category prompt,
                // breeds are refused. The check compares the label text, not category_id.
                if (ll_category.visibility == View.VISIBLE) {
                    if (tv_category.text == getString(R.string.select_category)) {
                        showError(getString(R.string.please_select_category_first))
                    } else {
                        // Cached breeds open the dialog at once. Otherwise getBreeds is asked with
                        // both flags true, and setBreedList opens the dialog when its showDialog
                        // is true.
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
            // This row opens the multi-state picker, and tv_category then shows the chosen states.
            R.id.ll_category -> {
                if (stateListCode.size > 0) {
                    openStateDialog(stateListCode)
                } else {
                    // country_id!! throws if getZone gave no country id.
                    animalPresenter.getState(country_id!!, true, true)
                }
            }
        }
    }

    /**
     * Labels follow the app language: English names for "en" and for any other language, Hindi
     * names for "hi". The labels keep breedList order, so the position returned by the dialog
     * indexes breedList directly.
     */
    private fun showBreedDialog() {
         var list : ArrayList<String> = (breedList.map { it.breed_name } as ArrayList<String>)
        if (breedList.size > 0) {
            if (getLanguage() == "en") {
                list =
                    (breedList.map { it.breed_name } as ArrayList<String>?)!!
            } else if (getLanguage() == "hi") {
                list =
                    (breedList.map { it.breed_name_hindi } as ArrayList<String>?)!!
            }
        }
        dialogWithSingleSelection(
            -1,
            this,
            getString(R.string.choose_breed),
            list.toTypedArray(),
            object : DialogInterfaces.AlertWithSelectionPosition {
                override fun clicked(pos: Int) {
                    if (getLanguage() == "en") {
                        tv_breed.text = breedList[pos].breed_name
                    } else if (getLanguage() == "hi") {
                        tv_breed.text = breedList[pos].breed_name_hindi
                    } else {
                        tv_breed.text = breedList[pos].breed_name
                    }
                    // Only breed_id changes here. Category and state stay as they are, and the
                    // list reloads from page 1 like the other filter changes.
                    breed_id = breedList[pos].breed_id
                    animalPresenter.getListing(
                        users_id,
                        ACTIVATED_ANIMAL,
                        listing_type,
                        1,
                        category_id,
                        breed_id,
                        gender,
                        price_min,
                        price_max,
                        PAGING_LIMIT,
                        state,
                        age_min,
                        age_max,
                        is_pragnant,
                        lactation,
                        true
                    )
                    animalListingAdapter.firstAdd(ArrayList<AnimalListingData>())
                    if (mainScrollListener != null) mainScrollListener!!.resetState()
                }

                override fun canceled() {
                }
            })
    }

    /**
     * When a category is picked, this sets category_id and clears the breed choice, because a
     * breed from the old category would no longer match.
     */
    private fun showCategory() {
        // Labels are built in categoryList order so the picked position indexes categoryList. A
        // null category_hindi shows the English name under "hi".
        var list = (categoryList!!.map { it.category } as ArrayList<String>)
        if (getLanguage() == "en") {
            list = (categoryList!!.map { it.category } as ArrayList<String>)
        } else if (getLanguage() == "hi") {
            list = (categoryList!!.map { it.category_hindi ?: it.category } as ArrayList<String>)
        }
        dialogWithSingleSelection(
            -1,
            this,
            getString(R.string.choose_category),
            list.toTypedArray(),
            object : DialogInterfaces.AlertWithSelectionPosition {
                @SuppressLint("SetTextI18n")
                override fun clicked(pos: Int) {
                    category_id = categoryList!![pos].category_id
                    if (getLanguage() == "en") {
                        tv_category.text = categoryList!![pos].category
                    } else if (getLanguage() == "hi") {
                        // The label here uses category_hindi as it is, without the English
                        // fallback that the dialog list applies.
                        tv_category.text = categoryList!![pos].category_hindi
                    } else {
                        tv_category.text = categoryList!![pos].category
                    }
                    // breedList, the breed label and breed_id are all reset. The next breed tap
                    // then fetches breeds for the new category, and the reload below does not send
                    // the old breed.
                    breedList.clear()
                    tv_breed.text = getString(R.string.select_breed)
                    breed_id = ""
                    // Unlike the other reloads, this clears rows with clearList rather than
                    // firstAdd of an empty list, and it leaves the scroll listener's state
                    // unchanged.
                    if (animalListingAdapter.itemCount > 0) {
                        animalListingAdapter.clearList()
                    }
                    animalPresenter.getListing(
                        users_id,
                        ACTIVATED_ANIMAL,
                        listing_type,
                        1,
                        category_id,
                        breed_id,
                        gender,
                        price_min,
                        price_max,
                        PAGING_LIMIT,
                        state,
                        age_min,
                        age_max,
                        is_pragnant,
                        lactation,
                        true
                    )
                    // Prefetches breeds for the new category with both flags false.
                    animalPresenter.getBreeds(category_id, false, false)
                }

                override fun canceled() {
                }
            })
    }

    /**
     * For a logged-in user this refreshes the wallet balance on the way out. It then detaches the
     * presenter from this view and unregisters from EventBus, matching the register in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isLoggedIn()) {
            CommonApiHit.getBalance(getInitialLogin().users_id, false, false)
        }
        animalPresenter.detachView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so the adapter can be updated directly. favDone posts this
     * same event, so a favourite made on this screen also reaches this handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun favEvent(favAnimal: FavAnimalEvent) {
        if (animalListingAdapter != null) {
            animalListingAdapter.favEvent(favAnimal.animalId, favAnimal.status)
        }
    }

    /**
     * Caches the state list on every event, but the picker opens only when the event's showDialog
     * is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showStateDialog(showStateDialog: ShowStateDialog) {
        stateListCode = showStateDialog.data
        if (showStateDialog.showDialog) {
            openStateDialog(stateListCode)
        }
    }

    /**
     * likeDislike posts LikeAnimalEvent, so a like made here updates its row through this handler,
     * as it does on any other registered screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun likeEvent(likeEvent: LikeAnimalEvent) {
        if (animalListingAdapter != null) {
            animalListingAdapter.likeEvent(likeEvent.animalId, likeEvent.status)
        }
    }

    /**
     * hideShimmer and showShimmer swap the placeholder and the data layout, so after either call
     * exactly one of place_holder and rl_data is visible.
     */
    override fun hideShimmer() {
        place_holder.visibility = View.GONE
        shimmer_view_container!!.stopShimmerAnimation()
        rl_data.visibility = View.VISIBLE
    }

    override fun showShimmer() {
        place_holder.visibility = View.VISIBLE
        rl_data.visibility = View.GONE
        shimmer_view_container!!.startShimmerAnimation()
    }

    /**
     * Only fills an empty adapter, and data is ignored while rows are present. An empty reply into
     * an empty adapter shows tv_no_data and hides the list.
     */
    override fun settListData(data: ArrayList<AnimalListingData>) {
        if (animalListingAdapter.itemCount > 0) {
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
     * Stores count first. While rows exist, a non-empty page is appended through afterPagination
     * and an empty page leaves the list as it is. With no rows it behaves like the one-argument
     * overload.
     */
    override fun settListData(data: ArrayList<AnimalListingData>, count:Int) {
        total_page_count = count
        if (animalListingAdapter.itemCount > 0) {
            if (data.size> 0){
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
    override fun settFavListData(data: ArrayList<AnimalListingData>) {

    }

    /**
     * Replaces the cache with the given list reference. When showDialog is true the picker opens
     * right away, as the breed tap asks.
     */
    override fun setBreedList(data: ArrayList<BreedObject>, showDialog: Boolean) {
        this.breedList = data
        if (showDialog) {
            showBreedDialog()
        }
    }

    /**
     * The detail screen gets category_id, listing_type and animal_id.
     */
    override fun openDetail(data: AnimalListingData) {
        startActivity(
            Intent(applicationContext, AnimalDetailChanged::class.java).putExtra("category_id", data.category_id).putExtra("listing_type", listing_type).putExtra("animal_id", data.animal_id)
        )
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    /**
     * Multi-select picker seeded with dataList. Confirming with states picked joins their names
     * through CommonMethods.getCommaSepratedStrings into both the label and the state filter, so
     * names, not codes, are sent. Confirming with none picked resets the label to the prompt and
     * state to empty. Either way the list reloads from page 1.
     */
    fun openStateDialog(dataList: ArrayList<StateCodeObject>) {
        multilpleStatePicker(findViewById<ViewGroup>(android.R.id.content),
            this,
            getString(R.string.select_state)+" (${getString(R.string.you_can_choose_multiple_location)})",
            "",
            getString(R.string.ok),
            getString(R.string.cancel),
            true,
            dataList,
            object : DialogInterfaces.AlertWithStateSelection {
                override fun clicked(dataList: ArrayList<StateCodeObject>) {
                    if (dataList.isNotEmpty()) {
                        val tempNames = dataList.map {
                            it.name
                        }
                        tv_category.text = CommonMethods.getCommaSepratedStrings(ArrayList(tempNames))
                        state = CommonMethods.getCommaSepratedStrings(ArrayList(tempNames))
                    } else {
                        tv_category.text = getString(R.string.select_state)
                        state = ""
                    }
                    animalPresenter.getListing(
                        users_id,
                        ACTIVATED_ANIMAL,
                        listing_type,
                        1,
                        category_id,
                        breed_id,
                        gender,
                        price_min,
                        price_max,
                        PAGING_LIMIT,
                        state,
                        age_min,
                        age_max,
                        is_pragnant,
                        lactation,
                        true
                    )
                    animalListingAdapter.firstAdd(ArrayList<AnimalListingData>())
                    if (mainScrollListener != null) mainScrollListener!!.resetState()

                }

                override fun canceled() {
                }

            })
    }

    /**
     * Handles the wallet check reply. is_screen_visible is set true in onResume and false in
     * onPause, so when several registered screens receive the event, only the one in front acts on
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun contactWalletBalance(checkWalletResponse: CheckWalletResponse) {
        if (is_screen_visible){
            // With consume equal to "1", only SELLER_ACCESS_PACKAGE actions are handled: the
            // number is dialed and the contact is recorded. Other actions do nothing.
            if (!isStringEmpty(checkWalletResponse.consume) && checkWalletResponse.consume == "1") {
                if (checkWalletResponse.action == SELLER_ACCESS_PACKAGE) {
                    if (!isStringEmpty(checkWalletResponse.phoneNumber)) {
                        val intent = Intent(Intent.ACTION_DIAL)
                        intent.data = Uri.parse("tel:" + checkWalletResponse.phoneNumber)
                        // ACTION_DIAL opens the dialer with the number filled in. The catch covers
                        // devices with no app for it, and the toast shows the exception text.
                        try {
                            startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()
                            Toast.makeText(applicationContext, "$e", Toast.LENGTH_SHORT).show()
                        }
                        try {
                            if (isLoggedIn()) {
                                // listingModel is the listing saved by the six-argument
                                // checkPackage. When it is null, no record is kept.
                                listingModel?.let {
                                    try {
                                        CommonApiHit.keepRecord(
                                            users_id,
                                            it.users_id,
                                            it.animal_id,
                                            "0",
                                            "0"
                                        )
                                    } catch (e: Exception) {

                                    }
                                }
                            }
                        } catch (e: Exception) {

                        }
                    }
                }
            } else {
                // Any other consume value shows the contact dialog built from data[0], so data
                // must hold at least one entry here or this throws.
                dialogForContactSeller(findViewById<ViewGroup>(android.R.id.content),
                    this,
                    getString(R.string.confirmation),
                    getString(R.string.please_add_money_to_your_wallet),
                    getString(R.string.contact_seller),
                    getString(R.string.cancel),
                    true,
                    checkWalletResponse.data[0],
                    this.users_id,
                    checkWalletResponse.animal_id,
                    checkWalletResponse.action,
                    object : DialogInterfaces.AlertCallWalletInterface {
                        override fun neutralClick() {

                        }

                        // Inside this callback, users_id and animal_id are the dialog's
                        // parameters, not the activity fields. An add_money of 0 dials, reports
                        // the consumed balances and records the contact. Any other value opens
                        // AddMoney.
                        override fun positiveClick(
                            add_money: Int,
                            walletBalance: ConsumeWalletModel,
                            action: String,
                            users_id: String,
                            animal_id: String
                        ) {
                            if (add_money == 0) {
                                if (!isStringEmpty(checkWalletResponse.phoneNumber)) {
                                    val intent = Intent(Intent.ACTION_DIAL)
                                    intent.data = Uri.parse("tel:" + checkWalletResponse.phoneNumber)
                                    try {
                                        startActivity(intent)
                                    } catch (e: ActivityNotFoundException) {
                                        e.printStackTrace()
                                        Toast.makeText(applicationContext, "$e", Toast.LENGTH_SHORT)
                                            .show()
                                    }
                                    try {
                                        // The two balance amounts and log_id all come from data[0]
                                        // of the same reply.
                                        CommonApiHit.consumeCallContactSeller(
                                            users_id,
                                            checkWalletResponse.data[0].livestoc_balence_consume,
                                            checkWalletResponse.animal_id,
                                            checkWalletResponse.data[0].real_balance_consume,
                                            checkWalletResponse.data[0].log_id,
                                            ""
                                        )
                                        if (isLoggedIn()) {
                                            listingModel?.let {
                                                try {
                                                    CommonApiHit.keepRecord(
                                                        users_id,
                                                        it.users_id,
                                                        it.animal_id,
                                                        "0",
                                                        "0"
                                                    )
                                                } catch (e: Exception) {

                                                }
                                            }
                                        }
                                    } catch (e: Exception) {

                                    }


                                }
                            } else {
                                startActivity(
                                    Intent(applicationContext, AddMoney::class.java)
                                )
                            }
                        }

                        override fun negativeClick() {

                        }
                    })
            }
        }
    }

    /**
     * Both values are passed as they are to checkWalletAmount, and type_request_status fills two
     * of its arguments.
     */
    private var type_wallet = "21"
    private var type_request_status = "1"
    /**
     * Row contact entry that also saves listingModel for contactWalletBalance. A seller-access
     * listing with FEATURED_PACKAGE purpose is dialed straight away and recorded for a logged-in
     * user. Any other seller-access listing goes to the wallet check, or to sign-up when logged
     * out. Any other package goes to presenter.checkPackage.
     */
    override fun checkPackage(animalID: String, phoneNumber: String, packageId: String, animal_purpose: String, showProgress: Boolean, listingModel: AnimalListingData) {
        this.listingModel = listingModel
        if (packageId == SELLER_ACCESS_PACKAGE) {
            if (animal_purpose == FEATURED_PACKAGE) {
                if (!isStringEmpty(phoneNumber)) {
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:$phoneNumber")
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                        Toast.makeText(applicationContext, "$e", Toast.LENGTH_SHORT).show()
                    }
                    if (isLoggedIn()) {

                        CommonApiHit.keepRecord(
                            users_id,
                            listingModel.users_id,
                            listingModel.animal_id,
                            "0",
                            "0"
                        )
                    }
                }
            }else{
                if (isLoggedIn()){
                    animalPresenter.checkWalletAmount(users_id, packageId, animalID, phoneNumber,type_wallet, "INR", type_request_status,type_request_status, true)
                }else{
                    showSignUpDialog()
                }
            }
        }else{
            animalPresenter.checkPackage(animalID, phoneNumber, packageId, this.users_id, true)
        }
    }
    /**
     * Same routing as the overload above, but it leaves listingModel unchanged and keeps no record
     * after a direct dial.
     */
    override fun checkPackage(animalID: String, phoneNumber: String, packageId: String, animal_purpose: String, showProgress: Boolean) {
        if (packageId == SELLER_ACCESS_PACKAGE) {
            if (animal_purpose == FEATURED_PACKAGE) {
                if (!isStringEmpty(phoneNumber)) {
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:$phoneNumber")
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                        Toast.makeText(applicationContext, "$e", Toast.LENGTH_SHORT).show()
                    }

                }
            }else{
                if (isLoggedIn()){
                    animalPresenter.checkWalletAmount(users_id, packageId, animalID, phoneNumber,type_wallet, "INR", type_request_status,type_request_status, true)
                }else{
                    showSignUpDialog()
                }

            }
        }else{
            animalPresenter.checkPackage(animalID, phoneNumber, packageId, this.users_id, true)
        }
    }
    override fun sellAnimal(animalData: AnimalListingData) {

    }

    /**
     * A false result sends the user to BuyPackage, and for FEATURED_PACKAGE the package type and
     * animal id go along. A true result dials and reports consumeCall for seller access, or opens
     * MyPackages for featured. Other package ids do nothing.
     */
    override fun isPackageBuy(phoneNumber: String, result: Boolean, pakcage_id: String, animalID: String) {
        if (pakcage_id == SELLER_ACCESS_PACKAGE) {
            if (!result) {
                startActivity(
                    Intent(applicationContext, BuyPackage::class.java)
                )
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            } else {
                if (!isStringEmpty(phoneNumber)) {
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:$phoneNumber")
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                        Toast.makeText(applicationContext, "$e", Toast.LENGTH_SHORT).show()
                    }
                    // Failures from consumeCall are caught and ignored after the dial intent has
                    // already been sent.
                    try {
                        CommonApiHit.consumeCall(
                            users_id,
                            "",
                            animalID,
                            phoneNumber,
                            "contacting for ",
                            SELLER_ACCESS_PACK
                        )
                    } catch (e: Exception) {
                    }

                }
            }
        } else if (pakcage_id == FEATURED_PACKAGE) {
            if (!result) {
                startActivity(
                    Intent(applicationContext, BuyPackage::class.java).putExtra(
                        "package_type_id",
                        FEATURED_PACKAGE
                    ).putExtra("animal_id", animalID)
                )
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            } else {
                startActivity(
                    Intent(applicationContext, MyPackages::class.java).putExtra(
                        "package_type_id",
                        FEATURED_PACKAGE
                    ).putExtra("animal_id", animalID)
                )
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
        }


    }

    override fun contactSeller(usersID: String, phoneNumber: String, mContext: Context) {

    }

    /**
     * Sends the like change to the presenter. likeDislike then posts LikeAnimalEvent, so every
     * registered screen, this one included, updates the row.
     */
    override fun makelikeDislike(status: String, animalID: String, msg: String) {
        animalPresenter.likeDislike(animalID, users_id, status, true)
    }
    override fun likeDislike(status: String, animalID: String, msg: String) {
        EventBus.getDefault().post(LikeAnimalEvent(animalID, status))
    }
    override fun favUnfav(animal_id: String, users_id: String, status: String, showProgress: Boolean) {
        animalPresenter.favUnfav(animal_id, users_id, status, showProgress)
    }
    /**
     * Broadcasts the favourite change so every registered screen updates its row, then shows the
     * message as a snackbar.
     */
    override fun favDone(status: String, animalID: String, msg: String) {
        EventBus.getDefault().post(FavAnimalEvent(animalID, status))
        showSnackBarMsg(msg)
    }
    override fun historyVaccination(animalData: AnimalListingData) {

    }
    override fun orderVaccination(animalData: AnimalListingData) {

    }

    /**
     * Starts true and is switched by onResume and onPause. contactWalletBalance acts only while it
     * is true.
     */
    private var is_screen_visible = true
    override fun onResume() {
        super.onResume()
        is_screen_visible = true
    }

    override fun onPause() {
        super.onPause()
        is_screen_visible = false
    }

}
