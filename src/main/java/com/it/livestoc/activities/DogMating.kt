/*
 * Collects a dog's mating listing (mating charges, service address, champion awards and two
 * uploaded certificates) and submits it either as a free listing or through a paid flow. onCreate
 * reads the logged-in user id and the animal_id extra, then attaches the presenter that every
 * later step calls. The free path fills free_post and ends in freeListingDone. The paid path asks
 * the presenter for a price. Its results come back through getPurchaseId, which opens Razorpay
 * Checkout, and through the EventBus subscriber, which saves both models and opens the
 * confirmation screen. Certificate uploads share which_photo across the permission request, the
 * picker result, the optional crop and ImageUploaded.
 */
package com.it.livestoc.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.it.livestoc.ADD_ORDER_ID
import com.it.livestoc.MATING_PRICE
import com.it.livestoc.R
import com.it.livestoc.SERVICE_DOG_MEATING
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.PresenterImp.DogMatingPresenterImp
import com.it.livestoc.adapter.AwardDetailModel
import com.it.livestoc.adapter.ChampionAwardsAdapter
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.model.AIConfirmationResponse
import com.it.livestoc.model.AIRequestSendModel
import com.it.livestoc.model.AddressLisitingObject
import com.it.livestoc.model.DogMatingSendParam
import com.it.livestoc.presenter.DogMatingPresenter
import com.it.livestoc.utils.CommonApiHit
import com.it.livestoc.utils.customDialogWithSingle
import com.it.livestoc.utils.FilePickUtils
import com.it.livestoc.utils.ImageFileFilter
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.saveAiRequestSendModel
import com.it.livestoc.utils.saveMatingParam
import com.it.livestoc.views.DogMatingView
import com.kotlinpermissions.KotlinPermissions
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener
import com.yalantis.ucrop.UCrop

import java.io.File
import java.io.IOException
import java.util.HashMap

import kotlinx.android.synthetic.main.dog_mating_screen.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * The activity is its own click listener, presenter view and Razorpay result listener, so button
 * taps, presenter callbacks and payment outcomes all arrive in this class.
 */
class DogMating : BaseActivity(), View.OnClickListener, DogMatingView, PaymentResultListener {

    /**
     * Stays null until onResume finds at least one stored default address, and then holds the
     * first one.
     */
    private var addressLisitingObject: AddressLisitingObject? = null
    private lateinit var dogMatingPresenter : DogMatingPresenter<DogMatingView>
    private var currentPhotoPath: String = ""
    /**
     * These request codes are compared in onActivityResult; VACCINATION and AWB_CERTIFICATE are
     * also stored in which_photo, so one number picks both the picker result branch and the field
     * that ImageUploaded fills.
     */
    private val OPEN_ADD_CHAMPIOM = 100
    private val AWB_CERTIFICATE = 101
    private val VACCINATION = 102
    /**
     * -1 means no document is chosen yet; ImageUploaded ignores any link that arrives while it
     * holds a value other than VACCINATION or AWB_CERTIFICATE.
     */
    private var which_photo = -1
    private lateinit var championAwardsAdapter : ChampionAwardsAdapter
    private var animal_id : String = ""
    private var users_id : String = ""
    /**
     * Gathers the address and coordinates from settingAddress, the certificate links from
     * ImageUploaded, and the charges and award JSON from onClick. free_post and the payment notes
     * both read it, and confirmationCalculation saves it.
     */
    private var dogMatingSendParam = DogMatingSendParam()
    /**
     * users_id is added only in onCreate and only when logged in; the other keys are put on each
     * free tap, so a repeated tap overwrites them instead of adding duplicates.
     */
    var free_post : HashMap<String,String> = HashMap()
    /**
     * The same value is sent as user_type in free_post, as the first argument of priceCalculation
     * and in the payment notes.
     */
    var payment_type : String = "17"
    /**
     * Created in onCreate before EventBus registration, so the subscriber never sees it
     * uninitialised.
     */
    private lateinit var aiModel : AIRequestSendModel
    var product_type : String = "LKNIN"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dog_mating_screen)
        // Preloads Razorpay Checkout so that the later startPayment call opens faster.
        Checkout.preload(getApplicationContext());
        aiModel = AIRequestSendModel()
        // Registration lets confirmationCalculation receive AIConfirmationResponse events;
        // onDestroy unregisters, which keeps register and unregister paired.
        EventBus.getDefault().register(this)
        if (isLoggedIn()){
            this.users_id = getInitialLogin().users_id
            free_post.put("users_id",this.users_id)
        }
        if (intent.hasExtra("animal_id")){
            // A missing or null extra leaves animal_id as "", and that empty value is then sent in
            // free_post and the notes.
            animal_id = intent.getStringExtra("animal_id") ?: ""
        }
        dogMatingPresenter = DogMatingPresenterImp()
        // The presenter is attached before initViews wires the clicks, so no handler can reach it
        // before attachView has run.
        dogMatingPresenter.attachView(this)
        initViews()

    }

    /*
    *  Detach the presenter, unregister from EventBus and report the service use
    * */

    override fun onDestroy() {
        super.onDestroy()
        dogMatingPresenter.detachView()
        EventBus.getDefault().unregister(this)
        if (isLoggedIn()){
            // Reports use of this service under the current login's id, only when a user is still
            // logged in at destroy time.
            CommonApiHit.recentUseApp(getInitialLogin().users_id,""+SERVICE_DOG_MEATING)
        }
    }

    /*
    *  Initialize the views here
    * */

    private fun initViews(){
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = getString(R.string.animal_profile)
        title_name.visibility = View.VISIBLE
        img_header_back.setOnClickListener(this)
        btn_submit.setOnClickListener(this)
        btn_free.setOnClickListener(this)
        tv_change_address.setOnClickListener(this)
        tv_champion_awards.setOnClickListener(this)
        rv_upload_awb.setOnClickListener(this)
        rv_vaccination_report.setOnClickListener(this)
        // The submit button starts the paid path, so it is labelled as the premium option.
        btn_submit.text = getString(R.string.premium_member)
        var manager = LinearLayoutManager(this)
        award_listing.layoutManager = manager
        championAwardsAdapter  = ChampionAwardsAdapter(this)
        award_listing.adapter = championAwardsAdapter
        award_listing.setHasFixedSize(true)
        award_listing.itemAnimator = DefaultItemAnimator()
        award_listing.visibility = View.VISIBLE
    }

    /*
    *   Handle the OnClick event of all views here
    * */

    override fun onClick(p0: View?) {
        // A null view has no id and falls to the empty else branch.
        when(p0?.id){
            R.id.img_header_back ->{
                onBackPressed()
            }
            R.id.btn_free ->{
                // Charges are checked first. The address check fails while tv_address is empty or
                // still shows the add-service-area prompt, which means settingAddress has not
                // filled it yet.
                if (isStringEmpty(et_mating_charges.text.toString())){
                    et_mating_charges.setError(getString(R.string.please_enter_mating_charges))
                }else if (isStringEmpty(tv_address.text.toString()) || tv_address.text.toString().equals(getString(R.string.please_add_service_area))){
                    showError(getString(R.string.please_add_service_area))
                }else{
                    dogMatingSendParam.mating_charges = et_mating_charges.text.toString()
                    // champions_award is overwritten only when the adapter has at least one award;
                    // otherwise it keeps its earlier value.
                    if (championAwardsAdapter.getListItem() != null){
                        if (championAwardsAdapter.getListItem().size > 0){
                            val gson = Gson()
                            val json = gson.toJson(championAwardsAdapter.getListItem())
                            dogMatingSendParam.champions_award = json
                        }
                    }
                    // The server keys differ from the field names: champions_award is sent as
                    // award, vaccination_report as vaccination_certificate, mating_charges as
                    // mating_charge.
                    free_post.put("user_type",payment_type)
                    free_post.put("latitude",dogMatingSendParam.latitude)
                    free_post.put("longitude",dogMatingSendParam.longitude)
                    free_post.put("awb_certificate",dogMatingSendParam.awb_certificate)
                    free_post.put("award",dogMatingSendParam.champions_award)
                    free_post.put("vaccination_certificate",dogMatingSendParam.vaccination_report)
                    free_post.put("mating_charge",dogMatingSendParam.mating_charges)
                    free_post.put("animal_id",animal_id)
                    free_post.put("address",dogMatingSendParam.address)
                    // The outcome comes back through freeListingDone.
                    dogMatingPresenter.freeDogListing(free_post)
                }
            }
            R.id.btn_submit ->{
                if (isStringEmpty(et_mating_charges.text.toString())){
                    et_mating_charges.setError(getString(R.string.please_enter_mating_charges))
                }else if (isStringEmpty(tv_address.text.toString()) || tv_address.text.toString().equals(getString(R.string.please_add_service_area))){
                    showError(getString(R.string.please_add_service_area))
                }else{
                    dogMatingSendParam.mating_charges = et_mating_charges.text.toString()
                    if (championAwardsAdapter.getListItem() != null){
                        if (championAwardsAdapter.getListItem().size > 0){
                            val gson = Gson()
                            val json = gson.toJson(championAwardsAdapter.getListItem())
                            dogMatingSendParam.champions_award = json
                        }
                    }
                    // This tap does not open payment itself; the next steps run from presenter
                    // callbacks such as getPurchaseId or from the EventBus subscriber below.
                    dogMatingPresenter.priceCalculation(payment_type,this.users_id,"1","INR")
                }
            }
            R.id.tv_change_address ->{
                // ChangeAddress is started without a result code; a new address is shown only when
                // onResume runs again on return.
                var intent = Intent(this,ChangeAddress ::class.java)
                intent.putExtra("title",tv_change_address.text.toString())
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left)
            }
            R.id.tv_champion_awards ->{
                var intent = Intent(this,ChampionAwardsDog ::class.java)
                intent.putExtra("title",tv_change_address.text.toString())
                // The added award returns through onActivityResult under OPEN_ADD_CHAMPIOM.
                startActivityForResult(intent,OPEN_ADD_CHAMPIOM)
                overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left)
            }
            R.id.rv_upload_awb ->{
                // which_photo is set before the permission prompt so that the picker, crop and
                // upload callbacks all know which certificate is in progress.
                which_photo = AWB_CERTIFICATE
                askPermissions(which_photo)
            }
            R.id.rv_vaccination_report ->{
                which_photo = VACCINATION
                askPermissions(which_photo)
            }
            else ->{

            }
        }
    }

    /*
    *  Update the address data on onResume according to service to getting selected
    * */

    override fun onResume() {
        super.onResume()
        var userProfile = getInitialLogin()
        // The size check runs only when the list is non-null, so the !! cannot fail; the cast of
        // the first entry throws if it is not an AddressLisitingObject.
        if (userProfile.default_address != null && userProfile.default_address?.size!! > 0){
            addressLisitingObject = userProfile.default_address?.get(0) as AddressLisitingObject
            if (addressLisitingObject != null){
                settingAddress()
            }
        }
    }

    /*
    *  Populate the default address on the view
    * */

    private fun settingAddress(){
        // The first text is a two-line display that includes address2 and the country; it is
        // replaced at the end whenever address1 is non-empty.
        tv_address.text = addressLisitingObject?.address1
        if (!isStringEmpty(addressLisitingObject?.address2)){
            tv_address.append(","+addressLisitingObject?.address2)
        }
        tv_address.append("\n"+addressLisitingObject?.city+", ")
        tv_address.append(addressLisitingObject?.district+", ")
        tv_address.append(addressLisitingObject?.state_name+"-")
        tv_address.append(addressLisitingObject?.postal_code)
        tv_address.append(", "+addressLisitingObject?.country_name)
        tv_change_address.text = resources.getString(R.string.change)
        var address_tv = addressLisitingObject?.address1
        // When address1 is empty, the param's address and coordinates are not set and tv_address
        // keeps the two-line text.
        if (!isStringEmpty(address_tv) && address_tv != null){
            // Each part is appended only if it is not already contained in the string. Example:
            // address1 "Plot 4", city "Alpha", district "Alpha", state "Beta", postal "123456"
            // gives "Plot 4, Alpha, Beta, 123456", because the district is already present after
            // the city.
            if (!isStringEmpty(addressLisitingObject?.city)&& !address_tv.contains(addressLisitingObject?.city!!)){
                address_tv += ", " + addressLisitingObject?.city
            }
            if (!isStringEmpty(addressLisitingObject?.district)&& !address_tv.contains(addressLisitingObject?.district!!)){
                address_tv += ", " + addressLisitingObject?.district
            }
            if (!isStringEmpty(addressLisitingObject?.state_name)&& !address_tv.contains(addressLisitingObject?.state_name!!)){
                address_tv += ", " + addressLisitingObject?.state_name
            }
            if (!isStringEmpty(addressLisitingObject?.postal_code)&& !address_tv.contains(addressLisitingObject?.postal_code!!)){
                address_tv += ", " + addressLisitingObject?.postal_code

            }
            dogMatingSendParam.address = address_tv
            // The !! throws if the stored address has no latitude or longitude.
            dogMatingSendParam.latitude = addressLisitingObject?.latitude!!
            dogMatingSendParam.longitude = addressLisitingObject?.longitude!!
            tv_address.text =address_tv
        }
    }

    /*
    *  Getting the purchace id from payment api
    * */

    override fun getPurchaseId(id: String, orderId: String, razorpayOrderId : String) {
        // The price is converted to Double and multiplied by 100 to give the currency's smallest
        // unit, e.g. 499 becomes 49900.0, which is rounded to 49900 in the options.
        var price = (MATING_PRICE.toDouble())
        startPayment(id, "INR",(price*100),orderId,razorpayOrderId)

    }

    /*
    *  Start the payment with Razorpay
    * */

    fun startPayment(
        purchaseId: String,
        currency: String,
        amount: Double,
        order_id: String,
        razorpayOrderId: String
    ) {
        val co = Checkout()
        co.setImage(R.drawable.ic_launcher)
        try {
            val options = JSONObject()
            options.put("name", getString(R.string.app_name))
            options.put("description", getString(R.string.dog_mating))
            options.put("key", getString(R.string.MERCHANT_ID))
            options.put("image", "https://rzp-mobile.s3.amazonaws.com/images/rzp.png")
            options.put("currency", currency)
            // Math.round returns a Long, which is sent as a string.
            options.put("amount", "" + Math.round(amount))
            options.put("shopping_order_id", order_id)
            options.put("product_type", product_type)
            options.put("bank_id", users_id)
            // order_id is normally added only for a non-empty razorpayOrderId; when ADD_ORDER_ID
            // is true it is put anyway, with the same value, even if empty.
            if (!isStringEmpty(razorpayOrderId)) {
                options.put("order_id", razorpayOrderId)
            }
            if (ADD_ORDER_ID){
                options.put("order_id", razorpayOrderId)
            }

            // The notes repeat the listing fields under the same keys as free_post, and add the
            // purchase id, order id and product type.
            val notes = JSONObject()
            notes.put("purchase_id", purchaseId)
            notes.put("shopping_order_id", order_id)
            notes.put("bank_id", users_id)
            notes.put("user_type", payment_type)
            notes.put("product_type", product_type)
            notes.put("animal_id", animal_id)
            notes.put("latitude", dogMatingSendParam.latitude)
            notes.put("address", dogMatingSendParam.address)
            notes.put("longitude", dogMatingSendParam.longitude)
            notes.put("awb_certificate", dogMatingSendParam.awb_certificate)
            notes.put("vaccination_certificate", dogMatingSendParam.vaccination_report)
            notes.put("award", dogMatingSendParam.champions_award)
            notes.put("mating_charge", dogMatingSendParam.mating_charges)
            options.put("notes", notes)
            // Only non-empty email and mobile are prefilled; with neither, an empty prefill object
            // is sent.
            val prefill = JSONObject()
            if (!isStringEmpty(getInitialLogin().email)){
                prefill.put("email", getInitialLogin().email)
            }
            if (!isStringEmpty(getInitialLogin().mobile)){
                prefill.put("contact", getInitialLogin().mobile)
            }
            options.put("prefill", prefill)
            Log.e("options","" + options)
            // The checkout result arrives in onPaymentSuccess or onPaymentError; an exception
            // while building the options or opening checkout is shown as a toast instead.
            co.open(this, options)
        } catch (e: Exception) {
            Toast.makeText(getApplicationContext(), "Error in payment: " + e.message, Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }

    }

    /**
     * The uploaded link is routed by which_photo. A vaccination report is shown in tv_brochure,
     * and an AWB certificate in tv_reg_certificate.
     */
    override fun ImageUploaded(link: String, file: File, id: String, isVideo: Boolean) {
        if (which_photo == VACCINATION){
            tv_brochure.text = link
            dogMatingSendParam.vaccination_report = link
        }else if (which_photo == AWB_CERTIFICATE){
            tv_reg_certificate.text = link
            dogMatingSendParam.awb_certificate = link
        }
    }

    /*
     *   On free listing done if no need to pay
     * */


    override fun freeListingDone(msg: String) {
        // The dialog has one OK button; it returns to LivestocCordinateLayout with
        // FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an existing instance of it. The
        // other two callbacks do nothing.
        customDialogWithSingle(findViewById<ViewGroup>(android.R.id.content),this,"",msg,getString(R.string.ok),false,object : DialogInterfaces.AlertCallBackWithButtonsInterface{
            override fun positiveClick() {
                var intent = Intent(applicationContext,LivestocCordinateLayout::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            }

            override fun negativeClick() {
            }

            override fun neutralClick() {
            }
        })
    }

    /*
    *  Getting the result from the sub class activity
    * */

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Missing text extras become ""; image_path may stay null, while a missing image_file
        // makes the !! throw.
        if (requestCode == OPEN_ADD_CHAMPIOM){
            if (resultCode == Activity.RESULT_OK){
                var name_of_award = data?.getStringExtra("award_name")
                var name_of_contributor = data?.getStringExtra("event_organized_by")
                var name_of_date = data?.getStringExtra("date")
                var name_of_image_path = data?.getStringExtra("image_path")
                var name_of_image_file = data?.getStringExtra("image_file")
                var object_file = AwardDetailModel(name_of_award?:"",name_of_contributor?:"",name_of_date?:"",name_of_image_path,File(name_of_image_file!!))
                championAwardsAdapter.addingObject(object_file)
            }
        }else if (requestCode == VACCINATION){
            if (resultCode == Activity.RESULT_OK) {
                var currentUri = data?.data
                // The picked Uri is resolved to a file path. Images are first cropped into a new
                // temporary file, and other files such as PDFs are uploaded directly.
                var store_path = FilePickUtils.getRealPath(this, currentUri!!)
                if (ImageFileFilter().accept(File(store_path))) {
                    // If getImageFile fails, the method returns and nothing is uploaded for this
                    // pick.
                    currentUri = Uri.fromFile(getImageFile() ?: return)
                    openCropActivity(data?.data!!, currentUri!!)
                } else {
                    dogMatingPresenter?.updatePhoto("animal",File(store_path),true)
                }
            }
        }else if (requestCode == AWB_CERTIFICATE){
            // Same handling as the vaccination branch; which_photo, not the request code, later
            // decides which field receives the link.
            if (resultCode == Activity.RESULT_OK) {
                var currentUri = data?.data
                var store_path = FilePickUtils.getRealPath(this, currentUri!!)
                if (ImageFileFilter().accept(File(store_path))) {
                    currentUri = Uri.fromFile(getImageFile() ?: return)
                    openCropActivity(data?.data!!, currentUri!!)
                } else {
                    dogMatingPresenter.updatePhoto("animal",File(store_path),true)
                }
            }
        }else if (requestCode == UCrop.REQUEST_CROP){
            if (resultCode == Activity.RESULT_OK) {
                val resultUri = UCrop.getOutput(data!!)
                // The cropped file is uploaded; which_photo is still set from the pick, so
                // ImageUploaded routes the link correctly.
                dogMatingPresenter.updatePhoto("animal",File(resultUri?.path!!),true)
            }
        }
    }


    /*
    *   Make the image path with file creating
    * */

    private fun getImageFile(): File? {
        // createTempFile adds a unique part between the JPEG_<millis>_ prefix and .jpg, inside
        // DCIM/Camera in public storage, which is created if missing.
        val imageFileName = "JPEG_" + System.currentTimeMillis() + "_"
        val storageDir =
            File(
                Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Camera"
            )
        if (!storageDir.exists()) storageDir.mkdirs()
        var image: File? = null
        try {
            image = File.createTempFile(
                imageFileName, ".jpg", storageDir
            )
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        // Stores the path with a "file:" scheme prefix.
        currentPhotoPath = "file:" + image!!.absolutePath
        return image
    }


    /*
     *  Use this to open picked image on view of user to make a crop of image
     * */

    private fun openCropActivity(sourceUri: Uri, destinationUri: Uri) {
        // The 5:5 aspect ratio gives a square crop; the result returns under UCrop.REQUEST_CROP.
        UCrop.of(sourceUri, destinationUri)
            .withMaxResultSize(android.R.attr.maxWidth, android.R.attr.maxHeight)
            .withAspectRatio(5f, 5f)

            .start(this)
    }

    /*
         *  Ask for the permissions, then open the file picker for the selected document
         * */

    private fun askPermissions(for_which : Int){
        which_photo = for_which
        // Asks for camera and storage access; the picker opens only when they are accepted, a
        // plain denial does nothing, and a permanent denial shows explain.
        KotlinPermissions.with(this) // where this is an Activity or Fragment instance
            .permissions(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .onAccepted {
                openPhotoPicker(for_which)
            }
            .onDenied {
            }
            .onForeverDenied {
                explain("You need to give some mandatory permissions to continue. Do you want to go to app settings?")
            }.ask()
    }

    /*
* Direct user to setting page in case of user disabled permission from app setting
* */

    private fun explain(msg : String){
        // Yes opens this app's system settings page; Cancel finishes the activity and drops the
        // unsaved form.
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setMessage(msg)
            .setPositiveButton(
                "Yes"
            ) { dialog, id -> startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + application.packageName))) }
            .setNegativeButton(
                "Cancel"
            ) { dialog, id -> finish() }
        alertDialogBuilder.show()
    }



    /**
     * Both branches build the same picker and differ only in the request code; any other value
     * opens nothing.
     */
    fun openPhotoPicker(or_which: Int){
        if (or_which == VACCINATION){
            var intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "image/*|application/pdf"
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            // On KitKat and later, EXTRA_MIME_TYPES limits the choice to JPEG, PNG and PDF.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                intent.putExtra(
                    Intent.EXTRA_MIME_TYPES, arrayOf(
                        "image/jpeg",
                        "image/png",
                        "application/pdf"
                    )
                )
            }
            startActivityForResult(
                Intent.createChooser(intent, "Select Data"), VACCINATION
            )
        }else if (or_which == AWB_CERTIFICATE){
            var intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "image/*|application/pdf"
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                intent.putExtra(
                    Intent.EXTRA_MIME_TYPES, arrayOf(
                        "image/jpeg",
                        "image/png",
                        "application/pdf"
                    )
                )
            }
            startActivityForResult(
                Intent.createChooser(intent, "Select Data"), AWB_CERTIFICATE
            )
        }
    }


    /*
   *  Razorpay response on payment error
   * */

    override fun onPaymentError(errorCode: Int, response: String?) {
        // The gateway's response text is shown as it is and may be null.
        showError(response)
    }

    /*
    *   Razorpay response on payment done
    * */

    override fun onPaymentSuccess(rezorPayPaymentId: String?) {

        // Success leads to the same return screen, with the same back stack clearing, as a
        // finished free listing.
        customDialogWithSingle(findViewById<ViewGroup>(android.R.id.content),this,"",getString(R.string.your_payment_has_been_successfully_done),getString(R.string.ok),false,object : DialogInterfaces.AlertCallBackWithButtonsInterface{
            override fun positiveClick() {
                var intent = Intent(applicationContext,LivestocCordinateLayout::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            }

            override fun negativeClick() {
            }

            override fun neutralClick() {
            }
        })
    }

    /*
* Confirmation of payment selected
* called on EventBus
* */

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun confirmationCalculation(pendingPayment: AIConfirmationResponse){
        // The !! throws when the event has no data; services_charges becomes the model's payment
        // list.
        var bookSemenData = pendingPayment.data
        var pendingPayObejct = bookSemenData!!.services_charges
        aiModel.payment_list = pendingPayObejct//Pending Payment Object
        // Each field is copied only when non-null, so values from an earlier event stay in
        // aiModel.
        if (pendingPayment.actual_payment != null){
            aiModel.actual_payment = pendingPayment.actual_payment
        }
        if (pendingPayment.total_price != null){
            aiModel.total_price = pendingPayment.total_price
        }
        if (pendingPayment.purchase_id != null){
            aiModel.purchase_id = pendingPayment.purchase_id
        }
        if (pendingPayment.livestoc_balence_status != null){
            aiModel.livestoc_balence_status = pendingPayment.livestoc_balence_status
        }
        if (pendingPayment.livestoc_balence_consume != null){
            aiModel.livestoc_balence_consume = pendingPayment.livestoc_balence_consume
        }
        if (pendingPayment.real_balance_status != null){
            aiModel.real_balance_status = pendingPayment.real_balance_status
        }
        if (pendingPayment.razorpayOrderId != null){
            aiModel.razorpayOrderId = pendingPayment.razorpayOrderId
        }
        if (pendingPayment.order_id != null){
            aiModel.order_id = pendingPayment.order_id
        }
        if (pendingPayment.dummy_amount != null){
            aiModel.dummy_amount = pendingPayment.dummy_amount
        }
        if (pendingPayment.purchase_amount != null){
            aiModel.purchase_amount = pendingPayment.purchase_amount
        }
        if (pendingPayment.razorpayOrderId != null){
            aiModel.razorpayOrderId = pendingPayment.razorpayOrderId
        }
        if (pendingPayment.real_balance_consume != null){
            aiModel.real_balance_consume = pendingPayment.real_balance_consume
        }
        // Both models are saved before MatingDogConfirmation starts with the animal id and an
        // empty string.
        saveAiRequestSendModel(aiModel)
        saveMatingParam(dogMatingSendParam)
        MatingDogConfirmation.start(this,animal_id,"")
    }

}
