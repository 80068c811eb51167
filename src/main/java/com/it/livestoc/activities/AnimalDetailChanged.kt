/*
 * Shows one livestock listing, either to its owner or to another user, and drives the actions
 * available from it. onCreate reads the listing keys from the intent, shows a shimmer placeholder
 * and asks AnimalDetailPresenter for the listing. The presenter answers through the
 * AnimalDetailView callbacks, chiefly settListData, which keeps the first record in
 * animalLisitingObject and hands it to settingData for drawing. Later changes (likes, favourites,
 * EventBus status events, payment success) edit that same object and call settingData again, so
 * settingData must stay safe to re-run. Contacting a seller either dials at once or goes through
 * the presenter's wallet check, which contactWalletBalance completes; making a listing featured
 * runs through getPackageID, setPurchaseId and a Razorpay checkout.
 */
package com.it.livestoc.activities

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.textfield.TextInputEditText
import com.it.livestoc.R
import com.it.livestoc.adapter.AwardInAnimalDetailAdap
import com.it.livestoc.adapter.ImagePagerAdapter
import com.it.livestoc.adapter.VaccDetailAdap
import com.it.livestoc.common_interface.DialogInterfaces.AlertCallBackWithButtonsInterface
import com.it.livestoc.common_interface.DialogInterfaces.AlertCallWalletInterface
import com.it.livestoc.PresenterImp.AnimalDetailPresenterImp
import com.it.livestoc.model.AnimalFeature
import com.it.livestoc.model.AnimalListingData
import com.it.livestoc.model.CheckWalletResponse
import com.it.livestoc.model.CommonModelResponse
import com.it.livestoc.model.ConsumeWalletModel
import com.it.livestoc.model.FavAnimalEvent
import com.it.livestoc.model.GetPurchaseIdObject
import com.it.livestoc.model.LikeAnimalEvent
import com.it.livestoc.model.MarkAsSoldModel
import com.it.livestoc.model.PriceChangedModel
import com.it.livestoc.presenter.AnimalDetailPresenter
import com.it.livestoc.utils.CommonApiHit
import com.it.livestoc.utils.CommonMethods
import com.it.livestoc.utils.dialogForContactSeller
import com.it.livestoc.utils.dialogWithSingle
import com.it.livestoc.utils.dialogWithTwoButtons
import com.it.livestoc.utils.initialLogin
import com.it.livestoc.utils.saveAnimalListingObject
import com.it.livestoc.utils.saveMarkAsSold
import com.it.livestoc.views.AnimalDetailView
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.shareImage
import com.it.livestoc.getBitmap
import com.it.livestoc.getUserType
import com.it.livestoc.showSnack
import com.it.livestoc.openLinkOutside
import com.it.livestoc.VIEW_ANIMAL
import com.it.livestoc.SELLER_ACCESS_PACKAGE
import com.it.livestoc.FEATURED_PACKAGE
import com.it.livestoc.FEATURED_ANIMAL
import com.it.livestoc.FEATURED_PRICE
import com.it.livestoc.VACCINATION_TYPE
import com.it.livestoc.VACCINE_HISTORY
import com.it.livestoc.MARK_SOLD
import com.it.livestoc.CURRENCY_SYMBAL
import com.it.livestoc.ADD_ORDER_ID
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener
import com.shuhart.bubblepagerindicator.BubblePageIndicator
import com.squareup.picasso.Picasso
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Implements AnimalDetailView so the presenter can push results back, View.OnClickListener so one
 * onClick serves every view registered with this, and PaymentResultListener so Razorpay checkout
 * results come back to onPaymentSuccess and onPaymentError.
 */
class AnimalDetailChanged : BaseActivity(), AnimalDetailView, View.OnClickListener, PaymentResultListener {
    /**
     * Package label that callFeaturePackage passes twice to getPackageID; it can be read and
     * replaced through getPackage_type and setPackage_type.
     */
    private var package_type = "Seller Access Pack"
    /**
     * Sent to getPackageID from callFeaturePackage and written into both the checkout options and
     * the payment notes in startPayment.
     */
    private var package_id = "21"
    /**
     * Passed as a wallet argument to checkWalletAmount in contactSeller; type_request_status below
     * fills two more arguments of the same call.
     */
    private var type_wallet = "21"
    private var type_request_status = "1"
    private lateinit var animalDetailPresenter: AnimalDetailPresenter<in AnimalDetailView>
    private var category_id = "1"
    /**
     * Listing key from the intent. It is used for every request, for matching incoming EventBus
     * events and as an extra for each screen opened from here; it stays empty if the extra is
     * absent.
     */
    private var animal_id = ""
    /**
     * Null until settListData gets a non-empty list. changeStatus, likeDislike, favDone,
     * animalPosted, animalBecomeFeatured and onPaymentSuccess dereference it with !!, so they
     * require the listing to have loaded. The share, like and favourite click branches test it for
     * null first.
     */
    private var animalLisitingObject: AnimalListingData? = null
    /**
     * Forwarded unchanged to getListing; keeps its default when the intent has no such extra.
     */
    private var listing_type = "1"
    private var web_link = ""
    /**
     * Screen mode from the intent. settingData compares it with VACCINATION_TYPE and
     * VACCINE_HISTORY to relabel the contact button for owners, and onClick forwards it as both
     * link_type and purpose to VaccinationPackages.
     */
    private var purpose = ""
    /**
     * Signed-in user's id, or empty for guests. settingData compares it, ignoring case, with the
     * listing's users_id to choose the owner view or the visitor view.
     */
    private var users_id = ""
    private var purchase_id = ""
    /**
     * Number used by contactSeller, chosen in settingData from seller_contact or mobile. It keeps
     * its previous value (empty at first) when neither field has more than four characters.
     */
    private var phoneNumber = ""
    /**
     * True only between onResume and onPause. contactWalletBalance ignores wallet events while it
     * is false, so a paused instance of this screen that is still registered on EventBus neither
     * dials nor opens dialogs.
     */
    private var is_screen_visible = true
    /**
     * Page index the auto-scroll Runnable last moved the image pager to; it wraps back to 0 after
     * the last image.
     */
    var currentPage: Int = 0
    /**
     * Copy of the listing's animal_purpose that each settingData call refreshes; contactSeller
     * reads it to choose between dialing straight away and the wallet check.
     */
    private var animal_purpose = ""
    /**
     * Auto-scroll step, assigned in settListData only when there are at least two images.
     * onDestroy uses it only when timer is non-null, and timer is set in that same branch, so the
     * lateinit is always initialised whenever onDestroy reads it.
     */
    lateinit var Update: Runnable
    var timer: Timer? = null
    val DELAY_MS: Long = 1000 //delay in milliseconds before task is to be executed
    val PERIOD_MS: Long = 2500 // time in milliseconds between successive task executions.
    /**
     * Created while the activity is built on the main thread, so it posts to the main looper. The
     * Timer thread goes through it because ViewPager may only be changed on the main thread.
     */
    val handler: Handler = Handler()
    /**
     * When true, contactSeller dials without the wallet check, as it does for featured listings.
     */
    private var call_directly = false
    /**
     * Switches settingData to the second bottom bar, which shows meeting_charge as the price along
     * with the owner's name, photo and distance and its own call button.
     */
    private var is_for_mating = false


    /**
     * Presenter callback: when the change is for the animal on screen, its animal_purpose takes
     * the new status and the screen is redrawn; changes for other ids are ignored. The listing
     * must already be loaded.
     */
    override fun changeStatus(animalID: String, status: String, optiona: String) {
        if (animalID == animal_id) {
            animalLisitingObject!!.animal_purpose = status
            settingData(animalLisitingObject!!)
        }
    }

    /**
     * Read by callFeaturePackage, which passes the value both as the package type and as the
     * package_type argument of getPackageID.
     */
    fun getPackage_type(): String {
        return package_type
    }

    fun setPackage_type(package_type: String) {
        this.package_type = package_type
    }

    override fun setContactPersonsList(
        data: ArrayList<MarkAsSoldModel>,
        all_data: CommonModelResponse<MarkAsSoldModel>
    ) {
        // Presenter callback with MarkAsSoldModel entries. A non-empty list is stored with
        // saveMarkAsSold and MarkAsSold opens for this animal; an empty list opens nothing.
        if (data.size > 0) {
            saveMarkAsSold(ArrayList(data))
            val intent = Intent(applicationContext, MarkAsSold::class.java)
            intent.putExtra("animal_id", animal_id)
            startActivity(intent)
        }
    }

    /**
     * Presenter callback saying whether the user owns the package named by pakcage_id. Without it,
     * BuyPackage opens for that package type. With it, the seller-access case goes on to
     * contactSeller and the featured case opens MyPackages for animalId. Any other package id does
     * nothing.
     */
    override fun isPackageBuy(result: Boolean, pakcage_id: String, animalId: String) {
        if (pakcage_id == SELLER_ACCESS_PACKAGE) {
            if (!result) {
                val intent = Intent(applicationContext, BuyPackage::class.java)
                intent.putExtra("package_type_id", SELLER_ACCESS_PACKAGE)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            } else {
                contactSeller()
            }
        } else if (pakcage_id == FEATURED_PACKAGE) {
            if (!result) {
                val intent = Intent(applicationContext, BuyPackage::class.java)
                intent.putExtra("package_type_id", FEATURED_PACKAGE)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            } else {
                val intent = Intent(applicationContext, MyPackages::class.java)
                intent.putExtra("package_type_id", FEATURED_PACKAGE)
                intent.putExtra("animal_id", animalId)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.animal_detail_chnaged)
        // Registered before any request starts so the @Subscribe methods below can receive events
        // while the screen loads; onDestroy unregisters it.
        EventBus.getDefault().register(this)
        // Preloading prepares the Razorpay checkout ahead of startPayment.
        Checkout.preload(applicationContext)
        if (isLoggedIn())
            users_id = initialLogin.users_id
        // The presenter must be attached before getListing at the end of onCreate, because its
        // results are delivered to this view.
        animalDetailPresenter = AnimalDetailPresenterImp()
        animalDetailPresenter.attachView(this)
        // Each extra replaces the field default only when present. An extra that is present but
        // null becomes an empty string through the elvis operator instead of keeping the default.
        // With no category_id extra at all, category_id stays "1".
        if (intent.hasExtra("category_id")) {
            category_id = intent.getStringExtra("category_id") ?: ""
        }
        if (intent.hasExtra("call_directly")) {
            call_directly = intent.getBooleanExtra("call_directly", false)
        }
        if (intent.hasExtra("purchase_id")) {
            purchase_id = intent.getStringExtra("purchase_id") ?: ""
        }
        if (intent.hasExtra("purpose")) {
            purpose = intent.getStringExtra("purpose") ?: ""
        }
        if (intent.hasExtra("animal_id")) {
            animal_id = intent.getStringExtra("animal_id") ?: ""
        }
        if (intent.hasExtra("listing_type")) {
            listing_type = intent.getStringExtra("listing_type") ?: ""
        }
        if (intent.hasExtra("web_link")) {
            web_link = intent.getStringExtra("web_link") ?: ""
        }
        if (intent.hasExtra("is_for_mating")) {
            is_for_mating = intent.getBooleanExtra("is_for_mating", false)
        }
        // A view of the listing is reported to the server, with the VIEW_ANIMAL action, only for
        // signed-in users.
        if (!isStringEmpty(users_id))
            CommonApiHit.sendDetailToServer(users_id, category_id, "", animal_id, VIEW_ANIMAL)
        // initViews hides the optional sections before showShimmer covers the content area.
        // getListing then fetches this animal, and its result comes back through settListData.
        initViews()
        showShimmer()
        animalDetailPresenter.getListing(listing_type, animal_id, category_id, "", users_id, false)
    }

    /**
     * Sets the header title and starts every optional section hidden, so each appears only once
     * settingData or settListData turns it on for the loaded listing. It also registers this
     * activity as click listener for the back arrow and the record-history and record-add buttons.
     * The like, favourite, share and contact listeners are added only after data arrives.
     */
    private fun initViews() {
        findViewById<TextView>(R.id.title_name).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.white
            )
        )
        findViewById<TextView>(R.id.title_name).text = getString(R.string.animal_profile)
        findViewById<TextView>(R.id.title_name).visibility = View.VISIBLE

        findViewById<LinearLayout>(R.id.ll_dog_award).visibility = View.GONE
        findViewById<TextView>(R.id.tv_breed_record).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_breed_info).visibility = View.GONE
        findViewById<TextView>(R.id.tv_video_count).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_vacc).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_color).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_fathers_breed).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_mothers_breed).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_male_breeds).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_female_breeds).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_vaccination_report).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rv_pet_vacc).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_awbi_certificate).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_secondary).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_males).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_females).visibility = View.GONE

        findViewById<RelativeLayout>(R.id.rl_ai).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rv_yield_by_vet).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_yield).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rv_matisis).visibility = View.GONE

        findViewById<ImageView>(R.id.img_header_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_dewarming_add).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_vacc_add).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_yield_add).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_yield_his).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_yield_by_vet).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_vacc_his).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_dewar_his).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_ai_his).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_matisis).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rv_pet_vacc).setOnClickListener(this)



    }

    /**
     * Presenter callback after a like toggle. Status "1" adds one to like_count; any other status
     * subtracts one but never goes below zero, so "5" becomes "4" and "0" stays "0". like_user
     * then takes the status, the screen is redrawn and a LikeAnimalEvent is posted so other
     * subscribers can update the same animal. like_count must parse as an integer.
     */
    override fun likeDislike(status: String, animalID: String, msg: String) {
        if (status == "1") {
            animalLisitingObject!!.like_count = "" + (Integer.parseInt(animalLisitingObject!!.like_count) + 1)
        } else {
            var value = Integer.parseInt(animalLisitingObject!!.like_count)
            if (value != 0) {
                value--
                animalLisitingObject!!.like_count = "" + value
            }
        }
        animalLisitingObject!!.like_user = status
        settingData(animalLisitingObject!!)
        val event = LikeAnimalEvent(animalID, status)
        EventBus.getDefault().post(event)
    }

    /**
     * Snackbars are anchored on lnParent, the activity's root layout.
     */
    override fun showSnackBarMsg(data: String) {
        showSnack(findViewById(R.id.lnParent), data, false)

    }

    /**
     * Shows the server message first, then applies the same counting rules as likeDislike to
     * favorite_count and favorite_id, redraws, and posts a FavAnimalEvent for other subscribers.
     */
    override fun favDone(status: String, animalID: String, msg: String) {
        showSnackBarMsg(msg)
        if (status == "1") {
            animalLisitingObject!!.favorite_count = "" + (Integer.parseInt(animalLisitingObject!!.favorite_count) + 1)
        } else {
            var value = Integer.parseInt(animalLisitingObject!!.favorite_count)
            if (value != 0) {
                value--
                animalLisitingObject!!.favorite_count = "" + value
            }
        }
        animalLisitingObject!!.favorite_id = status
        settingData(animalLisitingObject!!)
        val event = FavAnimalEvent(animalID, status)
        EventBus.getDefault().post(event)
    }

    /**
     * Price editor opened from lll_price, which only the owner branch of settingData wires up, for
     * purposes "1" and "2". OK sends the typed text to changePrice with this animal and user. The
     * on-screen price text is replaced by priceChanged when a PriceChangedModel event arrives.
     */
    private fun openDialogToUpdate() {
        val alertDialog: android.app.AlertDialog.Builder = android.app.AlertDialog.Builder(this)
        alertDialog.setTitle(getString(R.string.price))
        alertDialog.create()
        val inflater = layoutInflater
        val dialogView: View = inflater.inflate(R.layout.edit_price_dialog, null)
        val categoryEditText = dialogView.findViewById<TextInputEditText>(R.id.categoryEditText)
        alertDialog.setView(dialogView)
        alertDialog.setPositiveButton(
            android.R.string.ok,
            DialogInterface.OnClickListener { dialog, id ->
                val text: String = categoryEditText.getText().toString()
                // An empty entry or exactly "0" is refused with an error message, and the dialog
                // sends nothing.
                if (!isStringEmpty(text) && text != "0") {
                    animalDetailPresenter.changePrice(
                        animal_id,
                        users_id,
                        text,
                        true
                    )
                } else {
                    showError(getString(R.string.please_enter_valid_animal_price))
                }
            })
        alertDialog.setNegativeButton(
            android.R.string.cancel,
            DialogInterface.OnClickListener { dialog, id ->
                dialog.cancel()
            }
        )
        alertDialog.show()
    }

    /**
     * System back is routed through the header arrow's click, so both paths share the task-root
     * check in onClick.
     */
    override fun onBackPressed() {
        findViewById<ImageView>(R.id.img_header_back).performClick()
    }

    /**
     * Single dispatcher for every view registered with this listener. The record buttons open
     * their screens with category_id and animal_id, and the medicine screens tell dewarming from
     * vaccination by medicine_type "1" or "2".
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_ai_his -> {
                val intent = Intent(applicationContext, AIAnimalRecord::class.java)
                intent.putExtra("category_id", category_id)
                intent.putExtra("animal_id", animal_id)
                intent.putExtra("title", getString(R.string.ai_record))
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
            // The two yield entries open the same YieldRecord screen and differ only in
            // is_from_livestoc: false here, true for tv_yield_his.
            R.id.tv_yield_by_vet -> {
                val intent = Intent(applicationContext, YieldRecord::class.java)
                intent.putExtra("category_id", category_id)
                intent.putExtra("animal_id", animal_id)
                intent.putExtra("animal_id", animal_id)
                intent.putExtra("title", getString(R.string.yield_record))
                intent.putExtra("is_from_livestoc", false)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
            R.id.tv_yield_his -> {
                val intent = Intent(applicationContext, YieldRecord::class.java)
                intent.putExtra("category_id", category_id)
                intent.putExtra("animal_id", animal_id)
                intent.putExtra("animal_id", animal_id)
                intent.putExtra("is_from_livestoc", true)
                intent.putExtra("title", getString(R.string.yield_record))
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
            R.id.tv_matisis -> {
                val intent = Intent(applicationContext, AddMustitis::class.java)
                intent.putExtra("category_id", category_id)
                intent.putExtra("animal_id", animal_id)
                intent.putExtra("title", getString(R.string.mastsis_report))
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
            R.id.rv_pet_vacc -> {
                val intent = Intent(applicationContext, PetVaccListing::class.java)
                intent.putExtra("animal_id", animal_id)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
            R.id.tv_yield_add -> {
                val intent = Intent(applicationContext, AddYield::class.java)
                intent.putExtra("category_id", category_id)
                intent.putExtra("animal_id", animal_id)
                intent.putExtra("title", getString(R.string.yield_record))
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
            R.id.tv_dewar_his -> {
                val intent = Intent(applicationContext, AnimalProfileVaccination::class.java)
                intent.putExtra("category_id", category_id)
                intent.putExtra("animal_id", animal_id)
                intent.putExtra("medicine_type", "1")
                intent.putExtra("title", getString(R.string.dewarming_history))
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
            R.id.tv_vacc_his -> {
                val intent = Intent(applicationContext, AnimalProfileVaccination::class.java)
                intent.putExtra("category_id", category_id)
                intent.putExtra("animal_id", animal_id)
                intent.putExtra("medicine_type", "2")
                intent.putExtra("title", getString(R.string.vaccination_history))
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
            R.id.tv_vacc_add -> {
                val intent = Intent(applicationContext, AddMedicine::class.java)
                intent.putExtra("category_id", category_id)
                intent.putExtra("animal_id", animal_id)
                intent.putExtra("medicine_type", "2")
                intent.putExtra("title", getString(R.string.vaccination))
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
            R.id.tv_dewarming_add -> {
                val intent = Intent(applicationContext, AddMedicine::class.java)
                intent.putExtra("category_id", category_id)
                intent.putExtra("animal_id", animal_id)
                intent.putExtra("medicine_type", "1")
                intent.putExtra("title", getString(R.string.dewarming))
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }
            // When this screen is the root of its task, finishing would close the task, so
            // LivestocCordinateLayout is started with CLEAR_TASK and NEW_TASK and replaces the
            // task instead.
            R.id.img_header_back -> {
                if (isTaskRoot) {
                    val intent = Intent(applicationContext, LivestocCordinateLayout::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                } else
                    finish()
            }
            // Sharing renders rl_data to a bitmap with getBitmap and passes it with the animal id
            // and the user's referral code; guests get the sign-up dialog instead.
            R.id.ll_share -> if (animalLisitingObject != null) {
                if (isLoggedIn()) {
                    shareImage(
                        this,
                        getBitmap(findViewById<LinearLayout>(R.id.rl_data)),
                        animal_id,
                        initialLogin.referal_code
                    )
                } else
                    showSignUpDialog()
            }
            // Owners cannot favourite their own listing: when the ids match, nothing happens.
            // Otherwise the request asks for the opposite of the current favorite_id ("1" becomes
            // "0", anything else becomes "1"), and favDone applies the result.
            R.id.ll_fav -> if (animalLisitingObject != null) {
                if (isLoggedIn()) {
                    if (animalLisitingObject!!.users_id != users_id)
                        if (animalLisitingObject!!.favorite_id == "1") {
                            animalDetailPresenter.favUnfav(animalLisitingObject!!.animal_id, users_id, "0", true)
                        } else {
                            animalDetailPresenter.favUnfav(animalLisitingObject!!.animal_id, users_id, "1", true)
                        }
                } else
                    showSignUpDialog()
            }
            // Same rule as favourites: no action on one's own listing, and the request flips
            // like_user, with likeDislike applying the result.
            R.id.ll_like -> if (animalLisitingObject != null) {
                if (isLoggedIn()) {
                    if (animalLisitingObject!!.users_id != users_id)
                        if (animalLisitingObject!!.like_user == "1") {
                            animalDetailPresenter.likeDislike(animalLisitingObject!!.animal_id, users_id, "0", true)
                        } else {
                            animalDetailPresenter.likeDislike(animalLisitingObject!!.animal_id, users_id, "1", true)
                        }
                } else
                    showSignUpDialog()
            }
            R.id.lll_price -> {
                openDialogToUpdate()
            }
            // The button's visible text acts as its mode. settingData relabels it to
            // order_vaccination or vaccination_record for owners opened with a vaccination
            // purpose, and any other label means contacting the seller. Changing those strings, or
            // setting the label elsewhere, changes which branch runs.
            R.id.contact_seller -> {
                if (isLoggedIn()) {
                    if (findViewById<TextView>(R.id.contact_seller).text.toString() == getString(R.string.order_vaccination)) {
                        val intent = Intent(applicationContext, VaccinationPackages::class.java)
                        intent.putExtra("category_id", category_id)
                        intent.putExtra("web_link", web_link)
                        intent.putExtra("link_type", purpose)
                        intent.putExtra("purpose", purpose)
                        intent.putExtra("animal_id", animal_id)
                        startActivity(intent)
                    } else if (findViewById<TextView>(R.id.contact_seller).text.toString() == getString(R.string.vaccination_record)) {
                        // The listing is saved with saveAnimalListingObject before
                        // PetVaccinationRecord opens; since the object is dereferenced with !!,
                        // this branch needs the listing to have loaded.
                        saveAnimalListingObject(animalLisitingObject!!)
                        val intent = Intent(applicationContext, PetVaccinationRecord::class.java)
                        intent.putExtra("purchase_id", purchase_id)
                        intent.putExtra("animal_id", animalLisitingObject!!.animal_id)
                        startActivity(intent)
                        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
                    } else {
                        // Needs a number that settingData picked; without one, only a snackbar is
                        // shown.
                        if (!isStringEmpty(phoneNumber)) {
                            contactSeller()
                        } else {
                            showSnackBarMsg(getString(R.string.contact_not_found))
                        }
                    }
                } else
                    showSignUpDialog()
            }
            // As with contact_seller, the label set by settingData picks the action. mark_sold
            // asks for confirmation and then calls markAsSold with MARK_SOLD; sell_animal opens
            // MakeSell with listing_type "1"; the sold_en label does nothing.
            R.id.ll_sell -> {
                if (findViewById<TextView>(R.id.tv_sell).text.toString() == getString(R.string.mark_sold)) {
                    dialogWithTwoButtons(
                        this,
                        getString(R.string.alert),
                        getString(R.string.are_you_sure_you_want_to_sold),
                        getString(R.string.yes),
                        getString(R.string.no),
                        object : AlertCallBackWithButtonsInterface {
                            override fun neutralClick() {

                            }

                            override fun positiveClick() {
                                animalDetailPresenter.markAsSold(users_id, animal_id, MARK_SOLD, true)
                            }

                            override fun negativeClick() {

                            }

                        })
                } else if (findViewById<TextView>(R.id.tv_sell).text.toString() == getString(R.string.sell_animal)) {
                    val intent = Intent(applicationContext, MakeSell::class.java)
                    intent.putExtra("category_id", category_id)
                    intent.putExtra("listing_type", "1")
                    intent.putExtra("animal_id", animal_id)
                    startActivity(intent)
                    overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
                }
            }
            // Acts only while tv_upgrade shows make_featured; the upgrade row itself is visible
            // only to owners whose listing has purpose "1".
            R.id.ll_upgrade -> {
                if (findViewById<TextView>(R.id.tv_upgrade).text.toString() == getString(R.string.make_featured)) {
                    callFeaturePackage()
                }

            }
        }
    }

    /**
     * Featured listings, and screens opened with call_directly, dial at once and log the contact
     * with keepRecord for signed-in users; with an empty number this branch does nothing. Every
     * other listing goes through checkWalletAmount with SELLER_ACCESS_PACKAGE and the chosen
     * phoneNumber, and contactWalletBalance then acts on CheckWalletResponse events. Guests get
     * the sign-up dialog.
     */
    private fun contactSeller() {
        if (animal_purpose == FEATURED_ANIMAL || call_directly) {
            if (!isStringEmpty(phoneNumber)) {
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:$phoneNumber")
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                    Toast.makeText(applicationContext, e.toString(), Toast.LENGTH_SHORT).show()
                }
                try {
                    if (isLoggedIn())
                        if (animalLisitingObject != null)
                            CommonApiHit.keepRecord(
                                users_id,
                                animalLisitingObject!!.users_id,
                                animalLisitingObject!!.animal_id,
                                "0",
                                "0"
                            )
                } catch (e: Exception) {
                }
            }
        } else {
            if (isLoggedIn()) {
                animalDetailPresenter.checkWalletAmount(
                    users_id,
                    SELLER_ACCESS_PACKAGE,
                    animal_id,
                    phoneNumber,
                    type_wallet,
                    "INR",
                    type_request_status,
                    type_request_status,
                    true
                )
            } else
                showSignUpDialog()
        }
    }

    /**
     * Stops the placeholder animation. Content and bottom bar are revealed only if a listing has
     * been loaded, so after an empty or failed load neither is shown.
     */
    override fun hideShimmer() {
        findViewById<View>(R.id.place_holder).visibility = View.GONE
        findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).stopShimmerAnimation()
        if (animalLisitingObject != null) {
            findViewById<LinearLayout>(R.id.rl_data).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
        }
    }

    /**
     * Reverse of hideShimmer: placeholder shown and animated, content and bottom bar hidden until
     * data arrives.
     */
    override fun showShimmer() {
        findViewById<View>(R.id.place_holder).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.rl_data).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
        findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).startShimmerAnimation()
    }

    /**
     * Cancels the carousel Timer and drops any queued Update so the Runnable cannot touch the
     * pager after destruction. Then it unregisters from EventBus and detaches the presenter,
     * mirroring onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (timer != null) {
            timer!!.cancel()
            handler.removeCallbacks(Update)
        }
        hideShimmer()
        EventBus.getDefault().unregister(this)
        animalDetailPresenter.detachView()
    }

    /**
     * Receives any String posted on EventBus and treats it as an animal id. On a match,
     * animal_purpose becomes "1", which for an owner shows the upgrade row and the mark_sold
     * label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun animalPosted(animal_id: String) {
        if (animal_id == this.animal_id) {
            animalLisitingObject!!.animal_purpose = "1"
            settingData(animalLisitingObject!!)
        }
    }

    /**
     * Replaces only the price text, prefixed with CURRENCY_SYMBAL; the stored listing object is
     * not changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun priceChanged(priceChangedModel: PriceChangedModel) {
        findViewById<TextView>(R.id.item_price).text = CURRENCY_SYMBAL + priceChangedModel.price
    }

    /**
     * For the animal on screen, takes the event's status as animal_purpose and redraws, which also
     * updates the animal_purpose field that contactSeller reads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun animalBecomeFeatured(animalFeaturedEvent: AnimalFeature) {
        if (animalFeaturedEvent.animal_Id == animal_id) {
            animalLisitingObject!!.animal_purpose = animalFeaturedEvent.status
            settingData(animalLisitingObject!!)
        }

    }

    /**
     * Presenter result for getListing. Only the first record is used: it becomes
     * animalLisitingObject before settingData runs. The like, favourite, share and contact
     * listeners are registered only now, so taps before loading do nothing. An empty list shows
     * no_data_found.
     */
    override fun settListData(data: ArrayList<AnimalListingData>) {
        if (data.size > 0) {
            findViewById<LinearLayout>(R.id.rl_data).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_like).setOnClickListener(this)
            findViewById<LinearLayout>(R.id.ll_fav).setOnClickListener(this)
            findViewById<LinearLayout>(R.id.ll_share).setOnClickListener(this)
            findViewById<TextView>(R.id.contact_seller).setOnClickListener(this)
            val sValue = data[0]
            animalLisitingObject = data[0]
            settingData(sValue)
            // The pager gets the image links. Tapping an image opens FullViewActivity at the
            // pager's current index, with the animal name and the same link list.
            if (sValue.animals_images != null && sValue.animals_images.size > 0) {
                val imagesLink = sValue.animals_images.map { it.images }
                findViewById<ViewPager>(R.id.image_pager).adapter =
                    ImagePagerAdapter(this,
                        R.layout.pager_buy_item,
                        ArrayList(imagesLink), object : ImagePagerAdapter.OnImageClick {
                            override fun showDetail() {
                                startActivity(
                                    Intent(
                                        this@AnimalDetailChanged,
                                        FullViewActivity::class.java
                                    ).putExtra(
                                        "curr_pos",
                                        findViewById<ViewPager>(R.id.image_pager).currentItem
                                    )
                                        .putExtra("animal_name", sValue.fullname)
                                        .putExtra("photos", ArrayList(imagesLink))
                                )
                            }

                        })
                findViewById<BubblePageIndicator>(R.id.indicator).setViewPager(findViewById<ViewPager>(R.id.image_pager))
                // Auto-scroll starts only with two or more images. The TimerTask runs on the
                // Timer's own thread and posts Update to the main-thread handler, first after
                // DELAY_MS and then every PERIOD_MS. With three images the pages go 1, 2, 0, 1 and
                // so on, because reaching size minus one wraps currentPage to 0.
                if (sValue.animals_images.size > 1) {
                    Update = Runnable {
                        if (currentPage == sValue.animals_images.size - 1) {
                            currentPage = 0

                            findViewById<ViewPager>(R.id.image_pager).setCurrentItem(currentPage, true)

                        } else {
                            currentPage += 1;
                            findViewById<ViewPager>(R.id.image_pager).setCurrentItem(currentPage, true)

                        }
                    }
                    timer = Timer()
                    timer!!.schedule(object : TimerTask() {
                        override fun run() {
                            handler.post(Update)
                        }
                    }, (DELAY_MS), PERIOD_MS)
                }
            }
            // Only the first video link is played: tv_video_count, hidden by initViews, becomes
            // visible and opens ExoPlayer with it as video_url.
            if (sValue.animals_video != null && sValue.animals_video.size > 0) {
                val videoLinks = sValue.animals_video.map { it.videos }
                if (videoLinks.size > 0) {
                    findViewById<TextView>(R.id.tv_video_count).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_video_count).setOnClickListener(object :
                        View.OnClickListener {
                        override fun onClick(view: View) {
                            val intent = Intent(this@AnimalDetailChanged, ExoPlayer::class.java)
                            intent.putExtra("video_url", videoLinks[0])
                            startActivity(intent)
                        }

                    })
                } else {
                    findViewById<TextView>(R.id.tv_video_count).visibility = View.GONE
                }
            }

            // Vaccination entries fill a horizontal list through VaccDetailAdap; with none, the
            // list keeps no adapter.
            if (sValue?.animals_vaccination != null && sValue.animals_vaccination!!.size > 0) {
                val manager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                findViewById<RecyclerView>(R.id.recycler_vaccination).layoutManager = manager
                val adap = VaccDetailAdap(this, -1, true)
                findViewById<RecyclerView>(R.id.recycler_vaccination).adapter = adap
                findViewById<RecyclerView>(R.id.recycler_vaccination).setHasFixedSize(true)
                findViewById<RecyclerView>(R.id.recycler_vaccination).itemAnimator = DefaultItemAnimator()
                adap.addingList(sValue.animals_vaccination!!)
            }
            // Awards fill a horizontal list, and ll_dog_award, hidden by initViews, is shown only
            // here when awards_json has entries.
            if (sValue?.awards_json != null && sValue.awards_json!!.size > 0) {
                val manager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                findViewById<RecyclerView>(R.id.recycler_dog_award).layoutManager = manager
                val adap = AwardInAnimalDetailAdap(this)
                findViewById<RecyclerView>(R.id.recycler_dog_award).adapter = adap
                findViewById<RecyclerView>(R.id.recycler_dog_award).setHasFixedSize(true)
                findViewById<RecyclerView>(R.id.recycler_dog_award).itemAnimator = DefaultItemAnimator()
                adap.addingList(sValue.awards_json!!)
                findViewById<LinearLayout>(R.id.ll_dog_award).visibility = View.VISIBLE
            }
        } else {
            showError(getString(R.string.no_data_found))
        }
    }

    /**
     * Draws every field of one listing and runs again after each change to it. It also refreshes
     * animal_purpose and phoneNumber, which contactSeller reads. The owner and visitor views split
     * on the user id; within each, animal_purpose, purpose, category_id, gender, herd and
     * is_for_mating choose which rows, labels and listeners appear. Later steps overwrite earlier
     * ones, so their order decides the final visibility.
     */
    private fun settingData(values: AnimalListingData) {
        findViewById<TextView>(R.id.breed).setText(values.breed_name)
        findViewById<TextView>(R.id.item_breed).setText(values.breed_name)
        animal_purpose = values.animal_purpose

        // Only users_type_id "4" or "5" shows a user-type badge, labelled by getUserType; any
        // other or empty id hides it.
        if (!isStringEmpty(values.users_type_id)) {
            if (values.users_type_id == "4" || values.users_type_id == "5") {
                findViewById<TextView>(R.id.tv_user_type).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_user_type)
                    .setText(getUserType(values.users_type_id))
            } else
                findViewById<TextView>(R.id.tv_user_type).visibility = View.GONE
        } else
            findViewById<TextView>(R.id.tv_user_type).visibility = View.GONE

        if (!isStringEmpty(values.seller_name)) {
            findViewById<TextView>(R.id.seller_name).setText(values.seller_name)
            findViewById<LinearLayout>(R.id.ll_name).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_name).visibility = View.GONE
        }

        // Categories "3" and "14" show the pet vaccination row, which opens PetVaccListing; all
        // others hide it.
        if (values.category_id == "3" || values.category_id == "14") {
            findViewById<RelativeLayout>(R.id.rv_pet_vacc).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.rv_pet_vacc).visibility = View.GONE
        }

        // Owner view: contact controls are hidden, share is the only action left and the sell and
        // upgrade rows get listeners. animal_purpose then picks the sell label: "0" gives
        // sell_animal; "1" and "2" give mark_sold and an editable price; "3" gives sold_en. Only
        // "1" keeps the upgrade row visible, and any other value leaves those views as they were.
        if (users_id.equals(values.users_id, true)) {
            findViewById<LinearLayout>(R.id.ll_user_only).visibility = View.VISIBLE
            findViewById<TextView>(R.id.contact_seller).visibility = View.GONE
            findViewById<ImageView>(R.id.img_call).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_contact).visibility = View.GONE
            hideActions(true)
            findViewById<LinearLayout>(R.id.ll_sell).setOnClickListener(this)
            findViewById<LinearLayout>(R.id.ll_upgrade).setOnClickListener(this)
            if (values.animal_purpose == "0") {

                findViewById<TextView>(R.id.tv_sell).text = resources.getString(R.string.sell_animal)
                findViewById<LinearLayout>(R.id.ll_upgrade).visibility = View.GONE

            } else if (values.animal_purpose == "2") {

                findViewById<LinearLayout>(R.id.ll_upgrade).visibility = View.GONE
                findViewById<TextView>(R.id.tv_sell).text = resources.getString(R.string.mark_sold)
                findViewById<LinearLayout>(R.id.lll_price).setOnClickListener(this)
                // Category "5" adds the per_kg text to the price label before the edit marker in
                // brackets; other categories show price followed by the bracketed edit marker.
                if (values.category_id == "5")
                    findViewById<TextView>(R.id.tv_price_text).text =
                        "${resources.getString(R.string.price)} ${resources.getString(R.string.per_kg)}(${resources.getString(
                            R.string.edit
                        )})"
                else
                    findViewById<TextView>(R.id.tv_price_text).text =
                        "${resources.getString(R.string.price)} (${resources.getString(R.string.edit)})"

            } else if (values.animal_purpose == "3") {

                findViewById<LinearLayout>(R.id.ll_upgrade).visibility = View.GONE
                findViewById<TextView>(R.id.tv_sell).text = resources.getString(R.string.sold_en)

            } else if (values.animal_purpose == "1") {

                findViewById<LinearLayout>(R.id.ll_upgrade).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_sell).text = resources.getString(R.string.mark_sold)
                findViewById<LinearLayout>(R.id.lll_price).setOnClickListener(this)
                if (values.category_id == "5")
                    findViewById<TextView>(R.id.tv_price_text).text =
                        "${resources.getString(R.string.price)} ${resources.getString(R.string.per_kg)}(${resources.getString(
                            R.string.edit
                        )})"
                else
                    findViewById<TextView>(R.id.tv_price_text).text =
                        "${resources.getString(R.string.price)} (${resources.getString(R.string.edit)})"
            }


            // A vaccination purpose overrides the owner layout: the owner panel is hidden again,
            // and contact_seller reappears with a label that onClick reads to open the vaccination
            // screen instead of contacting the seller.
            if (purpose == VACCINATION_TYPE) {
                findViewById<LinearLayout>(R.id.ll_user_only).visibility = View.GONE
                findViewById<TextView>(R.id.contact_seller).visibility = View.VISIBLE
                hideActions(true)
                findViewById<TextView>(R.id.contact_seller).text = getString(R.string.order_vaccination)
                findViewById<ImageView>(R.id.img_call).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_contact).visibility = View.VISIBLE

            }
            if (purpose == VACCINE_HISTORY) {
                findViewById<LinearLayout>(R.id.ll_user_only).visibility = View.GONE
                findViewById<TextView>(R.id.contact_seller).visibility = View.VISIBLE
                hideActions(true)
                findViewById<TextView>(R.id.contact_seller).text = getString(R.string.vaccination_record)
                findViewById<ImageView>(R.id.img_call).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_contact).visibility = View.VISIBLE

            }

        } else {
            // Visitor view: the add-record buttons are hidden, the contact and call controls and
            // all three actions are shown, and the price label has no edit marker.
            findViewById<TextView>(R.id.tv_vacc_add).visibility = View.GONE
            findViewById<TextView>(R.id.tv_dewarming_add).visibility = View.GONE
            findViewById<TextView>(R.id.tv_yield_add).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_user_only).visibility = View.GONE
            findViewById<TextView>(R.id.contact_seller).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.img_call).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_contact).visibility = View.VISIBLE
            hideActions(false)
            if (values.category_id == "5")
                findViewById<TextView>(R.id.tv_price_text).text =
                    "${resources.getString(R.string.price)} ${resources.getString(R.string.per_kg)}"
            else
                findViewById<TextView>(R.id.tv_price_text).setText(resources.getString(R.string.price))
            //you can not see owner detail, if item is not featured
            if (values.animal_purpose.equals(FEATURED_ANIMAL, true)) {
                findViewById<LinearLayout>(R.id.ll_name).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_primary_address).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_secondary).visibility = View.GONE

            } else {
                // Non-featured listings hide the name that was set from seller_name above and show
                // only the state, labelled as state, or no address row at all when state is empty.
                findViewById<LinearLayout>(R.id.ll_name).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_primary_address).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_secondary).visibility = View.GONE
                if (!isStringEmpty(values.state)) {
                    findViewById<TextView>(R.id.location).text = values.state
                    findViewById<LinearLayout>(R.id.ll_primary_address).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_address_t).text = getString(R.string.state)
                } else
                    findViewById<LinearLayout>(R.id.ll_primary_address).visibility = View.GONE
            }

        }
        // seller_contact wins when it is longer than four characters, otherwise mobile under the
        // same rule. For example, seller_contact "123" with a ten-digit mobile picks the mobile;
        // when both are too short, phoneNumber keeps whatever it held before.
        if (!isStringEmpty(values.seller_contact) && values.seller_contact.length > 4)
            phoneNumber = values.seller_contact
        else if (!isStringEmpty(values.mobile) && values.mobile.length > 4)
            phoneNumber = values.mobile

        // A null or empty favorite_id leaves the wishlist label unchanged; "0" shows
        // add_to_wishlist and any other value added_to_wishlist.
        if (values.favorite_id != null && values.favorite_id != "") {
            if (values.favorite_id == "0")
                findViewById<TextView>(R.id.add_to_wishlist).setText(getString(R.string.add_to_wishlist))
            else
                findViewById<TextView>(R.id.add_to_wishlist).setText(getString(R.string.added_to_wishlist))
        }
        // like_user picks the thumb icon and stores a matching string tag on it; null or empty
        // leaves the icon as it is.
        if (values.like_user != null && values.like_user != "") {
            if (values.like_user == "0") {
                findViewById<ImageView>(R.id.img_thumb).setImageResource(R.drawable.ic_action_like)
                findViewById<ImageView>(R.id.img_thumb).tag = resources.getString(R.string.un_favorite)
            } else {
                findViewById<ImageView>(R.id.img_thumb).setImageResource(R.drawable.ic_action_like_red)
                findViewById<ImageView>(R.id.img_thumb).tag = resources.getString(R.string.favorite)
            }
        }
        // For category "9" only these rows are hidden, and the whole detail block in the else
        // below is skipped, so gender, ids, pregnancy, price, age, like count, measurements,
        // parents, colour, yield and address are not filled for it.
        if (values.category_id == "9") {
            findViewById<LinearLayout>(R.id.yield_ll).visibility = View.GONE
            findViewById<LinearLayout>(R.id.lactation_ll).visibility = View.GONE
            findViewById<LinearLayout>(R.id.is_preg_ll).visibility = View.GONE
            findViewById<LinearLayout>(R.id.preg_month_ll).visibility = View.GONE
            findViewById<LinearLayout>(R.id.gender_ll).visibility = View.GONE
        } else {
            // Male animals lose the yield, lactation and pregnancy rows. Categories "1", "8", "10"
            // and "11" relabel the yield title to daughter_yeild; category "5" outside a herd
            // shows no_nipples in the breed slot under the nipples label.
            if (values.gender.equals("male", true)) {
                findViewById<LinearLayout>(R.id.yield_ll).visibility = View.GONE
                findViewById<LinearLayout>(R.id.lactation_ll).visibility = View.GONE
                findViewById<LinearLayout>(R.id.is_preg_ll).visibility = View.GONE
                findViewById<LinearLayout>(R.id.preg_month_ll).visibility = View.GONE
                if (values.category_id == "1"
                    || values.category_id == "8"
                    || values.category_id == "11"
                    || values.category_id == "10"
                ) {
                    findViewById<LinearLayout>(R.id.yield_ll).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_yield_title).text = resources.getString(R.string.daughter_yeild)
                    findViewById<LinearLayout>(R.id.preg_month_ll).visibility = View.GONE
                }
                if (values.category_id == "5") {
                    findViewById<LinearLayout>(R.id.yield_ll).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_yield_title).text = resources.getString(R.string.daughter_yeild)
                    findViewById<LinearLayout>(R.id.preg_month_ll).visibility = View.GONE

                    if (!values.herd.equals("2", true)) {
                        findViewById<TextView>(R.id.breed).text = values.no_nipples
                        findViewById<TextView>(R.id.tv_breed_name).text = getString(R.string.nipples)
                    }
                }
            } else {
                // For categories "1", "8", "10" and "11" the yield, lactation and pregnancy-month
                // rows are shown, and a gender of "female" in any case also reveals the rl_ai,
                // rv_yield_by_vet, rl_yield and rv_matisis rows that initViews hid. Other
                // categories hide the yield, lactation and month rows.
                if (values.category_id == "1"
                    || values.category_id == "8"
                    || values.category_id == "11"
                    || values.category_id == "10"
                ) {
                    findViewById<LinearLayout>(R.id.yield_ll).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.lactation_ll).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.preg_month_ll).visibility = View.VISIBLE
                    if (values.gender.equals("female", true)) {
                        findViewById<RelativeLayout>(R.id.rl_ai).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.rv_yield_by_vet).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.rl_yield).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.rv_matisis).visibility = View.VISIBLE
                    }
                } else {
                    findViewById<LinearLayout>(R.id.yield_ll).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.lactation_ll).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.preg_month_ll).visibility = View.GONE
                }
            }
            findViewById<TextView>(R.id.gender).text = values.gender
            findViewById<TextView>(R.id.unique_id).text = values.animal_id
            findViewById<TextView>(R.id.item_id).text = "#${values.animal_id}"
            findViewById<TextView>(R.id.is_pregnant).text = values.is_pregnant
            // Builds the month text. pregMonth "3" with pregDay "0" or empty gives "3 Months";
            // with pregDay "12" it gives "3 Months 12 Days". An empty pregMonth leaves the text
            // untouched.
            if (!isStringEmpty(values.pregMonth)) {
                findViewById<TextView>(R.id.pregnant_month).text = values.pregMonth
                if (!isStringEmpty(values.pregDay)) {
                    if (values.pregDay == "0") {
                        findViewById<TextView>(R.id.pregnant_month).append(" Months")
                    } else
                        findViewById<TextView>(R.id.pregnant_month).append(" Months " + values.pregDay + " Days")
                } else
                    findViewById<TextView>(R.id.pregnant_month).append(" Months")
            }
            // Both pregnancy rows are hidden afterwards when is_pregnant is "No" in any case or
            // empty, overriding what was set above.
            if (values.is_pregnant.equals("No", true) || isStringEmpty(values.is_pregnant)) {
                findViewById<LinearLayout>(R.id.is_preg_ll).visibility = View.GONE
                findViewById<LinearLayout>(R.id.preg_month_ll).visibility = View.GONE
            }
            // Herd listings (herd "2") show the category with a herd suffix and hide the
            // lactation, yield, age and gender rows. Male and female totals appear only when
            // non-empty and not "0"; for example male_total "0" and female_total "7" shows only
            // the females row.
            if (values.herd.equals("2", true)) {
                findViewById<TextView>(R.id.category).setText("${values.category}(${resources.getString(R.string.herd)})")
                findViewById<LinearLayout>(R.id.lactation_ll).visibility = View.GONE
                findViewById<LinearLayout>(R.id.yield_ll).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_age).visibility = View.GONE
                findViewById<LinearLayout>(R.id.gender_ll).visibility = View.GONE
                if (values.herd.equals("2", true)) {
                    if (!values.male_total.equals("0", true) && !isStringEmpty(values.male_total)) {
                        findViewById<LinearLayout>(R.id.ll_males).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_males).text = values.male_total
                    }
                    if (!values.female_total.equals("0", true) && !isStringEmpty(values.female_total)) {
                        findViewById<LinearLayout>(R.id.ll_females).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_females).text = values.female_total
                    }
                }


                // Outside category "5", the breed lists come from the first herd_breeds entry and
                // are joined by CommonMethods.getCommaSepratedStrings; an exception there is
                // caught, and the rest of the drawing goes on.
                if (values.category_id != "5")
                    if (values.herd_breeds != null && values.herd_breeds.size > 0) {
                        val obj = values.herd_breeds[0]
                        if (obj != null) {
                            if (obj.herd_female_breed != null && obj.herd_female_breed.size > 0) {
                                try {
                                    findViewById<LinearLayout>(R.id.ll_female_breeds).visibility =
                                        View.VISIBLE
                                    findViewById<TextView>(R.id.tv_female_breeds).text =
                                        CommonMethods.getCommaSepratedStrings(obj.herd_female_breed)
                                } catch (e: Exception) {

                                }
                            }
                            if (obj.herd_male_breed != null && obj.herd_male_breed.size > 0) {
                                try {
                                    findViewById<LinearLayout>(R.id.ll_male_breeds).visibility =
                                        View.VISIBLE
                                    findViewById<TextView>(R.id.tv_male_breeds).text =
                                        CommonMethods.getCommaSepratedStrings(obj.herd_male_breed)
                                } catch (e: Exception) {

                                }
                            }
                        }
                    }

            } else {
                findViewById<TextView>(R.id.category).setText(values.category)
            }
            findViewById<TextView>(R.id.lactation).text = values.lactation
            if (isStringEmpty(values.description)) {
                findViewById<LinearLayout>(R.id.ll_description).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.description).text = values.description
                findViewById<LinearLayout>(R.id.ll_description).visibility = View.VISIBLE
            }

            // A missing or "0" price hides the price text; the text is filled either way.
            if (isStringEmpty(values.price) || values.price == "0") {
                findViewById<TextView>(R.id.item_price).visibility = View.GONE
            }
            findViewById<TextView>(R.id.item_price).text = CURRENCY_SYMBAL + values.price
            // Prefers age and age_month, falling back to animal_age and animal_month only when
            // both are empty. For example, age "2" and age_month "4" give "2", the year string,
            // "4" and the month string.
            if (isStringEmpty(values.age) && isStringEmpty(values.age_month)) {
                if (!isStringEmpty(values.animal_age)) {
                    findViewById<TextView>(R.id.age).text = values.animal_age + " " + getString(R.string.year)
                }
                if (!isStringEmpty(values.animal_month)) {
                    findViewById<TextView>(R.id.age).append(" " + values.animal_month + " " + getString(R.string.month))
                }
            } else {
                if (!isStringEmpty(values.age)) {
                    findViewById<TextView>(R.id.age).text = values.age + " " + getString(R.string.year)
                }
                if (!isStringEmpty(values.age_month)) {
                    findViewById<TextView>(R.id.age).append(" " + values.age_month + " " + getString(R.string.month))
                }
            }
            findViewById<TextView>(R.id.tv_like_count).text = CommonMethods.format(values.like_count)
            // Height and weight rows are hidden when blank; otherwise the value is shown with the
            // foot or kilogram unit string.
            if (values.height != "" && !isStringEmpty(values.height))
                findViewById<TextView>(R.id.height).text =
                    values.height + " " + resources.getString(R.string.foot)
            else
                findViewById<LinearLayout>(R.id.ll_height).visibility = View.GONE

            if (values.weight != "" && !isStringEmpty(values.weight))
                findViewById<TextView>(R.id.weight).text =
                    values.weight + " " + resources.getString(R.string.kilogram)
            else
                findViewById<LinearLayout>(R.id.ll_weight).visibility = View.GONE

            // Parent breeds treat "0" like a missing value and hide their rows.
            if (values.fathers_breed != "" && !isStringEmpty(values.fathers_breed) && values.fathers_breed != "0") {
                findViewById<TextView>(R.id.tv_fathersbreed).text = values.fathers_breed
                findViewById<LinearLayout>(R.id.ll_fathers_breed).visibility = View.VISIBLE
            } else
                findViewById<LinearLayout>(R.id.ll_fathers_breed).visibility = View.GONE

            if (values.mothers_breed != "" && !isStringEmpty(values.mothers_breed) && values.mothers_breed != "0") {
                findViewById<TextView>(R.id.tv_mothersbreed).text = values.mothers_breed
                findViewById<LinearLayout>(R.id.ll_mothers_breed).visibility = View.VISIBLE
            } else
                findViewById<LinearLayout>(R.id.ll_mothers_breed).visibility = View.GONE

            if (values.color != "" && !isStringEmpty(values.color)) {
                findViewById<TextView>(R.id.tv_color).text = values.color
                findViewById<LinearLayout>(R.id.ll_color).visibility = View.VISIBLE
            } else
                findViewById<LinearLayout>(R.id.ll_color).visibility = View.GONE

            // Runs after the gender, herd and pregnancy rules, so its result is the final
            // visibility of yield_ll: "0" or empty hides it, and anything else shows it with the
            // liter unit.
            if (values.peak_milk_yield == "0") {
                findViewById<LinearLayout>(R.id.yield_ll).visibility = View.GONE
            } else if (isStringEmpty(values.peak_milk_yield)) {
                findViewById<LinearLayout>(R.id.yield_ll).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.yield_ll).visibility = View.VISIBLE
                findViewById<TextView>(R.id.yield_value).text =
                    values.peak_milk_yield + " " + resources.getString(R.string.liter)
            }

            // If address1 is nothing but the ", , , , " filler, the state is shown instead.
            // Otherwise the listed comma runs are removed, longest first; for example "Town, , , ,
            // " becomes "Town".
            if (isStringEmpty(values.address1.replace(", , , , ", ""))) {
                findViewById<TextView>(R.id.location).text = values.state
            } else {
                val complete_address = values.address1
                    .replace(", , , , ", "", true)
                    .replace(",,,,", "", true)
                    .replace(",,,", "", true)
                    .replace(",,", "", true)
                findViewById<TextView>(R.id.location).text = complete_address
            }

            // For non-featured listings the state overwrites the address just set, matching the
            // visitor rule above; owners of non-featured listings also see only the state here.
            if (!values.animal_purpose.equals(FEATURED_ANIMAL, true)) {
                if (!isStringEmpty(values.state)) {
                    findViewById<TextView>(R.id.location).text = values.state
                    findViewById<LinearLayout>(R.id.ll_primary_address).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_address_t).text = getString(R.string.state)
                } else
                    findViewById<LinearLayout>(R.id.ll_primary_address).visibility = View.GONE
            }
        }
        // Certificate rows appear only when a link exists, and openLinkOutside opens it; initViews
        // starts both rows hidden.
        if (!isStringEmpty(values.vaccination_certificate)) {
            findViewById<RelativeLayout>(R.id.rl_vaccination_report).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_vaccination_report).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    openLinkOutside(this@AnimalDetailChanged, values.vaccination_certificate)
                }
            })
        } else {
            findViewById<RelativeLayout>(R.id.rl_vaccination_report).visibility = View.GONE
        }
        if (!isStringEmpty(values.awb_certificate)) {
            findViewById<RelativeLayout>(R.id.rl_awbi_certificate).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_awbi_certificate).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    openLinkOutside(this@AnimalDetailChanged, values.awb_certificate)
                }
            })
        } else {
            findViewById<RelativeLayout>(R.id.rl_awbi_certificate).visibility = View.GONE
        }


        // Mating mode swaps the normal button panel for the second bottom bar and shows
        // meeting_charge as the price, forcing the price text visible even when the sale price hid
        // it.
        if (is_for_mating) {
            findViewById<RelativeLayout>(R.id.ll_bottom_bar2).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.buttonPanel).visibility = View.GONE
            findViewById<TextView>(R.id.item_price).text = CURRENCY_SYMBAL + values.meeting_charge
            findViewById<TextView>(R.id.item_price).visibility = View.VISIBLE

            if (!isStringEmpty(values.full_name))
                findViewById<TextView>(R.id.seller_name_2).text = values.full_name
            else
                findViewById<TextView>(R.id.seller_name_2).text = null

            // Picasso loads the owner photo with no_image as placeholder; without a photo URL,
            // no_image itself is loaded.
            if (!isStringEmpty(values.user_image))
                Picasso.get()
                    .load(values.user_image)
                    .placeholder(R.drawable.no_image)
                    .into(findViewById<ImageView>(R.id.img_owner))
            else
                Picasso.get().load(R.drawable.no_image)
                    .placeholder(R.drawable.no_image)
                    .into(findViewById<ImageView>(R.id.img_owner))

            // distance is parsed as a Double and shown with two decimals, so "3.14159" becomes
            // "3.14" followed by the km string.
            if (!isStringEmpty(values.distance)) {
                val formatted =
                    String.format("%.2f", values.distance.toDouble())
                findViewById<TextView>(R.id.tv_distance).text =
                    formatted + " " + getString(R.string.km)
                findViewById<TextView>(R.id.tv_distance).visibility = View.VISIBLE
            } else
                findViewById<TextView>(R.id.tv_distance).visibility = View.GONE

            // This call button uses its own rule: seller_contact only when longer than eight
            // characters, else mobile. So seller_contact "12345" is the number contactSeller
            // dials, but it is passed over here in favour of mobile.
            findViewById<LinearLayout>(R.id.ll_call).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    var costumer_cell_number: String
                    costumer_cell_number = values.seller_contact
                    if (isStringEmpty(costumer_cell_number) || costumer_cell_number.length <= 8)
                        costumer_cell_number = values.mobile
                    if (!isStringEmpty(costumer_cell_number)) {
                        val intent = Intent(Intent.ACTION_DIAL)
                        intent.data = Uri.parse("tel:" + costumer_cell_number)
                        try {
                            startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()
                            Toast.makeText(applicationContext, e.toString(), Toast.LENGTH_SHORT).show()
                        }
                    }
                }

            })
        } else {
            findViewById<LinearLayout>(R.id.buttonPanel).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.ll_bottom_bar2).visibility = View.GONE
        }
    }

    /**
     * Opens NewsArticlesWeb with link_type "web" and the given link, with the same slide
     * transition as the other screens.
     */
    fun openLink(link: String, data: String) {
        val intent = Intent(applicationContext, NewsArticlesWeb::class.java)
        intent.putExtra("link_type", "web")
        intent.putExtra("web_link", link)
        startActivity(intent)

        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    /**
     * true hides the name and both address rows; false shows the name and primary address. The
     * secondary address stays hidden either way.
     */
    private fun hidingUserDetail(value: Boolean) {
        if (value) {
            findViewById<LinearLayout>(R.id.ll_name).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_primary_address).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_secondary).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_name).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_primary_address).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_secondary).visibility = View.GONE
        }
    }

    /**
     * Share stays visible in both cases; true hides favourite and like, which settingData does for
     * owners.
     */
    private fun hideActions(value: Boolean) {
        if (value) {
            findViewById<LinearLayout>(R.id.ll_fav).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_share).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_like).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_fav).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_share).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_like).visibility = View.VISIBLE
        }

    }

    /**
     * Marks the screen as visible again, so contactWalletBalance acts on wallet events once more.
     */
    override fun onResume() {
        super.onResume()
        is_screen_visible = true
    }

    override fun onPause() {
        super.onPause()
        is_screen_visible = false
    }

    /**
     * Acts on wallet-check results only while this screen is resumed. consume "1" means the call
     * may go ahead: for the seller-access action with a phone number, it dials and logs the
     * contact. Any other consume value opens dialogForContactSeller with the first wallet entry,
     * so data must hold at least one item in that case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun contactWalletBalance(checkWalletResponse: CheckWalletResponse) {
        if (is_screen_visible) {
            if (!isStringEmpty(checkWalletResponse.consume) && checkWalletResponse.consume == "1") {
                if (checkWalletResponse.action == SELLER_ACCESS_PACKAGE) {
                    if (!isStringEmpty(checkWalletResponse.phoneNumber)) {
                        val intent = Intent(Intent.ACTION_DIAL)
                        intent.data = Uri.parse("tel:" + checkWalletResponse.phoneNumber)
                        try {
                            startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()
                            Toast.makeText(applicationContext, e.toString(), Toast.LENGTH_SHORT).show()
                        }
                        try {
                            if (isLoggedIn())
                                if (animalLisitingObject != null) {
                                    CommonApiHit.keepRecord(
                                        users_id,
                                        animalLisitingObject!!.users_id,
                                        animalLisitingObject!!.animal_id,
                                        "0",
                                        "0"
                                    )
                                }
                        } catch (e: Exception) {

                        }
                    }
                }
            } else {
                // The dialog receives the wallet entry, user, animal id and action, and answers
                // through positiveClick, where which picks between dialing and adding money.
                dialogForContactSeller(
                    findViewById<ViewGroup>(android.R.id.content),
                    this,
                    getString(R.string.confirmation),
                    getString(R.string.please_add_money_to_your_wallet),
                    getString(R.string.contact_seller),
                    getString(R.string.cancel),
                    true,
                    checkWalletResponse.data[0],
                    users_id,
                    checkWalletResponse.animal_id,
                    checkWalletResponse.action,
                    object : AlertCallWalletInterface {
                        override fun positiveClick(
                            which: Int,
                            walletBalance: ConsumeWalletModel,
                            action: String,
                            users_id: String,
                            animal_id: String
                        ) {
                            // which 0 dials the number, then reports the spend to
                            // consumeCallContactSeller with the balance amounts and log_id from
                            // the first wallet entry, followed by keepRecord; errors in these
                            // reports are swallowed after the dial. Any other which opens AddMoney
                            // for a result with request code 89.
                            if (which == 0) {
                                if (!isStringEmpty(checkWalletResponse.phoneNumber)) {
                                    val intent = Intent(Intent.ACTION_DIAL)
                                    intent.data = Uri.parse("tel:" + checkWalletResponse.phoneNumber)
                                    try {
                                        startActivity(intent)
                                    } catch (e: ActivityNotFoundException) {
                                        e.printStackTrace()
                                        Toast.makeText(applicationContext, e.toString(), Toast.LENGTH_SHORT).show()
                                    }
                                    try {
                                        val wallet_balance = checkWalletResponse.data[0]
                                        CommonApiHit.consumeCallContactSeller(
                                            users_id,
                                            wallet_balance.livestoc_balence_consume,
                                            checkWalletResponse.animal_id,
                                            wallet_balance.real_balance_consume,
                                            wallet_balance.log_id,
                                            ""
                                        )
                                        if (isLoggedIn())
                                            if (animalLisitingObject != null) {
                                                CommonApiHit.keepRecord(
                                                    users_id,
                                                    animalLisitingObject!!.users_id,
                                                    animalLisitingObject!!.animal_id,
                                                    "0",
                                                    "0"
                                                )
                                            }
                                    } catch (e: Exception) {

                                    }
                                }
                            } else {
                                startActivityForResult(
                                    Intent(applicationContext, AddMoney::class.java)
                                        .putExtra("finish_activity", true), 89
                                )
                            }
                        }

                        override fun negativeClick() {
                        }

                        override fun neutralClick() {
                        }

                    }
                )
            }
        }
    }

    /**
     * Builds the Razorpay Checkout options and opens the checkout over this activity; the outcome
     * comes back through onPaymentSuccess or onPaymentError. amount must already be in subunits,
     * as setPurchaseId supplies it. Any exception while building or opening is shown as a toast.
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
        * */
        val co = Checkout()
        co.setImage(R.drawable.ic_launcher)
        try {
            // JSONObject.put replaces an earlier value for the same key, so currency ends up as
            // the currency argument, and package_id holds one value.
            val options = JSONObject()
            options.put("name", "LiveStoc")
            options.put("description", getString(R.string.featured_packages))
            options.put("key", getString(R.string.MERCHANT_ID))
            options.put("image", "https://rzp-mobile.s3.amazonaws.com/images/rzp.png")
            options.put("currency", "INR")
            options.put("currency", currency)
            options.put("amount", "" + Math.round(amount))//pass amount in currency subunits
            options.put("package_id", package_id)
            options.put("shopping_order_id", shopping_order_id)
            options.put("data_order_id", order_id)
            options.put("package_id", package_id)
            options.put("users_id", users_id)
            // order_id goes into the options when non-empty, and also, empty or not, whenever
            // ADD_ORDER_ID is true.
            if (!isStringEmpty(order_id))
                if (!isStringEmpty(order_id)) {
                    options.put("order_id", order_id)
                }
            if (ADD_ORDER_ID)
                options.put("order_id", order_id)
            // Notes carry the purchase, package, animal and expiry values along with the payment.
            val notes = JSONObject()
            notes.put("purchase_id", purchaseId)
            notes.put("package_id", package_id)
            notes.put("animal_id", animal_id)
            notes.put("expired_on", expired_on)
            options.put("notes", notes)
            // Prefill adds email and contact only when present; contact joins mobile_code and
            // mobile with no separator.
            val prefill = JSONObject()
            if (!isStringEmpty(initialLogin.email))
                prefill.put("email", initialLogin.email)
            if (!isStringEmpty(initialLogin.mobile))
                prefill.put("contact", "${initialLogin.mobile_code}${initialLogin.mobile}")
            options.put("prefill", prefill)
            Log.e("options", "" + options)
            co.open(this, options)
        } catch (e: Exception) {
            Toast.makeText(this, "Error in payment: " + e.message, Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    /**
     * Shows the checkout's error description in a snackbar over rl_data; p1 is dereferenced with
     * !!, so a null description throws.
     */
    override fun onPaymentError(p0: Int, p1: String?) {
        showSnack(findViewById<LinearLayout>(R.id.rl_data), p1!!, false)
    }

    /**
     * After OK in the success dialog, the listing's animal_purpose is set to "2" and redrawn,
     * which for an owner hides the upgrade row, shows mark_sold and makes the price editable.
     */
    override fun onPaymentSuccess(s: String?) {
        dialogWithSingle(
            this,
            getString(R.string.congratulation),
            getString(R.string.seller_access_package_success),
            getString(R.string.ok), object : AlertCallBackWithButtonsInterface {
                override fun neutralClick() {

                }

                override fun positiveClick() {
                    animalLisitingObject!!.animal_purpose = "2"
                    settingData(animalLisitingObject!!)
                }

                override fun negativeClick() {

                }

            }
        )
    }

    //call package
    fun callFeaturePackage() {
        // Asks for confirmation first; Next passes the package_type field as both type arguments
        // to getPackageID, with FEATURED_PRICE and package_id.
        dialogWithTwoButtons(
            this,
            getString(R.string.confirmation),
            getString(R.string.make_featured_message),
            getString(R.string.next),
            getString(R.string.cancel),
            object : AlertCallBackWithButtonsInterface {
                override fun positiveClick() {
                    getPackageID(
                        getPackage_type(),
                        FEATURED_PRICE,
                        users_id,
                        package_id,
                        getPackage_type(),
                        true

                    )
                }

                override fun negativeClick() {}

                override fun neutralClick() {}

            }
        )
    }

    /**
     * Forwards to the presenter with this activity's users_id and animal_id in the user slot and
     * the last id slot, so the userId and package_type arguments do not reach the request.
     * setPurchaseId below turns a purchase id into a payment.
     */
    override fun getPackageID(
        packageType: String,
        price: String,
        userId: String,
        package_id: String,
        package_type: String,
        showProgress: Boolean
    ) {
        animalDetailPresenter.getPackageID(packageType, price, users_id, package_id, animal_id, true)

    }

    /**
     * Converts the order total to currency subunits before startPayment, with the currency fixed
     * to INR. total must parse as a Double.
     */
    override fun setPurchaseId(price: String, purchaseId: GetPurchaseIdObject) {
        val purchase_id = purchaseId.purchase_id
        val total_amount = purchaseId.total.toDouble()
        // For example, total "250.75" gives 25075.0, which startPayment rounds to "25075".
        val currency_amt = total_amount * 100
        startPayment(
            purchase_id,
            "INR",
            currency_amt,
            purchaseId.order_id,
            purchaseId.shopping_order_id,
            purchaseId.expiry_date
        )

    }
}
