/*
 * Shows a form for posting a farmer product and sends it to a presenter. onCreate parses an
 * optional product_info JSON extra into a FarmerProductModel, and initViews fills the category
 * grid and price list from that model. Photos are picked, optionally cropped with UCrop, and
 * uploaded through the presenter; each uploaded link comes back in ImageUploaded and is stored in
 * images_link. Category taps update selected_cat_id, and onResume refreshes the address and
 * contact fields from the saved default address. On submit the inputs are checked in order and
 * packed into a string map for submitForm.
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
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.it.livestoc.R
import com.it.livestoc.PresenterImp.SelectProductCategoryPresenterImp
import com.it.livestoc.adapter.AnimalGalleryAdapter
import com.it.livestoc.adapter.PriceAdapter
import com.it.livestoc.adapter.ProductSubCatAdapter
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isPremium
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AddAnimalResData
import com.it.livestoc.model.AddressLisitingObject
import com.it.livestoc.model.FarmerProductModel
import com.it.livestoc.model.IdName
import com.it.livestoc.model.ImagePickerModeil
import com.it.livestoc.presenter.SelectProductCategoryPresenter
import com.it.livestoc.utils.FilePickUtils
import com.it.livestoc.utils.ImageFileFilter
import com.it.livestoc.utils.customDialogWithSingle
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.getLanguage
import com.it.livestoc.views.AddAnimalView
import com.it.livestoc.views.SelectProductCategoryView
import com.kotlinpermissions.KotlinPermissions
import com.yalantis.ucrop.UCrop
import java.io.File
import java.io.IOException

/**
 * Acts as the presenter's view and the click listener for its own header, address and submit
 * controls; the presenter is attached in onCreate and detached in onDestroy, and its results
 * arrive through ImageUploaded and productAdded.
 */
class ProductCatDetail : BaseActivity(), AddAnimalView, View.OnClickListener, SelectProductCategoryView {

    private lateinit var mPresenter: SelectProductCategoryPresenter<SelectProductCategoryView>
    private lateinit var mMainAdapter: ProductSubCatAdapter
    private lateinit var subCatAdapter: ProductSubCatAdapter
    private lateinit var priceAdapter: PriceAdapter

    /**
     * Holds the request code passed to the most recent askPermissions call.
     */
    private var which_photo = -1

    private lateinit var animalGalleryAdapter: AnimalGalleryAdapter

    /**
     * Request code shared by askPermissions, openPhotoPicker and the picker branch of
     * onActivityResult.
     */
    private val PRODUCT_PIC = 1

    private var addressLisitingObject: AddressLisitingObject? = null

    /**
     * Stays empty when no user is logged in; submitForm is only reached after isLoggedIn passes.
     */
    private var users_id = ""

    /**
     * Filled in onResume only when the default address has both a latitude and a longitude, and
     * sent as "latitude" on submit.
     */
    var str_lattitude = ""

    var str_longitude = ""

    /**
     * Set by getImageFile to the crop destination path with a "file:" prefix.
     */
    var currentPhotoPath = ""

    /**
     * First argument of every updatePhoto call, for both directly uploaded and cropped images.
     */
    var image_path = "farmer_products"

    private var product_info = ""

    private var farmerProductModel: FarmerProductModel? = null

    private var title = ""

    /**
     * Mirrors the gallery: index 0 is the empty placeholder and each upload appends one entry, so
     * the size-less-than-6 check in addImage allows at most five uploaded photos.
     */
    private var dataAnimalList = ArrayList<ImagePickerModeil>()

    /**
     * Starts as the model's category_id, then each category or subcategory tap overwrites it, so
     * the last tap decides the category_id sent on submit.
     */
    private var selected_cat_id = ""

    var sub_category: ArrayList<IdName>? = ArrayList()

    var contact_name = ""

    var business_name: String? = ""

    var contact_number = ""

    var category_id = ""

    /**
     * Uploaded image links in arrival order; submit refuses when it is empty and sends it as a
     * JSON array under "image".
     */
    var images_link = ArrayList<String>()

    var description = ""

    var type_name: String? = ""


    /**
     * The presenter is attached and the intent extras are parsed before initViews, because
     * initViews reads farmerProductModel and title.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.product_form)

        animalGalleryAdapter = AnimalGalleryAdapter(this, this)

        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
        }

        mPresenter = SelectProductCategoryPresenterImp()
        mPresenter.attachView(this)

        // Without this extra farmerProductModel stays null and initViews builds empty category
        // grids. Gson throws on malformed JSON, so a bad extra stops onCreate here.
        if (intent.hasExtra("product_info")) {
            product_info = intent.getStringExtra("product_info") ?: ""
            farmerProductModel = Gson().fromJson(product_info, FarmerProductModel::class.java)
            farmerProductModel?.let { selected_cat_id = it.category_id }
        }

        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title") ?: ""
        }

        initViews()

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * Hides the category, subcategory and type-name sections first; the category section is shown
     * again only for a non-empty model subcategory list, and the others only by the tap callbacks.
     */
    private fun initViews() {

        val main_title: TextView = findViewById(R.id.title_name)
        main_title.setTextColor(ContextCompat.getColor(this, R.color.white))
        main_title.text = title
        main_title.visibility = View.VISIBLE

        val imageCenter: ImageView = findViewById(R.id.img_center)
        imageCenter.visibility = View.GONE

        val layoutCategory = findViewById<LinearLayout>(R.id.ll_category)
        layoutCategory.visibility = View.GONE

        val layoutSubCategory = findViewById<LinearLayout>(R.id.ll_sub_category)
        layoutSubCategory.visibility = View.GONE

        val layoutTypeName = findViewById<LinearLayout>(R.id.ll_type_name)
        layoutTypeName.visibility = View.GONE

        val imgBack: ImageView = findViewById(R.id.img_header_back)
        imgBack.setOnClickListener(this)

        val changeAddress: TextView = findViewById(R.id.tv_change_address)
        changeAddress.setOnClickListener(this)

        val submit: TextView = findViewById(R.id.tv_submit)
        submit.setOnClickListener(this)

        priceAdapter = PriceAdapter(this, 1, this, false)

        // Example: a model with three subcategories gives three tiles in the two-column main grid
        // and shows ll_category; an empty list binds the grid but leaves the section hidden.
        if (farmerProductModel?.sub_category != null) {
            sub_category = farmerProductModel?.sub_category

            // Both category adapters are lateinit and built only in initViews. settingRecycle binds them,
            // so it must come after this. categorySelected reaches subCatAdapter only through this
            // branch.
            mMainAdapter = ProductSubCatAdapter(this, false, 1, this)

            subCatAdapter = ProductSubCatAdapter(this, false, 2, this)

            settingRecycle()
            mMainAdapter.addingList(sub_category!!)

            if (farmerProductModel?.sub_category!!.size > 0) {
                val layoutSubCategory = findViewById<LinearLayout>(R.id.ll_category)
                layoutSubCategory.visibility = View.VISIBLE
            }
        } else {
            mMainAdapter = ProductSubCatAdapter(this, false, 1, this)
            subCatAdapter = ProductSubCatAdapter(this, false, 2, this)
            settingRecycle()
        }


        val llM: LinearLayoutManager = LinearLayoutManager(this)
        val priceList: RecyclerView = findViewById(R.id.price_list)
        priceList.layoutManager = llM
        priceList.adapter = priceAdapter
        priceList.setHasFixedSize(true)
        priceList.isNestedScrollingEnabled = false
        priceList.itemAnimator = androidx.recyclerview.widget.DefaultItemAnimator()
        priceList.visibility = View.VISIBLE


        // Prices from the model are preloaded into the price list; with no model or no price the
        // list starts as PriceAdapter builds it.
        if (farmerProductModel?.price != null) {
            farmerProductModel?.let { farmerProductModel?.price?.let { it1 -> priceAdapter.addingList(it1) } }
        }

    }

    /**
     * Each call starts the gallery over with only the placeholder and replaces the gallery adapter
     * made in onCreate, then binds both category grids with two columns.
     */
    private fun settingRecycle() {
        dataAnimalList = ArrayList()
        val linearLayoutManager3 = LinearLayoutManager(this, LinearLayout.HORIZONTAL, false)

        // First entry is the empty "add photo" slot
        val cam: ImagePickerModeil
        cam = ImagePickerModeil(File(""), "")
        dataAnimalList.add(cam)

        animalGalleryAdapter = AnimalGalleryAdapter(this, this)
        // The adapter gets the same list instance that addImage measures, but ImageUploaded still
        // adds every upload to both separately.
        animalGalleryAdapter.addingList(dataAnimalList)
        val animal_gallery_recycler_view = findViewById<RecyclerView>(R.id.recycler_animal)
        animal_gallery_recycler_view.adapter = animalGalleryAdapter
        animal_gallery_recycler_view.setHasFixedSize(true)
        animal_gallery_recycler_view.layoutManager = linearLayoutManager3
        animal_gallery_recycler_view.itemAnimator = androidx.recyclerview.widget.DefaultItemAnimator()


        val gridLayoutManagerMain: GridLayoutManager = GridLayoutManager(
            this, 2,
            LinearLayoutManager.VERTICAL, false
        )
        val cat_listing = findViewById<RecyclerView>(R.id.cat_listing)
        // Safe calls let this grid setup be skipped if the layout has no cat_listing view.
        cat_listing?.layoutManager = gridLayoutManagerMain
        cat_listing?.adapter = mMainAdapter
        cat_listing?.setHasFixedSize(true)
        cat_listing?.isNestedScrollingEnabled = false
        cat_listing?.itemAnimator = androidx.recyclerview.widget.DefaultItemAnimator()
        cat_listing?.visibility = View.VISIBLE

        val gridLayoutManagerSubCat: GridLayoutManager = GridLayoutManager(
            this, 2,
            LinearLayoutManager.VERTICAL, false
        )
        val cat_sub_listing = findViewById<RecyclerView>(R.id.cat_sub_listing)
        cat_sub_listing?.layoutManager = gridLayoutManagerSubCat
        cat_sub_listing?.adapter = subCatAdapter
        cat_sub_listing?.setHasFixedSize(true)
        cat_sub_listing?.isNestedScrollingEnabled = false
        cat_sub_listing?.itemAnimator = androidx.recyclerview.widget.DefaultItemAnimator()

    }

    /**
     * Only a tap on position 0, the placeholder, starts picking; taps on uploaded photos do
     * nothing here. Example: placeholder plus four photos gives size 5, so a fifth pick is
     * allowed; at size 6 the max-photo message is shown instead.
     */
    override fun addImage(pos: Int) {
        if (pos == 0) {
            if (dataAnimalList.size < 6) {
                askPermissions(PRODUCT_PIC)
            } else {
                showSnackBarMsg(resources.getString(R.string.max_photo))
            }
        }
    }


    /**
     * Camera and storage permissions are requested together; the picker opens only once all are
     * accepted. A plain denial does nothing, and a permanent denial leads to the settings dialog.
     */
    private fun askPermissions(for_which: Int) {
        which_photo = for_which
        KotlinPermissions.with(this) // where this is an FragmentActivity instance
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
     * "Yes" opens this app's system settings page so the permissions can be granted there;
     * "Cancel" finishes the activity and drops the form.
     */
    private fun explain(msg: String) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(msg)
            .setPositiveButton("Yes") { _, _ ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + application.packageName))
                startActivity(intent)
            }
            .setNegativeButton("Cancel") { _, _ ->
                finish()
            }
        builder.show()
    }

    /**
     * Only PRODUCT_PIC is handled; any other value starts nothing. The picked image returns to
     * onActivityResult under PRODUCT_PIC.
     */
    fun openPhotoPicker(or_which: Int) {
        when (or_which) {

            PRODUCT_PIC -> {

                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "image/*"
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                if (Build.VERSION.SDK_INT >= 19) {
                    // Only pick jpeg and png images
                    val mimeTypes = arrayOf("image/jpeg", "image/png")
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                }

                startActivityForResult(Intent.createChooser(intent, "Select Data"), PRODUCT_PIC)
            }
        }
    }

    /**
     * Two result paths end in the same upload: a picked file is either cropped first or uploaded
     * as is, and a finished crop uploads the cropped file. Results that are not RESULT_OK are
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode === PRODUCT_PIC) {
            if (resultCode == android.app.Activity.RESULT_OK) {
                val path: Uri? = data?.data
                // The content Uri goes to the cropper, while the resolved file path is used for
                // the filter check and for direct upload.
                val realPath = FilePickUtils.getRealPath(this, path!!)
                val file = File(realPath)
                val filter = ImageFileFilter()
                // Files accepted by ImageFileFilter go through the cropper; all others are
                // uploaded without cropping.
                if (filter.accept(file)) {
                    val desti = Uri.fromFile(getImageFile())
                    openCropActivity(path, desti)
                } else {
                    mPresenter.updatePhoto(image_path, File(realPath!!), true)
                }
            }
        } else if (requestCode === UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {

            // The output Uri points at the file created by getImageFile, so its path is what gets
            // uploaded.
            val resultUri = UCrop.getOutput(data!!)
            mPresenter.updatePhoto(image_path, File(resultUri?.path!!), true)

        }
    }

    /**
     * createTempFile adds a random part between prefix and suffix, so names do not collide.
     * Example: timestamp 12345 gives a name like "JPEG_12345_" followed by random digits and
     * ".jpg".
     */
    private fun getImageFile(): File {
        val timeStamp = System.currentTimeMillis()
        val imageFileName = "JPEG" + "_" + timeStamp + "_"

        // The cropped copy is written into the public DCIM/Camera folder, which is created on
        // first use, or into the app cache folder when that cannot be used.
        val storageDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")

        if (!storageDir.exists()) {
            storageDir.mkdirs()
        }

        var image: File? = null
        try {
            image = File.createTempFile(
                imageFileName, // prefix
                ".jpg", // suffix
                storageDir      // directory
            )
        } catch (e: IOException) {
            e.printStackTrace()
            // If the cache folder also fails, this second IOException is not caught and leaves the
            // method.
            image = File.createTempFile(imageFileName, ".jpg", cacheDir)
        }
        currentPhotoPath = "file:" + image!!.absolutePath
        return image
    }

    /**
     * UCrop returns its result to onActivityResult under UCrop.REQUEST_CROP.
     */
    private fun openCropActivity(sourceUri: Uri?, destinationUri: Uri?) {
        UCrop.of(sourceUri!!, destinationUri!!)
            .withMaxResultSize(android.R.attr.maxWidth, android.R.attr.maxHeight).start(this)
    }

    /**
     * Keeps the gallery adapter, dataAnimalList and images_link in step by appending the same
     * upload to each, so the photo cap and the submit check both count it.
     */
    override fun ImageUploaded(link: String, file: File, id: String, isVideo: Boolean) {
        val modeil = ImagePickerModeil(file, "")
        modeil.uniqueId = id
        modeil.link = link
        animalGalleryAdapter.addSingle(modeil)
        dataAnimalList.add(modeil)
        images_link.add(link)

    }


    /**
     * A tap in the main grid replaces the subcategory grid contents and shows that section only
     * when the tapped entry has subcategories. The type-name field is cleared and hidden on every
     * tap, then shown again for names containing "Other".
     */
    override fun categorySelected(mValue: IdName, position: Int, level: Int) {

        selected_cat_id = mValue.id
        Log.e("selected_cat_id", "" + selected_cat_id)
        Log.e("categorySelected", "" + Gson().toJson(mValue))

        if (mValue.sub_category != null && mValue.sub_category!!.size > 0) {
            subCatAdapter.addingList(mValue.sub_category!!)
            val layoutSubCategory = findViewById<LinearLayout>(R.id.ll_sub_category)
            layoutSubCategory.visibility = View.VISIBLE
        } else {
            subCatAdapter.addingList(ArrayList())
            val layoutSubCategory = findViewById<LinearLayout>(R.id.ll_sub_category)
            layoutSubCategory.visibility = View.GONE
        }

        val layoutTypeName = findViewById<LinearLayout>(R.id.ll_type_name)
        layoutTypeName.visibility = View.GONE
        val et_type_name = findViewById<EditText>(R.id.et_type_name)
        et_type_name.setText(null)

        // contains is case-sensitive: "Other Products" shows the type-name field, "other" does
        // not.
        if (mValue.name.contains("Other")) {
            layoutTypeName.visibility = View.VISIBLE
            var tv_type_name = findViewById<TextView>(R.id.tv_type_name)
            tv_type_name.setText(mValue.name)
            findViewById<EditText>(R.id.et_type_name).requestFocus()
        }
    }

    /**
     * A subcategory tap always shows the type-name section, labelled in the current language: "hi"
     * uses cat_name_hindi, "pa" uses cat_name_punjabi, and "en" or any other code uses name.
     */
    override fun subcategory_category_selected(mValue: IdName, position: Int, level: Int) {
        selected_cat_id = mValue.id
        Log.e("selected_cat_id", "" + selected_cat_id)
        Log.e("subcategory_category", "" + Gson().toJson(mValue))

        val layoutTypeName = findViewById<LinearLayout>(R.id.ll_type_name)
        layoutTypeName.visibility = View.VISIBLE

        if (getLanguage() == "en") {
            var tv_type_name = findViewById<TextView>(R.id.tv_type_name)
            tv_type_name.setText(mValue.name)
        } else if (getLanguage() == "hi") {
            var tv_type_name = findViewById<TextView>(R.id.tv_type_name)
            tv_type_name.setText(mValue.cat_name_hindi)
        } else if (getLanguage() == "pa") {
            var tv_type_name = findViewById<TextView>(R.id.tv_type_name)
            tv_type_name.setText(mValue.cat_name_punjabi)
        } else {
            var tv_type_name = findViewById<TextView>(R.id.tv_type_name)
            tv_type_name.setText(mValue.name)
        }

        findViewById<EditText>(R.id.et_type_name).requestFocus()

    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.img_header_back -> {
                onBackPressed()
            }
            R.id.tv_change_address -> {
                val intent = Intent(applicationContext, ChangeAddress::class.java)
                    .putExtra("title", findViewById<TextView>(R.id.tv_change_address).text.toString())
                startActivity(intent)
            }

            // Checks run in a fixed order: at least one uploaded image, then a non-empty price,
            // then a real address, then login, then premium; the first failing check shows its
            // message and nothing is sent.
            R.id.tv_submit -> {

                business_name = findViewById<EditText>(R.id.et_business_name).text.toString()
                type_name = findViewById<EditText>(R.id.et_type_name).text.toString()
                description = findViewById<EditText>(R.id.et_product_description).text.toString()

                if (isStringEmpty(business_name)) {
                    business_name = ""
                }

                if (isStringEmpty(description)) {
                    description = ""
                }

                if (images_link.size <= 0) {
                    showMessage(getString(R.string.please_upload_product_photos))
                } else {

                    // A price value of length zero counts as no price entered.
                    if(priceAdapter.getEnteredPrice().length()==0){
                        showMessage(getString(R.string.please_add_price_for_products))
                    }else{

                        // The address counts as missing while the label still shows the
                        // placeholder text that onResume writes when no usable default address
                        // exists.
                        if (findViewById<TextView>(R.id.tv_address).text.toString() == getString(R.string.please_add_new_address)) {
                            showError(getString(R.string.please_enter_address1))
                        } else {
                            // Contact name, phone and coordinates come from the last
                            // settingAddress call in onResume, and category_id from the last
                            // category tap or the model.
                            val map: HashMap<String, String> = HashMap()
                            map["users_id"] = users_id
                            map["category_id"] = selected_cat_id
                            map["contact_person"] = contact_name
                            map["phone_number"] = contact_number
                            map["business_name"] = business_name!!
                            map["latitude"] = str_lattitude
                            map["longitude"] = str_longitude
                            map["description"] = description
                            map["address"] = findViewById<TextView>(R.id.tv_address).text.toString()
                            map["price"] = priceAdapter.getEnteredPrice().toString() + ""
                            map["image"] = Gson().toJson(images_link)

                            // "type" is added only when the type-name field has text, so a cleared
                            // or hidden field leaves the key out.
                            if (!isStringEmpty(type_name))
                                map["type"] = type_name!!

                            // The map is built before these checks, but only a logged-in premium
                            // user reaches submitForm; others get the upgrade or sign-up dialog.
                            if (isLoggedIn()) {
                                if (isPremium()) {
                                    Log.e("json", "" + map)
                                    mPresenter.submitForm(map)
                                } else {
                                    showUpgradeDialog()
                                }
                            } else {
                                showSignUpDialog()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a single-button dialog with the presenter's message; OK opens LivestocCordinateLayout
     * with FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an existing instance of it in
     * the task.
     */
    override fun productAdded(msg: String, temp: Any) {

        customDialogWithSingle(
            findViewById<ViewGroup>(android.R.id.content),
            this,
            getString(R.string.alert),
            msg,
            getString(R.string.ok),
            false,
            object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun positiveClick() {

                    val intent = Intent(applicationContext, LivestocCordinateLayout::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)

                }

                override fun neutralClick() {
                }

                override fun negativeClick() {
                }

            })
    }

    /**
     * Runs on every return to the screen, so an address changed in ChangeAddress is picked up
     * here. Only the first default address is used, and only when both its latitude and longitude
     * are non-empty; otherwise the labels show the add placeholder that submit rejects.
     */
    override fun onResume() {
        super.onResume()

        val initialL = getInitialLogin()

        if (initialL.default_address != null) {
            if (initialL.default_address!!.size > 0) {
                addressLisitingObject = initialL.default_address!!.get(0)
                if (!isStringEmpty(addressLisitingObject!!.latitude) && !isStringEmpty(addressLisitingObject!!.longitude)) {
                    settingAddress()
                    str_lattitude = addressLisitingObject!!.latitude
                    str_longitude = addressLisitingObject!!.longitude
                } else {
                    findViewById<TextView>(R.id.tv_change_address).text = this.resources.getString(R.string.add)
                    findViewById<TextView>(R.id.tv_address).text = this.resources.getString(R.string.please_add_new_address)
                }
            } else {
                findViewById<TextView>(R.id.tv_change_address).text = this.resources.getString(R.string.add)
                findViewById<TextView>(R.id.tv_address).text = this.resources.getString(R.string.please_add_new_address)
            }
        } else {
            findViewById<TextView>(R.id.tv_change_address).text = this.resources.getString(R.string.add)
            findViewById<TextView>(R.id.tv_address).text = this.resources.getString(R.string.please_add_new_address)
        }

    }

    /**
     * Builds the label from address1, adding ",address2" when present. Example: "12 Farm Rd" and
     * "Block B" give "12 Farm Rd,Block B". It also sets contact_name and contact_number for the
     * submit map.
     */
    private fun settingAddress() {
        findViewById<TextView>(R.id.tv_address).text = addressLisitingObject?.address1
        if (!isStringEmpty(addressLisitingObject?.address2))
            findViewById<TextView>(R.id.tv_address).append("," + addressLisitingObject?.address2)
        findViewById<TextView>(R.id.tv_change_address).text = this.resources.getString(R.string.change)

        contact_name = addressLisitingObject!!.fullname
        contact_number = addressLisitingObject!!.mobile

        findViewById<TextView>(R.id.tv_contact_person).text = getString(R.string.contact_person) + " : " + contact_name
        findViewById<TextView>(R.id.tv_contact_phone).text = getString(R.string.phone) + " : " + contact_number
    }

    override fun showSnackBarMsg(data: String) {

    }

    /**
     * Category data from the presenter is not acted on; the grid is filled only from the intent's
     * model in initViews.
     */
    override fun setCategories(data: ArrayList<FarmerProductModel>, show: Boolean) {

    }

    override fun animalPosted(msg: String) {
    }

    override fun animalPosted(data: AddAnimalResData) {
    }


}
