/*
 * Shows a list of veterinarians in two tiers: a vertical, paged list of premium entries and a
 * second list of non-premium entries, both filled by the presenter through the view callbacks.
 * Each search is either location based (latitude/longitude with a radius of "50") or state based
 * (a state code picked from a dialog), and isStateSelected records which mode is active. Location
 * comes from a GoogleApiClient: once permission is granted and the client connects, the last known
 * fix fills latitude/longitude and starts the first premium fetch. Each premium answer
 * (settingData or noPremDataFound) then requests the non-premium tier, and filter choices from
 * CallDocFilter arrive in onComplete and restart the listing.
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
import android.widget.RelativeLayout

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
import com.it.livestoc.PresenterImp.DoctorListingPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.ChooseDocTypeAdap
import com.it.livestoc.adapter.DoctorListingAdap
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.common_interface.EndlessRVScrollListener
import com.it.livestoc.fragment.CallDocFilter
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
import com.it.livestoc.utils.CommonInterface
import com.it.livestoc.utils.CommonMethods
import com.it.livestoc.views.CallingDoctorsView
import com.it.livestoc.views.DoctorListingView
import com.it.livestoc.isStringEmpty
import com.it.livestoc.isLoggedIn
import com.it.livestoc.checkAndRequestPermissions
import com.it.livestoc.requestPermissionsResult
import com.it.livestoc.showSnack
import com.it.livestoc.WANT_TO_CONTACT
import com.it.livestoc.utils.customDialogWithSingle
import com.it.livestoc.utils.dialogWithSingleSelection
import com.it.livestoc.utils.dialogWithTwoButtons
import com.it.livestoc.utils.getDocTypes
import com.it.livestoc.utils.getSectionId
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.saveExpertDetail
import kotlinx.android.synthetic.main.doc_listing.*
import kotlin.math.roundToInt

/**
 * Acts at once as the presenter's view, the click handler for the header and tabs, the permission
 * callback target, the Google API client's connection and location listener, and the filter
 * dialog's completion listener, so all of these flows read and write the same fields below.
 */
class DoctorListing : BaseActivity(), DoctorListingView, CallingDoctorsView, View.OnClickListener,
    CommonInterface.PermissionHandler, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
    LocationListener, CallDocFilter.OnCompleteListener {

    /**
     * Created and attached in onCreate and detached in onDestroy; every listing, state and lead
     * request goes through it.
     */
    private lateinit var docPresenter: DoctorListingPresenter<DoctorListingView>
    /**
     * Premium list adapter, built with mode 1 and shown vertically in doc_listing; cleared
     * whenever a new search starts.
     */
    private lateinit var docListingAdapter: DoctorListingAdap
    /**
     * Non-premium adapter, built with mode 0 and shown in doc_non_prem_listing.
     */
    private lateinit var docNonListingAdapter: DoctorListingAdap

    var home_doc_worker = arrayListOf<AiworkerModel>()
    private var mDocTypeAdapter: ChooseDocTypeAdap? = null

    lateinit var locationManager: LocationManager
    private var mLocationManager: LocationManager? = null
    private lateinit var mGoogleApiClient: GoogleApiClient
    /**
     * Assigned only inside the lastLocation success callback and read right after, so it is never
     * read uninitialized in this class.
     */
    lateinit var mLocation: Location

    private var mLocationRequest: LocationRequest? = null
    /**
     * 2000 ms requested update interval for the fused location request.
     */
    private val UPDATE_INTERVAL = (2 * 1000).toLong()
    /**
     * 60000 ms fastest interval; both values go into the LocationRequest built in
     * startLocationUpdates.
     */
    private val FASTEST_INTERVAL: Long = 1000 * 60 * 1

    //Permission
    var permissionList = arrayListOf<String>()

    /**
     * Cached state list; once non-empty, tapping the state tab reopens the dialog without asking
     * the presenter again.
     */
    var stateListCode = arrayListOf<StateDataModel>()
    /**
     * Latitude and longitude are kept as strings and stay empty until a fix arrives;
     * findOnLocationBasis and loadMore only run a location search when both are non-empty.
     */
    var latitude = ""
    var longitude = ""

    private var category_id = "1"
    /**
     * Stays empty for users who are not logged in, and is sent that way in every request.
     */
    private var users_id = ""
    /**
     * Default listing type, replaced by the "listing_type" intent extra when present.
     */
    private var listing_type = "1"
    private var title_text = ""
    /**
     * Country code passed to fetchStateListing when the state list must be loaded.
     */
    private var countrty_id = "99"
    /**
     * Tier flags for fetchDoctorListing: "1" asks for premium entries, "0" for non-premium ones.
     */
    private var premium_type = "1"
    private var normal_type = "0"
    private val page_limit = 10
    /**
     * Offset of the first premium page; reset to 0 whenever the search mode or location changes.
     */
    private var page_start = 0
    /**
     * Offset used for every non-premium request; reset together with page_start.
     */
    private var page_start_free = 0
    private var total_item = 0
    /**
     * Upper bound checked in onLoadMore; further pages are requested only while the loaded count
     * is below it.
     */
    private var page_total_count = 0
    /**
     * True in state mode; decides which query loadMore sends and blocks the automatic location
     * fetch in onConnected.
     */
    private var isStateSelected = false
    /**
     * Compared with requestCode in onActivityResult.
     */
    protected val REQUEST_CHECK_SETTINGS: Int = 1
    /**
     * Code of the state chosen in the dialog, used by loadMore for state-based paging.
     */
    private var state_id = ""
    private var speci_id = ""
    private var search_name = ""
    /**
     * The filter fields are filled by onComplete and handed back to CallDocFilter so the dialog
     * opens with the previous choices; the *_id values are what the requests send.
     */
    var price_status = ""
    var language = ""
    var language_id = ""
    var expertise = ""
    var expertise_id = ""
    /**
     * Created in initView and reset on every new search so paging starts again from the first
     * page.
     */
    private var mainScrollListener: EndlessRVScrollListener? = null


    /**
     * Reads the section id, login state and intent extras before initView, because initView uses
     * title_text, and builds the API client before findOnLocationBasis, which may call connect on
     * it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.doc_listing)
        home_doc_worker = getDocTypes()

        if (!getSectionId().isStringEmpty()) {
            expertise_id = getSectionId()!!
            // A section id of "0" is turned into an empty expertise_id so no expertise filter is
            // sent.
            if (expertise_id == "0") {
                expertise_id = ""
            }
        }
        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
        }

        if (intent.hasExtra("listing_type")) {
            // A null extra becomes "" rather than keeping the default "1".
            listing_type = intent.getStringExtra("listing_type") ?: ""
        }
        if (intent.hasExtra("speci_id")) {
            speci_id = intent.getStringExtra("speci_id") ?: ""
        }
        if (intent.hasExtra("title")) {
            title_text = intent.getStringExtra("title") ?: ""
        }
        docPresenter = DoctorListingPresenterImp()
        docPresenter.attachView(this)

        initView()
        mGoogleApiClient = GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build()
        // Coordinates are not yet known here, so this normally takes the enable-location and
        // permission branch, and the first fetch happens later in onConnected.
        findOnLocationBasis()
    }

    override fun onDestroy() {
        super.onDestroy()
        docPresenter.detachView()
        // Disconnecting also ends the fused location updates requested against this client.
        mGoogleApiClient.disconnect()
    }

    private fun initView() {
        title_name.text = getString(R.string.premium_vetnarian)
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.visibility = View.VISIBLE
        // 22dp in pixels for the filter icon size
        val wd = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22F, resources.displayMetrics).roundToInt()
        img_slider.setImageResource(R.drawable.filter_white)
        img_slider.visibility = View.VISIBLE
        img_slider.requestLayout()
        // Height and width are written into the existing layout params so the filter icon becomes
        // a wd × wd square.
        img_slider.layoutParams.height = wd
        img_slider.layoutParams.width = wd
        img_slider.visibility = View.VISIBLE
        img_slider.setImageResource(R.drawable.filter_white)
        // An intent title replaces the default premium heading set above.
        if (!title_text.isStringEmpty()) {
            title_name.text = title_text
        }
        // Both sections start hidden; ll_non_prem becomes visible only when settingNonPremData
        // receives entries.
        ll_filter.visibility = View.GONE
        ll_non_prem.visibility = View.GONE
        img_header_back.setOnClickListener(this)
        tv_choose_state.setOnClickListener(this)
        tv_near_by.setOnClickListener(this)
        img_slider.setOnClickListener(this)


        val mLayoutManager = LinearLayoutManager(this)
        doc_listing.layoutManager = mLayoutManager
        docListingAdapter = DoctorListingAdap(this, 1, this)
        doc_listing.adapter = docListingAdapter
        doc_listing.setHasFixedSize(true)
        doc_listing.itemAnimator = DefaultItemAnimator()
        doc_listing.visibility = View.VISIBLE

        // The non-premium list starts horizontal; settingNonPremData switches it to vertical when
        // there are no premium entries.
        val mLayoutManagerr = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        doc_non_prem_listing.layoutManager = mLayoutManagerr
        docNonListingAdapter = DoctorListingAdap(this, 0, this)
        doc_non_prem_listing.adapter = docNonListingAdapter
        doc_non_prem_listing.setHasFixedSize(true)
        doc_non_prem_listing.itemAnimator = DefaultItemAnimator()

        // Removing an earlier listener keeps a second initView call from stacking two pagers on
        // the same list.
        if (mainScrollListener != null) {
            doc_listing.removeOnScrollListener(mainScrollListener!!)
        }
        mainScrollListener = object : EndlessRVScrollListener(mLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                Log.e("page", "" + page)
                Log.e("totalItemsCount", "" + totalItemsCount)
                // Example: with 10 items loaded and page_total_count at 25, the next request
                // starts at offset 11; once the count reaches the total, nothing more is
                // requested.
                if (totalItemsCount < page_total_count) {
                    loadMore((totalItemsCount + 1))
                }
            }
        }
        doc_listing.addOnScrollListener(mainScrollListener!!)
    }

    /**
     * Sends either a location query (coordinates, radius "50", no state) or a state query
     * (state_id, no coordinates or radius). It falls back to the state form whenever coordinates
     * are missing, even outside state mode. Both ask for the premium tier with the last two flags
     * true.
     */
    private fun loadMore(start: Int) {
        if (!isStateSelected && !latitude.isStringEmpty() && !longitude.isStringEmpty()) {
            docPresenter.fetchDoctorListing(
                users_id,
                listing_type,
                start,
                latitude,
                longitude,
                "50",
                "",
                premium_type,
                speci_id,
                language_id,
                search_name,
                expertise_id,
                price_status
                , true,
                true
            )
        } else {
            docPresenter.fetchDoctorListing(
                users_id,
                listing_type,
                start,
                "",
                "",
                "",
                state_id,
                premium_type,
                speci_id,
                language_id,
                search_name,
                expertise_id,
                price_status
                , true,
                true
            )
        }
    }

    /**
     * Appends a premium page when it has entries or shows the empty message, then always requests
     * the non-premium tier at page_start_free with normal_type and both flags false. That request
     * uses the current coordinates rather than state_id.
     */
    override fun settingData(data: ArrayList<DocDetailObject>, total_count: Int) {
        if (data.isNotEmpty()) {
            docListingAdapter.addingList(data)
            tv_no_data.visibility = View.GONE
            doc_listing.visibility = View.VISIBLE
            rl_data.visibility = View.VISIBLE
        } else {
            tv_no_data.visibility = View.VISIBLE
            doc_listing.visibility = View.GONE
        }
        docPresenter.fetchDoctorListing(
            users_id,
            listing_type,
            page_start_free,
            latitude,
            longitude,
            "50",
            "",
            normal_type,
            speci_id,
            language_id,
            search_name,
            expertise_id,
            price_status
            , false,
            false
        )
    }

    /**
     * The selected entry is stored with saveExpertDetail before DocExpertDetail starts; nothing is
     * put in the Intent.
     */
    override fun openDetail(detail: DocDetailObject) {
        saveExpertDetail(detail)
        startActivity(Intent(applicationContext, DocExpertDetail::class.java))
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    /**
     * An empty page leaves the non-premium section as it was. Otherwise its placement depends on
     * the premium list: with premium items it is pinned to the bottom of the parent; without them
     * it is placed below the header and switched to a vertical list so it fills the screen.
     */
    override fun settingNonPremData(data: ArrayList<DocDetailObject>) {
        if (data.isNotEmpty()) {
            tv_no_data.visibility = View.GONE
            if (docListingAdapter.itemCount > 0) {
                val rlp = ll_non_prem.layoutParams as RelativeLayout.LayoutParams
                rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                rlp.removeRule(RelativeLayout.BELOW)
                ll_non_prem.layoutParams = rlp
            } else {
                val rlp = ll_non_prem.layoutParams as RelativeLayout.LayoutParams
                rlp.addRule(RelativeLayout.BELOW, header.id)
                rlp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                ll_non_prem.layoutParams = rlp
                val mLayoutManagerr = LinearLayoutManager(this)
                doc_non_prem_listing.layoutManager = mLayoutManagerr
            }
            docNonListingAdapter.addingList(data)
            ll_non_prem.visibility = View.VISIBLE
        }
    }


    /**
     * The error text is shown only when the premium list holds nothing, and the non-premium tier
     * is still requested with the same arguments settingData uses, so the second tier can appear
     * even without premium results.
     */
    override fun noPremDataFound(error: String) {
        if (docListingAdapter.itemCount <= 0) {
            tv_no_data.visibility = View.VISIBLE
            doc_listing.visibility = View.GONE
            tv_no_data.text = error
        }
        docPresenter.fetchDoctorListing(
            users_id,
            listing_type,
            page_start_free,
            latitude,
            longitude,
            "50",
            "",
            normal_type,
            speci_id,
            language_id,
            search_name,
            expertise_id,
            price_status
            , false,
            false
        )
    }

    /**
     * Shows the presenter's message in a single-button dialog; none of its callbacks trigger
     * further work.
     */
    override fun visitRequestSent(msg: String) {
        customDialogWithSingle(
            this@DoctorListing.findViewById(android.R.id.content) as ViewGroup,
            this, "", msg, getString(R.string.ok), false,
            object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun positiveClick() {
                }

                override fun neutralClick() {

                }

                override fun negativeClick() {

                }
            })
    }

    override fun onClick(clickedView: View?) {
        when (clickedView?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }
            R.id.img_slider -> {
                // Passes the current filter values so the dialog opens with them; the choices come
                // back through onComplete.
                CallDocFilter.newInstance(expertise, expertise_id, price_status, language, language_id, false)
                    .show(supportFragmentManager, "doc_filter")
            }
            // Switches to state mode: paging is reset, the tabs are recoloured and the premium
            // list is cleared before a state is picked. The cached list is used when present;
            // otherwise the presenter's reply reaches settingStateData, which opens the dialog
            // when its showDialog flag is set.
            R.id.tv_choose_state -> {
                page_start = 0
                page_total_count = 0
                mainScrollListener?.resetState()
                tv_near_by.setBackgroundColor(ContextCompat.getColor(this, R.color.pinkish_grey))
                tv_choose_state.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                isStateSelected = true
                docListingAdapter.clearList()
                if (stateListCode.size > 0) {
                    openStateDialog(stateListCode)
                } else {
                    docPresenter.fetchStateListing(countrty_id, true)
                }
            }
            R.id.tv_near_by -> {
                findOnLocationBasis()
            }
        }
    }

    /**
     * With coordinates known, it resets paging, both lists and the scroll listener, and fetches
     * the first premium page for the location. Without them, it checks that location services are
     * on and requests the two location permissions. When checkAndRequestPermissions returns true,
     * it connects the client so onConnected can fetch. When it returns false, the answer arrives
     * through onRequestPermissionsResult. When location is off, the settings alert is shown.
     */
    private fun findOnLocationBasis() {
        if (!latitude.isStringEmpty() && !longitude.isStringEmpty()) {
            page_start = 0
            page_start_free = 0
            page_total_count = 0
            isStateSelected = false
            mainScrollListener?.resetState()
            tv_near_by.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
            tv_choose_state.setBackgroundColor(ContextCompat.getColor(this, R.color.pinkish_grey))
            docListingAdapter.clearList()
            docNonListingAdapter.clearList()
            docPresenter.fetchDoctorListing(
                users_id,
                listing_type,
                page_start,
                latitude,
                longitude,
                "50",
                "",
                premium_type,
                speci_id,
                language_id,
                search_name,
                expertise_id,
                price_status
                , true,
                true
            )
        } else {
            if (CommonMethods.isLocationEnabled(this@DoctorListing)) {
                permissionList.clear()
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
                permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
                if (checkAndRequestPermissions(this, permissionList)) {
                    isStateSelected = false
                    mGoogleApiClient.connect()
                    docListingAdapter.clearList()
                    tv_near_by.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                    tv_choose_state.setBackgroundColor(ContextCompat.getColor(this, R.color.pinkish_grey))
                }
            } else {
                showAlert()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Hands the result to requestPermissionsResult with this activity as the
        // PermissionHandler; its callbacks are the methods that follow.
        requestPermissionsResult(this, requestCode, permissions, grantResults, this)
    }

    /**
     * Connecting leads to onConnected, which fetches only while the premium list is empty and
     * state mode is off.
     */
    override fun permissionGranted() {
        mGoogleApiClient.connect()
        isStateSelected = false
        tv_near_by.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
        tv_choose_state.setBackgroundColor(ContextCompat.getColor(this, R.color.pinkish_grey))
    }

    override fun permissionDeclined() {

    }

    /**
     * Requests the same two location permissions again.
     */
    override fun againShowPermissionDialog() {
        permissionList.clear()
        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
        permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        checkAndRequestPermissions(this, permissionList)
    }

    /**
     * Acts only on the first permission that is still not granted; if it is a location permission,
     * explain asks the user to enable it in app settings. The loop stops at that permission either
     * way.
     */
    override fun openSetting(permissions: Array<out String>) {

        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION, true) ||
                    permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION, true)
                ) {
                    explain(getString(R.string.enable_location_msg))
                }
                break
            }
        }
    }

    /**
     * Opens this app's details settings page with request code 1; onActivityResult uses that code
     * to retry getting the location after the user returns.
     */
    private fun explain(msg: String) {
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        builder.setMessage(msg)
            .setPositiveButton(
                getString(R.string.enable_location)
            ) { dialog, id ->
                startActivityForResult(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + application.packageName)
                    ), 1
                )
            }
            .setNegativeButton(
                getString(R.string.cancel)
            ) { dialog, id ->

            }
        builder.show()
    }

    /**
     * Leaves state mode and offers the system location settings. That screen is started without
     * asking for a result, so returning from it does not reach onActivityResult.
     */
    private fun showAlert() {
        isStateSelected = false
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setTitle(getString(R.string.enable_location))
            .setMessage(getString(R.string.enable_location_msg))
            .setPositiveButton(R.string.location_setting, object : DialogInterface.OnClickListener {
                override fun onClick(paramDialogInterface: DialogInterface, paramInt: Int) {
                    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }
            }).setNegativeButton(getString(R.string.cancel), object : DialogInterface.OnClickListener {
                override fun onClick(paramDialogInterface: DialogInterface, paramInt: Int) {

                }
            })
        alertDialogBuilder.show()
    }

    /**
     * Caches the list and shows the state names in the same order, so the picked position indexes
     * straight into stateListCode. The pick stores the code and name, clears the premium list and
     * fetches the premium tier for that state from page_start.
     */
    fun openStateDialog(dataList: ArrayList<StateDataModel>) {
        stateListCode = dataList
        dialogWithSingleSelection(-1, this, getString(R.string.choose_state),
            dataList.map { it.name }.toTypedArray(),
            object : DialogInterfaces.AlertWithSelectionPosition {
                override fun clicked(pos: Int) {
                    state_id = stateListCode[pos].code
                    tv_choose_state.text = stateListCode[pos].name
                    docListingAdapter.clearList()
                    docPresenter.fetchDoctorListing(
                        users_id,
                        listing_type,
                        page_start,
                        "",
                        "",
                        "",
                        stateListCode[pos].code,
                        premium_type,
                        speci_id,
                        language_id,
                        search_name,
                        expertise_id,
                        price_status
                        , true,
                        true
                    )
                }

                override fun canceled() {
                }
            })
    }

    /**
     * Always caches the states; the dialog opens only when showDialog is true, as when the state
     * tab triggered the load.
     */
    override fun settingStateData(data: ArrayList<StateDataModel>, showDialog: Boolean) {
        stateListCode = data
        if (showDialog) {
            openStateDialog(data)
        }
    }

    override fun docTypeSelected(speci_id: String) {
    }

    /**
     * GOOGLE LOCATION HANDLING
     */

    override fun onConnected(bundle: Bundle?) {
        // Either location permission is enough. Continuous updates are started to keep the
        // coordinates current, and the last known fix is read for an immediate search. That
        // success listener is tied to this activity's lifecycle. A null fix, such as no cached
        // location, changes nothing.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            startLocationUpdates()
            val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this@DoctorListing)
            fusedLocationProviderClient.lastLocation
                .addOnSuccessListener(this@DoctorListing) { location ->
                    if (location != null) {
                        mLocation = location
                        latitude = "${mLocation.latitude}"
                        longitude = "${mLocation.longitude}"
                        page_start = 0
                        page_start_free = 0
                        page_total_count = 0
                        mainScrollListener?.resetState()
                        // Fetches only in location mode and only while the premium list is empty,
                        // so a reconnect does not load the same first page again.
                        if (!isStateSelected && docListingAdapter.itemCount <= 0) {
                            docListingAdapter.clearList()
                            docPresenter.fetchDoctorListing(
                                users_id,
                                listing_type,
                                page_start,
                                latitude,
                                longitude,
                                "50",
                                "",
                                premium_type,
                                speci_id,
                                language_id,
                                search_name,
                                expertise_id,
                                price_status
                                , true,
                                true
                            )
                        }

                    }
                }
        }
    }

    override fun onConnectionSuspended(p0: Int) {
        Log.i("", "Connection Suspended")
        // Reconnects at once, which runs onConnected again after the connection returns.
        mGoogleApiClient.connect()
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {

    }

    /**
     * Only updates the stored coordinates; no fetch starts here, but later requests such as
     * loadMore and the non-premium request use the new values.
     */
    override fun onLocationChanged(location: Location?) {
        if (location != null) {
            var msg = "Updated Location: Latitude " + location.longitude.toString() + location.longitude
            Log.e("lat,lng", "" + msg)
            latitude = "${location.latitude}"
            longitude = "${location.longitude}"
        }
    }

    /**
     * Builds a high-accuracy request with the 2000 ms interval and 60000 ms fastest interval. It
     * returns without registering when neither location permission is granted.
     */
    protected fun startLocationUpdates() {
        // Create the location request
        mLocationRequest = LocationRequest.create()
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            .setInterval(UPDATE_INTERVAL)
            .setFastestInterval(FASTEST_INTERVAL)

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this)
    }

    override fun showSnackBarMsg(data: String) {
        // Messages are anchored to rl_data, the container of both lists.
        showSnack(rl_data, data, false)
    }

    /**
     * Logged-in users confirm in a dialog, and Yes sends generateLead with WANT_TO_CONTACT and the
     * given type. Anyone else gets the sign-up dialog, and no lead is sent.
     */
    override fun showRequestDialog(doctor_id: String, purpose: String, type: String) {
        if (isLoggedIn()) {
            dialogWithTwoButtons(
                this, getString(R.string.alert),
                getString(R.string.we_will_send_your_request_to_this_veterinarian),
                getString(R.string.yes), getString(R.string.no),
                object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                    override fun positiveClick() {
                        docPresenter.generateLead(
                            users_id,
                            doctor_id, WANT_TO_CONTACT, type, true
                        )
                    }

                    override fun negativeClick() {

                    }

                    override fun neutralClick() {

                    }
                })
        } else {
            showSignUpDialog()
        }

    }

    override fun generateLead(userss_id: String, doc_id: String, perposs: String, type: String, showProgress: Boolean) {

    }

    override fun showVisitBalanceDialog(walletBalanceLeadModel: WalletBalanceLeadModel) {

    }

    /**
     * Hides the shimmer placeholder and shows the list container; showShimmer below does the
     * reverse.
     */
    override fun hideShimmer() {
        place_holder.visibility = View.GONE
        shimmer_view_container.stopShimmerAnimation()
        rl_data.visibility = View.VISIBLE
    }

    override fun showShimmer() {
        place_holder.visibility = View.VISIBLE
        rl_data.visibility = View.GONE
        shimmer_view_container.startShimmerAnimation()
    }

    override fun showCallConfirmation(msg: String) {

    }

    override fun sendRequestForVisit(data: DocDetailObject) {

    }

    override fun setLanguage(data: ArrayList<LanguageModel>) {

    }

    override fun setExpertise(data: SectionsResponse) {

    }

    override fun setListing(data: ArrayList<CallingDocModel>, total_count: Int) {

    }

    /**
     * Every key must be present in the bundle, because each value is read with !! and a missing
     * one throws NullPointerException. Both lists are cleared, and a request at offset 0 with the
     * new filters follows. That request uses normal_type when the premium adapter reports no items
     * after clearing, and premium_type otherwise.
     */
    override fun onComplete(bundle: Bundle) {
        price_status = bundle.getString("price_status")!!
        language = bundle.getString("language")!!
        language_id = bundle.getString("language_id")!!
        expertise = bundle.getString("expertise")!!
        expertise_id = bundle.getString("expertise_id")!!
        docListingAdapter.clearList()
        docNonListingAdapter.clearList()
        if (docListingAdapter.itemCount <= 0) {
            docPresenter.fetchDoctorListing(
                users_id, listing_type, 0, latitude, longitude, "50",
                "", normal_type, speci_id, language_id, search_name, expertise_id, price_status, true, true
            )
        } else {
            docPresenter.fetchDoctorListing(
                users_id, listing_type, 0, latitude, longitude,
                "50", "", premium_type, speci_id, language_id, search_name, expertise_id, price_status, true, true
            )
        }
    }


    /**
     * Request code 1 comes from the app settings screen opened by explain. If coordinates are
     * still missing, it repeats the enable-location check, the permission request and the client
     * connect used by findOnLocationBasis.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            if (latitude.isStringEmpty() || longitude.isStringEmpty()) {
                if (CommonMethods.isLocationEnabled(this@DoctorListing)) {
                    permissionList.clear()
                    permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
                    permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
                    if (checkAndRequestPermissions(this, permissionList)) {
                        mGoogleApiClient.connect()
                    }
                } else {
                    showAlert()
                }
            }
        } else if (requestCode == REQUEST_CHECK_SETTINGS) {
            if (resultCode == Activity.RESULT_OK) {
                findOnLocationBasis()
            } else {
                findOnLocationBasis()
            }
        }
    }
}
