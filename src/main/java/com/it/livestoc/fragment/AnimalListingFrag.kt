/*
 * Shows one tab of animal listings in a RecyclerView and handles the actions a user can take on
 * each item. A presenter is attached in onActivityCreated, and it answers through the view
 * callbacks here: settListData, hideShimmer, isPackageBuy, setPurchaseId and
 * setContactPersonsList. A load starts only when the fragment is resumed and its numeric
 * listing_type equals the pager position received as an EventBus ViewPagerSelected event. Item
 * actions lead to one of three flows: contacting a seller (package check, wallet check, dialer and
 * call record), making an animal featured (confirmation dialog, purchase id, Razorpay checkout),
 * or opening other screens. onCreateView must run before onActivityCreated, because it reads the
 * arguments that the adapter and the loads depend on.
 */
package com.it.livestoc.fragment

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.it.livestoc.FEATURED_PACKAGE
import com.it.livestoc.FEATURED_PRICE
import com.it.livestoc.ADD_ORDER_ID
import com.it.livestoc.SELLER_ACCESS_PACK
import com.it.livestoc.SELLER_ACCESS_PACKAGE
import com.it.livestoc.SERVICE_FEATURES_ANIMALS
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.showSnack
import com.it.livestoc.PresenterImp.AnimalLisitingPresenterImp
import com.it.livestoc.R
import com.it.livestoc.activities.AddMoney
import com.it.livestoc.activities.AnimalDetailChanged
import com.it.livestoc.activities.BuyPackage
import com.it.livestoc.activities.MakeAmimalPremium
import com.it.livestoc.activities.MakeSell
import com.it.livestoc.activities.MarkAsSold
import com.it.livestoc.activities.MyPackages
import com.it.livestoc.activities.TutorialScreen
import com.it.livestoc.activities.VaccinationPackages
import com.it.livestoc.adapter.AnimalListingChangeAdap
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.model.AnimalListingData
import com.it.livestoc.model.BreedObject
import com.it.livestoc.model.CheckWalletResponse
import com.it.livestoc.model.CommonModelResponse
import com.it.livestoc.model.ConsumeWalletModel
import com.it.livestoc.model.GetPurchaseIdObject
import com.it.livestoc.model.LikeAnimalEvent
import com.it.livestoc.model.MarkAsSoldModel
import com.it.livestoc.model.PriceChangedModel
import com.it.livestoc.model.SoldAnimalAction
import com.it.livestoc.model.UpgradeToPremium
import com.it.livestoc.model.ViewPagerSelected
import com.it.livestoc.presenter.AnimalLisitingPresenter
import com.it.livestoc.utils.CommonApiHit
import com.it.livestoc.utils.dialogForContactSeller
import com.it.livestoc.utils.dialogWithTwoButtons
import com.it.livestoc.utils.initialLogin
import com.it.livestoc.utils.saveMarkAsSold
import com.it.livestoc.views.AnimalLisitingView
import com.razorpay.Checkout

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Implements AnimalLisitingView so the presenter and adapter can call back into it, and also acts
 * as a greenrobot EventBus subscriber for pager, like, price, sold, premium and wallet events.
 */
class AnimalListingFrag : BaseFragment(), AnimalLisitingView {
    /**
     * Assigned from activity in onActivityCreated and null until then; most methods dereference it
     * with !!, so they throw if called earlier.
     */
    private var hostActivity: Activity? = null
    /**
     * Created in addingRecyclerView during onActivityCreated; any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var animalListingAdapter: AnimalListingChangeAdap
    /**
     * Created and attached in onActivityCreated and detached in onDestroyView.
     */
    private lateinit var animalPresenter: AnimalLisitingPresenter<AnimalLisitingView>
    private var breedList: ArrayList<BreedObject>? = null
    /**
     * True only between onResume and onPause. It gates loading in setUserVisibleHint, and it means
     * broadcast CheckWalletResponse events are acted on only by a resumed fragment.
     */
    private var isVisibleToUsers: Boolean = false
    /**
     * Holds the item last passed to the six-argument checkPackage. contactWalletBalance reads it
     * to record calls, and getPackageID and startPayment dereference it with !!, so the featured
     * flow needs that overload to have run first.
     */
    private var listingModel : AnimalListingData? =  null

    /**
     * Last pager position from a ViewPagerSelected event. It is compared with listing_type parsed
     * as an integer: with listing_type "2" and position 2 this tab loads and handles sold and
     * premium events, and with position 1 it ignores them.
     */
    private var view_pager_pos: Int = 0
    /**
     * Passed as both type arguments to getPackageID when the featured dialog is confirmed.
     */
    var package_type: String = "Seller Access Pack"

    /**
     * category_id and purpose come from the arguments. The filter fields breed_id, gender and
     * price_min/price_max are private and never assigned in this class, so getMyLisiting always
     * receives their empty defaults.
     */
    private var category_id = ""
    private var breed_id = ""
    private var gender = ""
    private var price_min = ""
    private var price_max = ""
    /**
     * Filled from initialLogin in onActivityCreated when logged in; otherwise it stays empty and
     * is still sent in presenter calls and payment options.
     */
    private var users_id = ""
    private var purpose = ""
    /**
     * type_wallet is sent to checkWalletAmount, and type_request_status fills two of that call's
     * parameters.
     */
    private var type_wallet = "21"
    private var type_request_status = "1"
    /**
     * Set in MakeSold and read by setContactPersonsList, so the MarkAsSold screen opens for the
     * animal that was last acted on.
     */
    private var animal_id = ""

    var web_link:String = ""
    var link_type:String = ""

    /**
     * Replaced from the required "listing_type" argument. It is parsed with Integer.parseInt in
     * several places, so a non-numeric value throws NumberFormatException.
     */
    private var listing_type = "0"
    /**
     * Sent as the package id to getPackageID and written into both the Razorpay options and the
     * notes.
     */
    private var package_id = "21"

    /**
     * Opens VaccinationPackages with the fragment's category, web link and purpose plus the chosen
     * item's animal id.
     */
    override fun orderVaccination(animalData: AnimalListingData) {
        val intent =
            Intent(hostActivity!!.applicationContext, VaccinationPackages::class.java)
        intent.putExtra("category_id", category_id)
        intent.putExtra("web_link", web_link)
        intent.putExtra("link_type", purpose)
        intent.putExtra("purpose", purpose)

        intent.putExtra("animal_id", animalData.animal_id)
        startActivity(intent)
    }

    /**
     * Opens MakeSell for the item, always passing listing_type "1" regardless of this tab's own
     * listing_type.
     */
    override fun sellAnimal(animalData: AnimalListingData) {
            val intent =
                Intent(hostActivity!!.applicationContext, MakeSell::class.java)
            intent.putExtra("category_id", category_id)
            intent.putExtra("listing_type", "1")
            intent.putExtra("animal_id", animalData.animal_id)
            startActivity(intent)
            hostActivity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)

    }

    /**
     * Routes a package action without an item model. Seller access with FEATURED_PACKAGE purpose
     * dials the number directly. Any other purpose runs a wallet check for logged-in users or
     * shows the sign-up dialog otherwise. Any other package id opens the featured dialog. Unlike
     * the six-argument overload, it neither stores listingModel nor records the call.
     */
    override fun checkPackage(
        animalID: String,
        phoneNumber: String,
        packageId: String,
        animal_purpose: String,
        showProgress: Boolean
    ) {
        if (packageId == SELLER_ACCESS_PACKAGE) {
            // contact seller
            if (animal_purpose == FEATURED_PACKAGE) {
                // for contact number
                if (!isStringEmpty(phoneNumber)) {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed. If no app handles it, the ActivityNotFoundException
                    // text is shown as a toast.
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:$phoneNumber")
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                        Toast.makeText(hostActivity!!, e.toString(), Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                if (isLoggedIn()) {
                    // Sends "INR" as the currency and type_request_status for two parameters; no
                    // dialing happens on this path.
                    animalPresenter.checkWalletAmount(
                        users_id,
                        packageId,
                        animalID,
                        phoneNumber,
                        type_wallet,
                        "INR",
                        type_request_status,
                        type_request_status,
                        true
                    )
                } else {
                    showSignUpDialog()
                }
            }
        } else {
            // for feature package
            callFeaturePackage()
        }
    }

    /**
     * Same decision tree as the five-argument overload, but it keeps the item so that later wallet
     * and payment steps can use it, and it records direct calls.
     */
    override fun checkPackage(animalID: String,
                              phoneNumber: String,
                              packageId: String,
                              animal_purpose: String,
                              showProgress: Boolean,
                              listingModel: AnimalListingData
    ) {
        // Stored before branching, so even the featured branch has the animal id that getPackageID
        // and startPayment read later.
        this.listingModel = listingModel
        if (packageId == SELLER_ACCESS_PACKAGE) {
            // contact seller
            if (animal_purpose == FEATURED_PACKAGE) {
                // for contact number
                if (!isStringEmpty(phoneNumber)) {
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:$phoneNumber")
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                        Toast.makeText(hostActivity!!, e.toString(), Toast.LENGTH_SHORT).show()
                    }
                    // for tracking calling
                    try {
                        // The call is recorded only for logged-in users, and any exception from
                        // recording is swallowed so it cannot affect the dial that already
                        // started.
                        if (isLoggedIn())
                            CommonApiHit.keepRecord(
                                users_id,
                                listingModel.users_id,
                                listingModel.animal_id,
                                "0",
                                "0"
                            )
                    } catch (e: Exception) {

                    }
                }
            } else {
                if (isLoggedIn()) {
                    animalPresenter.checkWalletAmount(
                        users_id,
                        packageId,
                        animalID,
                        phoneNumber,
                        type_wallet,
                        "INR",
                        type_request_status,
                        type_request_status,
                        true
                    )
                } else {
                    showSignUpDialog()
                }
            }
        } else {
            // for feature package
            callFeaturePackage()
        }
    }

    /**
     * Presenter result of a package check. For seller access, no package opens BuyPackage, while a
     * bought package dials the number and consumes a call. For FEATURED_PACKAGE, no package opens
     * BuyPackage with the featured type, while a bought package opens MyPackages. Any other
     * package id does nothing.
     */
    override fun isPackageBuy(
        phoneNumber: String,
        result: Boolean,
        pakcage_id: String,
        animalID: String
    ) {
        if (pakcage_id == SELLER_ACCESS_PACKAGE) {
            // contact seller
            if (!result) {
                // package not bought
                val intent =
                    Intent(hostActivity!!.applicationContext, BuyPackage::class.java)
                intent.putExtra("animal_id", animalID)
                startActivity(intent)
                hostActivity!!.overridePendingTransition(
                    R.anim.slide_from_left,
                    R.anim.slide_to_right
                )
            } else {
                // for contact number
                if (!isStringEmpty(phoneNumber)) {
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:$phoneNumber")
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                        Toast.makeText(hostActivity!!.applicationContext, e.toString(), Toast.LENGTH_SHORT)
                                .show()
                    }
                    // Records the contact against SELLER_ACCESS_PACK with an empty second
                    // argument; failures are swallowed after the dialer has already opened.
                    try {
                        CommonApiHit.consumeCall(
                                users_id,
                                "",
                                animalID,
                                phoneNumber,
                                "contacting for animal",
                                SELLER_ACCESS_PACK
                        )
                    } catch (e: Exception) {

                    }
                }
            }
        } else if (pakcage_id == FEATURED_PACKAGE) {
            // featured animal
            if (!result) {
                // package not bought
                val intent =
                    Intent(hostActivity!!.applicationContext, BuyPackage::class.java)
                intent.putExtra("animal_id", animalID)
                intent.putExtra("package_type_id", FEATURED_PACKAGE)
                startActivity(intent)
                hostActivity!!.overridePendingTransition(
                    R.anim.slide_from_left,
                    R.anim.slide_to_right
                )
            } else {
                // package feature bought
                val intent =
                    Intent(hostActivity!!.applicationContext, MyPackages::class.java)
                intent.putExtra("package_type_id", FEATURED_PACKAGE)
                intent.putExtra("animal_id", animalID)
                startActivity(intent)
                hostActivity!!.overridePendingTransition(
                    R.anim.slide_from_left,
                    R.anim.slide_to_right
                )
            }
        }
    }

    /**
     * Adapter callback; sends the like or dislike to the presenter with the current users_id and
     * shows progress.
     */
    override fun makelikeDislike(status: String, animalID: String,msg:String) {
        animalPresenter.likeDislike(animalID, users_id, status, true)
    }

    /**
     * Presenter callback after a like change. It is posted as a LikeAnimalEvent, so every
     * registered subscriber updates its adapter, this fragment included through likeEvent.
     */
    override fun likeDislike(status: String, animalID: String,msg:String) {
        val likeEvent = LikeAnimalEvent(animalID, status)
        EventBus.getDefault().post(likeEvent)
    }

    /**
     * Asks the presenter to check the seller access package, passing this user's users_id;
     * mContext is not used here.
     */
    override fun contactSeller(usersID: String, phoneNumber: String, mContext: Context) {
        animalPresenter.checkPackage(usersID, phoneNumber, SELLER_ACCESS_PACKAGE, users_id, true)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registered here and unregistered in onDestroyView, so subscriptions follow the view's
        // lifetime and every view creation registers again.
        EventBus.getDefault().register(this)
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.animal_listing_frag, container, false)
        // listing_type is required, so a missing arguments bundle or key throws through !!. The
        // other keys are read only when present, which keeps their defaults otherwise.
        listing_type = arguments!!.getString("listing_type")!!
        if (arguments!!.containsKey("web_link"))
            web_link = arguments!!.getString("web_link")!!
        if (arguments!!.containsKey("link_type"))
            link_type = arguments!!.getString("link_type")!!

        if (arguments!!.containsKey("category_id"))
            category_id = arguments!!.getString("category_id")!!

        if (arguments!!.containsKey("purpose"))
            purpose = arguments!!.getString("purpose")!!

        initViews(view)
        return view
    }

    override fun onPause() {
        super.onPause()
        // Stops data loads and wallet-response handling while the fragment is paused.
        isVisibleToUsers = false
    }

    override fun settListData(data: ArrayList<AnimalListingData>) {
        // Fills the list only while the adapter is empty. setUserVisibleHint empties it before
        // each load, so a fresh result is always shown. For example, 5 items show the list and
        // hide the no-data text, while 0 items do the reverse.
        if (animalListingAdapter.itemCount <= 0) {
            if (data.size > 0) {
                animalListingAdapter.firstAdd(data)
                requireView().findViewById<TextView>(R.id.tv_no_data).visibility =
                    View.GONE
                requireView().findViewById<RecyclerView>(R.id.animal_listing).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tv_no_data).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.animal_listing).visibility =
                    View.GONE
            }
        }
    }


    /**
     * Ends the loading state: hides the placeholder, stops the shimmer and shows the data
     * container.
     */
    override fun hideShimmer() {
        requireView().findViewById<View>(R.id.place_holder).visibility = View.GONE
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)
            .stopShimmerAnimation()
        requireView().findViewById<LinearLayout>(R.id.rl_data).visibility = View.VISIBLE
    }

    /**
     * Inverse of hideShimmer; it is called before each load in setUserVisibleHint.
     */
    override fun showShimmer() {
        requireView().findViewById<View>(R.id.place_holder).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.rl_data).visibility = View.GONE
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)
            .startShimmerAnimation()
    }

    /**
     * Uses the item's own category_id but this tab's listing_type, purpose and web_link.
     */
    override fun openDetail(data: AnimalListingData) {
        val detail = Intent(hostActivity!!.applicationContext, AnimalDetailChanged::class.java)
        detail.putExtra("category_id", data.category_id)
        detail.putExtra("listing_type", listing_type)
        detail.putExtra("animal_id",data.animal_id)
        detail.putExtra("purpose",purpose)
        detail.putExtra("web_link",web_link)
        startActivity(detail)
        hostActivity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    override fun showSnackBarMsg(data: String) {
        // The snackbar is anchored on the data container view.
        val view = requireView().findViewById<LinearLayout>(R.id.rl_data) as View
        showSnack(view, data, false)

    }

    override fun showProgressDialog(msg: String) {

    }

    override fun showSignUpDialog() {
        // On sign-up, TutorialScreen starts with CLEAR_TASK and NEW_TASK, which clears the
        // existing task so the user restarts from that screen; cancel does nothing.
        dialogWithTwoButtons(hostActivity!!,
            getString(R.string.alert),
            getString(R.string.please_sign_up),
            getString(R.string.sign_up),
            getString(R.string.cancel),
            object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun positiveClick() {
                    val intent = Intent(hostActivity!!, TutorialScreen::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }

                override fun negativeClick() {
                }

                override fun neutralClick() {
                }
            })

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // users_id must be set before addingRecyclerView, because the adapter receives it at
        // construction.
        if (isLoggedIn()) {
            users_id = initialLogin!!.users_id
        }
        // Preloads the Razorpay Checkout resources ahead of a possible featured-package payment.
        Checkout.preload(requireContext().applicationContext)
        // hostActivity must be assigned before addingRecyclerView, because it dereferences it with
        // !!.
        hostActivity = activity
        animalPresenter = AnimalLisitingPresenterImp()
        animalPresenter.attachView(this)
        addingRecyclerView()

    }

    override fun settFavListData(data: ArrayList<AnimalListingData>) {

    }

    override fun onResume() {
        super.onResume()
        // Sets the flag first, then reruns the visibility hint, so each resume of the selected tab
        // reloads page 1.
        isVisibleToUsers = true
        setUserVisibleHint(isVisibleToUsers)
    }

    private fun addingRecyclerView() {
        val layoutManager = LinearLayoutManager(hostActivity)
        requireView().findViewById<RecyclerView>(R.id.animal_listing).layoutManager =
            layoutManager
        // The adapter receives the host activity, a true flag, users_id, listing_type as an
        // integer, this fragment as callback and purpose.
        animalListingAdapter = AnimalListingChangeAdap(hostActivity!!,true,users_id,Integer.parseInt(listing_type),this ,purpose)
        requireView().findViewById<RecyclerView>(R.id.animal_listing).adapter =
            animalListingAdapter
        requireView().findViewById<RecyclerView>(R.id.animal_listing).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.animal_listing).itemAnimator =
            DefaultItemAnimator()
    }

    /**
     * An instance method that builds a new fragment, so the caller needs an existing instance. Its
     * bundle keys match the ones onCreateView reads.
     */
    fun newInstance(
        listing_type: String,
        category: String,
        purpose: String,
        web_link: String,
        link_type: String
    ): AnimalListingFrag {
        val frag = AnimalListingFrag()
        val bundle = Bundle()
        bundle.putString("listing_type", listing_type)
        bundle.putString("category_id", category)
        bundle.putString("purpose", purpose)
        bundle.putString("web_link", web_link)

        bundle.putString("link_type", link_type)
        frag.arguments = bundle
        return frag
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Loads only when all three hold: the fragment is attached (hostActivity non-null), it is
        // resumed, and its listing_type matches the pager position. With listing_type "0", a
        // resumed fragment and position 0, page 1 is fetched.
        if (isVisibleToUser) {
            if (hostActivity != null && isVisibleToUsers
                && Integer.parseInt(listing_type) == view_pager_pos
            ) {
                showShimmer()
                // Emptying the adapter first lets the itemCount check in settListData accept the
                // new result.
                animalListingAdapter.firstAdd(ArrayList<AnimalListingData>())
                animalPresenter.getMyLisiting(
                    users_id,
                    listing_type,
                    1,
                    category_id,
                    breed_id,
                    gender,
                    price_min,
                    price_max, false
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the presenter before unregistering from the EventBus, undoing what
        // onActivityCreated and onCreateView set up.
        if (animalPresenter != null)
            animalPresenter.detachView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getViewPagerPos(viewPager: ViewPagerSelected) {
        view_pager_pos = viewPager.pos
        setUserVisibleHint(isVisible)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun likeEvent(likeEvent: LikeAnimalEvent) {
        if (animalListingAdapter != null)
            animalListingAdapter.likeEvent(likeEvent.animalId, likeEvent.status)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun priceChanged(priceModel: PriceChangedModel) {
        if (animalListingAdapter != null)
            animalListingAdapter.changePrice(priceModel.aniaml_id, priceModel.price)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun MakeSold(likeEvent: SoldAnimalAction) {
        if (Integer.parseInt(listing_type) == view_pager_pos) {
            if (likeEvent.makeApiCall) {
                dialogWithTwoButtons(hostActivity!!, getString(R.string.alert),
                    getString(R.string.are_you_sure_you_want_to_sold), getString(R.string.yes), getString(R.string.no),
                    object :
                        DialogInterfaces.AlertCallBackWithButtonsInterface {
                        override fun positiveClick() {
                            animalPresenter.markAsSold(
                                    users_id,
                                    likeEvent.animal_id,
                                    likeEvent.status,
                                    true
                            )
                            // Stored after the request is sent, so the MarkAsSold screen opened
                            // later refers to this animal.
                            animal_id = likeEvent.animal_id
                        }

                        override fun negativeClick() {

                        }

                        override fun neutralClick() {

                        }
                    })
            } else {
                if (animalListingAdapter != null) {
                    animal_id=likeEvent.animal_id
                    animalListingAdapter.makeSell(likeEvent.animal_id, likeEvent.status)
                    animalPresenter.getContactedList(users_id, "0", "0", true)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun upgradeToPremium(upgradeToPremium: UpgradeToPremium) {
        if (Integer.parseInt(listing_type) == view_pager_pos) {
            val list = ArrayList<String>()
            list.add(upgradeToPremium.data.animal_id)
            val msg = getString(R.string.upgraded_to_premium)
            startActivity(
                Intent(hostActivity!!, MakeAmimalPremium::class.java)
                    .putStringArrayListExtra("animal_id", list)
                    .putExtra("msg", msg)
                    .putExtra("title", getString(R.string.upgrade_to_premium))
            )
            hostActivity!!.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun contactWalletBalance(checkWalletResponse: CheckWalletResponse) {
        if (isVisibleToUsers) {
            if (!isStringEmpty(checkWalletResponse.consume) && checkWalletResponse.consume == "1") {
                if (checkWalletResponse.action == SELLER_ACCESS_PACKAGE) {
                    // contact seller
                    // for contact number
                    if (!isStringEmpty(checkWalletResponse.phoneNumber)) {
                        val intent = Intent(Intent.ACTION_DIAL)
                        intent.data = Uri.parse("tel:" + checkWalletResponse.phoneNumber)
                        try {
                            startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()
                            Toast.makeText(hostActivity!!, e.toString(), Toast.LENGTH_SHORT).show()
                        }
                        try {
                            // for tracking calling
                            if (isLoggedIn())
                                // The call is recorded only when a six-argument checkPackage
                                // earlier stored listingModel; failures are swallowed.
                                if (listingModel!=null)
                                    CommonApiHit.keepRecord(
                                        users_id,
                                        listingModel!!.users_id,
                                        listingModel!!.animal_id,
                                        "0",
                                        "0"
                                    )
                        } catch (e: Exception) {

                        }
                    }
                }
            } else {
                dialogForContactSeller(hostActivity!!.findViewById<View>(android.R.id.content) as ViewGroup, hostActivity!!,
                        getString(R.string.confirmation),
                        getString(R.string.please_add_money_to_your_wallet),
                        getString(R.string.contact_seller),
                        getString(R.string.cancel),
                        true,
                        checkWalletResponse.data[0], users_id,
                        checkWalletResponse.animal_id, checkWalletResponse.action,
                        object : DialogInterfaces.AlertCallWalletInterface {
                            override fun positiveClick(
                                    add_money: Int,
                                    walletBalance: ConsumeWalletModel,
                                    action: String,
                                    s: String,
                                    animal_id: String
                            ) {
                                // add_money 0 means the call can go ahead: it dials, consumes the
                                // balance amounts from the first data entry and records the call
                                // under the dialog's user id s. Any other value opens AddMoney
                                // instead.
                                if (add_money == 0) {
                                    if (!isStringEmpty(checkWalletResponse.phoneNumber)) {
                                        val intent = Intent(Intent.ACTION_DIAL)
                                        intent.data = Uri.parse("tel:" + checkWalletResponse.phoneNumber)
                                        try {
                                            startActivity(intent)
                                        } catch (e: ActivityNotFoundException) {
                                            e.printStackTrace()
                                            Toast.makeText(hostActivity!!, e.toString(), Toast.LENGTH_SHORT).show()
                                        }
                                        try {
                                            val data = checkWalletResponse.data[0]
                                            CommonApiHit.consumeCallContactSeller(
                                                    s,
                                                    data.livestoc_balence_consume,
                                                    checkWalletResponse.animal_id,
                                                    data.real_balance_consume,
                                                    data.log_id,
                                                    ""
                                            )
                                            // for tracking calling
                                            if (isLoggedIn())
                                                if (listingModel!=null)
                                                    CommonApiHit.keepRecord(
                                                        s,
                                                        listingModel!!.users_id,
                                                        listingModel!!.animal_id,
                                                        "0",
                                                        "0"
                                                    )
                                        } catch (e: Exception) {

                                        }
                                    }
                                } else
                                    startActivity(Intent(hostActivity!!, AddMoney::class.java))
                            }

                            override fun negativeClick() {

                            }

                            override fun neutralClick() {

                            }
                        })
            }
        }

    }

    override fun setContactPersonsList(
        data: ArrayList<MarkAsSoldModel>,
        all_data: CommonModelResponse<MarkAsSoldModel>
    ) {
        // Saves a copy of the contacted persons and opens MarkAsSold only when there is at least
        // one; an empty list does nothing.
        if (data.size > 0) {
            saveMarkAsSold(ArrayList(data))
            val intent =
                Intent(hostActivity!!.applicationContext, MarkAsSold::class.java)
            intent.putExtra("animal_id", animal_id)
            startActivity(intent)
        }
    }

    // feature package methods
    fun callFeaturePackage() {
        // Asks the user to confirm making the animal featured; the next button requests a purchase
        // id through getPackageID.
        dialogWithTwoButtons(hostActivity!!,
            getString(R.string.confirmation),
            getString(R.string.make_featured_message),
            getString(R.string.next),
            getString(R.string.cancel),
            object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun positiveClick() {
                    getPackageID(
                        package_type,
                        FEATURED_PRICE,
                        users_id,
                        package_id,
                        package_type,
                        true
                    );
                }

                override fun negativeClick() {
                }

                override fun neutralClick() {
                }
            })
        // Runs right after the dialog is shown, so the feature usage is recorded whether or not
        // the user confirms.
        if (isLoggedIn())
            CommonApiHit.recentUseApp(initialLogin.users_id, "" + SERVICE_FEATURES_ANIMALS)

    }

    /**
     * Sends the packageType, price and package_id arguments to the presenter, but uses the
     * fragment's users_id and the stored listingModel's animal id rather than the userId and
     * package_type arguments.
     */
    override fun getPackageID(
        packageType: String,
        price: String,
        userId: String,
        package_id: String,
        package_type: String,
        showProgress: Boolean
    ) {
        animalPresenter.getPackageID(
            packageType,
            price,
            users_id,
            package_id,
            listingModel!!.animal_id,
            true
        );
    }

    override fun setPurchaseId(price: String, purchaseId: GetPurchaseIdObject) {
        val purchase_id = purchaseId.purchase_id
        // Converts the total to the smallest currency unit: "499.50" becomes 499.5 × 100 =
        // 49950.0. A non-numeric total throws NumberFormatException here.
        val total = purchaseId.total.toDouble()
        val totalValue = total * 100
        startPayment(
            purchase_id,
            "INR",
            totalValue,
            purchaseId.order_id,
            purchaseId.shopping_order_id,
            purchaseId.expiry_date
        );
    }

    /**
     * Builds the Razorpay options and opens checkout on the host activity. The notes carry the
     * purchase id, package id, animal id and expiry so the payment can be matched to the purchase.
     * Any exception while building or opening shows an error toast.
     */
    fun startPayment(
        purchaseId: String,
        currency: String,
        amount: Double,
        order_id: String,
        shopping_order_id: String,
        expired_on: String
    ) {
        /*
         *  You need to pass current activity in order to let Razorpay create CheckoutActivity
         */
        val co = Checkout()
        co.setImage(R.drawable.ic_launcher);
        try {
            val options = JSONObject();
            options.put("name", "LiveStoc");
            options.put("description", getString(R.string.featured_packages));
            options.put("key", getString(R.string.MERCHANT_ID));
            options.put("image", "https://rzp-mobile.s3.amazonaws.com/images/rzp.png");
            options.put("currency", "INR");
            options.put("currency", currency);
            // Math.round turns 49950.0 into 49950 so that a whole-number amount string is sent.
            options.put("amount", "" + Math.round(amount));
            options.put("package_id", package_id);
            options.put("shopping_order_id", shopping_order_id);
            options.put("data_order_id", order_id);
            options.put("package_id", package_id);
            options.put("users_id", users_id);
            // order_id is added when non-empty, and also whenever ADD_ORDER_ID is true.
            if (!isStringEmpty(order_id) && !isStringEmpty(order_id))
                options.put("order_id", order_id)
            if (ADD_ORDER_ID)
                options.put("order_id", order_id)
            val note = JSONObject();
            note.put("purchase_id", purchaseId);
            note.put("package_id", package_id);
            note.put("animal_id", listingModel!!.animal_id);
            note.put("expired_on", expired_on);
            options.put("notes", note);
            val prefill = JSONObject();
            // Each prefill entry is added only if present; the contact is the country code
            // followed directly by the number.
            if (!isStringEmpty(initialLogin!!.email))
                prefill.put("email", initialLogin!!.email);
            if (!isStringEmpty(initialLogin!!.mobile))
                prefill.put("contact", initialLogin!!.mobile_code + initialLogin!!.mobile);
            options.put("prefill", prefill);
            Log.e("options", "" + options)
            co.open(hostActivity!!, options);
        } catch (e: Exception) {
            Toast.makeText(hostActivity!!, "Error in payment: " + e.message, Toast.LENGTH_SHORT)
                .show();
            e.printStackTrace();
        }
    }

    // empty methods
    private fun initViews(screen: View) {
    }

    override fun favDone(status: String, animalID: String, msg: String) {
    }

    /**
     * The paged overload with a count is ignored; only the single-argument settListData fills the
     * list.
     */
    override fun settListData(data: ArrayList<AnimalListingData>, count: Int) {
    }

    override fun favUnfav(animal_id: String, users_id: String, status: String, showProgress: Boolean) {
    }

    override fun historyVaccination(animalData: AnimalListingData) {
    }

    override fun setBreedList(data: ArrayList<BreedObject>, showDialog: Boolean) {
    }
}
