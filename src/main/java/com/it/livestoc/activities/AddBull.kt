/*
 * Runs the bull detail form. It gathers radio-group choices and text fields into an AddbullModel,
 * saves that model and then opens BullDocumentUpload. It also lets the user pick media, with a
 * permission request first. A picked image goes through UCrop and a picked video through a size
 * check, and both end in the presenter's updatePhoto. The model is created in onCreate and seeded
 * with animal_id from the launching intent, so onCreate must run before any click.
 * onActivityResult tells the picker results apart by the request codes PROFILE_PIC, VIDEO_LINK and
 * UCrop.REQUEST_CROP.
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
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.it.livestoc.R
import com.it.livestoc.PresenterImp.AddBullPresenterImp
import com.it.livestoc.ADD_BULL
import com.it.livestoc.COW_BUFALLO
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.showSnack
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.model.AddbullModel
import com.it.livestoc.model.AnimalCategoryListObject
import com.it.livestoc.model.BreedObject
import com.it.livestoc.model.BullObject
import com.it.livestoc.presenter.AddBullPresenter
import com.it.livestoc.utils.BorderCircleTransformation
import com.it.livestoc.utils.CommonMethods
import com.it.livestoc.utils.FilePickUtils
import com.it.livestoc.utils.dialogWithSingleSelection
import com.it.livestoc.utils.initialLogin
import com.it.livestoc.utils.saveAddbullModel
import com.it.livestoc.views.AddBullView
import com.kotlinpermissions.KotlinPermissions
import com.squareup.picasso.Picasso
import com.yalantis.ucrop.UCrop

import java.io.File
import java.io.IOException

/**
 * Handles clicks on its own views and receives AddBullView callbacks from the presenter. Of those
 * callbacks, only setBreedList, setCategoryList and showSnackBarMsg have bodies.
 */
class AddBull : BaseActivity(), View.OnClickListener, AddBullView {

    /**
     * Created in onCreate and filled field by field in onClick. It is force-unwrapped when saved,
     * so it must exist before Next is handled.
     */
    private var addBullModel: AddbullModel? = null
    /**
     * Attached to this view in onCreate and detached in onDestroy. Because it is lateinit, using
     * it before onCreate throws.
     */
    private lateinit var add_bull_presenter: AddBullPresenter<AddBullView>
    /**
     * Filled from R.array.bull_milk_type in onCreate. selectBullType reads it by the dialog's
     * chosen position.
     */
    private lateinit var bull_milk_type: Array<String>
    /**
     * Set only after a picked video passes the size check. While it is null, gotoVideoView does
     * nothing.
     */
    private var videoUri: Uri? = null

    var categoryList: ArrayList<AnimalCategoryListObject>? = ArrayList()
    var breddList: ArrayList<BreedObject>? = ArrayList()
    private var type_breed = 1
    /**
     * Holds the visible label of the checked semen-type radio button, not a code. Because the
     * field lives on the activity, it keeps its last value across Next clicks.
     */
    var semen_type = ""
    /**
     * Written by getImageFile as "file:" followed by the absolute path of the temp file it
     * created.
     */
    var currentPhotoPath = ""
    /**
     * Comes from the "animal_image" extra. initViews loads it as a URL if it contains "http" and
     * as a local file path otherwise.
     */
    var animal_image = ""
    private var which_photo = -1
    /**
     * Request codes for the two pickers. onActivityResult relies on them differing from each other
     * and from UCrop.REQUEST_CROP.
     */
    private val PROFILE_PIC = 105
    private val VIDEO_LINK = 106
    private var users_id = ""
    private var animal_id = ""
    /**
     * Ends up as "1", "3" or "5", depending on which star radio label matched in onClick.
     */
    private var st_star_category = ""
    var user_type = ""

    /**
     * Stores the list without showing it, and ignores showDialog.
     */
    override fun setBreedList(data: ArrayList<BreedObject>, showDialog: Boolean) {
        this.breddList = data
    }

    override fun setCategoryList(
        data: ArrayList<AnimalCategoryListObject>,
        showDialog: Boolean
    ) {
        // The filter below builds a new ArrayList, so data itself is left as it was. For example,
        // if ids 1, 2 and 8 arrive, only 1 and 8 are kept.
        this.categoryList = data

        // keep only categories "1" and "8"
        this.categoryList =
            ArrayList(this.categoryList!!.filter { it.category_id == "1" || it.category_id == "8" })

    }

    override fun showSnackBarMsg(data: String) {
        showSnack(findViewById<RelativeLayout>(R.id.ll_parent), data, false)
    }

    override fun successfullyRegister(data: String) {
        //empty
    }

    override fun delete(id: String, status: String, pos: Int, msg: String) {
        //empty
    }

    override fun getPurchaseId(id: String, orderId: String, razorpayOrderId: String) {
        //empty
    }


    override fun successfullyRegister(data: String, bull_id: String) {

    }

    override fun deleteSuccess(id: String, status: String, pos: Int, msg: String) {

    }

    override fun ImageUploaded(link: String, file: File, id: String, isVideo: Boolean) {
    }

    override fun settListData(data: ArrayList<BullObject>) {
        //empty
    }

    override fun showShimmer() {
        //empty
    }

    override fun hideShimmer() {
        //empty
    }

    /**
     * Dispatches on the clicked view's id. A null view or an unknown id matches no branch and does
     * nothing.
     */
    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.btnNext -> {

                // For each radio group, checkedRadioButtonId is -1 when nothing is selected. In
                // that case the matching model field keeps whatever it held before.
                val radio = findViewById<RadioGroup>(R.id.rg_semen_type)
                val selectedId = radio.checkedRadioButtonId
                if (selectedId != -1) {
                    val selectedButton = findViewById<RadioButton>(selectedId)

                    semen_type = selectedButton.text.toString()
                    addBullModel?.semen_type = semen_type

                }

                val rg_projeny_tested = findViewById<RadioGroup>(R.id.rg_projeny_tested)
                val selectedtest = rg_projeny_tested.checkedRadioButtonId
                var st_proyenytest = ""
                if (selectedtest != -1) {
                    val selectedButton = findViewById<RadioButton>(selectedtest)
                    st_proyenytest = selectedButton.text.toString()
                    addBullModel?.progini_test = st_proyenytest
                }

                val rg_certified = findViewById<RadioGroup>(R.id.rg_certified)
                val selectedcertified = rg_certified.checkedRadioButtonId
                if (selectedcertified != -1) {
                    val selectedButton = findViewById<RadioButton>(selectedcertified)
                    addBullModel?.is_certified = selectedButton.text.toString()
                }

                val rg_imported = findViewById<RadioGroup>(R.id.rg_imported)
                val selectedimported = rg_imported.checkedRadioButtonId
                if (selectedimported != -1) {
                    val selectedButton = findViewById<RadioButton>(selectedimported)
                    addBullModel?.is_imported = selectedButton.text.toString()
                }

                val rg_category = findViewById<RadioGroup>(R.id.rg_category)
                val selectedcategory = rg_category.checkedRadioButtonId
                if (selectedcategory != -1) {
                    val selectedButton = findViewById<RadioButton>(selectedcategory)
                    // Maps the star label to a code by comparing it with the localized string
                    // resources. If the label is "five star", st_star_category becomes "5". A
                    // label that matches none of the three leaves the previous value in place.
                    if (selectedButton.text.toString() == getString(R.string.one_star)) {
                        st_star_category = "1"
                    } else if (selectedButton.text.toString() == getString(R.string.third_star)) {
                        st_star_category = "3"

                    } else if (selectedButton.text.toString() == getString(R.string.five_star)) {
                        st_star_category = "5"

                    }

                }

                // These values are kept as raw text. Nothing here checks that they are numbers.
                val dams_yield = findViewById<EditText>(R.id.et_dams_yield).text.toString()
                val daughters_yield =
                    findViewById<EditText>(R.id.et_daughters_yield).text.toString()
                val total_milk_fat = findViewById<EditText>(R.id.et_total_milk_fat).text.toString()
                val avg_milk_protein =
                    findViewById<EditText>(R.id.et_avg_milk_protein).text.toString()
                val tot_milk_protein =
                    findViewById<EditText>(R.id.et_tot_milk_protein).text.toString()
                val semen_price = findViewById<EditText>(R.id.et_farmer_price).text.toString()


                // Blank inputs are skipped, so clearing a field does not erase a value an earlier
                // Next click put in the model. semen_type and progini_test are assigned again here
                // with the same values set above.
                if (!isStringEmpty(st_star_category)) {
                    addBullModel?.star_cat = st_star_category
                }
                if (!isStringEmpty(semen_type)) {
                    addBullModel?.semen_type = semen_type
                }
                if (!isStringEmpty(tot_milk_protein)) {
                    addBullModel?.total_milk_proteen = tot_milk_protein
                }
                if (!isStringEmpty(st_proyenytest)) {
                    addBullModel?.progini_test = st_proyenytest
                }
                if (!isStringEmpty(dams_yield)) {
                    addBullModel?.lat_yield = dams_yield
                }
                if (!isStringEmpty(daughters_yield)) {
                    addBullModel?.daughter_yield = daughters_yield
                }
                if (!isStringEmpty(total_milk_fat)) {
                    addBullModel?.total_milk_fat = total_milk_fat
                }
                if (!isStringEmpty(avg_milk_protein)) {
                    addBullModel?.avg_milk_proteen = avg_milk_protein
                }
                if (!isStringEmpty(semen_price)) {
                    addBullModel?.semen_price = semen_price
                }


                // Price is the only required field. It is checked after every other field has been
                // copied into the model, so an early return still leaves those values in place.
                if (isStringEmpty(semen_price)) {
                    findViewById<EditText>(R.id.et_farmer_price).error =
                        getString(R.string.semen_straw_price)
                    findViewById<EditText>(R.id.et_farmer_price).requestFocus()
                    return
                }
                Log.e("addBullModel", Gson().toJson(addBullModel))

                // Stores the filled model before moving on. The !! throws if the model was never
                // created.
                saveAddbullModel(addBullModel!!)

                // This activity is not finished, so it stays below the upload screen on the back
                // stack.
                startActivity(Intent(applicationContext, BullDocumentUpload::class.java))


            }

            // Both media buttons go through askPermissions first, which opens the matching picker.
            R.id.img_add_video -> {
                askPermissions(VIDEO_LINK)
            }
            R.id.img_video_thumb -> {
                gotoVideoView(videoUri)
            }

            R.id.img_profile -> {
                askPermissions(PROFILE_PIC)
            }
            // Builds the same intent as onBackPressed. FLAG_ACTIVITY_CLEAR_TOP brings an existing
            // SelectAnimal to the front and drops the activities above it.
            R.id.img_header_back -> {
                val intent = Intent(applicationContext, SelectAnimal::class.java)
                intent.putExtra("category_id", COW_BUFALLO)
                intent.putExtra("gender", "Male")
                intent.putExtra("listing_type", "0")
                intent.putExtra("purpose", ADD_BULL)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP       //will clear all the backstack activity
                startActivity(intent)
            }

            R.id.card_select_milk -> {
                selectBullType()
            }

        }
    }

    /**
     * The model is created before the intent extras are copied into it. The presenter is attached
     * before initViews wires the click handlers that use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_bull)
        addBullModel = AddbullModel()
        add_bull_presenter = AddBullPresenterImp()
        add_bull_presenter.attachView(this)
        // If "animal_id" is present but null, it falls back to "". If the extra is absent, the
        // model's animal_id keeps its default.
        if (intent.hasExtra("animal_id")) {
            animal_id = intent.getStringExtra("animal_id") ?: ""
            addBullModel!!.animal_id = animal_id
        }
        if (intent.hasExtra("animal_image")) {
            animal_image = intent.getStringExtra("animal_image") ?: ""
        }
        this.bull_milk_type = resources.getStringArray(R.array.bull_milk_type)

        // users_id and user_type keep "" when nobody is logged in.
        if (isLoggedIn()) {
            users_id = initialLogin.users_id
            user_type = initialLogin.users_type_id.toString()
        }
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        add_bull_presenter.detachView()
    }

    /**
     * Routes every clickable view to onClick, sets the white title text and hides the description
     * input.
     */
    private fun initViews() {
        findViewById<ImageView>(R.id.img_header_back).setOnClickListener(this)
        findViewById<Button>(R.id.btnNext).setOnClickListener(this)
        findViewById<CardView>(R.id.card_select_milk).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_profile).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_add_video).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_video_thumb).setOnClickListener(this)
        findViewById<TextView>(R.id.title_name).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.white
            )
        )
        findViewById<TextView>(R.id.title_name).setText(getString(R.string.bull_deail))
        findViewById<TextView>(R.id.title_name).visibility = View.VISIBLE
        findViewById<TextInputLayout>(R.id.tt_description).visibility = View.GONE

        // An empty image hides img_profile, which also makes the profile-picture picker
        // unreachable. Otherwise the image is cropped to a circle at 400×400 at most.
        // onlyScaleDown leaves smaller images unenlarged, and no_image shows while loading.
        if (!isStringEmpty(animal_image)) {
            if (animal_image.contains("http")) {
                Picasso.get().load(animal_image).centerCrop().transform(BorderCircleTransformation())
                    .resize(400, 400).onlyScaleDown().placeholder(R.drawable.no_image)
                    .into(findViewById<ImageView>(R.id.img_profile))
            } else {
                Picasso.get().load(File(animal_image)).centerCrop()
                    .transform(BorderCircleTransformation()).resize(400, 400)
                    .onlyScaleDown().placeholder(R.drawable.no_image)
                    .into(findViewById<ImageView>(R.id.img_profile))
            }
            findViewById<ImageView>(R.id.img_profile).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.img_profile).visibility = View.GONE
        }

    }


    //for gallary and camera permission

    private fun askPermissions(forWhich: Int) {
        // Opens the picker from the onAccepted callback. A plain denial does nothing. A permanent
        // denial shows the settings prompt from explain.
        which_photo = forWhich
        KotlinPermissions.with(this)       // where this is an FragmentActivity instance
            .permissions(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .onAccepted {
                openPhotoPicker(forWhich)
            }
            .onDenied {
            }
            .onForeverDenied {
                explain("You need to give some mandatory permissions to continue. Do you want to go to app settings?")
            }
            .ask()
    }

    /******
     * For picking an image or a video
     */
    fun openPhotoPicker(orWhich: Int) {

        // Uses ACTION_GET_CONTENT through a chooser. On KitKat and later, EXTRA_MIME_TYPES narrows
        // the choice to JPEG and PNG. The request code sends the result back to the matching
        // branch of onActivityResult.
        if (orWhich == PROFILE_PIC) {
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                type = "image/*"
                addCategory(Intent.CATEGORY_OPENABLE)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    putExtra(
                        Intent.EXTRA_MIME_TYPES,
                        arrayOf("image/jpeg", "image/png")
                    )
                }
            }
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), PROFILE_PIC)
        }
        // A separate if rather than else-if. It only fires for VIDEO_LINK, so at most one picker
        // starts per call.
        if (orWhich == VIDEO_LINK) {
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                type = "video/*"
                addCategory(Intent.CATEGORY_OPENABLE)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    putExtra(
                        Intent.EXTRA_MIME_TYPES,
                        arrayOf("video/*", "video/*")
                    )
                }
            }
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), VIDEO_LINK)
        }
    }

    /**
     * "Yes" opens this app's system details page, where permissions can be granted. "Cancel"
     * finishes the activity.
     */
    private fun explain(msg: String) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(msg)
            .setPositiveButton("Yes", { dialogInterface, which ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.setData(Uri.parse("package:" + application.packageName))
                startActivity(intent)
            })
            .setNegativeButton("Cancel", { dialogInterface, i ->
                finish()
            })
        builder.show()
    }

    /**
     * Three results arrive here. An image result starts cropping, a video result is size-checked
     * and uploaded, and a finished crop is uploaded. Any result that is not RESULT_OK is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var getUri: Uri? = null
        if (requestCode == PROFILE_PIC) {

            if (resultCode == Activity.RESULT_OK) {

                if (data != null) {
                    getUri = data.data
                }
                FilePickUtils.getRealPath(this, getUri!!)
                // The picked content URI is the crop source, and a new file from getImageFile is
                // the crop destination. That file's Uri goes in openCropActivity's destinationUri
                // slot.
                var sourceUri = Uri.fromFile(getImageFile())

                openCropActivity(getUri, sourceUri)
            }

        } else if (requestCode == VIDEO_LINK) {
            if (resultCode == Activity.RESULT_OK) {

                if (data != null) {
                    getUri = data.data
                }
                // Resolves the picked video to a file path and compares CommonMethods.getFileSize
                // against 20000. A video under the limit is uploaded and remembered for playback.
                // Otherwise the size-limit error is shown and videoUri stays unchanged.
                var sourcePath: String =
                    FilePickUtils.getRealPath(this, getUri!!)
                val file = File(sourcePath)
                if (CommonMethods.getFileSize(file) < 20000) {
                    add_bull_presenter.updatePhoto("bank", file, true)
                    videoUri = getUri
                } else {
                    showError(getString(R.string.maximum_size_limit_is_20_mb))
                }
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            // The cropped image is read from UCrop's output URI, and its path is turned into a
            // File for upload.
            val resultUri: Uri = UCrop.getOutput(data!!)!!
            add_bull_presenter.updatePhoto("bank", File(resultUri.path), true)
        }

    }


    /**
     * Creates a unique temp file named "JPEG_<millis>_<random>.jpg" in DCIM/Camera, creating that
     * folder if needed. If creating the file there throws IOException, it falls back to the app
     * cache directory.
     */
    private fun getImageFile(): File {
        val imageFileName =
            "JPEG_" + System.currentTimeMillis() + "_"
        val storageDir =
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")
        if (!storageDir.exists()) {
            storageDir.mkdirs()
        }
        var image: File? = null
        try {
            image = File.createTempFile(
                imageFileName, /* prefix */
                ".jpg", /* suffix */
                storageDir /* directory */
            )
        } catch (e: IOException) {
            e.printStackTrace()
            image = File.createTempFile(imageFileName, ".jpg", cacheDir)
        }

        // Records the chosen path with a "file:" prefix before returning the File itself.
        currentPhotoPath = "file:" + image!!.absolutePath
        return image
    }

    /**
     * Starts UCrop with a fixed 4:3 aspect ratio. The cropped result comes back to
     * onActivityResult under UCrop.REQUEST_CROP.
     */
    private fun openCropActivity(sourceUri: Uri, destinationUri: Uri) {
        UCrop.of(sourceUri, destinationUri)
            .withMaxResultSize(android.R.attr.maxWidth, android.R.attr.maxHeight)
            .withAspectRatio(4f, 3f)
            .start(this)
    }

    /**
     * Turns the URI into a path and opens PlayVideo with isLocalVideo set to true, using a
     * right-to-left slide. A null URI, meaning no accepted video yet, does nothing.
     */
    fun gotoVideoView(uri: Uri?) {

        if (uri != null) {
            startActivity(
                Intent(
                    this,
                    PlayVideo::class.java
                ).putExtra("path", CommonMethods.getPathFromURI(uri, this)).putExtra(
                    "isLocalVideo",
                    true
                )
            )
            overridePendingTransition(
                R.anim.slide_from_right,
                R.anim.slide_to_left
            )
        }
    }

/**
 * Shows a single-choice dialog of milk types. A choice only changes the tv_milk_type label and is
 * not copied into addBullModel. Cancelling leaves the label as it was.
 */
fun selectBullType() {
    dialogWithSingleSelection(
        context = this,
        title = getString(R.string.select_milk_type),
        items = bull_milk_type,
        alertDialog_interfaces = object :
            DialogInterfaces.AlertWithSelectionPosition {
            override fun clicked(pos: Int) {
                findViewById<TextView>(R.id.tv_milk_type).text = bull_milk_type[pos]
            }

            override fun canceled() {
            }
        })

}

/**
 * Replaces the default back behaviour. super is not called, so instead of finishing, this returns
 * to SelectAnimal with the same extras and flag as the header back button.
 */
override fun onBackPressed() {
    val intent = Intent(applicationContext, SelectAnimal::class.java)
    intent.putExtra("category_id", COW_BUFALLO)
    intent.putExtra("gender", "Male")
    intent.putExtra("listing_type", "0")
    intent.putExtra("purpose", ADD_BULL)
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP       //will clear all the backstack activity
    startActivity(intent)
}
}
