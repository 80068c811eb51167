/*
 * Shows one animal listing and lets the viewer like it, favourite it, share it or contact the
 * seller, or, as owner, sell it, mark it sold or make it featured. onCreate reads the ids from the
 * launching intent, attaches the presenter and requests the listing while a shimmer placeholder is
 * shown. The presenter answers through the AnimalDetailView callbacks, chiefly settListData, which
 * stores the first listing and binds its images, video and vaccinations. settingData renders the
 * stored listing and runs again after every like, favourite or status change, so counts, icons and
 * button labels stay in step. onClick picks each button's action by comparing its current label
 * with string resources, so the labels settingData writes also act as screen state, while EventBus
 * carries changes to and from other screens.
 */
package com.it.livestoc.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.PagerAdapter

import com.it.livestoc.PresenterImp.AnimalDetailPresenterImp
import com.it.livestoc.R
import com.it.livestoc.SELLER_ACCESS_PACKAGE
import com.it.livestoc.FEATURED_PACKAGE
import com.it.livestoc.MARK_SOLD
import com.it.livestoc.VACCINATION_TYPE
import com.it.livestoc.VACCINE_HISTORY
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.showSnack
import com.it.livestoc.getBitmap
import com.it.livestoc.shareImage
import com.it.livestoc.getUserType
import com.it.livestoc.adapter.ImagePagerAdapter
import com.it.livestoc.adapter.VaccDetailAdap
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.model.AnimalFeature
import com.it.livestoc.model.AnimalListingData
import com.it.livestoc.model.CommonModelResponse
import com.it.livestoc.model.FavAnimalEvent
import com.it.livestoc.model.GetPurchaseIdObject
import com.it.livestoc.model.LikeAnimalEvent
import com.it.livestoc.model.MarkAsSoldModel
import com.it.livestoc.presenter.AnimalDetailPresenter
import com.it.livestoc.utils.CommonMethods
import com.it.livestoc.utils.dialogWithTwoButtons
import com.it.livestoc.utils.saveAnimalListingObject
import com.it.livestoc.utils.initialLogin
import com.it.livestoc.views.AnimalDetailView

import java.io.Serializable

import kotlinx.android.synthetic.main.animal_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The activity is both the view the presenter reports to and the single click listener for the
 * back button and the action rows. The action rows are wired only once the data or ownership they
 * need is known.
 */
class AnimalDetail : BaseActivity(), AnimalDetailView, View.OnClickListener {
    /**
     * Created and attached in onCreate and detached in onDestroy; every request this screen makes
     * goes through it.
     */
    private lateinit var animalDetailPresenter: AnimalDetailPresenter<AnimalDetailView>
    /**
     * The single listing shown here, taken from the first element settListData receives. It stays
     * null until then, and the like, favourite and status callbacks change its fields in place
     * before re-rendering it with settingData.
     */
    private var animalLisitingObject: AnimalListingData? = null
    /**
     * Default used when the launching intent has no category_id extra; it is sent with the listing
     * request and passed on to MakeSell and VaccinationPackages.
     */
    private var category_id = "1"
    private var animal_id = ""
    /**
     * Sent as the listing type in the first request; like category_id it defaults to "1" when the
     * extra is absent.
     */
    private var listing_type = "1"
    private var web_link = ""
    /**
     * Launch purpose that settingData compares with VACCINATION_TYPE and VACCINE_HISTORY to
     * replace the owner buttons with a vaccination button; it is also passed to
     * VaccinationPackages as both link_type and purpose.
     */
    private var purpose = ""
    /**
     * Empty unless logged in; settingData and onClick compare it with the listing's users_id to
     * decide whether the viewer owns the animal.
     */
    private var users_id = ""
    private var purchase_id = ""
    /**
     * Filled by settingData from seller_contact, or from mobile when that is missing or too short.
     * It stays at its earlier value when neither qualifies, so a listing with no usable number
     * leaves the contact button showing only a snackbar.
     */
    private var phoneNumber = ""

    /**
     * Order matters here: EventBus registration and presenter attachment come before the request,
     * and initViews and showShimmer run before getListing, so the content stays hidden until
     * settListData or hideShimmer reveal it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.animal_detail)
        // Paired with unregister in onDestroy; the two @Subscribe methods below receive events
        // only between these calls.
        EventBus.getDefault().register(this)
        if (isLoggedIn()) {
            // Assumes initialLogin is non-null whenever isLoggedIn returns true, since the !!
            // throws otherwise.
            users_id = initialLogin!!.users_id
        }
        animalDetailPresenter = AnimalDetailPresenterImp()
        animalDetailPresenter.attachView(this)
        // Each extra is copied only when present. An absent extra keeps the field default, while a
        // present but null extra becomes an empty string, e.g. no category_id leaves "1" but a
        // null one gives "".
        if (intent.hasExtra("category_id")) {
            category_id = intent.getStringExtra("category_id") ?: ""
        }
        if (intent.hasExtra("purchase_id")) purchase_id =
            intent.getStringExtra("purchase_id") ?: ""
        if (intent.hasExtra("purpose")) purpose = intent.getStringExtra("purpose") ?: ""
        if (intent.hasExtra("animal_id")) animal_id =
            intent.getStringExtra("animal_id") ?: ""
        if (intent.hasExtra("listing_type"))
            listing_type = intent.getStringExtra("listing_type") ?: ""
        if (intent.hasExtra("web_link"))
            web_link = intent.getStringExtra("web_link") ?: ""
        initViews()
        showShimmer()
        // The reply arrives through settListData, which fills animalLisitingObject and reveals the
        // content rows hidden by showShimmer.
        animalDetailPresenter!!.getListing(
            listing_type!!, animal_id!!, category_id,
            "", users_id,false
        )
    }

    /**
     * Starts every optional section hidden. settListData and settingData later show only the rows
     * whose data is present, so a section they never touch stays hidden; only the back button is
     * wired at this point.
     */
    private fun initViews() {
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = getString(R.string.animal_detail)
        title_name.visibility = View.VISIBLE
        tv_breed_record.visibility = View.GONE
        ll_breed_info.visibility = View.GONE
        tv_video_count.visibility = View.GONE
        ll_vacc.visibility = View.GONE
        ll_color.visibility = View.GONE
        ll_fathers_breed.visibility = View.GONE
        ll_mothers_breed.visibility = View.GONE
        ll_male_breeds.visibility = View.GONE
        ll_female_breeds.visibility = View.GONE
        ll_males.visibility = View.GONE
        ll_females.visibility = View.GONE
        img_header_back.setOnClickListener(this)
    }

    //AnimalDetailView
    override fun likeDislike(status: String, animalID: String, msg: String) {
        // Applies the result of a like toggle. Status "1" adds one to like_count and any other
        // status subtracts one, e.g. "5" becomes "6" on a like; the count is stored back as a
        // string before the screen is re-rendered.
        if (status == "1")
            animalLisitingObject!!.like_count =
                (animalLisitingObject!!.like_count.toInt() + 1).toString() + ""
        else {
            // The zero check keeps the count from going negative, e.g. an unlike on "0" leaves
            // "0".
            if (animalLisitingObject!!.like_count.toInt() != 0)
                animalLisitingObject!!.like_count =
                    (animalLisitingObject!!.like_count.toInt() - 1).toString() + ""
        }
        // like_user drives both the thumb icon in settingData and the next request in onClick, so
        // it has to change before the re-render.
        animalLisitingObject!!.like_user = status
        settingData(animalLisitingObject!!)
        // The event goes to the default EventBus, where any other subscriber can update the same
        // animal.
        val event = LikeAnimalEvent(animalID, status)

        EventBus.getDefault().post(event)
    }

    /**
     * Mirrors likeDislike for favourites but shows the server message first. favorite_id takes the
     * new status, so the favourite icon and the next ll_fav request follow it, and a
     * FavAnimalEvent carries the change to other subscribers.
     */
    override fun favDone(status: String, animalID: String, msg: String) {
        showSnackBarMsg(msg)
        if (status == "1")
            animalLisitingObject!!.favorite_count =
                (animalLisitingObject!!.favorite_count.toInt() + 1).toString() + ""
        else {
            if (animalLisitingObject!!.favorite_count.toInt() != 0)
                animalLisitingObject!!.favorite_count =
                    (animalLisitingObject!!.favorite_count.toInt() - 1).toString() + ""
        }
        animalLisitingObject!!.favorite_id = status
        settingData(animalLisitingObject!!)
        val event = FavAnimalEvent(animalID, status)
        EventBus.getDefault().post(event)
    }

    override fun getPackageID(
        packageType: String,
        price: String,
        userId: String,
        package_id: String,
        package_type: String,
        status: Boolean
    ) {
        super.getPackageID(packageType, price, userId, package_id, package_type, status)
    }



    /**
     * Ignores updates for other animals. For this animal it overwrites animal_purpose, which
     * settingData turns into the sell, mark-sold or sold label and decides whether the upgrade row
     * shows.
     */
    override fun changeStatus(animalID: String, status: String, optiona: String) {
        if (animalID == animal_id) {
            animalLisitingObject!!.animal_purpose = status
            settingData(animalLisitingObject!!)
        }
    }

    /**
     * Routes on which package the check was for. Without the package the viewer is sent to
     * BuyPackage for it; with seller access the seller is dialled, and with the featured package
     * MyPackages opens. Any other package id does nothing.
     */
    override fun isPackageBuy(result: Boolean, pakcage_id: String, animalId: String) {
        if (pakcage_id == SELLER_ACCESS_PACKAGE) {
            if (!result) {
                val buyPackage = Intent(applicationContext, BuyPackage::class.java)
                buyPackage.putExtra("package_type_id", SELLER_ACCESS_PACKAGE)
                buyPackage.putExtra("animal_id", animalId)
                startActivity(buyPackage)
                overridePendingTransition(
                    R.anim.slide_from_left,
                    R.anim.slide_to_right
                )
            } else {
                // Owning seller access is what leads to the dialler here.
                contactSeller()
            }
        } else if (pakcage_id == FEATURED_PACKAGE) {
            if (!result) {
                val buyPackage = Intent(applicationContext, BuyPackage::class.java)
                buyPackage.putExtra("package_type_id", FEATURED_PACKAGE)
                buyPackage.putExtra("animal_id", animalId)
                startActivity(buyPackage)
                overridePendingTransition(
                    R.anim.slide_from_left,
                    R.anim.slide_to_right
                )
            } else {
                // Owning the featured package already leads to MyPackages, with the same extras as
                // the purchase path.
                val buyPackage = Intent(applicationContext, MyPackages::class.java)
                buyPackage.putExtra("package_type_id", FEATURED_PACKAGE)
                buyPackage.putExtra("animal_id", animalId)
                startActivity(buyPackage)
                overridePendingTransition(
                    R.anim.slide_from_left,
                    R.anim.slide_to_right
                )
            }
        }
    }

    override fun setContactPersonsList(
        data: ArrayList<MarkAsSoldModel>,
        all_data: CommonModelResponse<MarkAsSoldModel>
    ) {
        super.setContactPersonsList(data, all_data)
    }

    override fun setPurchaseId(price: String, purchaseId: GetPurchaseIdObject) {
        super.setPurchaseId(price, purchaseId)
    }

    /**
     * Looks up lnParent as the snackbar anchor each time it is called.
     */
    override fun showSnackBarMsg(data: String) {
        val rlLayout = findViewById<RelativeLayout>(R.id.lnParent)
        showSnack(rlLayout, data, false)
    }

    /**
     * Opens the dialler with phoneNumber filled in rather than placing the call, so no call
     * permission is involved. An empty number does nothing, and a device with no dialler shows the
     * exception text as a toast.
     */
    private fun contactSeller() {
        if (!isStringEmpty(phoneNumber)) {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:" + phoneNumber)
            // start the activity
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                Toast.makeText(applicationContext, e.toString(), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * One listener serves every wired view. Branches that depend on state read the label that
     * settingData last wrote, so changing those strings or the order in which they are set changes
     * what a tap does.
     */
    override fun onClick(p0: View?) {
        when (p0?.id) {
            // Owner sell button: the sell-animal label opens MakeSell for this animal, the
            // mark-sold label asks for confirmation first, and any other label, such as sold, does
            // nothing.
            R.id.ll_sell -> if (tv_sell.text.toString() == getString(R.string.sell_animal)) {
                val makeSell = Intent(applicationContext, MakeSell::class.java)
                makeSell.putExtra("category_id", category_id)
                makeSell.putExtra("listing_type", "1")
                makeSell.putExtra("animal_id", animal_id!!)
                startActivity(makeSell)
                overridePendingTransition(
                    R.anim.slide_from_left,
                    R.anim.slide_to_right
                )
            } else if (tv_sell.text.toString() == getString(R.string.mark_sold)) {
                dialogWithTwoButtons(
                    this, getString(R.string.alert)
                    , getString(R.string.are_you_sure_you_want_to_sold),
                    getString(R.string.yes), getString(R.string.no),
                    object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                        override fun positiveClick() {
                            // Only the positive button sends the mark-sold request.
                            animalDetailPresenter.markAsSold(users_id, animal_id, MARK_SOLD, true)
                        }

                        override fun neutralClick() {
                        }

                        override fun negativeClick() {

                        }
                    })
            }

            R.id.img_header_back -> onBackPressed()
            R.id.ll_upgrade -> {
                // Only the make-featured label starts the featured package check, whose answer
                // arrives in isPackageBuy.
                if (tv_upgrade.text.toString() == getString(R.string.make_featured)) {
                    animalDetailPresenter.checkPackage(animal_id, "", FEATURED_PACKAGE, users_id, true)
                }
            }
            R.id.ll_like -> {
                if (animalLisitingObject != null) {
                    if (isLoggedIn()) {
                        // An owner tapping like on their own animal is ignored without feedback.
                        // Otherwise the request sends the opposite of like_user, e.g. "1" sends
                        // "0", and likeDislike applies the answer.
                        if (animalLisitingObject!!.users_id != users_id) {
                            if (animalLisitingObject!!.like_user == "1") {
                                animalDetailPresenter.likeDislike(
                                    animalLisitingObject!!.animal_id,
                                    users_id, "0", true
                                )

                            } else {
                                animalDetailPresenter.likeDislike(
                                    animalLisitingObject!!.animal_id,
                                    users_id, "1", true
                                )

                            }
                        }
                    } else
                        showSignUpDialog()
                }
            }
            R.id.ll_fav -> {
                if (animalLisitingObject != null) {
                    if (isLoggedIn()) {
                        if (animalLisitingObject!!.users_id != users_id) {
                            // Same rules as liking: owners are ignored, and the request asks for
                            // the opposite of favorite_id, with favDone applying the answer.
                            if (animalLisitingObject!!.favorite_id == "1") {
                                animalDetailPresenter.favUnfav(
                                    animalLisitingObject!!.animal_id,
                                    users_id, "0", true
                                )

                            } else {
                                animalDetailPresenter.favUnfav(
                                    animalLisitingObject!!.animal_id,
                                    users_id, "1", true
                                )

                            }
                        }
                    } else
                        showSignUpDialog()
                }


            }
            R.id.ll_share -> {
                if (animalLisitingObject != null) {
                    if (isLoggedIn()) {
                        // Shares a bitmap taken from the rl_data content view; guests get the
                        // sign-up dialog instead.
                        shareImage(this, getBitmap(rl_data), "")
                    } else
                        showSignUpDialog()
                }
            }
            R.id.contact_seller -> {
                if (isLoggedIn()) {
                    // The contact button has three roles chosen by its label. The
                    // order-vaccination and vaccination-record labels are set by settingData for
                    // owners who arrive with a vaccination purpose, and any other label means
                    // contacting the seller.
                    if (contact_seller.text.toString() == getString(R.string.order_vaccination)) {
                        val vaccinationPackage =
                            Intent(applicationContext, VaccinationPackages::class.java)
                        vaccinationPackage.putExtra("category_id", category_id)
                        vaccinationPackage.putExtra("web_link", web_link)
                        vaccinationPackage.putExtra("link_type", purpose)
                        vaccinationPackage.putExtra("purpose", purpose)
                        vaccinationPackage.putExtra("animal_id", animal_id)
                        startActivity(vaccinationPackage)
                    } else if (contact_seller.text.toString() == getString(R.string.vaccination_record)) {
                        // The listing is saved before PetVaccinationRecord starts, and the animal
                        // id sent is taken from the listing rather than from the intent.
                        saveAnimalListingObject(animalLisitingObject!!)
                        val vaccinationPackage =
                            Intent(applicationContext, PetVaccinationRecord::class.java)
                        vaccinationPackage.putExtra("purchase_id", purchase_id)
                        vaccinationPackage.putExtra("animal_id", animalLisitingObject!!.animal_id)
                        startActivity(vaccinationPackage)
                        overridePendingTransition(
                            R.anim.slide_from_left,
                            R.anim.slide_to_right
                        )
                    } else {
                        // contactSeller also checks for an empty number, so this test only adds
                        // the snackbar message.
                        if (!isStringEmpty(phoneNumber))
                            contactSeller()
                        else
                            showSnackBarMsg(getString(R.string.contact_not_found))
                    }
                } else
                    showSignUpDialog()
            }
        }
    }

    /**
     * Always stops the placeholder, but shows the content and bottom bar only once a listing has
     * been stored. An empty or failed load therefore leaves the content hidden.
     */
    override fun hideShimmer() {
        place_holder.visibility = View.GONE
        shimmer_view_container.stopShimmerAnimation()

        if (animalLisitingObject != null) {
            rl_data.visibility = View.VISIBLE
            ll_bottom.visibility = View.VISIBLE

        }
    }

    /**
     * Hides the content while loading; onCreate calls it before sending the request.
     */
    override fun showShimmer() {
        place_holder.visibility = View.VISIBLE
        rl_data.visibility = View.GONE
        ll_bottom.visibility = View.GONE
        shimmer_view_container.startShimmerAnimation()
    }

    /**
     * Undoes what onCreate set up: the EventBus registration and the presenter attachment.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideShimmer()
        EventBus.getDefault().unregister(this)
        animalDetailPresenter.detachView()
    }

    /**
     * Receives any String posted to the default EventBus, on the main thread. When it equals this
     * animal's id, animal_purpose becomes "1", which settingData shows to the owner as the
     * mark-sold label plus the upgrade row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun animalPosted(animalId: String) {
        if (animalId == animal_id) {
            animalLisitingObject!!.animal_purpose = "1"
            settingData(animalLisitingObject!!)
        }
    }

    /**
     * Applies a featured-status change for this animal only, storing the event's status as
     * animal_purpose and re-rendering.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun animalBecomeFeatured(animalFeature: AnimalFeature) {
        if (animalFeature.animal_Id == animal_id) {
            animalLisitingObject!!.animal_purpose = animalFeature.status
            settingData(animalLisitingObject!!)
        }
    }

    /**
     * Only the first listing is used. A non-empty list reveals the content, wires the like,
     * favourite, share and contact buttons that did nothing until now, stores the listing and
     * binds it. An empty list reports no data and leaves the content hidden.
     */
    override fun settListData(data: ArrayList<AnimalListingData>) {

        if (data.size > 0) {
            rl_data.visibility = View.VISIBLE
            ll_bottom.visibility = View.VISIBLE

            ll_like.setOnClickListener(this)
            ll_fav.setOnClickListener(this)
            ll_share.setOnClickListener(this)
            contact_seller.setOnClickListener(this)

            // animalLisitingObject and animalObject point to the same listing, so later in-place
            // edits by the callbacks show in both.
            animalLisitingObject = data.get(0)
            var animalObject = data.get(0)
            settingData(animalObject!!)

            // Collects the image URLs in order for the pager. A tap opens the full-screen viewer
            // with the page then showing and a copy of every URL.
            if (animalObject.animals_images != null && animalObject.animals_images.size > 0) {
                val imagesLink = ArrayList<String>()
                for (i in animalObject.animals_images.indices) {
                    imagesLink.add(animalObject.animals_images.get(i).images)
                }

                val pagerAdapter: PagerAdapter =
                    ImagePagerAdapter(
                        this, R.layout.pager_buy_item,
                        ArrayList(imagesLink), object : ImagePagerAdapter.OnImageClick {
                            override fun showDetail() {
                                startActivity(
                                    Intent(this@AnimalDetail, FullViewActivity::class.java)
                                        .putExtra("curr_pos", image_pager!!.currentItem)
                                        .putExtra("animal_name", animalObject!!.fullname)
                                        .putExtra("photos", ArrayList(imagesLink) as Serializable)
                                )
                            }
                        })

                image_pager!!.adapter = pagerAdapter
                tv_photo_count!!.text = "" + imagesLink.size
                // The arrows show only when there is more than one image to page through, e.g. a
                // single image hides both.
                if (imagesLink.size > 1) {
                    img_left_arrow!!.visibility = View.VISIBLE
                    img_right_arrow!!.visibility = View.VISIBLE
                } else {
                    img_left_arrow!!.visibility = View.GONE
                    img_right_arrow!!.visibility = View.GONE
                }
            }
            // Only the first video can be played from here: tapping the count passes imagesLink[0]
            // to PlayVideo as a remote path.
            if (animalObject.animals_video != null && animalObject.animals_video.size > 0) {
                val imagesLink = ArrayList<String>()

                for (i in animalObject.animals_video.indices) {
                    imagesLink.add(animalObject.animals_video.get(i).videos)
                }
                if (imagesLink.size > 0) {
                    tv_video_count!!.visibility = View.VISIBLE
                    tv_video_count.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            this@AnimalDetail.startActivity(
                                Intent(
                                    this@AnimalDetail,
                                    PlayVideo::class.java
                                ).putExtra("path", imagesLink.get(0))
                                    .putExtra("isLocalVideo", false)
                            )
                            this@AnimalDetail.overridePendingTransition(
                                R.anim.slide_from_right,
                                R.anim.slide_to_left
                            )

                        }
                    })

                } else
                    tv_video_count!!.visibility = View.GONE
            }
            // Vaccinations appear as a horizontal list. When there are none, the section stays
            // hidden as initViews left it.
            if (animalObject.animals_vaccination != null && animalObject.animals_vaccination.size > 0) {
                val mVaccLayoutManager =
                    LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                val vaccHistoryAdap = VaccDetailAdap(this, -1, true)

                recycler_vaccination.layoutManager = mVaccLayoutManager
                recycler_vaccination.adapter = vaccHistoryAdap
                recycler_vaccination.setHasFixedSize(true)
                recycler_vaccination.itemAnimator = DefaultItemAnimator()
                vaccHistoryAdap.addingList(animalObject.animals_vaccination!!)
                ll_vacc.visibility = View.VISIBLE
            }

        } else {
            showError(getString(R.string.no_data_found))
        }

    }

    /**
     * Renders the stored listing and runs again after like, favourite and status changes. It sets
     * the seller badge, the owner or visitor button set, the phone number and the like and
     * favourite icons, then the detail rows, which depend on category, gender and herd.
     */
    private fun settingData(values: AnimalListingData) {

        // The seller badge shows only for users_type_id "4" or "5"; any other or empty value hides
        // it.
        if (!isStringEmpty(values.users_type_id)) {
            if (values.users_type_id == "4" || values.users_type_id == "5") {
                tv_user_type.visibility = View.VISIBLE
                tv_user_type.text = getUserType(values.users_type_id)
            } else
                tv_user_type.visibility = View.GONE
        } else
            tv_user_type.visibility = View.GONE



        // Ownership is a case-insensitive match of ids. Owners get the sell and upgrade row in
        // place of the contact button and the like and favourite actions. A guest, whose users_id
        // is empty, counts as owner only when the listing's users_id is empty too.
        if (users_id.equals(values.users_id, true)) {
            ll_user_only.visibility = View.VISIBLE
            contact_seller.visibility = View.GONE
            ll_actions.visibility = View.GONE
            ll_sell.setOnClickListener(this)
            ll_upgrade.setOnClickListener(this)
            // animal_purpose picks the sell label: "0" shows sell-animal, "1" and "2" show
            // mark-sold, and "3" shows sold. Only "1" shows the upgrade row and only "2" shows the
            // featured tag; any other value leaves the earlier label.
            if (values.animal_purpose == "0") {
                tv_sell.text = resources.getString(R.string.sell_animal)
                ll_upgrade.visibility = View.GONE
            } else if (values.animal_purpose == "2") {
                ll_upgrade.visibility = View.GONE
                tv_sell.text = resources.getString(R.string.mark_sold)
                tv_featured.visibility = View.VISIBLE
            } else if (values.animal_purpose == "3") {
                ll_upgrade.visibility = View.GONE
                tv_sell.text = resources.getString(R.string.sold_en)
            } else if (values.animal_purpose == "1") {
                ll_upgrade.visibility = View.VISIBLE
                tv_sell.text = resources.getString(R.string.mark_sold)
            }
            // These purpose checks come after the owner layout, so they replace it. They switch
            // the contact button's label, and with it its role in onClick, to a vaccination
            // action.
            if (purpose == VACCINATION_TYPE) {
                ll_user_only.visibility = View.GONE
                contact_seller.visibility = View.VISIBLE
                ll_actions.visibility = View.GONE
                contact_seller.text = getString(R.string.order_vaccination)
            }
            if (purpose == VACCINE_HISTORY) {
                ll_user_only.visibility = View.GONE
                contact_seller.visibility = View.VISIBLE
                ll_actions.visibility = View.GONE
                contact_seller.text = getString(R.string.vaccination_record)
            }
        } else {
            ll_user_only.visibility = View.GONE
            contact_seller.visibility = View.VISIBLE
            ll_actions.visibility = View.VISIBLE
        }

        // A number counts only when it is longer than four characters, e.g. "12345" is used but
        // "1234" is not. seller_contact wins over mobile, and if neither qualifies phoneNumber
        // keeps its earlier value.
        if (!isStringEmpty(values.seller_contact) && values.seller_contact.length > 4) {
            phoneNumber = values.seller_contact
        } else if (!isStringEmpty(values.mobile) && values.mobile.length > 4) {
            phoneNumber = values.mobile
        }

        // A null or empty favorite_id leaves the icon as it was. "0" shows the unselected icon and
        // any other value the selected one, with the tag set to match.
        if (values.favorite_id != null && values.favorite_id != "") {
            if (values.favorite_id == "0") {
                img_fav.setImageResource(R.drawable.ic_action_shortlist_c)
                img_fav.tag = resources.getString(R.string.un_favorite)
            } else {
                img_fav.setImageResource(R.drawable.ic_action_shortlist_s)
                img_fav.tag = resources.getString(R.string.favorite)
            }

        }
        if (values.like_user != null && values.like_user != "") {
            if (values.like_user == "0") {
                img_thumb.setImageResource(R.drawable.ic_action_like)
                img_thumb.tag = resources.getString(R.string.un_favorite)
            } else {
                img_thumb.setImageResource(R.drawable.ic_action_like_red)
                img_thumb.tag = resources.getString(R.string.favorite)
            }
        }

        // The name and address rows are always hidden here.
        hidingUserDetail(true)
        // For category "9" only these rows are hidden, and the whole block below is skipped,
        // including price, age, counts and description.
        if (values.category_id == "9") {
            yield_ll.visibility = View.GONE
            lactation_ll.visibility = View.GONE
            is_preg_ll.visibility = View.GONE
            preg_month_ll.visibility = View.GONE
            gender_ll.visibility = View.GONE
        } else {
            // Male animals lose the yield, lactation and pregnancy rows. In categories 1, 8, 10
            // and 11 the yield title also changes to the daughter-yield string.
            if (values.gender.equals("male", true)) {
                yield_ll.visibility = View.GONE
                val peak_milk_yield = item_yield as TextView
                peak_milk_yield.visibility = View.GONE
                lactation_ll.visibility = View.GONE
                is_preg_ll.visibility = View.GONE
                preg_month_ll.visibility = View.GONE
                if (values.category_id == "1" || values.category_id == "8" || values.category_id == "11" || values.category_id == "10") {
                    yield_ll.visibility = View.GONE
                    peak_milk_yield.visibility = View.GONE
                    tv_yield_title.text = resources.getString(R.string.daughter_yeild)
                    preg_month_ll.visibility = View.GONE

                }
            } else if (values.category_id == "1" || values.category_id == "8" || values.category_id == "11" || values.category_id == "10") {
                // Non-male animals in categories 1, 8, 10 and 11 show the yield, lactation and
                // pregnancy-month rows; every other category hides them.
                yield_ll.visibility = View.VISIBLE
                lactation_ll.visibility = View.VISIBLE
                val peak_milk_yield = item_yield as TextView
                peak_milk_yield.visibility = View.VISIBLE
                preg_month_ll.visibility = View.VISIBLE

            } else {
                yield_ll.visibility = View.GONE
                lactation_ll.visibility = View.GONE
                val peak_milk_yield = item_yield as TextView
                peak_milk_yield.visibility = View.GONE
                preg_month_ll.visibility = View.GONE
            }
            val gender = gender as TextView

            gender.text = values.gender
            val unique_id = unique_id as TextView
            unique_id.text = values.animal_id
            item_id.text = "#${values.animal_id}"
            is_pregnant.text = values.is_pregnant
            // The pregnancy text is built by appending. For example, pregMonth "4" with pregDay
            // "10" gives "4 Months10 Days", and a pregDay of "0" or empty gives "4 Months".
            if (!isStringEmpty(values.pregMonth)) {
                pregnant_month.text = values.pregMonth
                if (!isStringEmpty(values.pregDay)) {
                    if (values.pregDay == "0")
                        pregnant_month.append(" Months")
                    else
                        pregnant_month.append(" Months" + values.pregDay + " Days")

                } else
                    pregnant_month.append(" Months")

            }

            // Runs after the category branches, so a "No" or empty is_pregnant hides both
            // pregnancy rows even where they were just made visible; the comparison ignores case.
            if (values.is_pregnant.equals("No", true) || isStringEmpty(values.is_pregnant)) {
                is_preg_ll.visibility = View.GONE
                preg_month_ll.visibility = View.GONE
            }

            // Herd "2" switches to the herd layout. Totals show only when they are non-empty and
            // not "0", the category gets the herd suffix, and the single-animal rows for yield,
            // lactation, age and gender are hidden.
            if (values.herd.equals("2", true)) {
                if (values.herd.equals("2", true)) {
                    if (!values.male_total.equals("0", true) && !isStringEmpty(values.male_total)) {
                        ll_males.visibility = View.VISIBLE
                        tv_males.text = values.male_total
                    }
                    if (!values.female_total.equals(
                            "0",
                            true
                        ) && !isStringEmpty(values.female_total)
                    ) {
                        ll_females.visibility = View.VISIBLE
                        tv_females.text = values.female_total
                    }
                }
                category.text = values.category + "(" + resources.getString(R.string.herd) + ")"
                yield_ll.visibility = View.GONE
                lactation_ll.visibility = View.GONE
                findViewById<View>(R.id.ll_age).visibility = View.GONE
                gender_ll.visibility = View.GONE

                // Breeds come from the first herd_breeds entry only. Each list is joined into one
                // comma-separated string, and an exception while joining is caught so the rest of
                // the binding continues.
                if (values.herd_breeds != null && values.herd_breeds.size > 0) {
                    var obj = values.herd_breeds.get(0)

                    if (obj != null) {
                        if (obj.herd_female_breed != null && obj.herd_female_breed.size > 0) {
                            try {
                                ll_female_breeds.visibility = View.VISIBLE
                                tv_female_breeds.text =
                                    CommonMethods.getCommaSepratedStrings(obj.herd_female_breed!!)
                            } catch (e: Exception) {
                            }
                        }
                        if (obj.herd_male_breed != null && obj.herd_male_breed.size > 0) {
                            try {
                                ll_male_breeds.visibility = View.VISIBLE
                                tv_male_breeds.text =
                                    CommonMethods.getCommaSepratedStrings(obj.herd_male_breed!!)
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            } else {
                val category = category as TextView
                category.text = values.category
            }
            // The breed name fills both the header line and the detail row.
            val breed = breed as TextView
            breed.text = values.breed_name
            val item_breed = item_breed as TextView
            item_breed.text = values.breed_name
            val lactation = lactation as TextView
            lactation.text = values.lactation
            val description = description as TextView

            description.text = values.description



            // A missing or "0" price hides both price rows; the texts below are still written but
            // stay hidden.
            if (isStringEmpty(values.price) || values.price == "0") {
                val item_price = item_price as TextView
                item_price.visibility = View.GONE
                ll_price.visibility = View.GONE
            }

            val price = price as TextView
            price.text = "${resources.getString(R.string.rs)}${values.price}"

            val item_price = item_price as TextView
            item_price.text = "${resources.getString(R.string.rs)}${values.price}"


            // Age uses age and age_month when either is set, and otherwise falls back to
            // animal_age and animal_month. Months are appended right after the years with no
            // separator, e.g. "2" and "3" give the year text then the month text, and the year
            // text is cleared first when there is no year.
            if (!isStringEmpty(values.age) || !isStringEmpty(values.age_month)) {
                if (!isStringEmpty(values.age)) {
                    val age = age as TextView
                    age.text = "${values.age} ${getString(R.string.year).toLowerCase()}"
                    val item_age = item_age as TextView
                    item_age.text = "${values.age} ${getString(R.string.year).toLowerCase()}"
                }
                if (!isStringEmpty(values.age_month)) {
                    val age = age as TextView
                    if (isStringEmpty(values.age)) age.text = ""
                    age.append("${values.age_month} ${getString(R.string.month).toLowerCase()}")
                    val item_age = item_age as TextView
                    if (isStringEmpty(values.age)) item_age.text = ""
                    item_age.append("${values.age_month} ${getString(R.string.month).toLowerCase()}")

                }
            } else {
                if (!isStringEmpty(values.animal_age)) {
                    val age = age as TextView
                    age.text = "${values.animal_age} ${getString(R.string.year).toLowerCase()}"

                    val item_age = item_age as TextView
                    item_age.text = "${values.animal_age} ${getString(R.string.year).toLowerCase()}"

                }
                if (!isStringEmpty(values.animal_month)) {
                    val age = age as TextView
                    if (isStringEmpty(values.animal_age)) age.text = ""
                    age.append("${values.animal_month} ${getString(R.string.month).toLowerCase()}")
                    val item_age = item_age as TextView
                    if (isStringEmpty(values.animal_age)) item_age.text = ""
                    item_age.append("${values.animal_month} ${getString(R.string.month).toLowerCase()}")
                }
            }
            // Both counts are formatted from the string fields that likeDislike and favDone
            // update.
            val tvLikeCount = tv_like_count as TextView
            tvLikeCount.text = CommonMethods.format(values.like_count)

            val tvFavCount = tv_fav_count as TextView
            tvFavCount.text = CommonMethods.format(values.favorite_count)

            // A row hidden here is never shown again anywhere in this class.
            if (values.height != "" && !isStringEmpty(values.height)) {
                val height = height as TextView
                height.text = "${values.height} ${resources.getString(R.string.foot)}"
            } else {
                ll_height.visibility = View.GONE
            }

            if (values.weight != "" && !isStringEmpty(values.weight)) {
                val weight = weight as TextView
                weight.text = "${values.weight} ${resources.getString(R.string.kilogram)}"
            } else {
                ll_weight.visibility = View.GONE
            }

            // A parent breed of "0" counts as unknown and hides the row, the same as an empty one.
            if (values.fathers_breed != "" && !isStringEmpty(values.fathers_breed)
                && values.fathers_breed != "0"
            ) {
                val tvFathersbreed = tv_fathersbreed as TextView
                tvFathersbreed.text = values.fathers_breed

                ll_fathers_breed.visibility = View.VISIBLE
            } else {
                ll_fathers_breed.visibility = View.GONE
            }

            if (values.mothers_breed != "" && !isStringEmpty(values.mothers_breed)
                && values.mothers_breed != "0"
            ) {
                val tvMothersbreed = tv_mothersbreed as TextView
                tvMothersbreed.text = values.mothers_breed

                ll_mothers_breed.visibility = View.VISIBLE
            } else {
                ll_mothers_breed.visibility = View.GONE
            }

            if (values.color != "" && !isStringEmpty(values.color)) {
                val tvColor = tv_color as TextView
                tvColor.text = values.color

                ll_color.visibility = View.VISIBLE
            } else {
                ll_color.visibility = View.GONE
            }
            // The yield text is written for any value other than "0", including empty; whether it
            // shows depends on the visibility set earlier.
            if (values.peak_milk_yield != "0") {
                val peak_milk_yield = item_yield as TextView
                peak_milk_yield.text =
                    values.peak_milk_yield + " " + resources.getString(R.string.liter)
                val yield_value = yield_value as TextView
                yield_value.text =
                    values.peak_milk_yield + " " + resources.getString(R.string.liter)
            }
        }
    }


    /**
     * Opens NewsArticlesWeb as a web page for the given link, using the same slide transition as
     * the other screens here.
     */
    fun openLink(link: String, data: String) {

        val goWebView = Intent(applicationContext, NewsArticlesWeb::class.java)
        goWebView.putExtra("link_type", "web")
        goWebView.putExtra("web_link", link)
        startActivity(goWebView)
        overridePendingTransition(
            R.anim.slide_from_left,
            R.anim.slide_to_right
        )
    }

    /**
     * Shows or hides the name, primary address and secondary rows together; settingData always
     * passes true.
     */
    private fun hidingUserDetail(isGone: Boolean) {
        if (isGone) {
            ll_name.visibility = View.GONE
            ll_primary_address.visibility = View.GONE
            ll_secondary.visibility = View.GONE
        } else {
            ll_name.visibility = View.VISIBLE
            ll_primary_address.visibility = View.VISIBLE
            ll_secondary.visibility = View.VISIBLE
        }
    }
}
