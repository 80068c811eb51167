/*
 * Collects a contact and address form for several services and routes it by the purpose extra. The
 * routes are a sample collection center application, a milk and blood sample request sent through
 * the presenter, a repeat breeding request that is checked and priced before confirmation, and a
 * buy or sell animal request handed to BuySellForm. onCreate reads the extras, lays out the form
 * in initView and, for a logged-in user, prefetches states and prefills from the first default
 * address. Places autocomplete and the state and district pickers fill the shared addressModel,
 * which submission completes and passes on.
 */
package com.it.livestoc.activities

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.it.livestoc.BUY_ANIMALS_LIVESTOC
import com.it.livestoc.PREG_ORDER_NUMBER
import com.it.livestoc.PresenterImp.LabFormPresenterImp
import com.it.livestoc.R
import com.it.livestoc.REPEAT_BREED
import com.it.livestoc.REPEAT_BREED_TYPE_ID
import com.it.livestoc.SELL_ANIMALS_LIVESTOC
import com.it.livestoc.SERVICE_BUY_LIVESTOC
import com.it.livestoc.SERVICE_PREGNANCY_DETECTION
import com.it.livestoc.SERVICE_REPEAT_BREEDING
import com.it.livestoc.SERVICE_SELL_LIVESTOC
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isPremium
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AddAddressModel
import com.it.livestoc.model.AddressLisitingObject
import com.it.livestoc.model.DistrictObject
import com.it.livestoc.model.LabFormResponse
import com.it.livestoc.model.RepeatBreedingPackage
import com.it.livestoc.model.StateCodeObject
import com.it.livestoc.presenter.LabFormPresenter
import com.it.livestoc.showSnack
import com.it.livestoc.utils.CommonApiHit
import com.it.livestoc.utils.dialogWithSingleSelection
import com.it.livestoc.utils.initialLogin
import com.it.livestoc.utils.saveAddressModel
import com.it.livestoc.utils.saveLabFormResponse
import com.it.livestoc.views.LabFormView

/**
 * The activity acts as the view for LabFormPresenter. The presenter answers through the
 * LabFormView overrides below (setStateList, openStateDialog, setDistrictList, formSubmitted,
 * setRepeatBreedingPrice, serviceAvailable), and onClick and onActivityResult drive the user side.
 */
class LabForm : BaseActivity(), LabFormView, View.OnClickListener {


    /**
     * Created and attached in onCreate and detached in onDestroy, so it is only usable between
     * those two calls.
     */
    private lateinit var mPresenter: LabFormPresenter<in LabFormView>
    /**
     * Holds the first entry of the user's default_address list when one exists; settingAddress
     * reads every field from it.
     */
    private var addressLisitingObject: AddressLisitingObject? = null
    /**
     * The str fields cache the form's text as read on submit; the values that are sent are the
     * ones copied into addressModel.
     */
    private var strFirstName = ""
    private var strMobile = ""
    private var strMobCode = ""
    private var strAddress1 = ""
    private var strAddress2 = ""
    private var strCity = ""
    /**
     * strDistric and strDistricID are nullable and reset to "" whenever the state changes, so a
     * district never outlives the state it was picked under.
     */
    private var strDistric: String? = ""
    private var strDistricID: String? = ""
    private var strPin = ""
    private var strState = ""
    private var str_business_name = ""
    private var str_number_sample = ""

    /**
     * The record built up across the whole screen, from ids, coordinates and picker choices to the
     * final submit, then saved or sent depending on purpose.
     */
    lateinit var addressModel: AddAddressModel
    /**
     * zone_id of the chosen state. It is empty until a state is picked, prefilled or matched from
     * Places, and the district picker refuses to open while it is empty.
     */
    private var st_state_id: String? = ""
    /**
     * Country id from the logged-in user or the default address; the state picker shows a snackbar
     * instead of opening while this is empty.
     */
    private var st_country_id: String? = ""
    private var st_address_type = ""
    /**
     * The builder of the district dialog. openDistrict replaces it on each call.
     */
    private var villDialog: AlertDialog.Builder? = null
    /**
     * States cached from the presenter. Picker positions and Places state names are resolved
     * against this list, and an empty list makes checkStateInList clear the state.
     */
    var stateListCode = ArrayList<StateCodeObject>()
    /**
     * Request code that onActivityResult matches to recognise the Places autocomplete result.
     */
    private val AUTO_COMP_REQ_CODE = 2
    /**
     * Read from the "for_test" extra. In the default purpose it switches the form to the sample
     * request layout, where the sample count is required and the terms checkbox is not.
     */
    private var for_test = false
    /**
     * The last place returned by autocomplete, kept after onActivityResult reads its coordinates,
     * address and components.
     */
    private var place: Place? = null

    /**
     * Setup order matters: purpose and for_test are read before initView because initView branches
     * on both, and addressModel exists before any prefill writes into it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lab_form)
        // Places must be initialised before Autocomplete.IntentBuilder is used, and the check
        // avoids initialising it a second time in the same process.
        if (!Places.isInitialized()) {
            Places.initialize(applicationContext, getString(R.string.google_id))
        }

        addressModel = AddAddressModel("")
        mPresenter = LabFormPresenterImp()
        mPresenter.attachView(this)

        // Without the extra, purpose stays "", which selects the default, application form branch
        // everywhere below.
        if (intent.hasExtra("purpose")) {
            purpose = intent.getStringExtra("purpose") ?: ""
        }

        if (intent.hasExtra("for_test")) {
            for_test = intent.getBooleanExtra("for_test", false)
        }
        initView()

        // Runs only when the stored login has a users_id. This branch prefetches states with both
        // flags false, unlike the state row tap, which passes true for both.
        if (!isStringEmpty(initialLogin!!.users_id)) {

            st_country_id = initialLogin!!.country_id
            // get data from server
            mPresenter.getState(st_country_id!!, false, false)
            findViewById<EditText>(R.id.et_code).setText(initialLogin!!.mobile_code)
            addressModel.st_user_id = initialLogin!!.users_id
            addressModel.st_country_id = initialLogin!!.country_id
            // Only the first default address is used. Its name and mobile replace the values
            // initView took from the login profile.
            if (initialLogin!!.default_address != null) {
                Log.e("default_address", Gson().toJson(initialLogin!!.default_address))
                if (initialLogin!!.default_address.size > 0) {
                    addressLisitingObject =
                        initialLogin!!.default_address[(0)]
                    if (addressLisitingObject != null) {
                        settingAddress()
                    }
                }
            }
        }
    }

    /**
     * Copies the default address into the visible fields and the hidden ids. The ids and
     * coordinates go into addressModel, so a submit without touching the pickers still carries the
     * saved state, district and location. It must only run when addressLisitingObject is non-null.
     */
    private fun settingAddress() {
        findViewById<EditText>(R.id.et_fullname).setText(addressLisitingObject!!.fullname)
        findViewById<EditText>(R.id.et_mobile_no).setText(addressLisitingObject!!.mobile)
        findViewById<EditText>(R.id.et_code).setText(addressLisitingObject!!.mobile_code)
        findViewById<EditText>(R.id.et_address_1).setText(addressLisitingObject!!.address1)
        // address2 is written only when non-empty, so an empty saved value leaves the field as it
        // was.
        if (!isStringEmpty(addressLisitingObject!!.address2)) findViewById<EditText>(R.id.et_address_2).setText(
            addressLisitingObject!!.address2
        )
        findViewById<EditText>(R.id.et_city).setText(addressLisitingObject!!.city)
        findViewById<EditText>(R.id.et_dist).setText(addressLisitingObject!!.district)
        findViewById<EditText>(R.id.et_pincode).setText(addressLisitingObject!!.postal_code)
        findViewById<TextView>(R.id.tv_state).setText(addressLisitingObject!!.state_name)
        st_state_id = addressLisitingObject!!.zone_id
        strDistricID = addressLisitingObject!!.district_id
        st_country_id = addressLisitingObject!!.country_id
        addressModel.str_lattitude = (addressLisitingObject!!.latitude)
        addressModel.str_longitude = addressLisitingObject!!.longitude

        addressModel.strDistric_id = (addressLisitingObject!!.district_id)
        // The non-null assertion relies on zone_id having just been copied from the address; a
        // null zone_id would throw here.
        addressModel.strState_id = st_state_id!!

    }

    /**
     * Wires the click listeners and shows one of three layouts. Repeat breeding and buy or sell
     * hide the sample count, terms, title, enquiry and business name parts and retitle the form as
     * a location form. The default purpose shows either the sample request layout (for_test) or
     * the application layout. When logged in, each branch except the plain application form passes
     * the user id and its service constant to CommonApiHit.recentUseApp.
     */
    private fun initView() {
        findViewById<TextView>(R.id.title_name).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_name).text =
            getString(R.string.sample_collection_center_application_form)
        findViewById<TextView>(R.id.title_name).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.white
            )
        )
        findViewById<TextView>(R.id.title_name).visibility = View.GONE
        findViewById<ImageView>(R.id.img_center).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.img_center).setImageResource(R.drawable.logo_icon_white)
        findViewById<ImageView>(R.id.img_header_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_state).setOnClickListener(this)
        findViewById<EditText>(R.id.et_address_1).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.ll_terms).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_inquieries_number).setOnClickListener(this)
        findViewById<EditText>(R.id.et_dist).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_inquieries_number).text = PREG_ORDER_NUMBER
        // Prefills name and mobile from the login profile; onCreate may overwrite them from the
        // default address afterwards.
        if (!isStringEmpty(initialLogin!!.users_id)) {
            findViewById<EditText>(R.id.et_fullname).setText(initialLogin!!.full_name)
            findViewById<EditText>(R.id.et_mobile_no).setText(initialLogin!!.mobile)
        }
        if (purpose == REPEAT_BREED) {
            findViewById<LinearLayout>(R.id.tt_number_sample).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.ll_terms).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_title).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_enquery).visibility = View.GONE
            findViewById<TextInputLayout>(R.id.tt_business_name).visibility = View.GONE
            findViewById<TextView>(R.id.title_name).text =
                getString(R.string.repeat_breeding_treatment)
            findViewById<TextView>(R.id.tv_form_title).text = getString(R.string.location)
            if (isLoggedIn())
                CommonApiHit.recentUseApp(initialLogin!!.users_id, SERVICE_REPEAT_BREEDING.toString())
        } else if (purpose == BUY_ANIMALS_LIVESTOC || purpose == SELL_ANIMALS_LIVESTOC) {
            findViewById<LinearLayout>(R.id.tt_number_sample).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.ll_terms).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_title).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_enquery).visibility = View.GONE
            findViewById<TextInputLayout>(R.id.tt_business_name).visibility = View.GONE
            findViewById<TextView>(R.id.tv_form_title).text = getString(R.string.location)
            if (isLoggedIn()) {
                // Buy and sell share one layout and differ only in the service constant sent here.
                if (purpose == BUY_ANIMALS_LIVESTOC)
                    CommonApiHit.recentUseApp(
                        initialLogin!!.users_id,
                        SERVICE_BUY_LIVESTOC.toString()
                    )
                else
                    CommonApiHit.recentUseApp(
                        initialLogin!!.users_id,
                        SERVICE_SELL_LIVESTOC.toString()
                    )
            }
        } else {
            // The sample request layout shows its own title text in place of the centered logo and
            // relabels the business name field with the farm name hint.
            if (for_test) {
                findViewById<LinearLayout>(R.id.ll_title).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.ll_terms).visibility = View.GONE
                findViewById<LinearLayout>(R.id.tt_number_sample).visibility = View.VISIBLE
                findViewById<TextInputLayout>(R.id.tt_business_name).hint =
                    getString(R.string.farm_name)
                findViewById<TextView>(R.id.tv_form_title).text =
                    getString(R.string.milk_blood_sampe)
                findViewById<TextView>(R.id.title_name).text = getString(R.string.milk_blood_sampe)
                findViewById<TextView>(R.id.title_name).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.white
                    )
                )
                findViewById<TextView>(R.id.title_name).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.img_center).visibility = View.GONE
                if (isLoggedIn())
                    CommonApiHit.recentUseApp(
                        initialLogin!!.users_id,
                        SERVICE_PREGNANCY_DETECTION.toString()
                    )
            } else {
                findViewById<LinearLayout>(R.id.ll_title).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.tt_number_sample).visibility = View.GONE
                findViewById<TextView>(R.id.tv_form_title).text =
                    getString(R.string.sample_collection_center_application_form)
            }
        }
    }

    /**
     * Pairs with attachView in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * Dispatches every listener set in initView by view id; ids not handled here do nothing.
     */
    override fun onClick(p0: View?) {
        when (p0?.id) {

            R.id.et_address_1 -> {

                // Starts Places autocomplete in full screen. The requested fields are the ones
                // onActivityResult reads: coordinates, address, name and address components. Any
                // exception while building or starting the intent is caught and the tap does
                // nothing.
                try {
                    val fields = listOf(
                        Place.Field.ID,
                        Place.Field.NAME,
                        Place.Field.LAT_LNG,
                        Place.Field.ADDRESS,
                        Place.Field.ADDRESS_COMPONENTS
                    )

                    // Start the autocomplete intent.
                    val intent =
                        Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields)
                            .build(this)
                    // The chosen place comes back in onActivityResult under AUTO_COMP_REQ_CODE.
                    startActivityForResult(intent, AUTO_COMP_REQ_CODE)
                } catch (e: Exception) {
                }
            }
            R.id.tv_inquieries_number -> {
                // With no enquiry number there is nothing to dial, so the tap is ignored.
                if (isStringEmpty(PREG_ORDER_NUMBER)) return
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call. ActivityNotFoundException is raised when no app handles it and is shown to
                // the user as a toast.
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:" + PREG_ORDER_NUMBER)
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                    Toast.makeText(applicationContext, e.toString(), Toast.LENGTH_SHORT).show();
                }
            }

            // The whole terms row toggles the checkbox, so tapping anywhere on it flips the
            // acceptance.
            R.id.ll_terms ->
                findViewById<CheckBox>(R.id.checkbox2).isChecked =
                    !findViewById<CheckBox>(R.id.checkbox2).isChecked

            // Uses the cached state list when there is one. Otherwise it asks the presenter with
            // both flags true, unlike the silent prefetch in onCreate.
            R.id.rl_state -> {
                if (isStringEmpty(st_country_id)) {
                    val string: String =
                        getString(R.string.please_select_country_first)
                    showSnack(
                        findViewById<RelativeLayout>(
                            R.id.lnParent
                        ), string, false
                    )
                } else {
                    if (stateListCode.size > 0) {
                        openStateDialog(stateListCode)
                    } else {
                        // get data from server
                        mPresenter.getState(st_country_id!!, true, true)
                    }
                }
            }

            // Validation reads every field, then stops at the first failing check in this order:
            // name, mobile, address, city, district, pin, state, terms, sample count. Only one
            // message is shown per tap.
            R.id.tv_submit -> {
                // validate data
                strFirstName = findViewById<EditText>(
                    R.id.et_fullname
                ).text.toString()
                strMobCode = findViewById<EditText>(
                    R.id.et_code
                ).text.toString()
                strMobile = findViewById<EditText>(
                    R.id.et_mobile_no
                ).text.toString()
                strAddress1 = findViewById<EditText>(
                    R.id.et_address_1
                ).text.toString()
                strAddress2 = findViewById<EditText>(
                    R.id.et_address_2
                ).text.toString()
                strCity = findViewById<EditText>(
                    R.id.et_city
                ).text.toString()
                strDistric = findViewById<EditText>(
                    R.id.et_dist
                ).text.toString()
                strPin = findViewById<EditText>(
                    R.id.et_pincode
                ).text.toString()
                strState = findViewById<TextView>(
                    R.id.tv_state
                ).text.toString()

                str_business_name = findViewById<EditText>(
                    R.id.et_business_name
                ).text.toString()
                str_number_sample = findViewById<EditText>(
                    R.id.et_number_sample
                ).text.toString()

                // An empty business name is normalised to "", since the field is hidden in several
                // layouts.
                if (isStringEmpty(str_business_name)) {
                    str_business_name = ""
                }
                if (isStringEmpty(strFirstName)) {
                    findViewById<EditText>(R.id.et_fullname).error =
                        getString(R.string.please_enter_contact_person)
                    showSnackBarMsgTop(getString(R.string.please_enter_contact_person))
                } else if (isStringEmpty(strMobile)) {
                    findViewById<EditText>(R.id.et_mobile_no).error =
                        getString(R.string.please_enter_mobile_number)
                    showSnackBarMsgTop(getString(R.string.please_enter_mobile_number))
                } else if (strMobile.length < 9) {
                    findViewById<EditText>(R.id.et_mobile_no).error =
                        getString(R.string.please_enter_valid_mobile_number)
                    showSnackBarMsgTop(getString(R.string.please_enter_valid_mobile_number))
                } else if (isStringEmpty(strAddress1)) {
                    showSnackBarMsgTop(getString(R.string.please_enter_address1))
                } else if (isStringEmpty(strCity)) {
                    findViewById<EditText>(R.id.et_city).error =
                        getString(R.string.please_enter_city)
                    showSnackBarMsgTop(getString(R.string.please_enter_city))
                } else if (isStringEmpty(strDistric)) {
                    findViewById<EditText>(R.id.et_dist).error =
                        getString(R.string.please_enter_district)
                    showSnackBarMsgTop(getString(R.string.please_enter_district))
                } else if (isStringEmpty(strPin)) {
                    findViewById<EditText>(R.id.et_pincode).error =
                        getString(R.string.please_enter_pin_code)
                    showSnackBarMsgTop(getString(R.string.please_enter_pin_code))
                } else if (isStringEmpty(strState) || strState == getString(R.string.select_state)) {
                    showSnackBarMsgTop(getString(R.string.please_select_state))
                } else if (!findViewById<CheckBox>(R.id.checkbox2).isChecked && !for_test && purpose != REPEAT_BREED && purpose != SELL_ANIMALS_LIVESTOC && purpose != BUY_ANIMALS_LIVESTOC) {
                    showSnackBarMsgTop(getString(R.string.please_accept_the_terms))
                } else if (isStringEmpty(str_number_sample) && for_test) {
                    showSnackBarMsgTop(getString(R.string.please_enter_no_of_samples))
                } else {
                    strMobCode = findViewById<EditText>(
                        R.id.et_code
                    ).text.toString()
                    strMobile = findViewById<EditText>(
                        R.id.et_mobile_no
                    ).text.toString()
                    strAddress1 = findViewById<EditText>(
                        R.id.et_address_1
                    ).text.toString()
                    strAddress2 = findViewById<EditText>(
                        R.id.et_address_2
                    ).text.toString()
                    strCity = findViewById<EditText>(
                        R.id.et_city
                    ).text.toString()
                    strDistric = findViewById<EditText>(
                        R.id.et_dist
                    ).text.toString()
                    strPin = findViewById<EditText>(
                        R.id.et_pincode
                    ).text.toString()
                    strState = findViewById<TextView>(
                        R.id.tv_state
                    ).text.toString()
                    // Only validated text goes into addressModel here; ids and coordinates were
                    // already set by the prefill, the pickers or Places.
                    addressModel.full_name = (strFirstName)
                    addressModel.strMobile = (strMobile)
                    addressModel.strMobCode = (strMobCode)
                    addressModel.strAddress1 = (strAddress1)
                    addressModel.no_of_sample = (str_number_sample)
                    addressModel.str_business_name = (str_business_name)
                    // An empty address2 leaves any earlier value in addressModel in place rather
                    // than clearing it.
                    if (!isStringEmpty(strAddress2)) addressModel.strAddress2 = (strAddress2)
                    addressModel.strCity = (strCity)
                    addressModel.strDistric = (strDistric!!)
                    addressModel.strPin = (strPin)
                    addressModel.strState = (strState)
                    addressModel.st_address_type = st_address_type
                    Log.e("json", Gson().toJson(addressModel))
                    // Repeat breeding first asks for service availability for the selected
                    // district and state ids, using "" when they are null. The flow continues in
                    // serviceAvailable, which prices the request and opens
                    // RepeatBreedingConfirmation.
                    if (purpose == REPEAT_BREED) {
                        // check service availability before continuing
                        mPresenter.checkServiceAvailability(
                            initialLogin!!.users_id,
                            REPEAT_BREED_TYPE_ID,
                            strDistricID ?: "",
                            st_state_id ?: "",
                            ""
                        )
                    } else if (purpose == BUY_ANIMALS_LIVESTOC || purpose == SELL_ANIMALS_LIVESTOC) {
                        // Buy and sell do not submit here. The address model is saved for the next
                        // screen and purpose is forwarded so BuySellForm knows which side it is.
                        saveAddressModel(addressModel)
                        val intent = Intent(applicationContext, BuySellForm::class.java)
                        intent.putExtra("purpose", purpose)
                        startActivity(intent)
                    } else {
                        // The default purpose submits through the presenter, using the pregnancy
                        // detection call for the sample request layout and the plain form call
                        // otherwise.
                        if (for_test) mPresenter.submitPregnancyDetectionForm(addressModel)
                        else mPresenter.submitForm(addressModel)
                    }
                }
            }
            // Districts depend on the state, so a state must be chosen first. An empty cached list
            // triggers a fetch with both flags true; setDistrictList opens the dialog when its
            // showDialog is true. A non-empty cache opens the dialog directly.
            R.id.et_dist -> {
                if (isStringEmpty(st_state_id)) {
                    showError(getString(R.string.please_select_state))
                } else {
                    if (district_list.size == 0) {
                        mPresenter.getDistrictList(st_state_id!!, true, true)
                    } else {
                        openDistrict()
                    }
                }
            }
            // The header back arrow behaves like the system back action.
            R.id.img_header_back -> onBackPressed()
        }
    }

    /**
     * Caches the list and shows its names in the same order, so the position the dialog returns
     * indexes straight into stateListCode. The -1 leaves nothing preselected.
     */
    override fun openStateDialog(dataList: ArrayList<StateCodeObject>) {
        stateListCode = dataList
        val codeList = ArrayList<String>()
        for (codeObject in stateListCode) {
            codeList.add(codeObject.name)
        }
        val stateCode = codeList.toTypedArray()
        dialogWithSingleSelection(
            -1,
            this,
            getString(R.string.choose_state),
            stateCode,
            object : DialogInterfaces.AlertWithSelectionPosition {
                // Picking a state invalidates the district. The district id, name, field and
                // cached list are cleared, so the next district tap fetches districts for the new
                // zone_id.
                override fun clicked(pos: Int) {
                    st_state_id = stateListCode[(pos)].zone_id
                    findViewById<TextView>(
                        R.id.tv_state
                    ).text = stateListCode[(pos)].name
                    addressModel.strState_id = st_state_id ?: ""
                    strDistricID = ""
                    strDistric = ""
                    addressModel.strDistric = ""
                    addressModel.strDistric_id = ""

                    findViewById<EditText>(R.id.et_dist).setText(null)
                    district_list.clear()
                }

                // Cancelling keeps the earlier state and district untouched.
                override fun canceled() {
                }
            })
    }

    /**
     * Only caches the list without showing anything; the state row tap opens it later without
     * another fetch.
     */
    override fun setStateList(dataList: ArrayList<StateCodeObject>) {
        stateListCode = dataList

    }

    /**
     * Every validation message in this screen goes through here and is anchored to the lnParent
     * layout.
     */
    override fun showSnackBarMsgTop(data: String) {
        showSnack(
            findViewById<RelativeLayout>(
                R.id.lnParent
            ), data, false
        )
    }

    /**
     * Adds the sample count and the coordinates of addressModel to the response before saving it,
     * so the next screen can read them from the saved copy. The sample request layout continues to
     * LabListing in selection mode; the application form goes to LabFormConfirmation.
     */
    override fun formSubmitted(response: LabFormResponse) {
        response.animal_count = str_number_sample
        response.str_lattitude = (addressModel.str_lattitude)
        response.str_longitude = (addressModel.str_longitude)
        saveLabFormResponse(response)
        if (for_test) startActivity(
            Intent(this, LabListing::class.java)
                .putExtra("for_test", for_test)
                .putExtra("title", getString(R.string.select_lab))
                .putExtra("isForSelection", true)
        )
        else startActivity(Intent(this, LabFormConfirmation::class.java).putExtra("for_test", for_test))
    }

    /**
     * Only the autocomplete request is handled. A result that is neither OK nor RESULT_ERROR, such
     * as a cancel, changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            AUTO_COMP_REQ_CODE -> if (resultCode == Activity.RESULT_OK) { // Get the user's selected place from the Intent.
                place = Autocomplete.getPlaceFromIntent(data!!)
                Log.e("location", "Place: " + place!!.name + ", " + place!!.id)
                Log.e("", "Place: $place")
                // Coordinates come from the place's latLng and overwrite any prefilled ones; a
                // place without latLng throws here.
                addressModel.str_lattitude = (place!!.latLng!!.latitude.toString())
                addressModel.str_longitude = (place!!.latLng!!.longitude.toString())

                // The formatted address is preferred, with the place name as the fallback when the
                // address is empty, and both the field and addressModel get the same text.
                if (!isStringEmpty(place!!.address)) {
                    findViewById<EditText>(R.id.et_address_1).setText(place!!.address)
                    addressModel.strAddress1 = (place!!.address!!)
                } else {
                    findViewById<EditText>(R.id.et_address_1).setText(place!!.name)
                    addressModel.strAddress1 = (place!!.name!!)
                }
                // Each component may carry several type strings, so every type is checked. For
                // example, a component typed "locality" and "political" fills the city field, one
                // typed "postal_code" fills the pin, and "administrative_area_level_1" is resolved
                // against the state list.
                var address: String? = null
                val addressComponents = place!!.addressComponents
                val list = addressComponents!!.asList()
                if (list.size > 0) {
                    for (i in list.indices) {
                        val currentAddress = list[i]
                        val addr = currentAddress.types
                        for (j in addr.indices) {
                            val addr1 = currentAddress.types[j] as String
                            if (addr1.equals("administrative_area_level_1", ignoreCase = true)) {
                                address = currentAddress.name
                                // The state name from Places is turned into a zone_id through the
                                // cached list; a name the list lacks clears the state instead.
                                checkStateInList(address)
                            }
                            if (addr1.equals("administrative_area_level_2", ignoreCase = true)) {
                                address = currentAddress.name
                                // Only the district text is set from Places, and its error mark is
                                // cleared; strDistricID is not touched here.
                                findViewById<EditText>(R.id.et_dist).setText(address)
                                findViewById<EditText>(R.id.et_dist).error = null
                            }
                            if (addr1.equals("locality", ignoreCase = true)) {
                                address = currentAddress.name
                                findViewById<EditText>(R.id.et_city).setText(address)
                            }
                            if (addr1.equals("postal_code", ignoreCase = true)) {
                                address = currentAddress.name
                                findViewById<EditText>(R.id.et_pincode).setText(address)
                            }
                            if (addr1.equals("country", ignoreCase = true)) {
                                address = currentAddress.name
                            }
                        }
                    }
                }
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                val status = Autocomplete.getStatusFromIntent(data!!)
                Log.e("location", status.statusMessage ?: "")
                showError(status.statusMessage)
            }
        }
    }

    /**
     * Matches a state name, ignoring case, against the cached list and takes the first hit;
     * indexOf of a null match gives -1 and falls into the clearing branch. For example, with
     * states ["North", "South"] and "south" from Places, i is 1 and South's zone_id is stored.
     * Matched or not, the district is always cleared; an empty name changes nothing.
     */
    private fun checkStateInList(stateName: String?) {
        if (!isStringEmpty(stateName)) {
            if (stateListCode.size > 0) {
                var i = 0
                val stateObj: StateCodeObject? =
                    stateListCode.filter { it.name.equals(stateName, ignoreCase = true) }
                        .take(1).firstOrNull()
                i = stateListCode.indexOf(stateObj)
                if (i >= 0 && i < stateListCode.size) {
                    val object1 =
                        stateListCode[i]
                    st_state_id = object1.zone_id
                    findViewById<TextView>(
                        R.id.tv_state
                    ).text = object1.name
                    addressModel.strState_id = st_state_id ?: ""
                    strDistricID = ""
                    strDistric = ""
                    findViewById<EditText>(R.id.et_dist).setText(null)
                    district_list.clear()
                    addressModel.strDistric = ""
                    addressModel.strDistric_id = ""
                } else {
                    st_state_id = ""
                    findViewById<TextView>(R.id.tv_state).text = null
                    addressModel.strState_id = ""
                    strDistricID = ""
                    strDistric = ""
                    findViewById<EditText>(R.id.et_dist).setText(null)
                    district_list.clear()
                    addressModel.strDistric = ""
                    addressModel.strDistric_id = ""
                }
            } else {
                st_state_id = ""
                findViewById<TextView>(R.id.tv_state).text = null
                addressModel.strState_id = ""
                strDistricID = ""
                strDistric = ""
                findViewById<EditText>(R.id.et_dist).setText(null)
                district_list.clear()
                addressModel.strDistric = ""
                addressModel.strDistric_id = ""
            }
        }
    }

    /**
     * Replaces the cached districts; the dialog opens only when showDialog is true and the list is
     * non-empty.
     */
    override fun setDistrictList(data: ArrayList<DistrictObject>, showDialog: Boolean) {
        district_list = data
        if (showDialog) {
            openDistrict()
        }
    }

    /**
     * Cleared on every state change so that districts of an earlier state are never offered.
     */
    var district_list = ArrayList<DistrictObject>()
    var district_list_string = ArrayList<String>()
    /**
     * Rebuilds the names in list order, so the tapped index i maps back to district_list[i]. The
     * pick stores the district id and name in the fields and in addressModel, then dismisses the
     * dialog. An empty list shows nothing.
     */
    private fun openDistrict() {
        if (district_list.size > 0) {
            district_list_string.clear()
            for (i in district_list.indices) {
                district_list_string.add(district_list[i].dist_name)
            }
            if (villDialog != null) {
                villDialog!!.show().cancel()
                villDialog = null
            }
            val brandNames = district_list_string.toTypedArray()
            villDialog = AlertDialog.Builder(this)
            villDialog!!.setTitle(resources.getString(R.string.choose_district))
            villDialog!!.setSingleChoiceItems(brandNames, -1) { di, i ->
                strDistricID = district_list[i].dis_id
                strDistric = district_list[i].dist_name
                findViewById<EditText>(R.id.et_dist).setText(strDistric)
                findViewById<EditText>(R.id.et_dist).error = null
                di.dismiss()
                addressModel.strDistric = district_list[i].dist_name
                addressModel.strDistric_id = strDistricID ?: ""
            }
            villDialog!!.create().show()
        }
    }

    /**
     * Set from the "purpose" extra. It chooses the layout in initView, relaxes the terms check,
     * and picks the submit route and the serviceAvailable branch.
     */
    private var purpose = ""
    /**
     * Both prices stay "" until setRepeatBreedingPrice runs. An empty price makes serviceAvailable
     * request the rate instead of opening the confirmation.
     */
    var total_price = ""
    var total_no_preimum = ""
    /**
     * Takes the prices from the first package only, so an empty list throws. The address is saved
     * before navigation. With proceedNext it opens RepeatBreedingConfirmation with quantity "1"
     * and the premium or non-premium price.
     */
    override fun setRepeatBreedingPrice(data: ArrayList<RepeatBreedingPackage>, proceedNext: Boolean) {
        total_price = data[0].price
        total_no_preimum = data[0].non_premium_price
        saveAddressModel(addressModel)
        if (proceedNext) {
            val intent = Intent(applicationContext, RepeatBreedingConfirmation::class.java)
            intent.putExtra("quantity", "1")
            if (isPremium()) intent.putExtra("total_price", total_price)
            else intent.putExtra("total_price", total_no_preimum)
            startActivity(intent)
        }
    }

    /**
     * Acts only for repeat breeding. If the price for the user's tier is already known, it saves
     * the address and opens the confirmation with quantity "1". Otherwise it requests the rate
     * with both flags true, and setRepeatBreedingPrice completes the same navigation when its
     * proceedNext is true.
     */
    override fun serviceAvailable(availability: Boolean, temp: String) {
        if (purpose == REPEAT_BREED) {
            if (isPremium()) {
                intent.putExtra("total_price", total_price)
                if (isStringEmpty(total_price)) mPresenter.getRepeatBreedingRate("0", "", true, true)
                else {
                    saveAddressModel(addressModel)
                    val intent = Intent(applicationContext, RepeatBreedingConfirmation::class.java)
                    intent.putExtra("quantity", "1")
                    intent.putExtra("total_price", total_price)
                    startActivity(intent)
                }
            } else {
                if (isStringEmpty(total_no_preimum)) mPresenter.getRepeatBreedingRate("0", "", true, true)
                else {
                    saveAddressModel(addressModel)
                    val intent = Intent(applicationContext, RepeatBreedingConfirmation::class.java)
                    intent.putExtra("quantity", "1")
                    intent.putExtra("total_price", total_no_preimum)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * The view callback is required by LabFormView, and this screen takes no action on it.
     */
    override fun successCOD(data: String) {
    }

}
