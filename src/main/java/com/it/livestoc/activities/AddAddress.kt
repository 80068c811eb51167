/*
 * Provides a form for adding or editing an address (contact name, mobile, address lines, city,
 * state, district, pin code and type) and passes the result to a MyAddressPresenter for saving. In
 * onCreate the presenter is attached, states for the logged-in user's country are requested, and
 * GPS is switched on. A location fix, from the last known location or from live updates, is
 * reverse-geocoded on a background thread to prefill empty fields. A Places autocomplete pick
 * fills the same fields. The state and district lists are cached in fields and refilled through
 * presenter callbacks, and changing the state clears the chosen district. Submit checks the fields
 * in a fixed order before copying them into addressModel.
 */
package com.it.livestoc.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.gson.Gson
import com.it.livestoc.GPS_CODE
import com.it.livestoc.checkAndRequestPermissions
import com.it.livestoc.isStringEmpty
import com.it.livestoc.requestPermissionsResult
import com.it.livestoc.showSnack
import com.it.livestoc.PresenterImp.MyAddressPresenterImp
import com.it.livestoc.R
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.model.AddAddressModel
import com.it.livestoc.model.AddressLisitingObject
import com.it.livestoc.model.BreederModelObejct
import com.it.livestoc.model.DistrictObject
import com.it.livestoc.model.StateCodeObject
import com.it.livestoc.presenter.MyAddressPresenter
import com.it.livestoc.utils.CommonInterface
import com.it.livestoc.utils.CommonMethods
import com.it.livestoc.utils.dialogWithSingle
import com.it.livestoc.utils.dialogWithSingleSelection
import com.it.livestoc.utils.getEditAddress
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.GPSUtils
import com.it.livestoc.utils.GeocodeJSONParser
import com.it.livestoc.views.MyAddressView

import java.io.IOException
import java.util.Arrays
import java.util.Locale

import kotlinx.android.synthetic.main.add_address.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Acts as the view for the address presenter and also receives the permission, GPS, Google API
 * client and location listener callbacks. Several MyAddressView methods belong to address listing
 * and have empty bodies here.
 */
class AddAddress : BaseActivity(), MyAddressView, View.OnClickListener, CommonInterface.GpsListener,
    CommonInterface.PermissionHandler, GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Posts the string "refresh address" on the default EventBus so subscribers can reload. It
     * then shows a one-button confirmation whose OK runs onBackPressed and leaves the screen; the
     * negative and neutral buttons do nothing.
     */
    override fun addressAdded(msg: String, id: String) {
        EventBus.getDefault().post("refresh address")
        dialogWithSingle(
            this,
            getString(R.string.confirmation),
            msg,
            getString(R.string.ok),
            object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun positiveClick() {
                    onBackPressed()
                }

                override fun negativeClick() {

                }

                override fun neutralClick() {

                }
            })
    }

    /**
     * Assigned in onCreate before initView and before any click handler can run. Reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var addressPresenter: MyAddressPresenter<MyAddressView>
    /**
     * Cached states for the current country; empty until the presenter delivers them. The rl_state
     * click reuses it instead of fetching again, and checkStateInList matches geocoded or
     * autocomplete state names against it.
     */
    var stateListCode = ArrayList<StateCodeObject>()
    var gpsUtils: GPSUtils? = null
    /**
     * Replaces the cached states without showing anything. openStateDialog is the variant that
     * also shows the picker.
     */
    override fun setStateList(dataList: ArrayList<StateCodeObject>) {
        stateListCode = dataList
    }

    /**
     * Caches the list and shows a single-choice picker of state names, where list positions match
     * stateListCode indices.
     */
    override fun openStateDialog(dataList: ArrayList<StateCodeObject>) {
        stateListCode = dataList
        dialogWithSingleSelection(-1,
            this,
            getString(R.string.choose_state),
            stateListCode.map { it.name }.toTypedArray(),
            object : DialogInterfaces.AlertWithSelectionPosition {
                // Stores the zone_id, which is what submit sends as strState, and shows the name.
                // The district text, id and cached district list are cleared because
                // getDistrictList is keyed by st_state_id, so the next district tap fetches the
                // list for the new state.
                override fun clicked(pos: Int) {
                    st_state_id = stateListCode[pos].zone_id
                    tv_state.text = stateListCode[pos].name
                    strDistric_id = ""
                    strDistric = ""
                    et_dist.setText(null)
                    district_list.clear()
                }

                override fun canceled() {

                }
            })
    }

    override fun showSnackBarMsgTop(data: String) {
        showSnack(lnParent, data, false)
    }

    private var mFusedLocationClient: FusedLocationProviderClient? = null
    /**
     * Filled from the fused client's last known location in getLastLocation.
     */
    protected var mLastLocation: Location? = null
    private var selectedModel: BreederModelObejct? = null
    private var villDialog: AlertDialog.Builder? = null
    private var mLocationRequest: LocationRequest? = null
    /**
     * Set only in onConnected's success listener; reading it before that throws.
     */
    lateinit var mLocation: Location
    private var strFirstName = ""
    private var strMobCode = ""
    private var strMobile = ""
    private var strAddress1 = ""
    private var strAddress2 = ""
    private var strCity = ""
    private var strDistric = ""
    private var strPin = ""
    private var strState = ""
    /**
     * zone_id of the chosen state; empty means no state is chosen. The district tap refuses to
     * open while it is empty, and checkStateInList resets it to empty when a name finds no match.
     */
    private var st_state_id = ""
    /**
     * Comes from the login record in onCreate. While it is empty, the state picker shows a snack
     * asking to choose a country first.
     */
    private var st_country_id = ""
    /**
     * Address type text. It is set by the three type buttons or by edit-mode prefill, and submit
     * refuses to continue while it is empty.
     */
    private var st_address_type = ""
    /**
     * Filled only in edit mode and copied to the model only when is_edit is true.
     */
    private var st_address_id = ""
    private var place: Place? = null
    /**
     * Request code for the Places autocomplete screen. onActivityResult tells it apart from
     * GPS_CODE and from the 1 used by explain.
     */
    private val AUTO_COMP_REQ_CODE = 2
    /**
     * Read from the "is_edit" extra before initView runs. It switches initView to prefill from
     * getEditAddress, adds address_id on submit, and blocks settingCurrentAddress from overwriting
     * fields.
     */
    private var is_edit = false
    /**
     * Districts of the current state. It is cleared whenever the state changes, and an empty list
     * makes the district tap ask the presenter again.
     */
    var district_list = ArrayList<DistrictObject>()
    /**
     * Rebuilt from district_list on every openDistrict call so dialog positions line up with
     * district_list indices.
     */
    var district_list_string = ArrayList<String>()
    var strDistric_id = ""
    /**
     * Shared list, cleared and refilled with both location permissions before each permission
     * request.
     */
    var permissionList = ArrayList<String>()

    /**
     * Collects values from several sources: user and country ids from login, lat/lng and address1
     * from autocomplete or geocoding, the district id from the picker, and the remaining form
     * fields on submit. It is passed whole to addAddress.
     */
    lateinit var addressModel: AddAddressModel
    /**
     * The order matters. Places must be initialized before the autocomplete intent is built, and
     * the presenter must be attached before getState. addressModel must exist before initView
     * writes strDistric_id in edit mode, and is_edit must be read before initView.
     * mFusedLocationClient must be set before turnOnGPS, because the GPS callbacks lead to code
     * that dereferences it with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_address)
        // The guard skips initializing again when Places is already set up, for example when the
        // screen is opened a second time.
        if (!Places.isInitialized()) {
            Places.initialize(applicationContext, getString(R.string.google_id))
        }
        addressPresenter = MyAddressPresenterImp()
        addressPresenter.attachView(this)
        addressModel = AddAddressModel("")
        if (intent.hasExtra("is_edit"))
            is_edit = intent.getBooleanExtra("is_edit", false)
        initView()
        // Runs only when a login record exists with a non-empty users_id. Otherwise st_country_id
        // stays empty and the state picker stays blocked.
        getInitialLogin().takeIf { it != null && !it!!.users_id.isStringEmpty() }?.also {
            st_country_id = it!!.country_id
            // Fetches states up front so stateListCode can be filled before a location or
            // autocomplete result needs to match a state name.
            addressPresenter.getState(st_country_id, false, false)
            et_code.setText(it!!.mobile_code)
            addressModel.st_user_id = it!!.users_id
            addressModel.st_country_id = it!!.country_id
        }
        mFusedLocationClient =
            LocationServices.getFusedLocationProviderClient(this@AddAddress)
        gpsUtils = GPSUtils(this, this@AddAddress)
        // The location chain continues from the GpsListener callbacks this activity implements:
        // gpsEnalbed and gotoSetting.
        gpsUtils?.turnOnGPS()
    }

    /**
     * Hands the result to the shared helper with this activity as the PermissionHandler. The
     * outcome comes back through permissionGranted, permissionDeclined, againShowPermissionDialog
     * or openSetting.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        requestPermissionsResult(
            this@AddAddress,
            requestCode,
            permissions,
            grantResults,
            this@AddAddress
        )
    }

    private fun initView() {
        title_name.visibility = View.VISIBLE
        title_name.text = getString(R.string.add_new_address)
        title_name.setTextColor(ContextCompat.getColor(this@AddAddress, R.color.white))

        tt_address_2.visibility = View.VISIBLE
        tv_residance.setOnClickListener(this)
        tv_office.setOnClickListener(this)
        tv_others.setOnClickListener(this)
        img_header_back.setOnClickListener(this)
        tv_submit.setOnClickListener(this)
        rl_state.setOnClickListener(this)
        // Tapping the first address line opens Places autocomplete; see the et_address_1 branch of
        // onClick.
        et_address_1.setOnClickListener(this)
        et_dist.setOnClickListener(this)

        if (is_edit) {
            getEditAddress().let {
                title_name.text = getString(R.string.edit_address)
                et_fullname.setText(it.fullname)
                et_mobile_no.setText(it.mobile)
                et_code.setText(it.mobile_code)
                et_address_1.setText(it.address1)
                if (!it.address2.isStringEmpty())
                    et_address_2.setText(it.address2)
                et_city.setText(it.city)
                et_dist.setText(it.district)
                et_pincode.setText(it.postal_code)
                tv_state.text = it.state_name
                st_state_id = it.zone_id
                strDistric_id = it.district_id
                // The district id goes straight into the model because the district picker, which
                // normally sets it, may never be opened while editing.
                addressModel.strDistric_id = strDistric_id
                st_country_id = it.country_id
                st_address_id = it.address_id
                // Both the residance and home strings select the residence button. The stored type
                // then becomes that button's label, while tapping the button stores the home
                // string instead.
                if (it.address_type.equals(getString(R.string.residance)) or it.address_type.equals(
                        getString(R.string.home)
                    )
                ) {
                    st_address_type = tv_residance.text.toString()
                    tv_residance.setBackgroundResource(R.drawable.pressed_round_add)
                    tv_office.setBackgroundResource(R.drawable.normal_round_add)
                    tv_others.setBackgroundResource(R.drawable.normal_round_add)
                    tv_residance.setTextColor(
                        ContextCompat.getColor(
                            this@AddAddress,
                            R.color.white
                        )
                    )
                    tv_office.setTextColor(
                        ContextCompat.getColor(
                            this@AddAddress,
                            R.color.expert_back_sky_blue_dark
                        )
                    )
                    tv_others.setTextColor(
                        ContextCompat.getColor(
                            this@AddAddress,
                            R.color.expert_back_sky_blue_dark
                        )
                    )

                } else if (it.address_type.equals(getString(R.string.office))) {

                    st_address_type = tv_office.text.toString()
                    tv_residance.setBackgroundResource(R.drawable.normal_round_add)
                    tv_office.setBackgroundResource(R.drawable.pressed_round_add)
                    tv_others.setBackgroundResource(R.drawable.normal_round_add)
                    tv_residance.setTextColor(
                        ContextCompat.getColor(
                            this@AddAddress,
                            R.color.expert_back_sky_blue_dark
                        )
                    )
                    tv_office.setTextColor(
                        ContextCompat.getColor(
                            this@AddAddress,
                            R.color.white
                        )
                    )
                    tv_others.setTextColor(
                        ContextCompat.getColor(
                            this@AddAddress,
                            R.color.expert_back_sky_blue_dark
                        )
                    )

                } else if (it.address_type.equals(getString(R.string.others))) {
                    st_address_type = tv_others.text.toString()
                    tv_residance.setBackgroundResource(R.drawable.normal_round_add)
                    tv_office.setBackgroundResource(R.drawable.normal_round_add)
                    tv_others.setBackgroundResource(R.drawable.pressed_round_add)
                    tv_residance.setTextColor(
                        ContextCompat.getColor(
                            this@AddAddress,
                            R.color.expert_back_sky_blue_dark
                        )
                    )
                    tv_office.setTextColor(
                        ContextCompat.getColor(
                            this@AddAddress,
                            R.color.expert_back_sky_blue_dark
                        )
                    )
                    tv_others.setTextColor(
                        ContextCompat.getColor(
                            this@AddAddress,
                            R.color.white
                        )
                    )
                }
            }
        } else {
            // For a new address, only the name and mobile are prefilled from the login record.
            getInitialLogin().takeIf { it != null && !it!!.users_id.isStringEmpty() }?.also {
                et_fullname.setText(it!!.full_name)
                et_mobile_no.setText(it.mobile)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.tv_submit -> {

                // Reads every field fresh at submit time, so edits made after autocomplete or
                // geocoding prefill are what get validated.
                strFirstName = et_fullname.text.toString()
                strMobCode = et_code.text.toString()
                strMobile = et_mobile_no.text.toString()
                strAddress1 = et_address_1.text.toString()
                strAddress2 = et_address_2.text.toString()
                strCity = et_city.text.toString()
                strDistric = et_dist.text.toString()
                strPin = et_pincode.text.toString()
                strState = tv_state.text.toString()

                // The checks run in order and only the first failure is reported. For example, an
                // empty name together with an empty mobile shows only the contact-person message.
                if (strFirstName.isStringEmpty()) {
                    et_fullname.error = getString(R.string.please_enter_contact_person)
                    showSnackBarMsgTop(getString(R.string.please_enter_contact_person))
                } else if (strMobile.isStringEmpty()) {
                    et_mobile_no.error = getString(R.string.please_enter_mobile_number)
                    showSnackBarMsgTop(getString(R.string.please_enter_mobile_number))

                } else if (strMobile.length < 9) {
                    et_mobile_no.error = getString(R.string.please_enter_valid_mobile_number)
                    showSnackBarMsgTop(getString(R.string.please_enter_valid_mobile_number))

                } else if (strAddress1.isStringEmpty()) {
                    showSnackBarMsgTop(getString(R.string.please_enter_address1))
                } else if (strState.isStringEmpty() or strState.equals(getString(R.string.select_state))) {
                    showSnackBarMsgTop(getString(R.string.please_select_state))
                } else if (strCity.isStringEmpty()) {
                    et_city.error = getString(R.string.please_enter_city)
                    showSnackBarMsgTop(getString(R.string.please_enter_city))
                } else if (strDistric.isStringEmpty()) {
                    // A missing district is reported through showError rather than the top snack
                    // bar.
                    showError(getString(R.string.please_select_district))
                } else if (strPin.isStringEmpty()) {
                    et_pincode.error = getString(R.string.please_enter_pin_code)
                    showSnackBarMsgTop(getString(R.string.please_enter_pin_code))
                } else if (st_address_type.isStringEmpty()) {
                    showSnackBarMsgTop(getString(R.string.please_select_address_type))
                } else {
                    strMobCode = et_code.text.toString()
                    strMobile = et_mobile_no.text.toString()
                    strAddress1 = et_address_1.text.toString()
                    strAddress2 = et_address_2.text.toString()
                    strCity = et_city.text.toString()
                    strDistric = et_dist.text.toString()
                    strPin = et_pincode.text.toString()
                    strState = tv_state.text.toString()

                    addressModel.full_name = strFirstName
                    addressModel.strMobile = strMobile
                    addressModel.strMobCode = strMobCode
                    addressModel.strAddress1 = strAddress1
                    // An empty second line leaves addressModel.strAddress2 with whatever value it
                    // already had.
                    if (!strAddress2.isStringEmpty()) {
                        addressModel.strAddress2 = strAddress2
                    }
                    addressModel.strCity = strCity
                    addressModel.strDistric = strDistric
                    addressModel.strPin = strPin
                    // The state is sent as its zone_id, not as the name shown in tv_state.
                    addressModel.strState = st_state_id
                    addressModel.st_address_type = st_address_type
                    // Only edit mode sets address_id; a new address leaves the model's value as
                    // constructed.
                    if (is_edit) {
                        addressModel.address_id = st_address_id
                    }

                    addressPresenter.addAddress(addressModel)
                }
            }

            R.id.img_header_back -> {
                onBackPressed()
            }
            // Stores the home string rather than the button label, unlike the office and others
            // buttons. Edit-mode prefill accepts both spellings.
            R.id.tv_residance -> {
                st_address_type = getString(R.string.home)
                tv_residance.setBackgroundResource(R.drawable.pressed_round_add)
                tv_office.setBackgroundResource(R.drawable.normal_round_add)
                tv_others.setBackgroundResource(R.drawable.normal_round_add)
                tv_residance.setTextColor(
                    ContextCompat.getColor(
                        this@AddAddress,
                        R.color.white
                    )
                )
                tv_office.setTextColor(
                    ContextCompat.getColor(
                        this@AddAddress,
                        R.color.colorPrimaryDark
                    )
                )
                tv_others.setTextColor(
                    ContextCompat.getColor(
                        this@AddAddress,
                        R.color.colorPrimaryDark
                    )
                )
            }
            // Highlights office, stores its label as the type, and resets the other two buttons'
            // background and text colour.
            R.id.tv_office -> {
                st_address_type = tv_office.text.toString()
                tv_residance.setBackgroundResource(R.drawable.normal_round_add)
                tv_office.setBackgroundResource(R.drawable.pressed_round_add)
                tv_others.setBackgroundResource(R.drawable.normal_round_add)
                tv_residance.setTextColor(
                    ContextCompat.getColor(
                        this@AddAddress,
                        R.color.colorPrimaryDark
                    )
                )
                tv_office.setTextColor(ContextCompat.getColor(this@AddAddress, R.color.white))
                tv_others.setTextColor(
                    ContextCompat.getColor(
                        this@AddAddress,
                        R.color.colorPrimaryDark
                    )
                )
            }
            // Same pattern for the others button: its label becomes the type and the other two
            // buttons are reset.
            R.id.tv_others -> {
                st_address_type = tv_others.text.toString()
                tv_residance.setBackgroundResource(R.drawable.normal_round_add)
                tv_office.setBackgroundResource(R.drawable.normal_round_add)
                tv_others.setBackgroundResource(R.drawable.pressed_round_add)
                tv_residance.setTextColor(
                    ContextCompat.getColor(
                        this@AddAddress,
                        R.color.colorPrimaryDark
                    )
                )
                tv_office.setTextColor(
                    ContextCompat.getColor(
                        this@AddAddress,
                        R.color.colorPrimaryDark
                    )
                )
                tv_others.setTextColor(
                    ContextCompat.getColor(
                        this@AddAddress,
                        R.color.white
                    )
                )
            }
            R.id.et_address_1 -> {
                try {
                    // onActivityResult dereferences latLng and addressComponents with !!, so
                    // LAT_LNG and ADDRESS_COMPONENTS must stay in this field list.
                    val fields = Arrays.asList(
                        Place.Field.ID,
                        Place.Field.NAME,
                        Place.Field.LAT_LNG,
                        Place.Field.ADDRESS,
                        Place.Field.ADDRESS_COMPONENTS
                    )
                    // Start the autocomplete intent.
                    val intent = Autocomplete.IntentBuilder(
                        AutocompleteActivityMode.FULLSCREEN, fields
                    ).build(this)
                    // The result comes back in onActivityResult under AUTO_COMP_REQ_CODE. Any
                    // exception while building the intent is swallowed, so the tap then does
                    // nothing.
                    startActivityForResult(intent, AUTO_COMP_REQ_CODE)
                } catch (e: Exception) {

                }

            }
            // A state must be chosen first. An empty cache asks the presenter for the state's
            // districts, which return through setDistrictList and open the picker when its
            // showDialog flag is set; a filled cache opens the picker at once.
            R.id.et_dist -> {
                if (st_state_id.isStringEmpty()) {
                    showError(getString(R.string.please_select_state))
                } else {

                    if (district_list.size == 0) {
                        addressPresenter.getDistrictList(st_state_id, true, true)
                    } else {
                        openDistrict()
                    }
                }
            }
            // A country must be known first, then the cached states are reused or fetched from the
            // presenter.
            R.id.rl_state -> {
                if (st_country_id.isStringEmpty()) {
                    showSnack(
                        lnParent,
                        getString(R.string.please_select_country_first),
                        false
                    )
                } else {
                    if (stateListCode.size > 0) {
                        openStateDialog(stateListCode)
                    } else {
                        addressPresenter.getState(st_country_id, true, true)
                    }
                }
            }
        }
    }

    /**
     * Detaching stops presenter callbacks from reaching this activity after destruction, and
     * location updates are removed. stoplocationUpdates relies on mFusedLocationClient having been
     * set in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        addressPresenter.detachView()
        gpsUtils?.clearResources()
        stoplocationUpdates()
    }


    /**
     * Only three request codes are handled: autocomplete, GPS settings, and 1 from the
     * app-settings dialog. An autocomplete result other than OK falls through to the later
     * branches. RESULT_ERROR shows the Places status message, RESULT_CANCELED does nothing, and
     * any other code calls turnOnGPS.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == AUTO_COMP_REQ_CODE || requestCode == GPS_CODE || requestCode == 1) {
            if (requestCode == AUTO_COMP_REQ_CODE && resultCode == RESULT_OK) {
                // data, latLng, name or address and addressComponents are all dereferenced with
                // !!, so an OK result is expected to carry them.
                place = Autocomplete.getPlaceFromIntent(data!!)
                Log.e("", "Place: " + place)
                // Coordinates of the picked place go into the model, just as a GPS fix does in
                // settingCurrentAddress.
                addressModel.str_lattitude = place!!.latLng!!.latitude.toString()
                addressModel.str_longitude = place!!.latLng!!.longitude.toString()
                // Uses the formatted address when present and falls back to the place name.
                if (!place!!.address.isStringEmpty()) {
                    et_address_1.setText(place!!.address)
                    addressModel.strAddress1 = place!!.address!!
                } else {
                    et_address_1.setText(place!!.name)
                    addressModel.strAddress1 = place!!.name!!
                }


                // Walks each component's type list. administrative_area_level_1 is matched against
                // the state list, locality fills the city and postal_code fills the pin code, with
                // type comparisons ignoring case.
                val addressComponentsList = place!!.addressComponents!!.asList()
                if (addressComponentsList.size > 0) {
                    val json = Gson().toJson(addressComponentsList)
                    Log.e("addressComponentsList", "$json")
                    for (i in addressComponentsList.indices) {
                        val addressComponent = addressComponentsList[i]
                        for (j in addressComponent.getTypes().indices) {
                            val typo = addressComponent.getTypes()[j]
                            if (typo.equals("administrative_area_level_1", true)) {
                                val longNAme = addressComponent.name
                                // May reset the district if the matched state differs from the
                                // current one, or clear the state if no cached state has this
                                // name.
                                checkStateInList(longNAme)
                            }
                            if (typo.equals("administrative_area_level_2", true)) {

                            }

                            if (typo.equals("locality", true)) {
                                val longNAme = addressComponent.name
                                et_city.setText(longNAme)

                            }
                            if (typo.equals("postal_code", true)) {
                                val longNAme = addressComponent.name
                                et_pincode.setText(longNAme)
                            }
                            if (typo.equals("country", true)) {

                            }
                        }
                    }
                }
            } else if (requestCode == GPS_CODE) {
                // Both OK and cancel from the location settings screen run turnOnGPS again, so the
                // GPS state is checked anew.
                if (resultCode == RESULT_OK) {
                    gpsUtils?.turnOnGPS()
                } else if (resultCode == RESULT_CANCELED) {
                    gpsUtils?.turnOnGPS()
                }
            } else if (requestCode == 1) {
                // Request code 1 is the app-details settings screen opened by explain; on return
                // it retries the location lookup.
                getLastLocation()
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                // data is dereferenced with !!, so an error result is expected to carry the
                // status.
                val status: Status = Autocomplete.getStatusFromIntent(data!!)
                Log.e("location", status.statusMessage ?: "")
                showError(status.statusMessage)
            } else if (resultCode != RESULT_CANCELED) {
                gpsUtils?.turnOnGPS()
            }
        }
    }

    /**
     * Matches case-insensitively on the full state name, so "karnataka" matches "Karnataka". A
     * match with a different zone_id clears the district selection before the new state is stored.
     * No match, or an empty cache, clears the state but leaves the district fields as they are. An
     * empty stateName changes nothing.
     */
    private fun checkStateInList(stateName: String) {
        if (!stateName.isStringEmpty()) {
            if (stateListCode.size > 0) {
                val stateObject = stateListCode.filter { it.name.equals(stateName, true) }
                    .firstOrNull()
                // firstOrNull gives null on no match, and indexOf(null) is then -1, which sends
                // the lookup to the clearing branch.
                val indexOf = stateListCode.indexOf(stateObject)
                if (indexOf >= 0 && indexOf < stateListCode.size) {
                    val model = stateListCode[indexOf]
                    if (model.zone_id != st_state_id) {
                        strDistric_id = ""
                        strDistric = ""
                        et_dist.setText(null)
                        district_list.clear()
                    }
                    st_state_id = model.zone_id
                    tv_state.setText(model.name)
                } else {
                    st_state_id = ""
                    tv_state.text = null
                }
            } else {
                st_state_id = ""
                tv_state.text = null
            }
        }

    }

    /**
     * Does nothing when no districts are cached. Otherwise it rebuilds the name array and shows a
     * single-choice dialog whose positions index district_list.
     */
    fun openDistrict() {
        if (district_list.size > 0) {
            district_list_string.clear()
            for (pos in 0 until district_list.size) {
                district_list_string.add(district_list.get(pos).dist_name)
            }


            // Before a new dialog is built, any builder kept from an earlier call is used once
            // more and the resulting dialog cancelled, then the reference is dropped.
            if (villDialog != null) {
                villDialog!!.show().cancel()
                villDialog = null
            }
            val llAry = district_list_string.toTypedArray()
            villDialog = AlertDialog.Builder(this@AddAddress)
            villDialog!!.setTitle(resources.getString(R.string.choose_district))
            // A checkedItem of -1 shows the list with no item preselected.
            villDialog!!.setSingleChoiceItems(
                llAry,
                -1
            ) { dialog, which ->
                strDistric_id = district_list.get(which).dis_id
                strDistric = district_list.get(which).dist_name
                et_dist.setText(strDistric)
                dialog.dismiss()
                addressModel.strDistric = district_list.get(which).dist_name
                addressModel.strDistric_id = strDistric_id
            }
            villDialog!!.create().show()
        }
    }

    /**
     * Replaces the cache for the current state. The picker opens only when showDialog is true;
     * otherwise the list just waits for the next district tap.
     */
    override fun setDistrictList(data: ArrayList<DistrictObject>, showDialog: Boolean) {
        district_list = data
        if (showDialog)
            openDistrict()

    }


    /**
     * Runs only when location services are on; otherwise it calls turnOnGPS. It continues only
     * when the permission helper returns true, and the explicit checkSelfPermission afterwards
     * guards the fused-client call. A successful non-null last location goes straight to
     * onLocationChanged, while a failure or null result falls back to live updates.
     */
    private fun getLastLocation() {
        if (CommonMethods.isLocationEnabled(this@AddAddress)) {
            permissionList.clear()
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            if (checkAndRequestPermissions(this@AddAddress, permissionList)) {
                if (ActivityCompat.checkSelfPermission(
                        this@AddAddress,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                        this@AddAddress,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return
                }
                mFusedLocationClient!!.getLastLocation().addOnCompleteListener(
                    this@AddAddress
                ) { task ->
                    if (task.isSuccessful && task.result != null) {
                        mLastLocation = task.result
                        // Stored as text, for example 12.97 becomes "12.97", because
                        // settingCurrentAddress and the model take strings.
                        latitude = "" + mLastLocation!!.latitude
                        longitude = "" + mLastLocation!!.longitude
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

    /**
     * Text forms of the most recent fix, rewritten by each location path before
     * settingCurrentAddress is called.
     */
    var latitude = ""
    var longitude = ""
    /**
     * Updates are requested every 2000 ms and accepted as often as every 1000 ms.
     */
    private val INTERVAL: Long = 2000
    private val FASTEST_INTERVAL: Long = 1000
    /**
     * Reuses one LocationRequest at high accuracy. Updates are delivered on the calling thread's
     * Looper and end after the first fix, because onLocationChanged calls stoplocationUpdates.
     */
    protected fun startLocationUpdates() {

        // Create the location request to start receiving updates
        if (mLocationRequest == null) {
            mLocationRequest = LocationRequest()
        }

        mLocationRequest!!.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        mLocationRequest!!.interval = INTERVAL
        mLocationRequest!!.fastestInterval = FASTEST_INTERVAL

        // Create LocationSettingsRequest object using location request
        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(mLocationRequest!!)
        val locationSettingsRequest = builder.build()

        val settingsClient =
            LocationServices.getSettingsClient(this@AddAddress)
        settingsClient.checkLocationSettings(locationSettingsRequest)

        if (ActivityCompat.checkSelfPermission(
                this@AddAddress,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this@AddAddress,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        mFusedLocationClient!!.requestLocationUpdates(
            mLocationRequest,
            mLocationCallback, Looper.myLooper()
        )
    }

    /**
     * Kept as a field so removeLocationUpdates receives the same callback instance that
     * requestLocationUpdates registered.
     */
    private val mLocationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            locationResult.lastLocation
            // Forwards the batch's most recent location into the shared fix handling.
            onLocationChanged(locationResult.lastLocation)
        }
    }

    /**
     * After permission is granted, the lookup runs again from the start.
     */
    override fun permissionGranted() {
        getLastLocation()
    }

    /**
     * Requests both location permissions again through the shared helper.
     */
    override fun againShowPermissionDialog() {
        permissionList.clear()
        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
        permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        checkAndRequestPermissions(this@AddAddress, permissionList)
    }

    /**
     * Also re-enters getLastLocation, whose permission helper check decides again whether to go
     * on.
     */
    override fun permissionDeclined() {
        getLastLocation()
    }

    /**
     * Stops at the first permission that is not granted and explains only if it is a location
     * permission. For example, with FINE granted and COARSE denied, FINE is skipped, the
     * explanation is shown for COARSE, and the loop ends.
     */
    override fun openSetting(permissions: Array<out String>) {
        loop@ for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    permission
                ).equals(PackageManager.PERMISSION_GRANTED)
            ) {
                continue@loop
            } else {
                if (permission.equals(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        true
                    ) or permission.equals(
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
     * The positive button opens this app's details settings with request code 1, and
     * onActivityResult then retries the lookup. The negative button closes the screen.
     */
    private fun explain(msg: String) {
        val alert = AlertDialog.Builder(this@AddAddress)
        alert.setMessage(msg)
            .setPositiveButton(getString(R.string.enable_location)) { dialog, id ->
                startActivityForResult(
                    Intent(
                        android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + this@AddAddress.application.packageName)
                    ), 1
                )
            }
            .setNegativeButton(getString(R.string.cancel)) { dialog, id ->
                this@AddAddress.finish()
            }
        alert.show()
    }

    /**
     * GPS is on, so the permission check and last-location lookup run next.
     */
    override fun gpsEnalbed() {
        getLastLocation()
    }

    /**
     * Opens the location settings with request code GPS_CODE; cancel closes the screen.
     */
    override fun gotoSetting(msg: String) {
        // On return from the settings screen, onActivityResult's GPS_CODE branch calls turnOnGPS
        // again whatever the result code.
        val alert = AlertDialog.Builder(this@AddAddress)
        alert.setMessage(msg)
            .setPositiveButton(getString(R.string.enable_location)) { dialog, id ->
                startActivityForResult(
                    Intent(
                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS
                    ), GPS_CODE
                )
            }
            .setNegativeButton(getString(R.string.cancel)) { dialog, id ->
                this@AddAddress.finish()
            }
        alert.show()
    }

    /**
     * Without either location permission it returns early. Otherwise it starts live updates and
     * also reads the last known location, prefilling the address from it when non-null.
     */
    override fun onConnected(p0: Bundle?) {
        if (ActivityCompat.checkSelfPermission(
                this@AddAddress,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this@AddAddress,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        startLocationUpdates()

        // A local client created here hides the mFusedLocationClient field inside this method.
        val mFusedLocationClient =
            LocationServices.getFusedLocationProviderClient(this)

        mFusedLocationClient.lastLocation
            .addOnSuccessListener(this) { location ->
                if (location != null) {
                    mLocation = location
                    latitude = "" + mLocation.latitude
                    longitude = "" + mLocation.longitude
                    settingCurrentAddress(latitude, longitude)
                }
            }
    }

    override fun onConnectionFailed(p0: ConnectionResult) {

    }

    override fun onConnectionSuspended(p0: Int) {

    }
    private fun settingCurrentAddress(latitude: String?, longitude: String?) {
        if(et_address_1.text.toString().isStringEmpty() && !is_edit) {
            addressModel.str_lattitude = latitude!!
            addressModel.str_longitude = longitude!!
            val geocoder: Geocoder
            var addresses: List<Address>?
            geocoder = Geocoder(applicationContext, Locale.ENGLISH)
            Thread {
                try {
                    // Asks for at most one result, in English.
                    addresses = geocoder.getFromLocation(
                        latitude!!.toDouble(),
                        longitude!!.toDouble(),
                        1
                    ) // 1 is the max number of results returned
                    Log.e("ADDRESS", "" + addresses)
                    runOnUiThread {
                        // Checked again on the UI thread because the user or autocomplete may have
                        // filled the field while the lookup ran.
                        if (!et_address_1.text.toString().isStringEmpty()) return@runOnUiThread
                        var address: String? = "null"
                        if (addresses != null && addresses!!.size > 0) {

                            val model = addresses!!.get(0)
                            val strAdd = StringBuilder()
                            if (!model.getAddressLine(0).isStringEmpty()) {
                                strAdd.append(model.getAddressLine(0)).append(", ")
                            } else {
                                strAdd.append(model.locality).append(", ")
                                strAdd.append(model.postalCode).append(", ")
                                strAdd.append(model.countryName)
                            }

                            // Runs maxAddressLineIndex times starting at index 0. For a
                            // single-line result, where the index is 0, it appends nothing.
                            for (i in 0 until model.maxAddressLineIndex) {
                                strAdd.append(model.getAddressLine(i)).append(", ")
                            }
                            // The state, city and pin fields are set only from non-empty parts,
                            // and the state goes through checkStateInList so the district is reset
                            // if the state changes.
                            if (!model.adminArea.isStringEmpty())
                                checkStateInList(model.adminArea)
                            if (!model.locality.isStringEmpty())
                                et_city.setText(model.locality)
                            if (!model.postalCode.isStringEmpty())
                                et_pincode.setText(model.postalCode)
                            address = strAdd.toString()
                        } else {
                            address = "null"
                        }
                        et_address_1.setText(address)
                        addressModel.strAddress1 = address!!
                    }
                } catch (e: IOException) {
                    Log.e("GEOCODE", "Unable connect to GeoCoder" + e.message);
                }
            }.start()
        }
    }

    /**
     * Shared entry point for the last-location path and the update callback. Each non-null fix
     * stores the coordinates, stops further updates and runs the address prefill.
     */
    override fun onLocationChanged(p0: Location?) {
        if(p0!=null) {
            val msg = "Updated Location: Latitude " + (p0.longitude.toString() + "" + p0.longitude)
            Log.e("lat,lng", "" + msg)
            latitude = "" + p0.latitude
            longitude = "" + p0.longitude
            stoplocationUpdates()
            settingCurrentAddress(latitude, longitude)
        }
    }

    /**
     * Called after each fix and from onDestroy. It dereferences mFusedLocationClient with !!,
     * which onCreate sets.
     */
    private fun stoplocationUpdates() {
        mFusedLocationClient!!.removeLocationUpdates(mLocationCallback)
    }
    /**
     * Only logs the parsed geocode response; no field is filled from it.
     */
    override fun settingGeocodeAddress(json: JSONObject) {
        Log.e("ADDDDDDDDDDDDDDD","" + GeocodeJSONParser.parse(json))
    }

    override fun addingList(data: java.util.ArrayList<AddressLisitingObject>) {

    }

    override fun deleteAddress(addressObject: AddressLisitingObject, pos: Int) {

    }

    override fun deletedSuccessfully(addressObject: AddressLisitingObject, pos: Int) {

    }

    override fun editAddress(addressObject: AddressLisitingObject) {

    }

    override fun makeDefault(addressObject: AddressLisitingObject, pos: Int) {

    }

    override fun makeDefaultSucccess(addressObject: AddressLisitingObject, pos: Int) {

    }
}
