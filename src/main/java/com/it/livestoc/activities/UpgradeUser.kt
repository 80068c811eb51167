/*
 * Registers a logged-in user as a dealer or a breeder. The user ticks animal categories and can
 * pick breeds for each one, while the saved default address supplies the service area and the
 * contact details. The form is then submitted as a paid or a free registration. Category, state
 * and district lists load on demand through two presenters, which answer through the view
 * callbacks implemented here. A paid submit asks the presenter for a price, and the answer comes
 * back either as getPurchaseId, which opens Razorpay Checkout, or as an AIConfirmationResponse on
 * EventBus, which saves the data and opens ConfirmationBreederDealer. type_id and payment_type
 * always change together and decide the users_type_id saved after success.
 */
package com.it.livestoc.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.it.livestoc.COUNTRY_ID
import com.it.livestoc.ADD_ORDER_ID
import com.it.livestoc.BREEDER_PRICE
import com.it.livestoc.SERVICE_BREEDER_DEALER_REGISTER
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.showSnack
import com.it.livestoc.PresenterImp.CategorySelectPresenterImp
import com.it.livestoc.PresenterImp.UpgradeUserPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.UpgradeSelectCategory
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.model.AIConfirmationResponse
import com.it.livestoc.model.AIRequestSendModel
import com.it.livestoc.model.AddressLisitingObject
import com.it.livestoc.model.AnimalCategoryListObject
import com.it.livestoc.model.BreedObject
import com.it.livestoc.model.DistrictObject
import com.it.livestoc.model.PendingPayObejct
import com.it.livestoc.model.SendCatBreedJson
import com.it.livestoc.model.StateDataModel
import com.it.livestoc.model.UpgradeUserData
import com.it.livestoc.presenter.CategorySelectPresenter
import com.it.livestoc.presenter.UpgradeUserPresenter
import com.it.livestoc.utils.CommonApiHit
import com.it.livestoc.utils.CommonMethods
import com.it.livestoc.utils.customDialogWithDouble
import com.it.livestoc.utils.customDialogWithSingle
import com.it.livestoc.utils.dialogWithSingleSelection
import com.it.livestoc.utils.animalCategoryList
import com.it.livestoc.utils.initialLogin
import com.it.livestoc.utils.saveAiRequestSendModel
import com.it.livestoc.utils.saveInitialLogin
import com.it.livestoc.utils.saveUpgradeUserData
import com.it.livestoc.views.CategorySelectView
import com.it.livestoc.views.UpgradeUserView
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener

import kotlinx.android.synthetic.main.upgrade_user.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Serves as the view for both presenters, as the callback target handed to UpgradeSelectCategory,
 * as the click listener for the form controls, and as the Razorpay result listener.
 */
class UpgradeUser : BaseActivity(), CategorySelectView, View.OnClickListener, UpgradeUserView,
    PaymentResultListener {


    private lateinit var chooseCategoryPresenter: CategorySelectPresenter<CategorySelectView>
    private lateinit var upgradeSelectCategory: UpgradeSelectCategory
    /**
     * Comes from the intent; this class treats type_id "1" as dealer mode and any other value as
     * breeder mode, and the radio group overwrites it.
     */
    private var type_name: String = ""
    private var type_id: String = ""
    /**
     * Holds the breed ids and names returned by ChooseBreed, replaced on every successful result.
     */
    private var selected_id = java.util.ArrayList<String>()
    private var selected_name = java.util.ArrayList<String>()
    var district_list = ArrayList<DistrictObject>()
    /**
     * Adapter row whose breeds are being chosen; stays -1 until chooseBreed runs, and
     * onActivityResult writes the result back to this row.
     */
    private var update_pos = -1
    var district_list_string = ArrayList<String>()

    /**
     * Set from the zone_id of the chosen state; while it is empty the district picker refuses to
     * open.
     */
    private var state_id: String = ""
    private var state_name: String = ""
    private var district_id: String = ""
    private var latitude: String = ""
    private var longitude: String = ""

    /**
     * Filled from the default address in settingAddress, not from the state and district dialogs.
     */
    private var district: String = ""
    private var state: String = ""
    private var city: String = ""
    private var contact_person = ""
    private var contact_phone = ""
    private var farm_name: String = ""
    private var address: String = ""
    /**
     * Rebuilt from the adapter's selection on every submit.
     */
    var sending_category = ArrayList<SendCatBreedJson>()
    private var users_id = ""
    /**
     * Cached state list; while it is empty, tapping the state field fetches it instead of opening
     * the dialog.
     */
    var stateListCode = java.util.ArrayList<StateDataModel>()
    /**
     * Starts at "15" but initViews overwrites it from type_id: "15" goes with dealer and "16" with
     * breeder.
     */
    var payment_type = "15"
    /**
     * Joined category and breed ids built by submitValidate and reused by the payment notes and
     * the confirmation screen.
     */
    var category_id_send = ""
    var breed_id_send = ""
    /**
     * Optional intent extra, only forwarded to DealerBreederPoints.
     */
    var category_id = ""
    /**
     * Collects the request for a free registration and the data saved for the confirmation screen;
     * user_id is set only when a user is logged in.
     */
    var upgradeUserData: UpgradeUserData = UpgradeUserData()
    /**
     * Starts as the shared animalCategoryList and is replaced by filtered copies, so the shared
     * list itself is never changed.
     */
    var categoryList: java.util.ArrayList<AnimalCategoryListObject>? = ArrayList()
    private var addressLisitingObject: AddressLisitingObject? = null


    /**
     * Gets its payment fields from the confirmation event and is then persisted.
     */
    private lateinit var aiModel: AIRequestSendModel
    private lateinit var mPresenter: UpgradeUserPresenter<UpgradeUserView>


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        aiModel = AIRequestSendModel()

        // Registration happens before anything else so that a posted AIConfirmationResponse can
        // reach confirmationCalculation; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.upgrade_user)
        // Loads the Checkout SDK ahead of time so that startPayment opens faster.
        Checkout.preload(applicationContext)

        // For a guest, users_id stays empty, and submitValidate shows the sign-up dialog instead
        // of submitting.
        if (isLoggedIn()) {
            users_id = initialLogin.users_id
            upgradeUserData.user_id = users_id
        }

        if (intent.hasExtra("category_id")) {
            category_id = intent.getStringExtra("category_id") ?: ""
        }

        categoryList = animalCategoryList
        chooseCategoryPresenter = CategorySelectPresenterImp()
        chooseCategoryPresenter.attachView(this)
        // The adapter is created before the filtering and before initViews, because both
        // settingCategory and initViews push lists into it.
        upgradeSelectCategory = UpgradeSelectCategory(this, this, this)
        if (categoryList != null) {
            // keep only the listed category ids
            if (categoryList!!.size > 0)
                // Keeps only whitelisted ids; for example, cached ids "1", "6" and "14" leave "1"
                // and "14". This set also admits "4", "5" and "9", which the list in
                // settingCategory does not.
                categoryList =
                    ArrayList(categoryList!!.filter {
                        (it.category_id == "1" ||
                                it.category_id == "2" ||
                                it.category_id == "2" ||
                                it.category_id == "3" ||
                                it.category_id == "7" ||
                                it.category_id == "8" ||
                                it.category_id == "10" ||
                                it.category_id == "14" ||
                                it.category_id == "5" ||
                                it.category_id == "2" ||
                                it.category_id == "4" ||
                                it.category_id == "9")
                    })
            // When the cache is empty or nothing survives the filter, the list is fetched with
            // showDialog true, so settingCategory refills the adapter once the server answers.
            if (categoryList!!.size <= 0)
                chooseCategoryPresenter.getCategoryList(
                    showProgress = false,
                    showDialog = true
                )
        }



        mPresenter = UpgradeUserPresenterImp()
        mPresenter.attachView(this)

        // The type extras must be read before initViews, which picks the title and payment_type
        // from type_id.
        if (intent.hasExtra("type_name")) {
            type_name = intent.getStringExtra("type_name") ?: ""
        }
        if (intent.hasExtra("type_id")) {
            type_id = intent.getStringExtra("type_id") ?: ""
        }

        initViews()

    }


    override fun showSnackBarMsg(data: String) {
        showSnack(rl_data, data, false)
    }

    /**
     * Receives the fetched categories and filters them to "1", "2", "3", "7", "8", "10" and "14".
     * The adapter is updated only when showDialog is true and at least one category survives.
     */
    override fun settingCategory(categoryList: ArrayList<AnimalCategoryListObject>, showDialog: Boolean) {
        this.categoryList = categoryList
        if (this.categoryList!!.size>0)
            this.categoryList =
                ArrayList(this.categoryList!!.filter {
                    (it.category_id == "1" ||
                            it.category_id == "2" ||
                            it.category_id == "2" ||
                            it.category_id == "3" ||
                            it.category_id == "7" ||
                            it.category_id == "8" ||
                            it.category_id == "10" ||
                            it.category_id == "14")
                })

        if (this.categoryList!!.size>0 && showDialog)
            upgradeSelectCategory.addingList(this.categoryList)
    }


    /**
     * Runs on the main thread when an AIConfirmationResponse is posted. It copies each non-null
     * payment field into aiModel and persists it, then copies the form fields and the purchase and
     * balance fields into upgradeUserData and persists that too. Finally it starts
     * ConfirmationBreederDealer with the same form values. data!! throws if the response carries
     * no data block.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun confirmationCalculation(pendingPayment: AIConfirmationResponse) {
        run {
            val services_charges: ArrayList<PendingPayObejct> =
                pendingPayment.data!!.services_charges
            aiModel.payment_list = services_charges


            // The null checks keep whatever aiModel already holds instead of overwriting it with
            // null.
            if (pendingPayment.actual_payment != null)
                aiModel.actual_payment = pendingPayment.actual_payment
            if (pendingPayment.total_price != null)
                aiModel.total_price = pendingPayment.total_price
            if (pendingPayment.purchase_id != null)
                aiModel.purchase_id = pendingPayment.purchase_id
            if (pendingPayment.livestoc_balence_status != null)
                aiModel.livestoc_balence_status = pendingPayment.livestoc_balence_status
            if (pendingPayment.livestoc_balence_consume != null)
                aiModel.livestoc_balence_consume = pendingPayment.livestoc_balence_consume
            if (pendingPayment.real_balance_status != null)
                aiModel.real_balance_status = pendingPayment.real_balance_status
            if (pendingPayment.razorpayOrderId != null)
                aiModel.razorpayOrderId = pendingPayment.razorpayOrderId
            if (pendingPayment.order_id != null)
                aiModel.order_id = pendingPayment.order_id
            if (pendingPayment.dummy_amount != null)
                aiModel.dummy_amount = pendingPayment.dummy_amount
            if (pendingPayment.purchase_amount != null)
                aiModel.purchase_amount = pendingPayment.purchase_amount
            if (pendingPayment.razorpayOrderId != null)
                aiModel.razorpayOrderId = pendingPayment.razorpayOrderId
            if (pendingPayment.real_balance_consume != null)
                aiModel.real_balance_consume = pendingPayment.real_balance_consume
            // Persisted before the next screen is started.
            saveAiRequestSendModel(aiModel)



            upgradeUserData.category_id_send = category_id_send
            upgradeUserData.breed_id_send = breed_id_send
            upgradeUserData.city = city
            upgradeUserData.state = state
            upgradeUserData.district = district
            upgradeUserData.farm_name = farm_name
            upgradeUserData.contact_person = contact_person
            upgradeUserData.latitude = latitude
            upgradeUserData.address = address
            upgradeUserData.longitude = longitude
            // Purchase and balance values are copied only when present, like the aiModel fields
            // above.
            if (pendingPayment.purchase_id != null)
                upgradeUserData.purchase_id = pendingPayment.purchase_id
            if (pendingPayment.real_balance_consume != null)
                upgradeUserData.real_balance_consume = pendingPayment.real_balance_consume
            if (pendingPayment.livestoc_balence_consume != null)
                upgradeUserData.livestoc_balence_consume =
                    pendingPayment.livestoc_balence_consume

            saveUpgradeUserData(upgradeUserData)

            ConfirmationBreederDealer.start(this,payment_type,type_id, type_name, city, state, district,
                farm_name, contact_person, contact_phone, latitude, longitude, address, category_id_send,
                breed_id_send)
        }

    }

    /**
     * The contact block is shown, while the service area and state rows start hidden.
     */
    private fun initViews() {
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.visibility = View.VISIBLE
        img_center.visibility = View.GONE
        ll_contact_detail.visibility = View.VISIBLE
        ll_service_area.visibility = View.GONE
        ll_state.visibility = View.GONE

        // Picks the title and payment_type from the type extra; "1" means dealer with "15", and
        // every other value, including an empty one, means breeder with "16".
        if (type_id == "1") {
            title_name.text = getString(R.string.become_dealer)
            payment_type = "15"
            upgradeUserData.payment_type = payment_type
        } else {
            title_name.text =
                getString(R.string.become_breeder)
            payment_type = "16"
            upgradeUserData.payment_type = payment_type
        }



        val horizontalLayoutManage = LinearLayoutManager(this)
        category_recycler.layoutManager = horizontalLayoutManage
        category_recycler.adapter = upgradeSelectCategory
        category_recycler.setHasFixedSize(true)
        category_recycler.itemAnimator = DefaultItemAnimator()
        category_recycler.visibility = View.VISIBLE
        // The adapter receives the filtered list even when it is empty; a fetched list arrives
        // later through settingCategory.
        upgradeSelectCategory.addingList(categoryList)

        et_choose_state.setOnClickListener(this)
        img_header_back.setOnClickListener(this)
        et_choose_district.setOnClickListener(this)
        btn_submit.setOnClickListener(this)
        btn_normal.setOnClickListener(this)

        tv_change_address.setOnClickListener(this)
        tv_prem_advantage.setOnClickListener(this)

        // The radio buttons are set before the listener below is attached, so this first check
        // does not run the listener.
        if (type_id == "1") {
            rb_breeder.isChecked = false
            rb_dealer.isChecked = true
        } else {
            rb_breeder.isChecked = true
            rb_dealer.isChecked = false
        }


        // The listener keeps type_id, payment_type, the title and upgradeUserData in step. The
        // isChecked guards make it act only on the button that became checked.
        rg_breeder_dealer.setOnCheckedChangeListener { radioGroup, i ->
            if (i == R.id.rb_breeder && rb_breeder.isChecked) {
                type_id = "0"
                payment_type = "16"
                title_name.text = getString(R.string.become_breeder)
                upgradeUserData.payment_type = payment_type

            } else if (i == R.id.rb_dealer && rb_dealer.isChecked) {
                type_id = "1"
                payment_type = "15"
                title_name.text = getString(R.string.become_dealer)
                upgradeUserData.payment_type = payment_type

            }
        }


    }

    /**
     * Detaches both presenters so that late answers do not reach a destroyed view, and undoes the
     * EventBus registration from onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        chooseCategoryPresenter.detachView()
        mPresenter.detachView()
        EventBus.getDefault().unregister(this);
        // Reports use of this service only for logged-in users.
        if (isLoggedIn())
            CommonApiHit.recentUseApp(initialLogin.users_id, "" + SERVICE_BREEDER_DEALER_REGISTER)

    }

    override fun showShimmer() {

    }

    override fun hideShimmer() {
    }

    override fun categorySelected(categoryObject: AnimalCategoryListObject) {

    }

    override fun onClick(v: View?) {
        when (v?.id) {


            // Submit starts the paid path and btn_normal the free path; both go through the same
            // validation.
            R.id.btn_submit -> submitValidate(true)
            R.id.img_header_back -> onBackPressed()
            R.id.btn_normal -> submitValidate(false)
            R.id.et_choose_state -> {
                // Uses the cached states when there are any; otherwise it fetches them with
                // showList true, so setStateList opens the dialog.
                if (stateListCode.size > 0)
                    openStateDialog(stateListCode)
                else
                    mPresenter.fetchState(COUNTRY_ID, true)
            }
            R.id.tv_prem_advantage -> {
                // Passes the current type_id, so switching the radio buttons changes what the
                // benefits screen receives.
                startActivity(
                    Intent(this, DealerBreederPoints::class.java)
                        .putExtra("category_id",category_id)
                        .putExtra("type_name",category_id)
                        .putExtra("type_id",type_id)
                        .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                )
            }

            R.id.et_choose_district -> {
                // A district needs a chosen state. An empty district cache triggers a fetch with
                // showDialog true, so setDistrictList opens the picker.
                if (isStringEmpty(state_id))
                    showError(getString(R.string.please_select_state))
                else {
                    if(district_list.size==0)
                        mPresenter.getDistrictList(state_id, true,true)
                    else
                        openDistrict()
                }
            }
            R.id.tv_change_address -> {
                // Guests get the sign-up dialog. After ChangeAddress returns, onResume reads the
                // default address again.
                if (isLoggedIn()) {
                    startActivity(
                        Intent(this, ChangeAddress::class.java)
                            .putExtra("title", tv_change_address.text.toString())
                    )
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
                } else {
                    showSignUpDialog()
                }
            }
        }
    }

    /**
     * Checks are made in a fixed order: logged in, at least one category selected, and a real
     * service address. Only then does payment choose between a price request and a free
     * registration.
     */
    private fun submitValidate(payment:Boolean) {
        if (isLoggedIn()) {
            // An empty farm name field keeps the previous farm_name.
            if (!isStringEmpty(et_farmname.text.toString()))
                farm_name = et_farmname.text.toString()

            // Cleared first so that repeated submits do not pile up entries.
            sending_category.clear()
            val selectedItem = upgradeSelectCategory.getSelectedItem()
            if (selectedItem.size > 0) {
                for (i in 0 until selectedItem.size) {
                    val sendCatBreedJson = SendCatBreedJson("", "")
                    val `object` = selectedItem[i]
                    sendCatBreedJson.category_id = `object`.category_id
                    // breed_id stays "" when no breed was chosen for that category.
                    if (!isStringEmpty(`object`.breeds_id)) {
                        sendCatBreedJson.breed_id = `object`.breeds_id
                    }
                    sending_category.add(sendCatBreedJson)
                }

                // The category ids and breed ids are each joined by CommonMethods helpers into one
                // string for the request and the payment notes.
                category_id_send = CommonMethods.getCommaSepratedStrings(ArrayList(sending_category.map {
                    it.category_id
                }))
                breed_id_send = CommonMethods.getHyphenSepratedStrings(ArrayList(sending_category.map {
                    it.breed_id
                }))
                // A lone hyphen carries no breed id, so it is sent as empty.
                if (breed_id_send == "-")
                    breed_id_send = ""

            }
            // Debug logging of the values about to be sent.
            Log.e("sending_category", "" + Gson().toJson(sending_category))
            Log.e("state_id", "" + state_id)
            Log.e("state_name", "" + state_name)
            Log.e("district_id", "" + district_id)
            Log.e("type_id", "" + type_id)
            Log.e("category_id_send", "" + category_id_send)
            Log.e("breed_id_send", "" + breed_id_send)



            // A missing category is reported before a missing address.
            if (selectedItem.size > 0) {
                // The address counts as missing when the text is empty or still shows the
                // placeholder string.
                if (!isStringEmpty(tv_address.text.toString()) && tv_address.text.toString()!= getString(R.string.please_add_service_area)) {

                    if (payment) {
                        // The answer comes back through getPurchaseId or an AIConfirmationResponse
                        // event.
                        mPresenter.priceCalculation(
                            payment_type,
                            users_id,
                            "1",
                            "INR"
                        )
                    } else {
                        // The free path copies the form fields, including contact_phone, into
                        // upgradeUserData before sending it.
                        upgradeUserData.category_id_send = category_id_send
                        upgradeUserData.breed_id_send = breed_id_send
                        upgradeUserData.city = city
                        upgradeUserData.state = state
                        upgradeUserData.district = district
                        upgradeUserData.farm_name = farm_name
                        upgradeUserData.contact_person = contact_person
                        upgradeUserData.contact_phone = contact_phone
                        upgradeUserData.latitude = latitude
                        upgradeUserData.address = address
                        upgradeUserData.longitude = longitude
                        mPresenter.freeBreeder(upgradeUserData)
                        Log.e("upgradeUserData", "" + Gson().toJson(upgradeUserData))
                    }


                } else
                    showError(getString(R.string.please_add_service_area))
            } else
                showError(getString(R.string.please_select_category_first))
        } else {
            showSignUpDialog()
        }
    }

    override fun selectedBreed(breedObject: BreedObject) {
    }

    override fun setBreedList(data: ArrayList<BreedObject>, showDialog: Boolean) {
    }

    /**
     * Does nothing when no districts are cached. The chosen position indexes district_list
     * directly, and a choice sets only district_id and the field text, not the district taken from
     * the address.
     */
    fun openDistrict() {

        if (district_list.size > 0) {
            dialogWithSingleSelection(
                -1, this, getString(R.string.choose_district),
                district_list.map {
                    it.dist_name
                }.toTypedArray(), object : DialogInterfaces.AlertWithSelectionPosition {
                    override fun clicked(pos: Int) {
                        et_choose_district.setText(district_list[pos].dist_name)
                        district_id = district_list[pos].dis_id
                    }

                    override fun canceled() {
                    }
                })
        }
    }

    /**
     * Replaces the cache; showDialog is true only when the fetch came from a tap on the district
     * field.
     */
    override fun setDistrictList(data: ArrayList<DistrictObject>, showDialog: Boolean) {
        this.district_list = data

        if (showDialog)
            openDistrict()
    }

    /**
     * Caches the states; showList decides whether the picker opens right away.
     */
    override fun setStateList(data: ArrayList<StateDataModel>, showList: Boolean) {
        this.stateListCode = data
        if (showList)
            openStateDialog(data)
    }

    /**
     * Remembers the row in update_pos and opens ChooseBreed with request code 1, which
     * onActivityResult matches.
     */
    override fun chooseBreed(
        pos: Int,
        category_id: String,
        category_name: String,
        category_link: String
    ) {
        update_pos = pos
        val intent = Intent(applicationContext, ChooseBreed::class.java)
        intent.putExtra("category_id", category_id)
        intent.putExtra("category_name", category_name)
        intent.putExtra("is_for_signle", false)
        intent.putExtra("selection_count",2)
        intent.putExtra("category_link", category_link)
        startActivityForResult(intent, 1)
        overridePendingTransition(
            R.anim.slide_from_left,
            R.anim.slide_to_right
        )
    }

    override fun settingPoints(
        dealers_points: ArrayList<DealerBenifitsPointsObject>,
        which_type: Int
    ) {

    }

    override fun getPurchaseId(s: String, orderId:String, razorpayOrderId:String) {
        startPayment(s,"INR", (BREEDER_PRICE.toDouble())*100,orderId,razorpayOrderId)
    }

    /**
     * Each of the three buttons saves users_type_id 5 when type_id is "1" and 4 otherwise.
     * Positive opens PurchaseBreederLeads and finishes, negative returns to
     * LivestocCordinateLayout with CLEAR_TOP, and neutral only saves.
     */
    override fun freeBreederRegistered(msg: String) {
        customDialogWithDouble(findViewById<ViewGroup>(android.R.id.content), this, "", msg,getString(R.string.buy_leads),getString(R.string.no),false,object :
            DialogInterfaces.AlertCallBackWithButtonsInterface{
            override fun positiveClick() {
                var login = initialLogin
                if(type_id=="1")
                    login.users_type_id = 5
                else
                    login.users_type_id = 4
                saveInitialLogin(login)
                startActivity(Intent(applicationContext,PurchaseBreederLeads::class.java))
                finish()
            }

            override fun negativeClick() {
                var login = initialLogin
                if(type_id=="1")
                    login.users_type_id = 5
                else
                    login.users_type_id = 4
                saveInitialLogin(login)
                startActivity(Intent(applicationContext,LivestocCordinateLayout::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
            }

            override fun neutralClick() {
                var login = initialLogin
                if(type_id=="1")
                    login.users_type_id = 5
                else
                    login.users_type_id = 4
                saveInitialLogin(login)
            }

        })
    }

    /**
     * Handles only request code 1 with RESULT_OK. Both extras are read with !!, so a result
     * missing either list throws.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                selected_id = data!!.getStringArrayListExtra("selected_id")!!
                selected_name = data.getStringArrayListExtra("selected_name")!!
                // Writes the joined names and ids into the adapter row saved in update_pos.
                upgradeSelectCategory.setSelectedBreed(
                    update_pos,
                    CommonMethods.getCommaSepratedStrings(selected_name),
                    CommonMethods.getCommaSepratedStrings(selected_id)
                )
            }
        }
    }


    /**
     * Choosing a state clears the district id, the district cache and the district text, so the
     * next district tap fetches the districts of the new state.
     */
    fun openStateDialog(dataList: ArrayList<StateDataModel>) {
        stateListCode = dataList
        dialogWithSingleSelection(
            -1, this, getString(R.string.choose_state),
            stateListCode.map {
                it.name
            }.toTypedArray(), object : DialogInterfaces.AlertWithSelectionPosition {

                override fun clicked(pos: Int) {
                    et_choose_state.setText(stateListCode[pos].name)
                    state_id = stateListCode[pos].zone_id
                    state_name = stateListCode[pos].name
                    district_id = ""
                    district_list.clear()
                    et_choose_district.setText(null)
                }

                override fun canceled() {
                }
            })
    }


    /**
     * Builds the Checkout options JSON and opens the payment sheet; the outcome comes back through
     * onPaymentSuccess or onPaymentError. Any exception thrown while building the options or
     * opening Checkout is shown as a toast instead of crashing.
     */
    fun startPayment(
        purchaseId: String,
        currency: String,
        amount: Double,
        order_id:String,
        razorpayOrderId:String
    ) {
        val activity: Activity = this
        val co = Checkout()
        co.setImage(R.drawable.ic_launcher)
        try {
            val options = JSONObject()
            options.put("name", getString(R.string.app_name))
            options.put("description", getString(R.string.upgrade_to_dealer_or_breeder))
            // The Checkout key is read from a string resource.
            options.put("key", getString(R.string.MERCHANT_ID))
            options.put("image", "https://rzp-mobile.s3.amazonaws.com/images/rzp.png")
            options.put("currency", currency)
            // Rounded to a whole number, since amounts are given in the smallest currency unit;
            // 49900.0 becomes "49900".
            options.put("amount", "" + Math.round(amount))
            options.put("shopping_order_id", order_id)
            options.put("product_type", "LCON")
            options.put("bank_id",users_id)
            // order_id is added when razorpayOrderId is non-empty, and also whenever the
            // ADD_ORDER_ID flag is set.
            if(!isStringEmpty(razorpayOrderId))
            options.put("order_id",razorpayOrderId)
            if(ADD_ORDER_ID)
             options.put("order_id", razorpayOrderId)

            // notes carries the registration data with the payment; the form details go into a
            // nested object where empty values are sent as "".
            val notes = JSONObject()
            val note_new = JSONObject()
            notes.put("purchase_id", purchaseId);
            notes.put("shopping_order_id", order_id);
            if (isStringEmpty(city))
                note_new.put("city","")
            else
                note_new.put("city",city)
            if (isStringEmpty(state))
                note_new.put("state","")
            else
                note_new.put("state",state)
            if (isStringEmpty(district))
                note_new.put("district","")
            else
                note_new.put("district",district)
            if (isStringEmpty(farm_name))
                note_new.put("farm_name","")
            else
                note_new.put("farm_name",farm_name)
            if (isStringEmpty(contact_person))
                note_new.put("contact_person","")
            else
                note_new.put("contact_person",contact_person)
            if (isStringEmpty(contact_phone))
                note_new.put("contact_phone","")
            else
                note_new.put("contact_phone",contact_phone)
            // other_details is stored as a JSON string, not as a nested object.
            notes.put("other_details",note_new.toString())
            notes.put("bank_id",users_id)
            notes.put("user_type",payment_type)
            notes.put("type",payment_type)
            notes.put("latitude",latitude)
            notes.put("address",address)
            notes.put("longitude",longitude)
            notes.put("product_type","LCON")
            notes.put("category",category_id_send)
            notes.put("bread",breed_id_send)






            options.put("notes", notes)
            val prefill = JSONObject()
            // Only non-empty email and mobile are prefilled.
            if(!isStringEmpty(initialLogin.email))
                prefill.put("email", initialLogin.email)
            if(!isStringEmpty(initialLogin.mobile))
                prefill.put("contact", initialLogin.mobile)
            options.put("prefill", prefill)

            Log.e("options", "" + options)

            co.open(activity, options)
        } catch (e: Exception) {
            Toast.makeText(
                applicationContext,
                "Error in payment: " + e.message,
                Toast.LENGTH_SHORT
            ).show()
            e.printStackTrace()
        }
    }

    /*
      This method is invoked by Razorpay Sdk on failed Payment
     */
    override fun onPaymentError(code: Int, response: String) {

        // Shows the raw response text from the SDK.
        showError(response)
    }

    override fun onPaymentSuccess(razorpayPaymentId: String) {
        /*
         Upon Successful Payment you will receive payment id as param
         */
        customDialogWithSingle(findViewById<ViewGroup>(android.R.id.content), this, "", getString(R.string.your_payment_has_been_successfully_done),getString(R.string.ok),false,object :
            DialogInterfaces.AlertCallBackWithButtonsInterface{
            // Only OK acts: it saves users_type_id (5 for type "1", otherwise 4) and returns to
            // LivestocCordinateLayout with CLEAR_TOP.
            override fun positiveClick() {
                var login = initialLogin
                if(type_id=="1")
                    login.users_type_id = 5
                else
                    login.users_type_id = 4
                saveInitialLogin(login)
                startActivity(Intent(applicationContext,LivestocCordinateLayout::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
            }

            override fun negativeClick() {

            }

            override fun neutralClick() {

            }

        })
    }


    /**
     * Called from onResume with a non-null addressLisitingObject. It first shows a multi-line
     * address, then, when address1 is non-empty, fills city, district, state, address, coordinates
     * and contacts and replaces the text with a single-line version.
     */
    private fun settingAddress() {
        tv_address.text = addressLisitingObject!!.address1
        if (!isStringEmpty(addressLisitingObject!!.address2))
            tv_address.append(
                ","+
                 addressLisitingObject!!.address2
            )
        tv_address.append(
                ("\n"
                        + addressLisitingObject!!.city
                        + ", " + addressLisitingObject!!.district
                        + ", " + addressLisitingObject!!.state_name+"-"
                        + addressLisitingObject!!.postal_code)
        )

        // The country is appended only to the displayed text, never to the stored address.
        tv_address.append(", "+addressLisitingObject!!.country_name)
        tv_change_address.text = (resources.getString(R.string.change))
        // Parts are appended only when address1 does not already contain them. For example, "12
        // Main Rd" with city "Pune" becomes "12 Main Rd, Pune", but "Pune Rd" stays as it is,
        // because the check is a plain substring test.
        var address = addressLisitingObject!!.address1
        if (!isStringEmpty(address)) {
            if (!isStringEmpty(addressLisitingObject!!.city)) {
                city = addressLisitingObject!!.city
                if (!address!!.contains(addressLisitingObject!!.city))
                    address =
                        address + ", " + addressLisitingObject!!.city
            } else
                city = ""
            if (!isStringEmpty(addressLisitingObject!!.district)) {
                district = addressLisitingObject!!.district
                if (!address!!.contains(addressLisitingObject!!.district))
                    address =
                        address + ", " + addressLisitingObject!!.district
            } else
                district = ""
            if (!isStringEmpty(addressLisitingObject!!.state_name)) {
                state = addressLisitingObject!!.state_name
                if (!address!!.contains(addressLisitingObject!!.state_name))
                    address =
                        address + ", " + addressLisitingObject!!.state_name
            } else
                state = ""

            if (!isStringEmpty(addressLisitingObject!!.postal_code)) {
                if (!address!!.contains(addressLisitingObject!!.postal_code))
                    address =
                        address + ", " + addressLisitingObject!!.postal_code
            }
            // Replaces the multi-line text built above.
            tv_address.setText(address)
            this.address = address!!
            // The coordinates, like city, district and state, are updated only when address1 is
            // non-empty.
            latitude = addressLisitingObject!!.latitude
            longitude = addressLisitingObject!!.longitude

            if (!isStringEmpty(addressLisitingObject!!.fullname)) {
                contact_person = addressLisitingObject!!.fullname
                tv_contact_peron.text =
                     getString(R.string.contact_person)+ " : "+

                    addressLisitingObject!!.fullname
            }

            if (!isStringEmpty(addressLisitingObject!!.mobile)) {
                // Stores mobile_code and mobile joined with no separator.
                contact_phone = addressLisitingObject!!.mobile_code +addressLisitingObject!!.mobile
                tv_contact_number.text =
                     getString(R.string.mobile_no)+ " : "+
                            addressLisitingObject!!.mobile_code +
                            addressLisitingObject!!.mobile
            }


        }
    }

    /**
     * Runs on every resume, so an address changed in ChangeAddress shows up on return; only the
     * first default address is used.
     */
    override fun onResume() {
        super.onResume()
        val login = initialLogin
        if (login.default_address != null) {
            Log.e("default_address", "" + Gson().toJson(login.default_address))
            if (login.default_address.size > 0) {
                addressLisitingObject =login.default_address[0]
                if (addressLisitingObject != null) {
                    settingAddress()

                }
            }
        }

    }
}
