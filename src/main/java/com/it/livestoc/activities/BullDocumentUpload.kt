/*
 * Runs the document-upload step for listing a bull. Each upload button stores its choice in
 * which_photo, asks for permissions and opens a file picker. onActivityResult crops images or
 * sends other files straight to the presenter, and ImageUploaded writes the returned link into
 * addBullModel2 or into the championship list. The free button posts the listing at once; the
 * premium button asks the presenter for a price calculation. The answer arrives as an
 * AIConfirmationResponse on EventBus and goes on to the confirmation screen, while getPurchaseId
 * opens the payment checkout. The address, coordinates and contact fields that both paths send are
 * loaded in onResume from the logged-in user's first default address.
 */
package com.it.livestoc.activities

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.it.livestoc.ADD_BULL_PRICE
import com.it.livestoc.ADD_ORDER_ID
import com.it.livestoc.R
import com.it.livestoc.PresenterImp.AddBullPresenterImp
import com.it.livestoc.adapter.BullDocAdapter
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AIConfirmationResponse
import com.it.livestoc.model.AIRequestSendModel
import com.it.livestoc.model.AddbullModel
import com.it.livestoc.model.AddbullModel2
import com.it.livestoc.model.AddressLisitingObject
import com.it.livestoc.model.AnimalCategoryListObject
import com.it.livestoc.model.BreedObject
import com.it.livestoc.model.BullObject
import com.it.livestoc.model.ImagePickerModeil
import com.it.livestoc.presenter.AddBullPresenter
import com.it.livestoc.showSnack
import com.it.livestoc.utils.CommonMethods
import com.it.livestoc.utils.FilePickUtils
import com.it.livestoc.utils.ImageFileFilter
import com.it.livestoc.utils.addbullModel
import com.it.livestoc.utils.customDialogWithSingle
import com.it.livestoc.utils.initialLogin
import com.it.livestoc.utils.saveAddbullModel
import com.it.livestoc.utils.saveAiRequestSendModel
import com.it.livestoc.views.AddBullView
import com.kotlinpermissions.KotlinPermissions
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener
import com.squareup.picasso.Picasso
import com.yalantis.ucrop.UCrop

import java.io.File
import java.io.IOException
import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Acts as click listener, presenter view and payment result listener at once; the presenter is
 * attached in onCreate and detached in onDestroy, so presenter callbacks only reach a live
 * activity between those two calls.
 */
class BullDocumentUpload : BaseActivity(), View.OnClickListener, AddBullView, PaymentResultListener {
    private lateinit var add_bull_presenter: AddBullPresenter<AddBullView>
    /**
     * Null until onResume finds a default address; settingAddress only runs once this is set.
     */
    private var addressLisitingObject: AddressLisitingObject? = null

    /**
     * Holds the uploaded championship images; its links are joined into championship_images before
     * either submit path runs.
     */
    private lateinit var listingAdapter: BullDocAdapter
    /**
     * Collects uploaded document links and, later, the payment amounts; it is serialised with Gson
     * for the payment notes and for the confirmation screen.
     */
    private var addBullModel2: AddbullModel2 = AddbullModel2()
    /**
     * These five values serve both as startActivityForResult request codes and as values of
     * which_photo; they must stay distinct from each other and from UCrop.REQUEST_CROP, since
     * onActivityResult branches on the request code alone.
     */
    private val PROGENY = 105
    private val REG_CERTIFICATE = 106
    private val CERTIFICATE = 107
    private val HEALTH_CERTIFICATE = 108
    private val BROCHURE = 109
    /**
     * Taken from the shared addbullModel in onCreate; it is force-unwrapped in the free-post
     * branch and in confirmationCalculation, so it must be non-null by then or those paths throw.
     */
    private var addBullModel: AddbullModel? = null
    /**
     * Stays empty unless the user is logged in; sent as bank_id in the payment options and notes
     * and passed to both presenter calls.
     */
    private var users_id: String = ""
    var user_type: String = ""

    var currentPhotoPath: String = ""
    /**
     * Passed unchanged as the user_type note and to priceCalculation and postForFree.
     */
    var payment_type = "18"
    var product_type = "LKBIG"
    /**
     * The first argument of every updatePhoto call, whatever kind of document is being uploaded.
     */
    var image_path = "animal"

    var bank_name: String = ""
    /**
     * The contact and location fields are filled only by settingAddress; without a default address
     * they stay empty strings and are sent that way.
     */
    var contact_number: String = ""
    var contact_name: String = ""
    var address: String = ""
    var latitude: String = ""
    var longitude: String = ""
    /**
     * ImageUploaded routes by this field, not by the request code, so it must still hold the
     * choice made when the picker opened; the initial -1 matches no branch.
     */
    private var which_photo: Int = -1


    /**
     * Converts the listing price into hundredths of the currency unit before checkout, e.g.
     * ADD_BULL_PRICE "499.5" gives 49950.0, which startPayment rounds to "49950".
     */
    override fun getPurchaseId(id: String, orderId: String, razorpayOrderId: String) {
        val amount = (ADD_BULL_PRICE.toDouble() * 100)
        startPayment(id, "INR", amount, orderId, razorpayOrderId)
    }


    /**
     * Builds the checkout options JSON and opens the payment sheet; the outcome comes back through
     * onPaymentSuccess or onPaymentError. Any exception while building the JSON or opening
     * checkout is caught and shown as a toast instead of crashing.
     */
    fun startPayment(
        purchaseId: String,
        currency: String,
        amount: Double,
        order_id: String,
        razorpayOrderId: String

    ) {
        val activity: Activity = this
        val co = Checkout()
        co.setImage(R.drawable.ic_launcher)
        try {
            val options = JSONObject()
            options.put("name", getString(R.string.app_name))
            options.put("description", getString(R.string.add_bull))
            options.put("key", getString(R.string.MERCHANT_ID))
            options.put("image", "https://rzp-mobile.s3.amazonaws.com/images/rzp.png")
            options.put("currency", currency)
            // Math.round turns the Double into a whole number, so the amount is always sent as an
            // integer string.
            options.put("amount", "" + Math.round(amount))
            options.put("shopping_order_id", order_id)
            options.put("product_type", product_type)
            options.put("bank_id", users_id)
            // order_id is set when a gateway order id is present, and again when ADD_ORDER_ID is
            // on; a later put with the same key replaces the earlier one.
            if (!isStringEmpty(razorpayOrderId))
                options.put("order_id", razorpayOrderId)
            if (ADD_ORDER_ID)
                options.put("order_id", razorpayOrderId)
            val preFill = JSONObject()
            // The notes carry the purchase ids, the address and contact fields, and both bull
            // models as Gson JSON strings; a null addBullModel makes animal_id and semen_price
            // null entries.
            val notes = JSONObject()
            notes.put("purchase_id", purchaseId)
            notes.put("shopping_order_id", order_id)
            notes.put("bank_id", users_id)
            notes.put("user_type", payment_type)
            notes.put("product_type", product_type)
            notes.put("animal_id", addBullModel?.animal_id)
            notes.put("latitude", latitude)
            notes.put("address", address)
            notes.put("longitude", longitude)
            notes.put("contact_name", contact_name)
            notes.put("contact_number", contact_number)
            notes.put("semen_price", addBullModel?.semen_price)
            notes.put("bull_detail", Gson().toJson(addBullModel))
            notes.put("bull_detail2", Gson().toJson(addBullModel2))
            options.put("notes", notes)
            // Email and contact are prefilled only when the stored login values are non-empty, so
            // the prefill object may be sent empty.
            if (!isStringEmpty(initialLogin.email))
                preFill.put("email", initialLogin.email)
            if (!isStringEmpty(initialLogin.mobile))
                preFill.put("contact", initialLogin.mobile)
            options.put("prefill", preFill)
            Log.e("options", "" + options)
            co.open(activity, options)
        } catch (e: Exception) {
            Toast.makeText(
                getApplicationContext(),
                "Error in payment: " + e.message, Toast.LENGTH_SHORT
            )
                .show()
            e.printStackTrace()
        }
    }

    /**
     * Shows the returned message in a single-button dialog; the positive button returns to
     * LivestocCordinateLayout, and the neutral and negative callbacks are left empty.
     */
    override fun successfullyRegister(data: String) {
        customDialogWithSingle(
            findViewById<View>(android.R.id.content) as ViewGroup,
            this, "", data, getString(R.string.ok),
            false,
            object : DialogInterfaces.AlertCallBackWithButtonsInterface {

                override fun positiveClick() {
                    val i = Intent(getApplicationContext(), LivestocCordinateLayout::class.java)
                    // clear the activities above the target
                    i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(i)
                }

                override fun neutralClick() {

                }

                override fun negativeClick() {

                }
            })

    }

    /**
     * Called after the presenter has uploaded a file, with the server link and id. The current
     * which_photo picks the target: the four single documents show the link in their text view,
     * and three of them store it on addBullModel2. A CERTIFICATE upload becomes a new row in the
     * championship list instead.
     */
    override fun ImageUploaded(link: String, file: File, id: String, isVideo: Boolean) {
        if (which_photo == PROGENY) {
            findViewById<TextView>(R.id.tv_progeny_record).text = link
            // Loads the local file as a 60x60 centre-cropped thumbnail; onlyScaleDown keeps
            // smaller images from being enlarged, and the attachment drawable shows while loading.
            Picasso.get().load(file).centerCrop().resize(60, 60).onlyScaleDown()
                .placeholder(R.drawable.attachment).into(findViewById<ImageView?>(R.id.img_progeny_record))
            val msg = getString(R.string.porgini_record_uploaded)
            showSnackBarMsg(msg)
        } else if (which_photo == REG_CERTIFICATE) {
            findViewById<TextView>(R.id.tv_reg_certificate).text = link
            addBullModel2.registration_certificate = link
            val msg = getString(R.string.bull_registeration_certificate_uploaded)
            showSnackBarMsg(msg)
        } else if (which_photo == BROCHURE) {
            findViewById<TextView>(R.id.tv_brochure).text = link
            addBullModel2?.brochure = link
            val msg = getString(R.string.brochure_uploaded)
            showSnackBarMsg(msg)
        } else if (which_photo == HEALTH_CERTIFICATE) {
            findViewById<TextView>(R.id.tv_animal_health).text = link
            addBullModel2?.health_certificate = link
            val msg = getString(R.string.health_certificate_uploaded)
            showSnackBarMsg(msg)
        } else if (which_photo == CERTIFICATE) {
            // The server id and link are stored on the row, and the adapter's getImagesLink later
            // supplies them for championship_images.
            val imagePickerModeil = ImagePickerModeil(file, "")
            imagePickerModeil.uniqueId = id
            imagePickerModeil.link = link
            listingAdapter.addSingle(imagePickerModeil)

        }

    }

    override fun showSnackBarMsg(data: String) {
        // The cast assumes ll_parent is a RelativeLayout in this layout; any other type throws a
        // ClassCastException.
        val ll_parent = findViewById<View>(R.id.ll_parent) as RelativeLayout
        showSnack(ll_parent, data, false)
    }

    /**
     * Dispatches by view id. Upload buttons set which_photo and then request permissions. Both
     * submit buttons first fold the championship links into addBullModel2 and refuse to continue
     * without a real service address.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_header_back,
            -> {
                onBackPressed()
            }
            R.id.img_reg_certificate_upload -> {
                which_photo = REG_CERTIFICATE
                askPermissions(which_photo)
            }
            R.id.img_animal_health_upload -> {
                which_photo = HEALTH_CERTIFICATE
                askPermissions(which_photo)
            }
            R.id.img_brochure_upload -> {
                which_photo = BROCHURE
                askPermissions(which_photo)
            }
            R.id.img_progeny_record_upload -> {
                which_photo = PROGENY
                askPermissions(which_photo)


            }
            R.id.img_doc_upload -> {
                // The picker opens while the list holds fewer than five items.
                if (listingAdapter.itemCount >= 5) {
                    val msg = getString(R.string.maximum_5_can_be_uploaded)
                    showSnackBarMsg(msg)
                } else {
                    which_photo = CERTIFICATE
                    askPermissions(which_photo)
                }
            }
            R.id.btn_free -> {
                // Links are joined only when at least one image exists; otherwise
                // championship_images keeps whatever value it already had.
                if (listingAdapter.getImagesLink().size > 0 && addBullModel2 != null) {
                    addBullModel2.championship_images =
                        CommonMethods.getCommaSepratedStrings(listingAdapter.getImagesLink())

                }

                // The address text counts as valid only if it is non-empty and is not exactly the
                // please_add_service_area prompt string.
                if (!isStringEmpty(findViewById<TextView>(R.id.tv_address).text.toString()) && !findViewById<TextView>(
                        R.id.tv_address
                    ).text.toString().equals(getString(R.string.please_add_service_area))
                ) {

                    // Sends the listing without payment, using the fields settingAddress filled;
                    // addBullModel!! throws here if the shared model was null.
                    add_bull_presenter.postForFree(
                        addBullModel!!, addBullModel2,
                        latitude, longitude, contact_name, contact_number, users_id, payment_type,
                        address
                    )

                } else {
                    showError(getString(R.string.please_add_service_area))
                }
            }
            R.id.btnNext -> {
                if (this.listingAdapter.getImagesLink().size > 0 && this.addBullModel2 != null) {
                    addBullModel2.championship_images =
                        CommonMethods.getCommaSepratedStrings(this.listingAdapter.getImagesLink())

                }
                if (!isStringEmpty(findViewById<TextView>(R.id.tv_address).text.toString()) && !findViewById<TextView>(
                        R.id.tv_address
                    ).text.toString().equals(getString(R.string.please_add_service_area))
                ) {

                    // The premium path only asks for a price. The follow-up happens in
                    // confirmationCalculation when an AIConfirmationResponse is posted on EventBus
                    // while this activity is resumed.
                    add_bull_presenter.priceCalculation(payment_type, users_id, "1", "INR")
                } else {
                    showError(getString(R.string.please_add_service_area))
                }
                // Logged on every premium tap, even when the address check fails.
                Log.e("json", Gson().toJson(addBullModel))


            }
            R.id.tv_change_address,
            -> {
                // Opens ChangeAddress with the current label text as its title; on return,
                // onResume re-reads the default address.
                val bullTrainingStep1 = Intent(this, ChangeAddress::class.java)
                val title = findViewById<TextView>(R.id.tv_change_address)

                startActivity(bullTrainingStep1.putExtra("title", title.text.toString()))
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
            }
        }
    }

    /**
     * Order matters: the presenter is attached before initViews wires the buttons, so no click can
     * reach a detached presenter. users_id is copied only for a logged-in user.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bull_upload_document)
        // Preloads the payment checkout resources early so the later open is not the first load.
        Checkout.preload(getApplicationContext())
        addBullModel = addbullModel
        add_bull_presenter = AddBullPresenterImp()
        add_bull_presenter.attachView(this)
        if (isLoggedIn()) {
            users_id = initialLogin.users_id
        }
        // initializing the views and binding the listeners
        initViews()

    }


    override fun onDestroy() {
        super.onDestroy()
        add_bull_presenter.detachView()
    }

    // initializing the views and binding the listeners
    private fun initViews() {
        findViewById<ImageView>(R.id.img_header_back).setOnClickListener(this)
        findViewById<Button>(R.id.btnNext).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_change_address).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_reg_certificate_upload).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_progeny_record_upload).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_animal_health_upload).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_doc_upload).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_brochure_upload).setOnClickListener(this)
        findViewById<Button>(R.id.btn_free).setOnClickListener(this)
        findViewById<Button>(R.id.btnNext).setText(getString(R.string.premium_member))
        findViewById<TextView>(R.id.title_name).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.white
            )
        )
        findViewById<TextView>(R.id.title_name).setText(getString(R.string.bull_deail))
        findViewById<TextView>(R.id.title_name).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_progeny).visibility = View.GONE
        val mLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_champ).setLayoutManager(mLayoutManager)
        listingAdapter = BullDocAdapter(this, this)
        findViewById<RecyclerView>(R.id.recycler_champ).adapter = listingAdapter
        // Fixed size lets the RecyclerView skip re-measuring itself when rows are added through
        // addSingle.
        findViewById<RecyclerView>(R.id.recycler_champ).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recycler_champ).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.recycler_champ).visibility = View.VISIBLE
    }

    /**
     * Requests camera and storage permissions; the picker opens only when all are accepted. A
     * plain denial leaves the screen unchanged, and a permanent denial offers the app settings
     * through explain.
     */
    private fun askPermissions(for_which: Int) {
        which_photo = for_which
        KotlinPermissions.with(this)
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
            }
            .ask()
    }

    /**
     * Yes opens this app's details page in system settings through a package: URI; Cancel finishes
     * the activity, dropping any progress on this screen.
     */
    private fun explain(msg: String) {
        val dialog = AlertDialog.Builder(this)
        dialog.setMessage(msg)
            .setPositiveButton("Yes", DialogInterface.OnClickListener { paramDialogInterface, paramInt ->
                this@BullDocumentUpload.startActivity(
                    Intent(
                        android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + this@BullDocumentUpload.application.packageName)
                    )
                )
            })
            .setNegativeButton("Cancel", DialogInterface.OnClickListener { paramDialogInterface, paramInt -> this@BullDocumentUpload.finish() })
        dialog.show()
    }

    /**
     * The request code passed to startActivityForResult always equals or_which, which lets
     * onActivityResult route the result. The four document types accept JPEG, PNG or PDF. Any
     * other value, in practice CERTIFICATE, uses an image-only picker.
     */
    fun openPhotoPicker(or_which: Int) {
        if (or_which == REG_CERTIFICATE) {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.setType("image/*|application/pdf")
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            // EXTRA_MIME_TYPES is only added on API 19 and up; older devices rely on the setType
            // string alone.
            if (Build.VERSION.SDK_INT >= 19)
                intent.putExtra(
                    Intent.EXTRA_MIME_TYPES,
                    arrayOf("image/jpeg", "image/png", "application/pdf")
                )
            startActivityForResult(
                Intent.createChooser(intent, "Select Data"),
                REG_CERTIFICATE
            )

        } else if (or_which == HEALTH_CERTIFICATE) {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.setType("image/*|application/pdf")
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            if (Build.VERSION.SDK_INT >= 19)
                intent.putExtra(
                    Intent.EXTRA_MIME_TYPES,
                    arrayOf("image/jpeg", "image/png", "application/pdf")
                )
            startActivityForResult(
                Intent.createChooser(intent, "Select Data"),
                HEALTH_CERTIFICATE
            )

        } else if (or_which == BROCHURE) {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.setType("image/*|application/pdf")
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            if (Build.VERSION.SDK_INT >= 19)
                intent.putExtra(
                    Intent.EXTRA_MIME_TYPES,
                    arrayOf("image/jpeg", "image/png", "application/pdf")
                )
            startActivityForResult(
                Intent.createChooser(intent, "Select Data"),
                BROCHURE
            )

        } else if (or_which == PROGENY) {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.setType("image/*|application/pdf")
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            if (Build.VERSION.SDK_INT >= 19)
                intent.putExtra(
                    Intent.EXTRA_MIME_TYPES,
                    arrayOf("image/jpeg", "image/png", "application/pdf")
                )
            startActivityForResult(
                Intent.createChooser(intent, "Select Data"),
                PROGENY
            )

        } else {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.setType("image/*")
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            if (Build.VERSION.SDK_INT >= 19)
                intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/jpeg", "image/png"))
            startActivityForResult(
                Intent.createChooser(intent, "Select Picture"),
                CERTIFICATE
            )
        }
    }

    /**
     * For each picker request with RESULT_OK, the content URI is resolved to a file path. Files
     * that pass the image check are cropped into a new temp file first; others, such as a PDF, are
     * uploaded as they are. Cancelled results fall through every branch and do nothing, while an
     * OK result with null data throws at the !!.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REG_CERTIFICATE && resultCode == Activity.RESULT_OK) {
            val uri = data?.data
            val selectedImagePath = FilePickUtils.getRealPath(this, uri!!)

            val imageFileFilter = ImageFileFilter()
            val file = File(selectedImagePath)
            // The three single-document types decide image versus other file with ImageFileFilter;
            // progeny and championship images below use CommonMethods.validateImage instead.
            val flag = imageFileFilter.accept(file)
            if (flag) {
                // Each read of imageFile creates a new empty file, so every crop gets its own
                // destination.
                val destinationUri = Uri.fromFile(imageFile)
                openCropActivity(uri, destinationUri)
            } else {
                add_bull_presenter.updatePhoto(image_path, File(selectedImagePath), true)
            }

        } else if (requestCode == HEALTH_CERTIFICATE && resultCode == Activity.RESULT_OK) {
            val uri = data?.data
            val selectedImagePath = FilePickUtils.getRealPath(this, uri!!)

            val imageFileFilter = ImageFileFilter()
            val file = File(selectedImagePath)
            val flag = imageFileFilter.accept(file)
            if (flag) {
                val destinationUri = Uri.fromFile(imageFile)
                openCropActivity(uri, destinationUri)
            } else {
                add_bull_presenter.updatePhoto(image_path, File(selectedImagePath), true)
            }

        } else if (requestCode == BROCHURE && resultCode == Activity.RESULT_OK) {
            val uri = data?.data
            val selectedImagePath = FilePickUtils.getRealPath(this, uri!!)

            val imageFileFilter = ImageFileFilter()
            val file = File(selectedImagePath)
            val flag = imageFileFilter.accept(file)
            if (flag) {
                val destinationUri = Uri.fromFile(imageFile)
                openCropActivity(uri, destinationUri)
            } else {
                add_bull_presenter.updatePhoto(image_path, File(selectedImagePath), true)
            }

        } else if (requestCode == PROGENY && resultCode == Activity.RESULT_OK) {
            val uri = data?.data
            val selectedImagePath = FilePickUtils.getRealPath(this, uri!!)

            val flag = CommonMethods.validateImage(selectedImagePath)

            if (flag) {
                val destinationUri = Uri.fromFile(imageFile)
                openCropActivity(uri, destinationUri)
            } else {
                add_bull_presenter.updatePhoto(image_path, File(selectedImagePath), true)
            }

        } else if (requestCode == CERTIFICATE && resultCode == Activity.RESULT_OK) {
            val uri = data?.data
            val selectedImagePath = FilePickUtils.getRealPath(this, uri!!)

            val flag = CommonMethods.validateImage(selectedImagePath)

            if (flag) {
                val destinationUri = Uri.fromFile(imageFile)
                openCropActivity(uri, destinationUri)
            } else {
                add_bull_presenter.updatePhoto(image_path, File(selectedImagePath), true)
            }

        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            // The cropped file is uploaded from UCrop's output URI, and which_photo still holds
            // the choice made before the picker, so ImageUploaded routes it to the same target.
            val uri = UCrop.getOutput(data!!)
            add_bull_presenter.updatePhoto(image_path, File(uri!!.path), true)
        }
    }

    // new temp jpg in DCIM/Camera that receives the cropped image
    private val imageFile: File
        get() {

            // The timestamp prefix plus the random part that createTempFile adds keeps names
            // unique. If creating the file in the camera folder fails with an IOException, the
            // cache directory is used instead, and a second failure propagates to the caller.
            val imageFileName = "JPEG_" + System.currentTimeMillis() + "_"
            val storageDir = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Camera"
            )
            if (!storageDir.exists())
                storageDir.mkdirs()
            var image: File? = null
            try {
                image = File.createTempFile(
                    imageFileName, /* prefix */
                    ".jpg", /* suffix */
                    storageDir      /* directory */
                )
            } catch (e: IOException) {
                e.printStackTrace()
                image = File.createTempFile(imageFileName, ".jpg", cacheDir)
            }

            currentPhotoPath = "file:" + image!!.absolutePath
            return image
        }

    /**
     * Starts the crop screen with a square 5:5, that is 1:1, aspect ratio. Its result returns to
     * onActivityResult under UCrop.REQUEST_CROP. A null source URI throws at the !!.
     */
    private fun openCropActivity(sourceUri: Uri?, destinationUri: Uri) {
        UCrop.of(sourceUri!!, destinationUri)
            .withMaxResultSize(android.R.attr.maxWidth, android.R.attr.maxHeight)
            .withAspectRatio(5f, 5f)
            .start(this)
    }


    /**
     * Shows the gateway's error description; the listing state stays as it was, so the user can
     * retry.
     */
    override fun onPaymentError(code: Int, description: String?) {
        showError(description)
    }

    /**
     * Confirms the payment in a single-button dialog whose positive button returns to
     * LivestocCordinateLayout with the activities above it cleared.
     */
    override fun onPaymentSuccess(s: String?) {
        customDialogWithSingle(
            findViewById<View>(android.R.id.content) as ViewGroup,
            this, "", getString(R.string.your_payment_has_been_successfully_done),
            getString(R.string.ok),
            false,
            object : DialogInterfaces.AlertCallBackWithButtonsInterface {

                override fun positiveClick() {
                    val i = Intent(getApplicationContext(), LivestocCordinateLayout::class.java)
                    // clear the activities above the target
                    i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(i)
                }

                override fun neutralClick() {

                }

                override fun negativeClick() {

                }
            })
    }


    /**
     * Registration here is paired with unregistering in onPause, which keeps EventBus delivery
     * limited to the resumed screen and avoids a double registration. The address is re-read on
     * every resume, so returning from ChangeAddress shows whatever initialLogin then holds.
     */
    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
        val loginData = initialLogin
        // Only the first default address is used; a null or empty list leaves the previously shown
        // address and fields unchanged.
        if (loginData.default_address != null && loginData.default_address!!.size > 0) {
            addressLisitingObject = loginData.default_address!![0]
            if (addressLisitingObject != null) {
                settingAddress()
            }
        }
    }


    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    /**
     * First writes a multi-line display from every address part. When address1 is non-empty, it
     * then builds a compact one-line address, replaces the display with it and copies the
     * coordinates and contact into the fields the submit paths send.
     */
    private fun settingAddress() {
        findViewById<TextView>(R.id.tv_address).text = addressLisitingObject?.address1
        if (!isStringEmpty(addressLisitingObject?.address2)) {
            findViewById<TextView>(R.id.tv_address).append(",${addressLisitingObject?.address2}")
        }
        findViewById<TextView>(R.id.tv_address).append("\n${addressLisitingObject?.city}, ${addressLisitingObject?.district}, ${addressLisitingObject?.state_name}-${addressLisitingObject?.postal_code}")
        findViewById<TextView>(R.id.tv_address).append(", ${addressLisitingObject?.country_name}")
        findViewById<TextView>(R.id.tv_change_address).text = resources.getString(R.string.change)
        // append the parts that address1 does not already contain
        var address1JustCheck = addressLisitingObject?.address1
        if (!isStringEmpty(address1JustCheck)) {
            if (!isStringEmpty(addressLisitingObject?.city) && !address1JustCheck!!.contains(
                    addressLisitingObject?.city!!
                )
            )
                address1JustCheck += ", ${addressLisitingObject?.city}"
            if (!isStringEmpty(addressLisitingObject?.district) && !address1JustCheck!!.contains(
                    addressLisitingObject?.district!!
                )
            )
                address1JustCheck += ", ${addressLisitingObject?.district}"
            if (!isStringEmpty(addressLisitingObject?.state_name) && !address1JustCheck!!.contains(
                    addressLisitingObject?.state_name!!
                )
            )
                address1JustCheck += ", ${addressLisitingObject?.state_name}"
            if (!isStringEmpty(addressLisitingObject?.postal_code) && !address1JustCheck!!.contains(
                    addressLisitingObject?.postal_code!!
                )
            )
                address1JustCheck += ", ${addressLisitingObject?.postal_code}"
            address = address1JustCheck!!
            // These force-unwraps throw if the address entry lacks coordinates, name or mobile.
            latitude = addressLisitingObject?.latitude!!
            longitude = addressLisitingObject?.longitude!!
            contact_name = addressLisitingObject?.fullname!!
            contact_number = addressLisitingObject?.mobile!!
            findViewById<TextView>(R.id.tv_address).text = address1JustCheck
        }
    }

    /**
     * Runs on the main thread for each AIConfirmationResponse posted while resumed. It copies
     * every non-null field into a fresh AIRequestSendModel, so null fields keep that model's
     * defaults. It then persists it and addBullModel, copies three amounts onto addBullModel2, and
     * starts SellBullSemenConfirmation. A response with null data throws at the !!.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun confirmationCalculation(pendingPayment: AIConfirmationResponse) {

        var aiRequestSendModel: AIRequestSendModel = AIRequestSendModel()
        aiRequestSendModel.payment_list = pendingPayment.data!!.services_charges
        if (pendingPayment.actual_payment != null) {
            aiRequestSendModel.actual_payment = pendingPayment.actual_payment
        }
        if (pendingPayment.total_price != null) {
            aiRequestSendModel.total_price = pendingPayment.total_price
        }
        if (pendingPayment.purchase_id != null) {
            aiRequestSendModel.purchase_id = pendingPayment.purchase_id
        }
        if (pendingPayment.livestoc_balence_status != null) {
            aiRequestSendModel.livestoc_balence_status = pendingPayment.livestoc_balence_status
        }
        if (pendingPayment.livestoc_balence_consume != null) {
            aiRequestSendModel.livestoc_balence_consume = pendingPayment.livestoc_balence_consume
        }
        if (pendingPayment.real_balance_status != null) {
            aiRequestSendModel.real_balance_status = pendingPayment.real_balance_status
        }
        if (pendingPayment.razorpayOrderId != null) {
            aiRequestSendModel.razorpayOrderId = pendingPayment.razorpayOrderId
        }
        if (pendingPayment.order_id != null) {
            aiRequestSendModel.order_id = pendingPayment.order_id
        }
        if (pendingPayment.dummy_amount != null) {
            aiRequestSendModel.dummy_amount = pendingPayment.dummy_amount
        }
        if (pendingPayment.purchase_amount != null) {
            aiRequestSendModel.purchase_amount = pendingPayment.purchase_amount
        }
        if (pendingPayment.razorpayOrderId != null) {
            aiRequestSendModel.razorpayOrderId = pendingPayment.razorpayOrderId
        }
        if (pendingPayment.real_balance_consume != null) {
            aiRequestSendModel.real_balance_consume = pendingPayment.real_balance_consume
        }

        // Both models are saved through the utils functions before the confirmation screen starts;
        // addBullModel!! throws if it is null.
        saveAiRequestSendModel(aiRequestSendModel)
        saveAddbullModel(addBullModel!!)


        if (pendingPayment.purchase_amount != null) {
            addBullModel2?.purchase_amount = pendingPayment.purchase_amount
        }
        if (pendingPayment.real_balance_consume != null) {
            addBullModel2?.real_balance_consume = pendingPayment.real_balance_consume
        }
        if (pendingPayment.livestoc_balence_consume != null) {
            addBullModel2?.livestoc_balence_consume = pendingPayment.livestoc_balence_consume
        }
        // Passes the contact, location and serialised addBullModel2, with an empty string in place
        // of any missing document link.
        SellBullSemenConfirmation.start(
            this,
            contact_name, contact_number, latitude, longitude, address,
            Gson().toJson(addBullModel2),
            addBullModel2?.registration_certificate ?: "",
            addBullModel2?.health_certificate ?: "",
            addBullModel2?.championship_images ?: "",
            addBullModel2?.brochure ?: ""
        )
    }

    /**
     * The remaining AddBullView callbacks have empty bodies, so list, breed, category, shimmer,
     * second registration and delete events from the presenter change nothing on this screen.
     */
    override fun setBreedList(data: ArrayList<BreedObject>, showDialog: Boolean) {

    }

    override fun settListData(data: ArrayList<BullObject>) {

    }

    override fun setCategoryList(data: ArrayList<AnimalCategoryListObject>, showDialog: Boolean) {

    }

    override fun showShimmer() {
    }

    override fun hideShimmer() {

    }

    override fun successfullyRegister(data: String, bull_id: String) {

    }


    override fun deleteSuccess(id: String, status: String, pos: Int, msg: String) {
    }


    override fun delete(id: String, status: String, pos: Int, msg: String) {
    }
}
