/*
 * Shows the signed-in user's favourite animal listings and lets them contact sellers, like and
 * favourite animals from that list. onCreateView creates the presenter, attaches this fragment as
 * its view, reads the user id and registers with EventBus. onActivityCreated builds the
 * RecyclerView adapter, shows the shimmer placeholder and asks the presenter for the favourite
 * list, which settFavListData puts on screen. Contact requests enter through checkPackage, which
 * dials directly, asks for a wallet check or asks whether a package is bought; isPackageBuy and
 * the CheckWalletResponse handler act on those outcomes. Like and favourite results are posted as
 * EventBus events that this fragment also receives, and onDestroyView detaches the presenter and
 * unregisters.
 */
package com.it.livestoc.fragment

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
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
import com.it.livestoc.SELLER_ACCESS_PACKAGE
import com.it.livestoc.SELLER_ACCESS_PACK
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.showSnack
import com.it.livestoc.PresenterImp.AnimalLisitingPresenterImp
import com.it.livestoc.R
import com.it.livestoc.activities.AddMoney
import com.it.livestoc.activities.AnimalDetailChanged
import com.it.livestoc.activities.BuyPackage
import com.it.livestoc.activities.MyPackages
import com.it.livestoc.activities.TutorialScreen
import com.it.livestoc.adapter.AnimalListingChangeAdap
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.model.AnimalListingData
import com.it.livestoc.model.BreedObject
import com.it.livestoc.model.CheckWalletResponse
import com.it.livestoc.model.CommonModelResponse
import com.it.livestoc.model.ConsumeWalletModel
import com.it.livestoc.model.FavAnimalEvent
import com.it.livestoc.model.GetPurchaseIdObject
import com.it.livestoc.model.LikeAnimalEvent
import com.it.livestoc.model.MarkAsSoldModel
import com.it.livestoc.presenter.AnimalLisitingPresenter
import com.it.livestoc.utils.CommonApiHit
import com.it.livestoc.utils.dialogForContactSeller
import com.it.livestoc.utils.dialogWithTwoButtons
import com.it.livestoc.utils.initialLogin
import com.it.livestoc.views.AnimalLisitingView

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements AnimalLisitingView so the presenter can call back into it; several callbacks have
 * empty bodies or pass straight to the interface's default implementation.
 */
class Favourite : BaseFragment(), AnimalLisitingView {


    override fun getContactedList(
        users_id: String,
        purpose: String,
        action: String,
        showProgress: Boolean
    ) {
        // The qualified super form runs AnimalLisitingView's own default body for this callback
        // instead of anything this fragment adds.
        super<AnimalLisitingView>.getContactedList(users_id, purpose, action, showProgress)
    }

    override fun getPackageID(
        packageType: String,
        price: String,
        userId: String,
        package_id: String,
        package_type: String,
        showProgress: Boolean
    ) {
        super<AnimalLisitingView>.getPackageID(
            packageType,
            price,
            userId,
            package_id,
            package_type,
            showProgress
        )
    }

    override fun markAsSold(users_id: String, animal_id: String, animal_purpose: String) {
        super<AnimalLisitingView>.markAsSold(users_id, animal_id, animal_purpose)
    }

    override fun setContactPersonsList(
        data: ArrayList<MarkAsSoldModel>,
        all_data: CommonModelResponse<MarkAsSoldModel>
    ) {
        super<AnimalLisitingView>.setContactPersonsList(data, all_data)
    }

    override fun setPurchaseId(price: String, purchaseId: GetPurchaseIdObject) {
        super<AnimalLisitingView>.setPurchaseId(price, purchaseId)
    }


    /**
     * Empty, so presenter requests for a progress dialog show nothing on this screen.
     */
    override fun showProgressDialog(msg: String) {

    }

    /**
     * Routes a contact request three ways: SELLER_ACCESS_PACKAGE with purpose FEATURED_PACKAGE
     * dials at once with no charge check; SELLER_ACCESS_PACKAGE with any other purpose checks the
     * wallet for a logged-in user or offers sign-up to a guest; any other packageId goes to the
     * presenter's package check.
     */
    override fun checkPackage(
        animalID: String,
        phoneNumber: String,
        packageId: String,
        animal_purpose: String,
        showProgress: Boolean
    ) {

        if (packageId == SELLER_ACCESS_PACKAGE) {
            if (animal_purpose == FEATURED_PACKAGE) {
                // An empty phone number makes this branch do nothing at all: no dialer, no
                // message.
                if (!isStringEmpty(phoneNumber)) {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // has to place the call, and no call permission is needed.
                    val intent = Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phoneNumber));
                    try {
                        startActivity(intent);
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                        Toast.makeText(activity!!, e.toString(), Toast.LENGTH_SHORT).show()
                    }
                }
            } else if (isLoggedIn()) {
                // Passes wallet type "21", currency "INR" and type_request_status for both status
                // arguments; contactWalletBalance is where a posted CheckWalletResponse is acted
                // on.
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


        } else {
            // The current users_id goes as the fourth argument; isPackageBuy is the callback that
            // handles a bought or not-bought result.
            animalPresenter.checkPackage(animalID, phoneNumber, packageId, users_id, true)
        }
    }

    /**
     * Last listing passed to the overload below; contactWalletBalance reads it to record who was
     * contacted, and while it is null no record is sent.
     */
    private var listingModel: AnimalListingData? = null
    /**
     * Same routing as the overload above, but it keeps the listing and, on a direct dial, records
     * the contact against the seller and animal.
     */
    override fun checkPackage(
        animalID: String,
        phoneNumber: String,
        packageId: String,
        animal_purpose: String,  showProgress: Boolean,
        listingModel: AnimalListingData
    ) {
        // Stored before any branch so the wallet path, whose answer comes later as an event, still
        // finds this listing.
        this.listingModel = listingModel
        if (packageId == SELLER_ACCESS_PACKAGE) {
            if (animal_purpose == FEATURED_PACKAGE) {
                if (!isStringEmpty(phoneNumber)) {
                    val intent = Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phoneNumber));
                    try {
                        startActivity(intent);
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                        Toast.makeText(activity!!, e.toString(), Toast.LENGTH_SHORT).show()
                    }
                    // Runs after the dial attempt whether or not a dialer was found; any exception
                    // is swallowed so the record never affects the screen.
                    try {
                        // Sends the current user's id, the seller's users_id and the animal_id,
                        // with "0" for the two remaining arguments.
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
            } else if (isLoggedIn()) {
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


        } else {
            animalPresenter.checkPackage(animalID, phoneNumber, packageId, users_id, true)
        }
    }

    /**
     * Handles the package check result: for SELLER_ACCESS_PACKAGE, not bought opens BuyPackage and
     * bought dials the seller and records consumption; for FEATURED_PACKAGE, not bought opens
     * BuyPackage and bought opens MyPackages; any other id does nothing.
     */
    override fun isPackageBuy(
        phoneNumber: String,
        result: Boolean,
        pakcage_id: String,
        animalID: String
    ) {

        // Kotlin's equals on String compares content, so this behaves like == here.
        if (pakcage_id.equals(SELLER_ACCESS_PACKAGE)) {
            if (!result) {
                // Only animal_id is passed, so BuyPackage gets no package_type_id for seller
                // access, unlike the featured branch below.
                val intent = Intent(activity!!.getApplicationContext(), BuyPackage::class.java)
                intent.putExtra("animal_id", animalID)
                startActivity(intent)
                // Must come right after startActivity so the slide animation applies to this
                // transition.
                activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)

            } else {
                if (!isStringEmpty(phoneNumber)) {
                    val intent = Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phoneNumber));
                    try {
                        startActivity(intent);
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                        Toast.makeText(activity!!.getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show()
                    }
                }
                // Sits outside the phone-number check, so consumption is reported whenever result
                // is true, even when the number was empty and nothing was dialled.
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
        } else if (pakcage_id.equals(FEATURED_PACKAGE)) {
            // Featured purchase flow: package_type_id tells BuyPackage which package type to offer
            // for this animal.
            if (!result) {
                val intent = Intent(activity!!.getApplicationContext(), BuyPackage::class.java)
                intent.putExtra("package_type_id", FEATURED_PACKAGE)
                intent.putExtra("animal_id", animalID)
                startActivity(intent)
                activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)

            } else run {
                // Already owned: MyPackages opens with the same two extras so the featured package
                // can be used for this animal.
                val intent = Intent(activity!!.getApplicationContext(), MyPackages::class.java)
                intent.putExtra("package_type_id", FEATURED_PACKAGE)
                intent.putExtra("animal_id", animalID)
                startActivity(intent)
                activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
        }

    }


    /**
     * Breed lists are not used on this screen, so the callback is left empty.
     */
    override fun setBreedList(data: ArrayList<BreedObject>, showDialog: Boolean) {

    }

    /**
     * Forwards the like or unlike to the presenter using this fragment's users_id; msg is not
     * used.
     */
    override fun makelikeDislike(status: String, animalID: String, msg: String) {
        animalPresenter.likeDislike(animalID, users_id, status, true)
    }

    /**
     * Posts the result on EventBus; this fragment is registered, so its own likeEvent receives it
     * along with any other subscriber.
     */
    override fun likeDislike(status: String, animalID: String, msg: String) {
        val like_animal = LikeAnimalEvent(animalID, status);
        EventBus.getDefault().post(like_animal)

    }

    override fun favUnfav(
        animal_id: String,
        users_idd: String,
        status: String,
        showProgress: Boolean
    ) {
        // Uses the fragment's users_id, not the users_idd argument.
        animalPresenter.favUnfav(animal_id, users_id, status, showProgress);
    }

    /**
     * Posts the change so every subscriber, this fragment included, updates its copy of the
     * listing, then shows the server message.
     */
    override fun favDone(status: String, animalID: String, msg: String) {
        val fav_animal = FavAnimalEvent(animalID, status);
        EventBus.getDefault().post(fav_animal)
        showSnackBarMsg(msg)

    }


    private var breed_id: String = ""
    /**
     * Sent as a string to the detail screen and parsed to an Int for the adapter, so it must stay
     * numeric or Integer.parseInt throws NumberFormatException.
     */
    private var listing_type = "3"

    private lateinit var animalListingAdapter: AnimalListingChangeAdap
    /**
     * Inside this class, activity means this field, not Fragment.getActivity(); it stays null
     * until onActivityCreated assigns it, so any activity!! before then throws.
     */
    private var activity: Activity? = null;


    /**
     * Created and attached in onCreateView, detached in onDestroyView.
     */
    private lateinit var animalPresenter: AnimalLisitingPresenter<AnimalLisitingView>
    private var breedList: ArrayList<BreedObject>? = null

    // global parameters
    private var category_id: String = "1"

    /**
     * Stays empty for a guest, and that empty id is then what goes to the presenter, the adapter
     * and the record calls.
     */
    private var users_id: String = ""
    private var type_wallet: String = "21"
    private var type_request_status: String = "1"       // static value


    /**
     * The presenter is attached before initViews and before any presenter call; EventBus
     * registration here is paired with unregister in onDestroyView, and EventBus throws if the
     * same subscriber registers twice.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.favourite, container, false)
        animalPresenter = AnimalLisitingPresenterImp();
        animalPresenter.attachView(this)
        initViews(v);

        EventBus.getDefault().register(this);

        return v
    }

    /**
     * isVisibleToUsers gates contactWalletBalance, so only a resumed Favourite reacts to wallet
     * responses that other screens may also cause.
     */
    override fun onResume() {
        super.onResume()
        isVisibleToUsers = true
        // Passes the current isVisible through to the override below, which only calls super.
        setUserVisibleHint(isVisible)

    }

    override fun onPause() {
        super.onPause()
        // Cleared on pause so wallet events arriving while another screen is in front are ignored
        // here.
        isVisibleToUsers = false
    }


    private fun initViews(screen: View) {

        // Reads the id once when the view is created; if the user signs in later, this fragment
        // keeps the old value until its view is rebuilt.
        if (isLoggedIn()) {
            users_id = initialLogin.users_id;
        }


    }


    /**
     * Fills the list only while the adapter is empty. Example: adapter holds 0 items and data
     * holds 5, so firstAdd shows them and hides the no-data text; data holds 0, so the no-data
     * text shows instead. Any delivery while the adapter already has items is ignored.
     */
    override fun settFavListData(data: ArrayList<AnimalListingData>) {
        if (animalListingAdapter.getItemCount() <= 0) {
            if (data.size > 0) {
                animalListingAdapter.firstAdd(data)
                view!!.findViewById<TextView>(R.id.tv_no_data).visibility = View.GONE
                view!!.findViewById<RecyclerView>(R.id.animal_listing).visibility = View.VISIBLE

            } else {
                view!!.findViewById<TextView>(R.id.tv_no_data).visibility = View.VISIBLE
                view!!.findViewById<RecyclerView>(R.id.animal_listing).visibility = View.GONE
            }

        }
    }

    override fun settListData(data: ArrayList<AnimalListingData>) {
    }

    override fun settListData(data: ArrayList<AnimalListingData>, count: Int) {

    }

    /**
     * Reverses showShimmer: hides the placeholder, stops its animation and shows the data area;
     * view!! throws if the view has been destroyed.
     */
    override fun hideShimmer() {
        view!!.findViewById<View>(R.id.place_holder).visibility = View.GONE
        view!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)!!.stopShimmerAnimation()
        view!!.findViewById<LinearLayout>(R.id.rl_data).visibility = View.VISIBLE
    }


    /**
     * Hides the data area and animates the placeholder while the favourite list loads.
     */
    override fun showShimmer() {

        view!!.findViewById<View>(R.id.place_holder).visibility = View.VISIBLE
        view!!.findViewById<LinearLayout>(R.id.rl_data).visibility = View.GONE
        view!!.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)!!.startShimmerAnimation()
    }


    /**
     * Opens the detail screen with the listing's category and animal id and this screen's
     * listing_type "3".
     */
    override fun openDetail(data: AnimalListingData) {
        val detail = Intent(activity!!.getApplicationContext(), AnimalDetailChanged::class.java)
        detail.putExtra("category_id", data.category_id)
        detail.putExtra("listing_type", listing_type)
        detail.putExtra("animal_id", data.animal_id)
        startActivity(detail);
        activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

    }

    override fun showSnackBarMsg(data: String) {
        // Anchored on rl_data, which is hidden while the shimmer is showing.
        showSnack(view!!.findViewById<LinearLayout>(R.id.rl_data), data, false)

    }

    override fun contactSeller(usersID: String, phoneNumber: String, mContext: Context) {

    }


    override fun historyVaccination(animalData: AnimalListingData) {

    }

    override fun orderVaccination(animalData: AnimalListingData) {
    }

    override fun sellAnimal(animalData: AnimalListingData) {

    }


    /**
     * The positive button clears the whole task and starts TutorialScreen as its new root, so Back
     * will not return here; cancel and neutral do nothing.
     */
    override fun showSignUpDialog() {
        dialogWithTwoButtons(activity!!, getString(R.string.alert)
            , getString(R.string.please_sign_up)
            , getString(R.string.sign_up)
            , getString(R.string.cancel), object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun positiveClick() {
                    val intent = Intent(activity!!, TutorialScreen::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)


                }

                override fun neutralClick() {
                }

                override fun negativeClick() {

                }

            })
    }

    /**
     * False until onResume, so no wallet event is handled before this fragment is first resumed.
     */
    private var isVisibleToUsers=false
    private var gender: String = ""
    private var price_min: String = ""
    private var price_max: String = ""

    /**
     * Order matters: activity is assigned first because addingRecyclerView uses activity!!, and
     * the adapter exists before the list request, because settFavListData reads it. users_id was
     * already set by initViews during onCreateView.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity = getActivity()

        addingRecyclerView();

        showShimmer();
        // Requests the favourite list with an empty second argument and false for the progress
        // flag, so only the shimmer signals loading.
        animalPresenter.getFavListing(users_id, "", false);

    }


    private fun addingRecyclerView() {
        val mLayoutManager = LinearLayoutManager(activity!!);
        view!!.findViewById<RecyclerView>(R.id.animal_listing).setLayoutManager(mLayoutManager)
        // Gets the current users_id and listing_type 3, with this fragment as the callback that
        // receives adapter actions such as openDetail and checkPackage.
        animalListingAdapter =
            AnimalListingChangeAdap(activity!!, false, users_id, Integer.parseInt(listing_type), this, "")
        view!!.findViewById<RecyclerView>(R.id.animal_listing).setAdapter(animalListingAdapter)
        // Tells the RecyclerView its own size does not depend on the adapter's contents, so
        // content changes skip a full layout pass.
        view!!.findViewById<RecyclerView>(R.id.animal_listing).setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.animal_listing).setItemAnimator(DefaultItemAnimator())

    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)


    }

    /**
     * Undoes onCreateView: the presenter stops calling back into a view that no longer exists, and
     * this fragment stops receiving events.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        animalPresenter.detachView()
        EventBus.getDefault().unregister(this);

    }


    /**
     * Only status "0" reaches the adapter, so unfavourite events update the list here and events
     * with any other status are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun favEvent(favAnimal: FavAnimalEvent) {
        if (favAnimal.status == "0") {

            if (animalListingAdapter != null) {
                animalListingAdapter.favEvent(favAnimal.animalId, favAnimal.status)
            }
        }

    }

    /**
     * Every like status is passed on, including those this fragment posted itself through
     * likeDislike.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun likeEvent(likeEvent: LikeAnimalEvent) {


        if (animalListingAdapter != null) {
            animalListingAdapter.likeEvent(likeEvent.animalId, likeEvent.status)
        }

    }


    /**
     * consume "1" with action SELLER_ACCESS_PACKAGE dials at once and records the contact; consume
     * "1" with any other action does nothing; any other consume value opens the wallet dialog
     * built from data[0], so data must hold at least one entry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun contactWalletBalance(checkWalletResponse: CheckWalletResponse) {
        if(isVisibleToUsers) {
            if (!isStringEmpty(checkWalletResponse.consume) && checkWalletResponse.consume == "1") {
                if (checkWalletResponse.action.equals(SELLER_ACCESS_PACKAGE)) {
                    if (!isStringEmpty(checkWalletResponse.phoneNumber)) {
                        val intent = Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + checkWalletResponse.phoneNumber));
                        try {
                            startActivity(intent);
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()
                            Toast.makeText(activity!!, e.toString(), Toast.LENGTH_SHORT).show()
                        }


                        try {
                            // listingModel is set only by the checkPackage overload that takes a
                            // listing, so a wallet flow started by the other overload records
                            // nothing.
                            if (isLoggedIn() && listingModel != null) {
                                CommonApiHit.keepRecord(
                                    users_id,
                                    listingModel!!.users_id,
                                    listingModel!!.animal_id,
                                    "0",
                                    "0"
                                )
                            }
                        } catch (e: Exception) {

                        }
                    }
                }

            }else{
                // Shown on the activity's content view; the callback gets the amount still to add,
                // the wallet model, the action and the ids to use when consuming.
                dialogForContactSeller(
                    activity!!.findViewById<View>(android.R.id.content) as ViewGroup,activity!!,
                 getString(R.string.confirmation),
                 getString(R.string.please_add_money_to_your_wallet),
                 getString(R.string.contact_seller),
                 getString(R.string.cancel), true, checkWalletResponse.data[0], users_id,
                 checkWalletResponse.animal_id, checkWalletResponse.action,
                 object : DialogInterfaces.AlertCallWalletInterface {
                     // add_money 0 means the wallet can cover the call, so the seller is dialled
                     // and consumption is reported; any other value opens AddMoney.
                     override fun positiveClick(
                         add_money: Int,
                         walletBalance: ConsumeWalletModel,
                         action: String,
                         users_id_consume: String,
                         animal_id_consume: String
                     ) {
                         if (add_money == 0) {
                             if (!isStringEmpty(checkWalletResponse.phoneNumber)) {
                                 val intent = Intent(Intent.ACTION_DIAL);
                                 intent.setData(Uri.parse("tel:" + checkWalletResponse.phoneNumber));
                                 try {
                                     startActivity(intent);
                                 } catch (e: ActivityNotFoundException) {
                                     e.printStackTrace()
                                     Toast.makeText(activity!!, e.toString(), Toast.LENGTH_SHORT)
                                         .show()
                                 }
                                 try {
                                     // If the first entry is no ConsumeWalletModel or consumeCallContactSeller throws, the catch
                                     // skips keepRecord as well, and nothing is reported.
                                     val model = checkWalletResponse.data[0]
                                     // Reports consumption with the livestoc and real balance
                                     // amounts and log_id from the first wallet entry, plus an
                                     // empty last argument.
                                     CommonApiHit.consumeCallContactSeller(
                                         users_id_consume, model.livestoc_balence_consume,
                                         checkWalletResponse.animal_id, model.real_balance_consume, model.log_id
                                         , ""
                                     )
                                     if (isLoggedIn() && listingModel != null) {
                                         CommonApiHit.keepRecord(
                                             users_id_consume,
                                             listingModel!!.users_id,
                                             listingModel!!.animal_id,
                                             "0",
                                             "0"
                                         )
                                     }
                                 } catch (e: Exception) {

                                 }
                             }
                         } else {
                             //goto wallet
                             startActivity(Intent(this@Favourite.activity!!, AddMoney::class.java))

                         }

                     }

                     // Cancel only closes the dialog; no call is made and nothing is consumed.
                     override fun negativeClick() {

                     }

                     override fun neutralClick() {

                     }

                 })




            }

        }

    }

}
