/*
 * Lists veterinary doctors near the user's default address for a home visit, and lets the user
 * request a visit, chat, call a doctor or pick one for a vaccination order. onCreate reads intent
 * extras and stored preferences before initView builds the adapter, because vaccination mode
 * changes both the header and the adapter type. onResume loads the default address, and
 * settingAddress starts a fresh paged search only when the coordinates change. The visit and call
 * flows share doc_object and make_call. A wallet check either offers a top-up through AddMoney
 * (request 89) or goes on to the presenter's request or call API, whose answers come back through
 * the view callbacks and an EventBus subscriber.
 */
package com.it.livestoc.activities

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.gson.Gson
import com.it.livestoc.PresenterImp.DoctorListingPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.DoctorListingAdap
import com.it.livestoc.checkAndRequestPermissions
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.common_interface.EndlessRVScrollListener
import com.it.livestoc.fragment.CallDocFilter
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AIRequestSendModel
import com.it.livestoc.model.AddressLisitingObject
import com.it.livestoc.model.AiworkerModel
import com.it.livestoc.model.CallingDocModel
import com.it.livestoc.model.CheckWalletResponse
import com.it.livestoc.model.ConsumeWalletModel
import com.it.livestoc.model.DocDetailObject
import com.it.livestoc.model.LanguageModel
import com.it.livestoc.model.SectionsResponse
import com.it.livestoc.model.StateDataModel
import com.it.livestoc.model.WalletBalanceLeadModel
import com.it.livestoc.presenter.DoctorListingPresenter
import com.it.livestoc.requestPermissionsResult
import com.it.livestoc.showSnack
import com.it.livestoc.utils.CommonInterface
import com.it.livestoc.utils.CommonMethods
import com.it.livestoc.utils.checkBalanceBeforeDocCall
import com.it.livestoc.utils.customDialogWithSingle
import com.it.livestoc.utils.dialogForLeadWallet
import com.it.livestoc.utils.dialogWithTwoButtons
import com.it.livestoc.utils.getAiRequestSendModel
import com.it.livestoc.utils.getDocTypes
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.getLanguage
import com.it.livestoc.utils.getSectionId
import com.it.livestoc.utils.getVaccinationPack
import com.it.livestoc.utils.saveAiRequestSendModel
import com.it.livestoc.utils.saveExpertDetail
import com.it.livestoc.views.CallingDoctorsView
import com.it.livestoc.views.DoctorListingView
import kotlinx.android.synthetic.main.doc_for_visit.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements both listing and calling view interfaces, so the presenter's callbacks for both flows
 * land here, and CallDocFilter returns the chosen filters through onComplete.
 */
class DoctorForVisit : BaseActivity(),
    DoctorListingView,
    CallingDoctorsView,
    View.OnClickListener,
    CommonInterface.PermissionHandler,
    GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener,
    LocationListener, CallDocFilter.OnCompleteListener {
    /**
     * Built at the end of onCreate and connected later, by permissionGranted or
     * findOnLocationBasis; reading it before onCreate has finished throws, because it is lateinit.
     */
    private lateinit var mGoogleApiClient: GoogleApiClient
    private lateinit var docListingAdapter: DoctorListingAdap
    /**
     * Comes from the intent and is only forwarded to VaccinationReqConfirmation.
     */
    private var animal_id: String = ""
    /**
     * The value "1" selects vaccination mode: adapter type 4, no filter icon, a done button once
     * data arrives, and a different screen after a successful request.
     */
    private var vacc_term = ""
    private lateinit var docPresenter: DoctorListingPresenter<DoctorListingView>
    /**
     * The doctor most recently acted on. sendRequestForVisit, openChat and makeCall assign it; the
     * balance dialog, the EventBus subscriber and onActivityResult read it later.
     */
    private lateinit var doc_object: DocDetailObject
    /**
     * findOnLocationBasis resets the offset to 0; later pages take their offset from the scroll
     * listener's item count.
     */
    private var page_start: Int = 0
    private var page_start_free: Int = 0
    /**
     * Server-side total from settingData; the scroll listener keeps fetching only while fewer
     * items than this are loaded.
     */
    private var page_total_count: Int = 0
    private val page_limit: Int = 10
    private var users_id: String = ""
    private var category_id: String = "1"
    /**
     * Defaults to "1" unless the intent overrides it, and is sent with every listing fetch.
     */
    private var listing_type: String = "1"
    private var premium_type: String = ""
    private var normal_type: String = ""
    private var search_name: String = ""
    private var title_text: String = ""
    private var countrty_id: String = "99"
    private var speci_id: String = ""
    private var total_item: Int = 0
    private var mainScrollListener: EndlessRVScrollListener? = null
    /**
     * Filled by settingStateData with whatever list the presenter delivers.
     */
    var stateListCode: ArrayList<StateDataModel> = ArrayList()
    /**
     * Search coordinates, copied from the default address in settingAddress. While either is
     * empty, loadMore falls back to the state-based query.
     */
    var latitude: String = ""
    var longitude: String = ""
    private var state_name: String = ""
    private var users_name: String = ""
    /**
     * Search radius, sent only together with coordinates; the state-based query sends a blank in
     * its place.
     */
    private val distance: String = "10"
    /**
     * Codes for the visit flow, used by checkVisitWalletAmount and sendVisitationRequest; the call
     * flow uses the separate lowercase codes further down.
     */
    private val PRODUCT_TYPE = "26"
    private val TYPE = "26"
    private val USER_TYPE = "1"
    private var mLocationRequest: LocationRequest? = null
    /**
     * Intervals are in milliseconds: 2 * 1000 = 2000 for the regular interval, 1 * 60 * 1000 =
     * 60000 for the fastest one.
     */
    private val UPDATE_INTERVAL = (2 * 1000).toLong()
    private val FASTEST_INTERVAL = (1 * 60 * 1000).toLong()


    /**
     * Returns straight away when neither fine nor coarse location is granted; holding either one
     * is enough to get past the check.
     */
    override fun onConnected(connectionHint: Bundle?) {
        if (ActivityCompat.checkSelfPermission(
                this,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
    }

    /**
     * Reconnects as soon as the connection is suspended, so the client is not left disconnected.
     */
    override fun onConnectionSuspended(i: Int) {
        Log.i("", "Connection Suspended");
        mGoogleApiClient.connect();
    }

    /**
     * Null fixes are ignored; a non-null fix is only logged and does not change the search
     * coordinates.
     */
    override fun onLocationChanged(location: Location?) {
        if (location != null) {
            var msg = "Updated Location: Latitude " + location.longitude.toString() + location.longitude
            Log.e("lat,lng", "" + msg)
        }
    }

    lateinit var locationManager: LocationManager
    /**
     * True from onCreate/onResume until onPause or onDestroy. Wallet events and the call API are
     * only acted on while it is set.
     */
    var is_screen_visible = false
    private var mLocationManager: LocationManager? = null
    /**
     * Loaded once in onCreate from stored doctor types.
     */
    var home_doc_worker: ArrayList<AiworkerModel> = ArrayList()
    /**
     * Must be assigned before it is read, or the lateinit access throws.
     */
    lateinit var mLocation: Location
    var permissionList: ArrayList<String> = ArrayList()
    /**
     * Coordinates of the last search that was started. settingAddress compares against them so
     * that returning to this screen does not reload an unchanged list.
     */
    var previous_latitude = ""
    var previous_longitude = ""
    /**
     * Builds a high-accuracy request and registers this activity as the listener, so fixes reach
     * onLocationChanged. It needs at least one location permission and the client built in
     * onCreate.
     */
    protected fun startLocationUpdates() {
        // Create the location request
        mLocationRequest = LocationRequest.create()
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            .setInterval(UPDATE_INTERVAL)
            .setFastestInterval(FASTEST_INTERVAL);
        // Request location updates
        if (ActivityCompat.checkSelfPermission(
                this,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(
            mGoogleApiClient,
            mLocationRequest, this
        );
    }

    /**
     * Unregisters this activity as the fused-location listener on the same client.
     */
    private fun stoplocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }

    private val REQUEST_STATUS: String = "1"

    /**
     * Set by makeCall and cleared by the visit and chat paths. It decides which wallet check
     * onActivityResult repeats and whether silentCallSuccess places the call.
     */
    var make_call: Boolean = false

    /**
     * All state is read from preferences and extras before initView, because initView reads
     * vacc_term and mType when it configures the header and the adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doc_for_visit)
        EventBus.getDefault().register(this);
        is_screen_visible = true
        home_doc_worker = getDocTypes()
        // The section id is only dereferenced after the emptiness check; a stored "0" is turned
        // into an empty id so it is not sent as an expertise filter.
        if (!isStringEmpty(getSectionId())) {
            expertise_id = getSectionId()!!
            if (expertise_id.equals("0")) {
                expertise_id = ""
            }
        }
        // Without a login, users_id and users_name stay empty and are sent that way.
        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
            users_name = getInitialLogin().full_name
        }
        // Restores any saved vaccination request so the done button and sendVaccinationRequest can
        // extend it.
        if (getAiRequestSendModel() != null) {
            aiModel = getAiRequestSendModel()!!
        }
        if (intent.hasExtra("listing_type")) {
            listing_type = intent.getStringExtra("listing_type") ?: ""
        }
        if (intent.hasExtra("animal_id")) {
            animal_id = intent.getStringExtra("animal_id") ?: ""
        }
        if (intent.hasExtra("speci_id")) {
            speci_id = intent.getStringExtra("speci_id") ?: ""
        }
        if (intent.hasExtra("title")) {
            title_text = intent.getStringExtra("title") ?: "";
        }
        if (intent.hasExtra("vacc_term")) {
            vacc_term = intent.getStringExtra("vacc_term") ?: ""
            // Must run before initView, so the adapter is created with type 4 instead of the
            // default 3.
            if (vacc_term.equals("1")) {
                mType = 4
            }
        }
        // Attached before any fetch, so the presenter's results can reach this view.
        docPresenter = DoctorListingPresenterImp();
        docPresenter.attachView(this);
        initView()
        // Built but not connected here; the connection is made later, only after the permission
        // path succeeds.
        mGoogleApiClient = GoogleApiClient.Builder(this)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .addApi(LocationServices.API)
            .build()
    }

    override fun onPause() {
        super.onPause()
        // Cleared so that EventBus wallet events and pending call responses are ignored while the
        // screen is in the background.
        is_screen_visible = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the presenter and unregisters from EventBus, so no late callbacks or events
        // reach a destroyed activity.
        docPresenter.detachView()
        EventBus.getDefault().unregister(this);
        is_screen_visible = false
        mGoogleApiClient.disconnect()
    }

    private fun initView() {
        title_name.text = getString(R.string.veterinary_doctor)
        // Only the English title gets the "(s)" suffix; a title from the intent replaces either
        // form below.
        if (getLanguage().equals("en")) {
            title_name.setText(getString(R.string.veterinary_doctor) + "(s)")
        }
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.visibility = View.VISIBLE

        // Converts 22dp to pixels and rounds; at a display density of 2.0 this gives 44 px for the
        // icon's width and height.
        val size =
            Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22f, resources.getDisplayMetrics()))
        // In vaccination mode the filter icon keeps its layout defaults, though it still gets the
        // click listener below.
        if (!vacc_term.equals("1")) {
            img_slider.setImageResource(R.drawable.filter_white)
            img_slider.setVisibility(View.VISIBLE)
            img_slider.requestLayout()
            img_slider.getLayoutParams().height = size
            img_slider.getLayoutParams().width = size
            img_slider.setVisibility(View.VISIBLE)
            img_slider.setImageResource(R.drawable.filter_white)
        }

        if (!isStringEmpty(title_text)) {
            title_name.text = title_text
        }
        img_header_back.setOnClickListener(this)
        img_slider.setOnClickListener(this)
        tv_change_address.setOnClickListener(this)
        btn_done.setOnClickListener(this)
        val mLayoutManager = LinearLayoutManager(this)
        doc_listing.setLayoutManager(mLayoutManager)
        docListingAdapter = DoctorListingAdap(this, mType, this)
        doc_listing.adapter = docListingAdapter
        doc_listing.setHasFixedSize(true);
        doc_listing.itemAnimator = DefaultItemAnimator()
        doc_listing.visibility = View.VISIBLE
        // Removes any earlier listener first, so a repeated initView does not leave two listeners
        // triggering loads.
        if (mainScrollListener != null) {
            doc_listing.removeOnScrollListener(mainScrollListener!!);
        }
        mainScrollListener = object : EndlessRVScrollListener(mLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                Log.e("page", "" + page);
                Log.e("totalItemsCount", "" + totalItemsCount);
                // The offset passed is the loaded count plus one. With 10 of 25 loaded it calls
                // loadMore(11); once 25 are loaded, no further request is made.
                if (totalItemsCount < page_total_count) {
                    loadMore(totalItemsCount + 1);
                }
            }
        };
        doc_listing.addOnScrollListener(mainScrollListener!!);
        ll_contact_detail.visibility = View.VISIBLE
    }

    /**
     * Uses the coordinate query with the 10 km radius when no state is selected and both
     * coordinates are set. Otherwise it sends blank coordinates and distance together with
     * state_id.
     */
    private fun loadMore(totalItemsCount: Int) {
        if (!isStateSelected && !isStringEmpty(latitude) && !isStringEmpty(longitude)) {
            docPresenter.fetchVisitDoctorListing(
                users_id,
                listing_type,
                totalItemsCount,
                latitude,
                longitude,
                distance,
                "",
                premium_type,
                speci_id,
                language_id,
                search_name,
                expertise_id,
                price_status,
                vacc_term,
                true,true
            );
        } else {
            docPresenter.fetchVisitDoctorListing(
                users_id,
                listing_type,
                totalItemsCount,
                "",
                "",
                "",
                state_id,
                premium_type,
                speci_id,
                language_id,
                search_name,
                expertise_id,
                price_status,
                vacc_term,
                true,true
            );
        }
    }

    private var isStateSelected = false
    protected val REQUEST_CHECK_SETTINGS = 1
    private var state_id = ""

    /**
     * Clears the state selection and offers the system location settings; nothing reacts when the
     * user returns, so the search runs again only on a later trigger.
     */
    private fun showAlert() {
        this.isStateSelected = false
        val dialog =
            AlertDialog.Builder(this)
        dialog.setTitle(getString(R.string.enable_location))
            .setMessage(getString(R.string.enable_location_msg))
            .setPositiveButton(R.string.location_setting,
                DialogInterface.OnClickListener { paramDialogInterface, paramInt ->
                    val myIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    startActivity(myIntent)
                })
            .setNegativeButton(getString(R.string.cancel)) { _, _ -> }
        dialog.show()
    }


    /**
     * Permission callback from requestPermissionsResult: connects the client and keeps the
     * coordinate search mode.
     */
    override fun permissionGranted() {
        mGoogleApiClient.connect()
        isStateSelected = false
    }
    override fun permissionDeclined() {
    }

    /**
     * Rebuilds the permission list from scratch, so repeated prompts do not accumulate duplicates.
     */
    override fun againShowPermissionDialog() {
        permissionList.clear()
        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
        permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        checkAndRequestPermissions(this, permissionList)
    }
    /**
     * Stops at the first permission that is not granted. Only a denied location permission shows
     * the explanation dialog; any other denied permission just ends the loop.
     */
    override fun openSetting(permissions: Array<out String>) {
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    permission
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                /* Permission Granted */
            } else {
                if (permission.equals(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        ignoreCase = true
                    ) || permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION, true)
                ) { /* Location Permission Denied*/
                    val text = getString(R.string.enable_location_msg)
                    explain(text)
                }
                break
            }
        }
    }

    override fun setExpertise(data: SectionsResponse) {
    }

    override fun setLanguage(data: ArrayList<LanguageModel>) {
    }

    override fun showRequestDialog(doctor_id: String, purpose: String, type: String) {
    }

    override fun settingStateData(data: ArrayList<StateDataModel>, showDialog: Boolean) {
        // Replaces the stored list with the presenter's data; the dialog flag is ignored.
        stateListCode = data
    }

    override fun noPremDataFound(error: String) {
        if (docListingAdapter.itemCount <= 0) {
        } else {
        }
    }

    override fun generateLead(users_id: String, doc_id: String, perposs: String, type: String, showProgress: Boolean) {
    }

    /**
     * Needs a login and a real service area: an empty address or the "please add" placeholder
     * shows an error instead. On "Yes" it clears make_call and checks the visit wallet with the
     * doctor's fee, using "0" when the fee is null; the presenter answers through
     * showVisitBalanceDialog.
     */
    override fun sendRequestForVisit(data: DocDetailObject) {
        if (isLoggedIn()) {
            if (!isStringEmpty(tv_address.text.toString()) && tv_address.text.toString() != getString(R.string.please_add_service_area)) {
                doc_object = data
                dialogWithTwoButtons(
                    this, getString(R.string.alert),
                    getString(R.string.visit_confirmation_msg),
                    getString(R.string.yes),
                    getString(R.string.no), object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                        override fun positiveClick() {
                            make_call = false
                            docPresenter.checkVisitWalletAmount(
                                users_id, PRODUCT_TYPE, data.doc_id, TYPE, "INR",
                                USER_TYPE, REQUEST_STATUS, data.priscription_amount ?: "0", data.doc_id, data, true
                            )

                        }

                        override fun negativeClick() {
                        }

                        override fun neutralClick() {
                        }
                    })
            }else {
                showError(getString(R.string.please_add_service_area))
            }
            // Assigned even when the address check failed, so a later top-up result still refers
            // to this doctor.
            doc_object = data
        } else {
            showSignUpDialog()
        }
    }

    override fun showVisitBalanceDialog(walletBalanceLeadModel: WalletBalanceLeadModel) {
        // A positive shortfall means the wallet cannot cover the visit. For example, "150.0" opens
        // the top-up dialog, while "0" or "-20" sends the request at once. A non-numeric value
        // throws NumberFormatException.
        if (walletBalanceLeadModel.diffrence_amount.toDouble() > 0) {
            val parentLayout: ViewGroup = this.findViewById(android.R.id.content)
            dialogForLeadWallet(
                parentLayout, this,
                getString(R.string.confirmation),
                getString(R.string.please_add_money_to_your_wallet),
                getString(R.string.unlock),
                getString(R.string.cancel),
                true, walletBalanceLeadModel, "", "", object : DialogInterfaces.AlertLeadWalletInterface {
                    override fun positiveClick(
                        add_money: Int,
                        walletBalance: WalletBalanceLeadModel,
                        action: String,
                        lead_id: String
                    ) {
                        // A zero amount means the user chose not to add money, so nothing happens.
                        // Otherwise AddMoney is opened with request 89, and onActivityResult
                        // repeats the wallet check.
                        if (add_money != 0) {
                            startActivityForResult(
                                Intent(applicationContext, AddMoney::class.java)
                                    .putExtra("finish_activity", true),
                                89
                            )

                        }
                    }

                    override fun negativeClick() {
                    }

                    override fun neutralClick() {
                    }
                })
        } else {

            // Sends the wallet log id from the balance check, plus the default address's
            // coordinates and the compact address string built in settingAddress.
            docPresenter.sendVisitationRequest(
                walletBalanceLeadModel.log_id, doc_object.doc_id, users_id, TYPE,
                user_latitude, user_longitude, address, doc_object.priscription_amount ?: "", doc_object, true
            )
        }
    }

    override fun visitRequestSent(msg: String) {
        val parentLayout: ViewGroup = this.findViewById(android.R.id.content)
        customDialogWithSingle(
            parentLayout, this, "",
            msg, getString(R.string.ok), false,
            object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun positiveClick() {
                    // In vaccination mode it returns to LivestocCordinateLayout without finishing
                    // this screen; otherwise it opens MyRequest and finishes.
                    if (vacc_term.equals("1")) {
                        val i =
                            Intent(applicationContext, LivestocCordinateLayout::class.java)
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(i)
                    } else {
                        val i =
                            Intent(applicationContext, MyRequest::class.java)
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(i)
                        finish()
                    }
                }

                override fun negativeClick() {
                }

                override fun neutralClick() {
                }
            }
        )
    }

    /**
     * Appends each page to the adapter's existing list (10 loaded plus 10 new gives 20), so a
     * fresh search must clear the adapter first. An empty page hides the whole list and shows the
     * no-data text, even when earlier pages are already loaded.
     */
    override fun settingData(data: ArrayList<DocDetailObject>, total_count: Int) {
        page_total_count = total_count
        if (data.size > 0) {
            docListingAdapter.addingList(ArrayList(docListingAdapter.dataList!! + data))
            tv_no_data.visibility = View.GONE
            doc_listing.visibility = View.VISIBLE
            rl_data.visibility = View.VISIBLE
            ll_contact_detail.visibility = View.VISIBLE
            if (vacc_term.equals("1")) {
                btn_done.visibility = View.VISIBLE
            }
        } else {
            tv_no_data.visibility = View.VISIBLE
            doc_listing.visibility = View.GONE
        }
    }

    override fun setListing(data: ArrayList<CallingDocModel>, total_count: Int) {
    }

    override fun openDetail(detail: DocDetailObject) {
        // The detail is stored through saveExpertDetail instead of intent extras, so
        // DocExpertDetail has to read it from there.
        saveExpertDetail(detail)
        startActivity(Intent(applicationContext, DocExpertDetail::class.java))
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    override fun openChat(detail: DocDetailObject, position: Int) {
        // Cleared first, so that a silentCallSuccess answer to this chat notice never places a
        // phone call.
        make_call = false
        if (isLoggedIn()) {
            doc_object = detail
            startActivity(
                Intent(this, DoctorChat::class.java)
                    .putExtra("doctor_id", detail.doc_id)
                    .putExtra("title", detail.username)
                    .putExtra("chat_status", "0")
            )
            // After opening the chat, it tells the presenter about the contact with the list
            // position, no wallet data and progress hidden.
            docPresenter.silentRequestToDocForVisit(
                "", doc_object.doc_id, users_id, TYPE, user_latitude, user_longitude,
                address, detail, position, null, null, users_name, false
            )
        } else {
            showSignUpDialog()
        }
    }

    override fun settingNonPremData(data: ArrayList<DocDetailObject>) {
    }

    /**
     * Codes for the call flow's wallet check, kept apart from the visit flow's uppercase
     * constants.
     */
    val product_type = "2"
    val currency = "INR"
    val type = "22"
    val user_type = "1"
    val request_status = "1"

    /**
     * Sets make_call before the wallet check, so the follow-up steps know a call is wanted. A null
     * doctor mobile throws on the non-null assertion. The logged-in user's id is read fresh from
     * preferences rather than from users_id.
     */
    override fun makeCall(detail: DocDetailObject, position: Int) {
        doc_object = detail
        make_call = true
        val mobile = detail.mobile
        docPresenter.checkWalletAmount(getInitialLogin().users_id, product_type, detail.doc_id, type,
            currency, user_type, request_status, mobile!!, true)
    }

    override fun showCallConfirmation(msg: String) {
        val parentLayout: ViewGroup = this.findViewById(android.R.id.content)
        customDialogWithSingle(
            parentLayout, this, "",
            msg,
            getString(R.string.ok), false,
            object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun positiveClick() {
                }

                override fun negativeClick() {
                }

                override fun neutralClick() {
                }
            }
        )
    }

    override fun showSnackBarMsg(data: String) {
        showSnack(rl_data, data, false);
    }

    override fun silentCallSuccess(
        detail: DocDetailObject?,
        position: Int,
        checkWalletResponse: CheckWalletResponse?,
        walletBalance: ConsumeWalletModel?
    ) {
        // Dials only while the screen is visible and the last action was a call. Both the wallet
        // response and its duration are asserted non-null, so a null value throws here.
        if (is_screen_visible && make_call) {
            docPresenter.callDoctorAPI(
                users_id, checkWalletResponse!!.doctor_id,
                checkWalletResponse.phoneNumber, getInitialLogin().mobile, walletBalance!!.duration!!, "1"
            )
        }
    }

    override fun hideShimmer() {
        // The placeholder and the data area are toggled together, so only one of them is shown at
        // a time.
        place_holder.visibility = View.GONE
        shimmer_view_container.stopShimmerAnimation()
        rl_data.visibility = View.VISIBLE
    }

    override fun showShimmer() {
        place_holder.visibility = View.VISIBLE
        rl_data.visibility = View.GONE
        shimmer_view_container.startShimmerAnimation()
    }

    /**
     * All five keys must be in the bundle, since each read is asserted non-null. The adapter is
     * cleared and the list is fetched again from offset 0 with the current coordinates and the new
     * filters.
     */
    override fun onComplete(bundle: Bundle) {
        price_status = bundle.getString("price_status")!!;
        language = bundle.getString("language")!!;
        language_id = bundle.getString("language_id")!!;
        expertise = bundle.getString("expertise")!!;
        expertise_id = bundle.getString("expertise_id")!!;
        docListingAdapter.clearList();
        if (docListingAdapter.itemCount <= 0) {
            docPresenter.fetchVisitDoctorListing(
                users_id, listing_type, 0, latitude, longitude,
                distance, "", normal_type, speci_id, language_id, search_name, expertise_id,
                price_status, vacc_term, true,true
            );

        } else {
            docPresenter.fetchVisitDoctorListing(
                users_id, listing_type, 0, latitude, longitude, distance,
                "", premium_type, speci_id, language_id, search_name, expertise_id,
                price_status, vacc_term, true,true
            );

        }

    }


    /**
     * Re-reads the default address on every resume and uses only the first entry. An empty address
     * list shows the add prompt; a null list leaves the screen unchanged.
     */
    override fun onResume() {
        super.onResume()
        is_screen_visible = true
        val initialLogin = getInitialLogin()
        if (initialLogin.default_address != null) {
            if (initialLogin.default_address!!.size > 0) {
                Log.e("default_address", "" + Gson().toJson(initialLogin.default_address))
                if (initialLogin.default_address!!.size > 0) {
                    addressLisitingObject = initialLogin.default_address!![0]
                    if (addressLisitingObject != null) {
                        settingAddress()
                    }
                } else {

                    tv_change_address.text = resources.getString(R.string.add)
                    tv_address.text = resources.getString(R.string.please_add_new_address)
                    showLocationAddDialog()
                }
            } else {
                tv_change_address.text = resources.getString(R.string.add)
                tv_address.text = resources.getString(R.string.please_add_new_address)
                showLocationAddDialog()
            }
        }
    }

    private var addressLisitingObject: AddressLisitingObject? = null
    private var district_id: String = ""
    private var user_latitude: String = ""
    private var user_longitude: String = ""
    private var district: String = ""
    private var city: String = ""
    private var address: String = ""
    private var contact_person: String = ""
    private var contact_phone: String = ""
    private var state: String = ""

    /**
     * Fills the visible multi-line address and copies the coordinates into both the user and
     * search fields. When address1 is set, it then builds a compact address that skips parts
     * already contained in it, and this replaces the displayed text.
     */
    private fun settingAddress() {

        tv_address.text = addressLisitingObject!!.address1
        if (!isStringEmpty(addressLisitingObject!!.address2)) {
            tv_address.append("," + addressLisitingObject!!.address2)
        }

        tv_address.append("\n" + addressLisitingObject!!.city + ", " + addressLisitingObject!!.district + ", " +
                addressLisitingObject!!.state_name + "-" + addressLisitingObject!!.postal_code)

        tv_address.append(", " + addressLisitingObject!!.country_name);

        tv_change_address.text = resources.getString(R.string.change)
        user_latitude = addressLisitingObject!!.latitude
        user_longitude = addressLisitingObject!!.longitude
        latitude = user_latitude
        longitude = user_longitude
        // This local shadows the address field; only the this.address assignment below updates the
        // value sent with visit requests.
        var address = addressLisitingObject!!.address1
        if (!isStringEmpty(address)) {

            if (!isStringEmpty(addressLisitingObject!!.city)) {
                city = addressLisitingObject!!.city
                // Example: address1 "12 Main Rd" with city and district both "Rampur" becomes "12
                // Main Rd, Rampur". The district is skipped because the string already contains
                // it, and then state and postal code are appended.
                if (!address!!.contains(addressLisitingObject!!.city)) {
                    address += ", " + addressLisitingObject!!.city
                }
            } else {
                city = ""
            }
            if (!isStringEmpty(addressLisitingObject!!.district)) {
                district = addressLisitingObject!!.district
                if (!address!!.contains(addressLisitingObject!!.district)) {
                    address += ", " + addressLisitingObject!!.district
                }
            } else {
                district = ""
            }
            if (!isStringEmpty(addressLisitingObject!!.state_name)) {

                state = addressLisitingObject!!.state_name

                if (!address!!.contains(addressLisitingObject!!.state_name)) {
                    address += ", " + addressLisitingObject!!.state_name
                }
            } else {
                state = ""
            }
            if (!isStringEmpty(addressLisitingObject!!.postal_code)) {
                if (!address!!.contains(addressLisitingObject!!.postal_code)) {
                    address += ", " + addressLisitingObject!!.postal_code
                }
            }
            tv_address.text = address
            this.address = address!!
        }
        // Searches again only when the coordinates differ from the last search, so coming back
        // from another screen with the same address keeps the loaded list.
        if (user_latitude != previous_latitude || user_longitude != previous_longitude) {
            previous_latitude = user_latitude
            previous_longitude = user_longitude
            findOnLocationBasis()
        }
    }
    private fun showLocationAddDialog() {
        val parentLayout: ViewGroup = this.findViewById(android.R.id.content)
        customDialogWithSingle(
            parentLayout, this, "",
            getString(R.string.please_add_new_location), getString(R.string.add),
            true, object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                // Opens ChangeAddress with the button's current label ("Add" or "Change") as its
                // title.
                override fun positiveClick() {
                    startActivity(
                        Intent(applicationContext, ChangeAddress::class.java)
                            .putExtra("title", tv_change_address.text.toString())
                    )
                }

                override fun negativeClick() {
                }

                override fun neutralClick() {
                }
            }
        )
    }

    /**
     * With coordinates present, it resets paging, the scroll listener and the adapter, then
     * fetches page 0. Without them, it asks for location services and permissions. If the
     * permissions are already held, it connects at once; otherwise the outcome arrives through
     * onRequestPermissionsResult.
     */
    private fun findOnLocationBasis() {
        if (!isStringEmpty(latitude) && !isStringEmpty(longitude)) {
            page_start = 0
            page_start_free = 0
            page_total_count = 0
            isStateSelected = false
            mainScrollListener?.resetState();
            docListingAdapter.clearList();
            docPresenter.fetchVisitDoctorListing(
                users_id,
                listing_type,
                page_start,
                latitude,
                longitude, distance, "", premium_type, speci_id, language_id,
                search_name, expertise_id, price_status,
                vacc_term,
                true,true
            )
        } else {
            if (CommonMethods.isLocationEnabled(this)) {
                permissionList.clear()
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
                permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
                if (checkAndRequestPermissions(this, permissionList)) {
                    this.isStateSelected = false
                    mGoogleApiClient.connect()
                    docListingAdapter.clearList();
                }
            } else {
                showAlert()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Hands the result, with this activity as the handler, to requestPermissionsResult, which
        // then calls permissionGranted, openSetting and the other handler methods.
        requestPermissionsResult(this, requestCode, permissions, grantResults, this)
    }

    /**
     * Explain reason for the location permission
     *
     * @param msg Message to be displayed on alert dialog
     */
    private fun explain(msg: String) {
        val dialog =
            androidx.appcompat.app.AlertDialog.Builder(this)
        dialog.setMessage(msg)
            .setPositiveButton(getString(R.string.enable_location)) { paramDialogInterface, paramInt ->
                //  Open the app setting page
                startActivityForResult(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse(
                            "package:" + application.packageName
                        )
                    ), 1
                )
            }
            .setNegativeButton(getString(R.string.cancel)) { _, _ -> }
        dialog.show()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_slider -> {
                // Opens the filter dialog with the current selections; the user's choice comes
                // back through onComplete.
                CallDocFilter.newInstance(expertise, expertise_id, price_status, language, language_id, false)
                    .show(supportFragmentManager, "doc_filter")
            }
            R.id.img_header_back -> {
                onBackPressed()
            }
            R.id.btn_done -> {
                // Marks a request that is not tied to one doctor, with empty worker and doctor
                // ids, saves it, and opens confirmation with quantity 1 and the vaccination pack's
                // total.
                aiModel.all_ai_worker = "2"
                aiModel.ai_worker_id = ""
                aiModel.doctor_id = ""
                aiModel.order_type = "1"
                saveAiRequestSendModel(aiModel)
                startActivity(
                    Intent(applicationContext, VaccinationReqConfirmation::class.java)
                        .putExtra("quantity", "1")
                        .putExtra("animal_id", animal_id)
                        .putExtra("total_price", "" + getVaccinationPack().total)
                )
            }
            R.id.tv_change_address -> {
                if (isLoggedIn()) {
                    startActivity(
                        Intent(this, ChangeAddress::class.java)
                            .putExtra("title", tv_change_address.text.toString())
                    )
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
                } else {
                    showSignUpDialog();
                }
            }
        }
    }

    /**
     * Restored from preferences in onCreate. Both vaccination paths change and save it before
     * opening VaccinationReqConfirmation, which reads the saved copy.
     */
    var aiModel: AIRequestSendModel = AIRequestSendModel()
    override fun sendVaccinationRequest(data: DocDetailObject) {
        // Ties the request to one doctor: the worker id becomes a JSON array holding just that id,
        // so an id 57 becomes ["57"].
        aiModel.doctor_id = data.doc_id
        var dataList: ArrayList<String> = ArrayList()
        dataList.add(data.doc_id)
        aiModel.all_ai_worker = "0"
        aiModel.ai_worker_id = Gson().toJson(dataList)
        aiModel.order_type = "1"
        saveAiRequestSendModel(aiModel)
        startActivity(
            Intent(applicationContext, VaccinationReqConfirmation::class.java)
                .putExtra("quantity", "1")
                .putExtra("animal_id", animal_id)
                .putExtra("total_price", "" + getVaccinationPack().total)
        )
    }

    /**
     * The default of 3 becomes 4 in vaccination mode; it is only read when initView creates the
     * adapter.
     */
    private var mType: Int = 3
    /**
     * The current filter selections. They are passed to CallDocFilter, replaced in onComplete and
     * sent with every listing fetch.
     */
    var price_status = ""
    var language = ""
    var language_id = ""
    var expertise = ""
    var expertise_id = ""

    /**
     * Runs on the main thread and is ignored while the screen is not visible. It builds the call
     * dialog from the first entry of data, so an empty list throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun contactWalletBalance(checkWalletResponse: CheckWalletResponse) {
        if (is_screen_visible) {
            val parentLayout: ViewGroup = this.findViewById(android.R.id.content)
            checkBalanceBeforeDocCall(
                parentLayout, this, getString(R.string.confirmation),
                getString(R.string.please_add_money_to_your_wallet),
                getString(R.string.call), getString(R.string.cancel),
                true, checkWalletResponse.data[0], users_id, "", "",
                object : DialogInterfaces.AlertCallDocInterface {
                    override fun positiveClick(
                        add_money: Int,
                        walletBalance: ConsumeWalletModel,
                        action: String,
                        userss_id: String,
                        avialable_balance: String
                    ) {
                        // With no top-up needed and a phone number present, it sends the silent
                        // request with position -1 and the wallet data, and silentCallSuccess then
                        // places the call. With an empty number, nothing happens.
                        if (add_money == 0) {
                            getInitialLogin().mobile
                            isStringEmpty(getInitialLogin().mobile_code)
                            if (!isStringEmpty(checkWalletResponse.phoneNumber)) {
                                docPresenter.silentRequestToDocForVisit(
                                    "", doc_object.doc_id, users_id, TYPE, user_latitude, user_longitude,
                                    address, doc_object, -1, checkWalletResponse, walletBalance, users_name, true
                                )
                            }
                        } else {
                            // Request code 89 is shared with the visit top-up; make_call, which is
                            // still true here, sends the result back into makeCall.
                            startActivityForResult(
                                Intent(applicationContext, AddMoney::class.java)
                                    .putExtra("finish_activity", true),
                                89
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

    /**
     * Request code 89 is used by both the visit top-up and the call top-up. A RESULT_OK re-runs
     * the call wallet check when the last action was makeCall, else the visit wallet check for
     * doc_object. doc_object is always assigned
     * before AddMoney can be launched, so the lateinit is initialised here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 89) {
            if (resultCode == Activity.RESULT_OK && make_call) {
                makeCall(doc_object, -1)
            } else if (resultCode == Activity.RESULT_OK) {
                // Uses the same "0" fallback for a null fee as sendRequestForVisit, so a repeated
                // check matches the first one.
                docPresenter.checkVisitWalletAmount(
                    users_id, PRODUCT_TYPE, doc_object.doc_id, TYPE, "INR",
                    USER_TYPE, REQUEST_STATUS, doc_object.priscription_amount ?: "0", doc_object.doc_id, doc_object, true
                )
            }
        }
    }

    override fun docTypeSelected(speci_id: String) {
    }

}
