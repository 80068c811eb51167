/*
 * Shows a list of breeders or dealers near a location and lets the user narrow it by state,
 * district, animal category or a searched place. Location comes from the fused provider.
 * getLastLocation reads the cached fix, and when there is none, startLocationUpdates subscribes
 * through mLocationCallback. Both paths end in onLocationChanged, which stores latitude and
 * longitude, resets paging, clears the adapter, asks the presenter for page 0 and stops updates.
 * The presenter answers through the BreederListingView methods such as setBreederList,
 * setNoListingAvailable and requestSent. Permission and GPS prompts cycle through
 * requestPermissionsResult, GPSUtils and onActivityResult until a fix arrives or the user cancels
 * and the activity finishes.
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
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.it.livestoc.COUNTRY_ID
import com.it.livestoc.GPS_CODE
import com.it.livestoc.INTERESTED_IN_DEALER_BREEDER
import com.it.livestoc.PresenterImp.BreederListingPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.BreederListingAdap
import com.it.livestoc.checkAndRequestPermissions
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.requestPermissionsResult
import com.it.livestoc.model.AddAddressModel
import com.it.livestoc.model.AnimalCategoryListObject
import com.it.livestoc.model.BreederModelObejct
import com.it.livestoc.model.DistrictObject
import com.it.livestoc.model.StateDataModel
import com.it.livestoc.presenter.BreederListingPresenter
import com.it.livestoc.utils.CommonInterface
import com.it.livestoc.utils.CommonMethods
import com.it.livestoc.utils.GPSUtils
import com.it.livestoc.utils.animalCategoryList
import com.it.livestoc.utils.initialLogin
import com.it.livestoc.utils.language
import com.it.livestoc.utils.customDialogWithSingle
import com.it.livestoc.utils.dialogWithSingleSelection
import com.it.livestoc.utils.dialogWithTwoButtons
import com.it.livestoc.utils.showBreederDetail
import com.it.livestoc.views.BreederListingView
import kotlinx.android.synthetic.main.breeder_listing.*

import java.util.ArrayList
import java.util.Arrays

/**
 * Acts as the presenter's view, its own click listener, the GPS and permission callback target and
 * the receiver of location fixes, so every flow below returns to this one activity.
 */
class BreederListing : BaseActivity(), BreederListingView, View.OnClickListener,
    CommonInterface.GpsListener, CommonInterface.PermissionHandler,
    GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener,
    LocationListener {


    /**
     * Created in initViews. Filter changes and new fixes clear it, and setBreederList appends to
     * it.
     */
    private lateinit var mAdapter: BreederListingAdap
    private lateinit var mPresenter: BreederListingPresenter<in BreederListingView>
    private var total_item: Int = 0
    /**
     * Set by the four-argument showRequestDialog and read with !! in requestSent when show_detail
     * is "1".
     */
    private var selectedModel: BreederModelObejct? = null
    private var title_text: String = ""
    /**
     * Cache of districts for the chosen state. Picking a new state empties it, so the next
     * district click fetches that state's list.
     */
    var district_list = ArrayList<DistrictObject>()
    /**
     * Filled by setStateList. While it is non-empty, a state click reopens the dialog without
     * fetching again.
     */
    var stateListCode = ArrayList<StateDataModel>()
    /**
     * Together with page_start, only ever set to 0 in this class, so each getBreederListing call
     * from here sends "0" as the page start.
     */
    private var page_total_count: Int = 0
    private var page_start: Int = 0
    private var state_id: String = ""
    private var state_name: String = ""
    /**
     * Copied from the shared language in onCreate and passed with every listing request.
     */
    private var language_code: String = ""
    /**
     * Read from the intent. "4" selects the breeder wording for request_dialog_msg and any other
     * value the dealer wording; it also goes to the adapter and to every listing request.
     */
    private var type_id: String = ""
    private var str_lattitude: String = ""
    private var str_longitude: String = ""
    private var place: Place? = null
    /**
     * Starts as the shared animalCategoryList and is narrowed in onCreate to a fixed set of
     * category ids. openCategoryDialog shows it by index, so a picked position maps straight back
     * to an entry here.
     */
    var categoryList: ArrayList<AnimalCategoryListObject>? = ArrayList()
    private val UPDATE_INTERVAL = (2000).toLong()
    /**
     * Current search point as text, together with longitude. Both are empty until a fix or a
     * picked place arrives.
     */
    var latitude: String = ""
    var longitude: String = ""
    private var mLocationManager: LocationManager? = null
    private var mLocationRequest: LocationRequest? = null
    private val page_limit: Int = 10
    /**
     * Reused buffer: each caller clears it and adds the two location permissions before passing it
     * to checkAndRequestPermissions.
     */
    var permissionList = ArrayList<String>()
    var gpsUtils: GPSUtils? = null
    var district_id: String = ""
    var category_id: String = ""
    var category_name: String = ""
    /**
     * Must differ from the request codes 1 and GPS_CODE that onActivityResult also handles.
     */
    private val AUTO_COMP_REQ_CODE = 2
    /**
     * strAddress1 receives the picked place's address, or its name when the address is empty.
     */
    lateinit var addressModel: AddAddressModel
    /**
     * Stays empty unless isLoggedIn was true in onCreate, and is sent as the requester in
     * generateLead.
     */
    private var users_id: String = ""
    /**
     * Confirmation text used by the three-argument showRequestDialog, chosen once in onCreate from
     * type_id.
     */
    var request_dialog_msg: String = ""
    protected var mLastLocation: Location? = null
    /**
     * Created in onCreate and used with !! by getLastLocation, startLocationUpdates and
     * stoplocationUpdates, so those calls need onCreate to have run first.
     */
    private var mFusedLocationClient: FusedLocationProviderClient? = null
    /**
     * Updates are asked for about every 2000 ms and accepted as often as every 1000 ms
     * (FASTEST_INTERVAL). Only the first one counts, because onLocationChanged stops updates after
     * it.
     */
    private val INTERVAL: Long = 2000
    private val FASTEST_INTERVAL: Long = 1000
    /**
     * Assigned only in onConnected's success listener. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mLocation: Location
    lateinit var locationManager: LocationManager

    /**
     * Reads the login, intent extras and category filter before initViews, because initViews hands
     * type_id to the adapter and shows title_text. turnOnGPS receives this activity as its
     * GpsListener, and its gpsEnalbed and gotoSetting callbacks continue the location flow.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        language_code = language
        if (isLoggedIn()) {
            users_id = initialLogin.users_id
        }
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        gpsUtils = GPSUtils(this, this)
        gpsUtils?.turnOnGPS()
        addressModel = AddAddressModel("")
        // Places must be initialized before onClick builds the autocomplete intent. The check
        // keeps a second instance of this screen from initializing it again.
        if (!Places.isInitialized()) {
            Places.initialize(applicationContext, getString(R.string.google_id))
        }
        if (intent.hasExtra("category_id")) {
            category_id = intent.getStringExtra("category_id") ?: ""
        }
        categoryList = animalCategoryList
        // The !! expects animalCategoryList to be non-null. An empty list is kept unchanged.
        if (categoryList!!.size > 0) {
            // Keep only the categories that have breeders or dealers
            categoryList = ArrayList(categoryList!!.filter {
                it.category_id == "1" || it.category_id == "2" || it.category_id == "2" || it.category_id == "3" || it.category_id == "7" || it.category_id == "8" || it.category_id == "10" || it.category_id == "14"
            })
        }
        // Must come before initViews, whose synthetic view references need the inflated layout.
        setContentView(R.layout.breeder_listing)

        if (intent.hasExtra("type_id")) {
            type_id = intent.getStringExtra("type_id") ?: ""
        }
        request_dialog_msg = if (type_id == "4") {
            getString(R.string.we_will_send_your_request_to_this_breeder)
        } else {
            getString(R.string.we_will_send_your_request_to_this_dealer)
        }
        // Attached before any view callback can fire and detached in onDestroy.
        mPresenter = BreederListingPresenterImp()
        mPresenter.attachView(this)
        if (intent.hasExtra("title_text")) {
            title_text = intent.getStringExtra("title_text") ?: ""
        }
        initViews()
    }

    /**
     * Delegates to the shared requestPermissionsResult with this activity as the
     * PermissionHandler. The outcome comes back through permissionGranted, permissionDeclined,
     * againShowPermissionDialog or openSetting.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        requestPermissionsResult(
            this,
            requestCode,
            permissions,
            grantResults,
            this
        )
    }

    /**
     * With location enabled and permission held, reads the cached fix. A fix goes to
     * onLocationChanged; a failed task or null result starts live updates instead. With location
     * off, GPSUtils is asked again, and its gpsEnalbed callback calls this method once more.
     */
    private fun getLastLocation() {
        if (CommonMethods.isLocationEnabled(this)) {
            permissionList.clear()
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            // A false result ends this call, and later permission callbacks call this method
            // again.
            if (checkAndRequestPermissions(this, permissionList)) {
                // Returns only when both permissions are denied, because either one is enough for
                // the fused provider call below.
                if (ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return
                }
                mFusedLocationClient!!.lastLocation.addOnCompleteListener(this) { task ->
                    if (task.isSuccessful && task.result != null) {
                        mLastLocation = task.result

                        str_lattitude = mLastLocation!!.latitude.toString()
                        str_longitude = mLastLocation!!.longitude.toString()

                        if (mLastLocation != null) {
                            onLocationChanged(mLastLocation!!)
                        }
                    } else {
                        startLocationUpdates()
                    }
                }
            }
        } else {
            gpsUtils?.turnOnGPS()
        }
    }

    private fun findOnLocationBasis() {
        if (!isStringEmpty(latitude) && !isStringEmpty(longitude)) {
            page_start = 0
            page_total_count = 0
            mPresenter.getBreederListing(
                "",
                type_id,
                "" + page_start,
                latitude,
                longitude,
                language_code,
                category_id,
                true
            )
        } else {
            if (CommonMethods.isLocationEnabled(this)) {
                permissionList.clear()
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
                permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
                checkAndRequestPermissions(this, permissionList)
            } else {
                showAlert()
            }
        }
    }

    private fun showAlert() {
        val dialog = AlertDialog.Builder(this)
        dialog.setTitle(getString(R.string.enable_location))
            .setMessage(getString(R.string.enable_location_msg))
            .setPositiveButton(R.string.location_setting,
                DialogInterface.OnClickListener { paramDialogInterface, paramInt ->
                    val myIntent = Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS
                    )
                    startActivity(myIntent)
                })
            .setNegativeButton(
                getString(R.string.cancel),
                DialogInterface.OnClickListener { paramDialogInterface, paramInt -> })
        dialog.show()
    }

    /**
     * Detaching keeps presenter callbacks away from the destroyed view. Removing the callback
     * keeps mLocationCallback from calling onLocationChanged after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        gpsUtils?.clearResources()
        stoplocationUpdates()
    }

    /**
     * Builds the list before any data exists. The adapter receives the still empty latitude and
     * longitude, and settingLatLong updates them once a fix or place arrives.
     */
    private fun initViews() {
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        if (!isStringEmpty(title_text)) {
            title_name.text = title_text
            title_name?.visibility = View.VISIBLE
        } else {
            title_name?.visibility = View.GONE
        }
        img_header_back.setOnClickListener(this)
        et_choose_state.setOnClickListener(this)
        et_choose_district.setOnClickListener(this)
        et_choose_breed.setOnClickListener(this)
        rl_search.setOnClickListener(this)
        // rl_data stays hidden until setBreederList or setNoListingAvailable makes it visible.
        rl_breed.visibility = View.VISIBLE
        rl_data.visibility = View.GONE
        ll_choose_state.visibility = View.GONE
        val mLayoutManager = LinearLayoutManager(this)
        breeder_listing.setLayoutManager(mLayoutManager)
        mAdapter = BreederListingAdap(
            this,
            type_id,
            this,
            latitude,
            longitude
        )
        breeder_listing.setAdapter(mAdapter)
        breeder_listing.setHasFixedSize(true)
        breeder_listing.setNestedScrollingEnabled(false)
        breeder_listing.setItemAnimator(DefaultItemAnimator())
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }

            // Without a cached list, fetchState is called. setStateList then opens the dialog when
            // its showList flag is true.
            R.id.et_choose_state -> {
                if (stateListCode.size > 0) {
                    openStateDialog(stateListCode)
                } else {
                    mPresenter.fetchState(COUNTRY_ID, true)
                }

            }

            // A district needs a chosen state. An empty cache triggers getDistrictList, whose
            // answer reaches setDistrictList.
            R.id.et_choose_district -> {
                if (isStringEmpty(state_id)) {
                    showError(getString(R.string.please_select_state))
                } else {
                    if (district_list.size == 0) {
                        mPresenter.getDistrictList(state_id, true, true)
                    } else {
                        openDistrict()
                    }
                }
            }

            R.id.et_choose_breed -> {
                openCategoryDialog(
                    categoryList!!
                )
            }

            // Opens the full-screen Places autocomplete, and the chosen place returns in
            // onActivityResult under AUTO_COMP_REQ_CODE. The fields list decides what the returned
            // Place carries, so onActivityResult can read LAT_LNG, ADDRESS and NAME only because
            // they are listed here.
            R.id.rl_search -> {
                try {
                    val fields = Arrays.asList(
                        Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS,
                        Place.Field.ADDRESS_COMPONENTS
                    )
                    // Start the autocomplete intent.
                    val intent = Autocomplete.IntentBuilder(
                        AutocompleteActivityMode.FULLSCREEN, fields
                    ).build(this)

                    startActivityForResult(intent, AUTO_COMP_REQ_CODE)
                } catch (e: Exception) {

                }

            }
        }
    }

    /**
     * Shows district names by position. A pick stores dis_id in district_id, requests a listing
     * for the current point and category, and clears the adapter. An empty cache shows no dialog.
     */
    fun openDistrict() {
        if ((district_list?.size ?: 0) > 0) {
            dialogWithSingleSelection(
                -1,
                this,
                getString(R.string.choose_district),
                (district_list.map { it.dist_name }).toTypedArray(),
                object : DialogInterfaces.AlertWithSelectionPosition {
                    override fun clicked(pos: Int) {
                        et_choose_district.setText(district_list[pos].dist_name)
                        district_id = district_list[pos].dis_id ?: ""
                        mPresenter.getBreederListing(
                            "",
                            type_id,
                            "" + page_start,
                            latitude,
                            longitude,
                            language_code,
                            category_id,
                            true
                        )
                        mAdapter.clearList()
                    }

                    override fun canceled() {
                    }

                })

        }
    }

    /**
     * Builds names from the list passed in, so the picked position indexes both categoryName and
     * categoryList. The stored category_id then goes with every later listing request from this
     * class.
     */
    private fun openCategoryDialog(categoryList: ArrayList<AnimalCategoryListObject>) {
        val categoryName = categoryList.map {
            it.category
        }
        dialogWithSingleSelection(
            -1,
            this,
            getString(R.string.choose_category),
            categoryName.toTypedArray(),
            object : DialogInterfaces.AlertWithSelectionPosition {
                override fun clicked(pos: Int) {
                    category_id = categoryList.get(pos).category_id!!
                    et_choose_breed?.setText(categoryName.get(pos))
                    category_name = categoryName.get(pos) ?: ""
                    mAdapter.clearList()
                    mPresenter.getBreederListing(
                        "",
                        type_id,
                        "" + page_start,
                        latitude,
                        longitude,
                        language_code,
                        category_id,
                        true
                    )
                }

                override fun canceled() {
                }

            })
    }

    /**
     * Replaces the cache even with an empty list. In that case openDistrict shows nothing.
     */
    override fun setDistrictList(data: ArrayList<DistrictObject>, showDialog: Boolean) {
        district_list = data
        if (showDialog) {
            openDistrict()
        }
    }

    /**
     * Caches states so later state clicks skip the fetch, and opens the dialog only when asked.
     */
    override fun setStateList(data: ArrayList<StateDataModel>, showList: Boolean) {
        stateListCode = data
        if (showList) {
            openStateDialog(data)
        }
    }

    /**
     * Appends each non-empty batch and reveals the list. An empty batch changes nothing on screen,
     * so the no-data text comes only from setNoListingAvailable.
     */
    override fun setBreederList(data: ArrayList<BreederModelObejct>, showList: Boolean) {
        if (data.size > 0) {
            rl_data?.visibility = View.VISIBLE
            breeder_listing?.visibility = View.VISIBLE
            tv_no_data?.visibility = View.GONE
            mAdapter.addingList(data)
        }
    }

    /**
     * Shows the result area with the no-data text in place of the list.
     */
    override fun setNoListingAvailable() {
        rl_data?.visibility = View.VISIBLE
        breeder_listing?.visibility = View.GONE
        tv_no_data?.visibility = View.VISIBLE
    }

    /**
     * A show_detail of "1" opens the detail panel for selectedModel. Its listener methods are
     * empty, so the panel only displays. Any other value shows msg in a dialog with a single OK
     * button.
     */
    override fun requestSent(msg: String, show_detail: String) {
        if (!isStringEmpty(show_detail) && show_detail == "1") {
            showBreederDetail(
                findViewById<ViewGroup>(android.R.id.content),
                this,
                true,
                users_id,
                selectedModel!!,
                latitude,
                longitude, type_id,
                object : DialogInterfaces.AlertBreederListener {
                    override fun call(sValue: BreederModelObejct) {

                    }

                    override fun showMap(sValue: BreederModelObejct) {

                    }

                    override fun showAnimals(sValue: BreederModelObejct) {

                    }

                    override fun showRequestDialog(breader_dealer_id: String, purpose: String, type: String) {

                    }
                })
        } else {
            customDialogWithSingle(
                findViewById<ViewGroup>(android.R.id.content),
                this,
                "",
                msg,
                getString(R.string.ok),
                false,
                object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                    override fun positiveClick() {
                    }

                    override fun negativeClick() {
                    }

                    override fun neutralClick() {
                    }

                })
        }
    }


    /**
     * Sends the lead at once, without a confirmation step. It first stores mModel so that
     * requestSent can open that model's detail. Users who are not logged in get the sign-up dialog
     * instead.
     */
    override fun showRequestDialog(
        breader_dealer_id: String,
        purpose: String,
        type: String,
        mModel: BreederModelObejct
    ) {
        selectedModel = mModel
        if (isLoggedIn()) {
            mPresenter.generateLead(
                users_id,
                breader_dealer_id,
                INTERESTED_IN_DEALER_BREEDER,
                type,
                true
            )
        } else {
            showSignUpDialog()
        }
    }

    /**
     * Asks for confirmation with request_dialog_msg and sends the lead only on the positive
     * button. Unlike the four-argument form, it leaves selectedModel as it was.
     */
    override fun showRequestDialog(breader_dealer_id: String, purpose: String, type: String) {
        if (isLoggedIn()) {
            dialogWithTwoButtons(
                this,
                getString(R.string.alert),
                request_dialog_msg,
                getString(R.string.yes),
                getString(R.string.no),
                object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                    override fun positiveClick() {
                        mPresenter.generateLead(
                            users_id,
                            breader_dealer_id,
                            INTERESTED_IN_DEALER_BREEDER,
                            type,
                            true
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

    /**
     * Picking a state stores its zone_id and name, then clears district_id, the district cache and
     * the district field, so the district dialog fetches again for this state. It then clears the
     * list and requests a fresh listing.
     */
    fun openStateDialog(dataList: ArrayList<StateDataModel>) {
        stateListCode = dataList
        dialogWithSingleSelection(
            -1,
            this,
            getString(R.string.choose_state),
            (stateListCode.map { it.name }).toTypedArray(),
            object : DialogInterfaces.AlertWithSelectionPosition {
                override fun clicked(pos: Int) {
                    et_choose_state.setText(stateListCode[pos].name)
                    state_id = stateListCode[pos].zone_id ?: ""
                    state_name = stateListCode[pos].name ?: ""
                    district_id = ""
                    district_list.clear()
                    et_choose_district.setText(null)
                    mAdapter.clearList()
                    mPresenter.getBreederListing(
                        "",
                        type_id,
                        "" + page_start,
                        latitude,
                        longitude,
                        language_code,
                        category_id,
                        true
                    )
                }

                override fun canceled() {
                }

            })

    }

    /**
     * Resumes the location flow once permission is granted.
     */
    override fun permissionGranted() {
        getLastLocation()
    }

    /**
     * Asks again for both location permissions through the shared helper.
     */
    override fun againShowPermissionDialog() {
        permissionList.clear()
        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
        permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        checkAndRequestPermissions(this, permissionList)
    }

    /**
     * Also calls getLastLocation. That method checks permissions again, so a decline leads to
     * another request instead of stopping the flow.
     */
    override fun permissionDeclined() {
        getLastLocation()
    }

    /**
     * Looks only at the first listed permission that is still denied. If it is a location
     * permission, compared without case, explain offers the app settings screen. The loop stops at
     * that first one either way.
     */
    override fun openSetting(permissions: Array<out String>) {
        for (str in permissions) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    str
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                if (str.equals(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        true
                    ) || str.equals(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        true
                    )
                ) {
                    explain(getString(R.string.enable_location_msg))
                }
                break
            }
        }
    }

    /**
     * Opens the app details screen with request code 1. Back from it, RESULT_OK retries
     * getLastLocation through onActivityResult. Choosing cancel finishes the activity.
     */
    private fun explain(msg: String) {
        val dialog = androidx.appcompat.app.AlertDialog.Builder(this)
        dialog.setMessage(msg)
            .setPositiveButton(
                getString(R.string.enable_location),
                DialogInterface.OnClickListener { paramDialogInterface, paramInt ->
                    val intent = Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse(
                            "package:" + application.packageName
                        )
                    )
                    startActivityForResult(intent, 1)
                })
            .setNegativeButton(getString(R.string.cancel),
                DialogInterface.OnClickListener { paramDialogInterface, paramInt ->
                    finish()
                })
        dialog.show()
    }

    /**
     * Starts live updates and also reads the cached fix. The cached fix triggers a listing request
     * only when the adapter is empty, so rows already shown stay in place.
     */
    override fun onConnected(p0: Bundle?) {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        startLocationUpdates()

        val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)
        fusedLocationProviderClient.getLastLocation().addOnSuccessListener(
            this,
            object : OnSuccessListener<Location> {
                override fun onSuccess(location: Location?) {
                    // The last known location can be null.
                    if (location != null) {
                        mLocation = location
                        latitude = "" + mLocation.latitude
                        longitude = "" + mLocation.longitude
                        if (mAdapter != null) {
                            mAdapter.settingLatLong(latitude, longitude)
                        }
                        page_start = 0
                        page_total_count = 0
                        if (mAdapter.itemCount <= 0) {
                            mAdapter.clearList()
                            mPresenter.getBreederListing(
                                "",
                                type_id,
                                "" + page_start,
                                latitude,
                                longitude,
                                language_code,
                                category_id,
                                true
                            )
                        }
                    }
                }
            }
        )
    }

    override fun onConnectionSuspended(p0: Int) {

    }

    /**
     * Shared sink for getLastLocation and mLocationCallback, and null fixes are ignored. Each fix
     * clears the list, resets paging, requests page 0 with the new point and then removes the
     * update callback, so one fix ends the live subscription.
     */
    override fun onLocationChanged(location: Location?) {
        if (location != null) {
            val msg = ("Updated Location: Latitude " +
                    java.lang.Double.toString((location.getLatitude())) + location.getLongitude())
            Log.e("lat,lng", "" + msg)
            latitude = "" + location.getLatitude()
            longitude = "" + location.getLongitude()
            if (mAdapter != null) {
                mAdapter.clearList()
                mAdapter.settingLatLong(latitude, longitude)
            }
            page_start = 0
            page_total_count = 0
            mPresenter.getBreederListing(
                "",
                type_id,
                "" + page_start,
                latitude,
                longitude,
                language_code,
                category_id,
                true
            )
            stoplocationUpdates()
        }
    }

    /**
     * Called after the first fix and from onDestroy.
     */
    private fun stoplocationUpdates() {
        mFusedLocationClient!!.removeLocationUpdates(mLocationCallback)
    }

    override fun onConnectionFailed(p0: ConnectionResult) {

    }

    /**
     * Reuses one LocationRequest for every call. The settings check result is never observed, so
     * updates are requested whatever it reports, provided one location permission is held.
     */
    protected fun startLocationUpdates() {
        // Create the location request to start receiving updates
        if (mLocationRequest == null) {
            mLocationRequest = LocationRequest()
        }
        mLocationRequest!!.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        mLocationRequest!!.setInterval(INTERVAL)
        mLocationRequest!!.setFastestInterval(FASTEST_INTERVAL)

        // Create LocationSettingsRequest object using location request
        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(mLocationRequest!!)
        val locationSettingsRequest = builder.build()

        // Check whether location settings are satisfied
        val settingsClient = LocationServices.getSettingsClient(this)
        settingsClient.checkLocationSettings(locationSettingsRequest)

        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // Looper.myLooper() delivers callbacks on the looper of the calling thread.
        mFusedLocationClient!!.requestLocationUpdates(
            mLocationRequest,
            mLocationCallback,
            Looper.myLooper()
        )
    }

    /**
     * Forwards the newest fix from each result to onLocationChanged, which ignores null.
     */
    private val mLocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            onLocationChanged(locationResult.lastLocation)
        }
    }

    /**
     * Request codes: AUTO_COMP_REQ_CODE (2) is the place search, 1 is the app details screen
     * opened by explain, and GPS_CODE is the settings screen opened by gotoSetting. Every unmatched
     * code or result asks for GPS again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == AUTO_COMP_REQ_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The !! on data and on latLng relies on a RESULT_OK place carrying coordinates,
                // which the LAT_LNG field requested in onClick provides.
                this.place = Autocomplete.getPlaceFromIntent(data!!)
                Log.e("location", "Place: " + place!!.name + ", " + place!!.id)
                Log.e("", "Place: " + place)
                latitude = place!!.latLng!!.latitude.toString()
                longitude = place!!.latLng!!.longitude.toString()
                if (mAdapter != null) {
                    mAdapter.settingLatLong(latitude, longitude)
                }
                // Shows and stores the address, falling back to the place name when the address is
                // empty.
                if (!isStringEmpty(place!!.address)) {
                    tv_state_name.setText(place?.address)
                    addressModel.strAddress1 = place!!.address!!
                } else {
                    tv_state_name.setText(place?.name)
                    addressModel.strAddress1 = place!!.name!!
                }
                // A searched place replaces the current point, so paging resets and the list is
                // cleared before page 0 is requested.
                page_start = 0
                page_total_count = 0
                mAdapter.clearList()
                mPresenter.getBreederListing(
                    "",
                    type_id,
                    "" + page_start,
                    latitude,
                    longitude,
                    language_code,
                    category_id,
                    true
                )
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                // Shows the Places error status to the user.
                val status = Autocomplete.getStatusFromIntent(data!!)
                Log.e("location", status.statusMessage ?: "")
                showError(status.statusMessage)
            }
        } else if (requestCode == GPS_CODE && resultCode == Activity.RESULT_OK) {
            gpsUtils?.turnOnGPS()
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            getLastLocation()
        } else if (requestCode == GPS_CODE && resultCode == Activity.RESULT_CANCELED) {
            gpsUtils?.turnOnGPS()
        } else {
            gpsUtils?.turnOnGPS()
        }
    }

    /**
     * Called by GPSUtils when location is on. getLastLocation then checks permissions and reads
     * the fix.
     */
    override fun gpsEnalbed() {
        getLastLocation()
    }

    /**
     * Settings return with request code GPS_CODE, and onActivityResult calls turnOnGPS for both
     * RESULT_OK and RESULT_CANCELED. The prompt therefore repeats until location is on or the user
     * cancels, which finishes the activity.
     */
    override fun gotoSetting(msg: String) {
        val dialog = androidx.appcompat.app.AlertDialog.Builder(this)
        dialog.setMessage(msg)
            .setPositiveButton(
                getString(R.string.enable_location),
                DialogInterface.OnClickListener { paramDialogInterface, paramInt ->
                    val intent = Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS
                    )
                    startActivityForResult(intent, GPS_CODE)
                })
            .setNegativeButton(getString(R.string.cancel),
                DialogInterface.OnClickListener { paramDialogInterface, paramInt ->
                    finish()
                })
        dialog.show()
    }


    /**
     * No loading indicator is drawn while presenter calls run, and hideShimmer likewise does
     * nothing.
     */
    override fun showShimmer() {
    }

    override fun hideShimmer() {
    }
}
