/*
 * Shows a logged-in user's stored profile for editing and sends changed details or a new profile
 * photo to the presenter. onCreate reads the stored login object, fills the form and marks the
 * interest sections the user already has, and submitting passes the form values to the presenter.
 * Photo changes go from openPhotoPicker (permissions, then a gallery or camera choice) through
 * onActivityResult into a UCrop square crop, and the cropped file is uploaded. The presenter
 * reports success through infoUpdated or photoUpdated, which merge the result into the stored
 * login object, save it and post it on EventBus. currentPhotoPath is shared by getImageFile and
 * onActivityResult and survives recreation through the saved instance state.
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
import android.provider.MediaStore
import android.util.Log
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager

import com.google.gson.Gson
import com.it.livestoc.checkAndRequestPermissions
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.showSnack
import com.it.livestoc.PresenterImp.ProfileScreenPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.ExpertiseAdap
import com.it.livestoc.model.ImagePickerModeil
import com.it.livestoc.model.InitialSignupObject
import com.it.livestoc.model.ProfileUpdateData
import com.it.livestoc.model.SectionsObject
import com.it.livestoc.presenter.ProfileScreenPresenter
import com.it.livestoc.utils.BorderCircleTransformation
import com.it.livestoc.utils.getHomeSection
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.saveInitialLogin
import com.it.livestoc.views.ProfileScreenView
import com.squareup.picasso.Picasso
import com.yalantis.ucrop.UCrop

import java.io.File
import java.io.IOException

import kotlinx.android.synthetic.main.edit_info.*

import org.greenrobot.eventbus.EventBus

/**
 * Serves as its own click listener for the back, photo and submit views, and as the presenter's
 * view, which receives update results through the ProfileScreenView callbacks.
 */
class EditInfo : BaseActivity(), ProfileScreenView, View.OnClickListener {

    private lateinit var profilePresenter: ProfileScreenPresenter<ProfileScreenView>
    private lateinit var data: InitialSignupObject
    private var full_name = ""
    private var emial = ""
    private var phone_code = ""
    private var phone = ""
    /**
     * Interests from the stored login object, used only to preselect matching entries of
     * dataAnimalList.
     */
    lateinit var user_interest: ArrayList<SectionsObject>
    private lateinit var expertiseAdap: ExpertiseAdap
    /**
     * Every section from getHomeSection; initView sets the isSelected flag on the entries the user
     * already has.
     */
    lateinit var dataAnimalList: ArrayList<SectionsObject>
    private var users_id = ""
    val PICK_IMAGE_GALLERY_REQUEST_CODE = 1
    /**
     * The "file:"-prefixed absolute path of the last file made by getImageFile, read back when the
     * camera result arrives.
     */
    var currentPhotoPath: String = ""
    var permissionList: ArrayList<String> = ArrayList()
    /**
     * Request code for the camera capture, matched in onActivityResult; only this class can change
     * it.
     */
    var CAMERA_ACTION_PICK_REQUEST_CODE = 0
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before anything else so a camera result that arrives after the activity was
        // recreated can still find the file it was written to.
        currentPhotoPath = savedInstanceState?.getString("currentPhotoPath") ?: currentPhotoPath
        setContentView(R.layout.edit_info)
        dataAnimalList = ArrayList()
        dataAnimalList = getHomeSection()
        profilePresenter = ProfileScreenPresenterImp()
        profilePresenter.attachView(this)
        // When no user is logged in, initView and settingData are skipped, so no click listeners
        // are attached.
        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
            data = getInitialLogin()
            user_interest = getInitialLogin()!!.interest
            initView()
            settingData(data)
        }
    }

    private fun initView() {
        tv_submit.setOnClickListener(this)
        rl_img.setOnClickListener(this)
        img_header_back.setOnClickListener(this)
        title_name.text = getString(R.string.edit_info)
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.visibility = View.VISIBLE
        tv_user_type.visibility = View.GONE
        // The interest section is shown only when there is at least one section to choose from.
        if (dataAnimalList.size > 0) {
            ll_interest_in.visibility = View.VISIBLE
            val gson = Gson()
            Log.e("dataAnimalList", gson.toJson(dataAnimalList))
        } else {
            ll_interest_in.visibility = View.GONE
        }
        //Recycler componants
        expertiseAdap = ExpertiseAdap(this@EditInfo, 1)
        // display items in a two-column grid
        val mLayoutManager = GridLayoutManager(this@EditInfo, 2, GridLayoutManager.VERTICAL, false)
        recycler_expertise.layoutManager = mLayoutManager
        recycler_expertise.adapter = expertiseAdap
        recycler_expertise.isNestedScrollingEnabled = false
        recycler_expertise.itemAnimator = DefaultItemAnimator()
        recycler_expertise.visibility = View.VISIBLE
        expertiseAdap.addingList(dataAnimalList)
        // mark the sections the user is already interested in as selected
        for (i in 0 until dataAnimalList.size) {
            for (j in 0 until user_interest.size) {
                if (dataAnimalList[i].id == user_interest[j].id) {
                    dataAnimalList[i].isSelected = true
                    dataAnimalList.set(i, dataAnimalList[i])
                }
            }
        }
        expertiseAdap.notifyDataSetChanged()
    }

    /**
     * Phone code and number are locked once filled, but submit still reads them back and sends
     * them unchanged.
     */
    private fun settingData(datas: InitialSignupObject) {
        if (!datas.full_name.isStringEmpty()) {
            input_first_name.setText(datas.full_name!!)
        }
        if (!datas.mobile_code.isStringEmpty()) {
            input_code.setText(datas.mobile_code!!)
            input_code.setEnabled(false)
        }

        if (!datas.mobile.isStringEmpty()) {
            input_phone.setText(datas.mobile!!)
            input_phone.setEnabled(false)
        }

        if (!datas.email.isStringEmpty()) {
            input_email.setText(datas.email!!)
        }

        // Type 4 shows the breeder label and type 5 the dealer label; any other type hides the
        // label.
        if (datas.users_type_id == 4 || datas.users_type_id == 5) {
            tv_user_type.visibility = View.VISIBLE
            if (datas.users_type_id == 4) {
                tv_user_type.text = getString(R.string.breeder)
            }
            if (datas.users_type_id == 5) {
                tv_user_type.text = getString(R.string.dealer)
            }
        } else {
            tv_user_type.visibility = View.GONE
        }

        // The premium badge appears only when premium is exactly "1".
        if (!datas.premium.isStringEmpty() && datas.premium == "1") {
            tv_premium_member.visibility = View.VISIBLE
        } else {
            tv_premium_member.visibility = View.GONE
        }
    }

    /**
     * Merges the server result into the stored login object. full_name is always overwritten, even
     * with an empty value, while email, phone code, mobile and interests are replaced only when
     * non-empty. The merged object is then saved and posted so other subscribers can refresh.
     */
    override fun infoUpdated(data: ProfileUpdateData) {
        var obj = getInitialLogin()

        obj!!.full_name = data.full_name
        if (!data.email.isStringEmpty()) {
            obj!!.email = data.email
        }

        if (!data.mobile_code.isStringEmpty()) {
            obj!!.mobile_code = data.mobile_code
        }

        if (!data.mobile.isStringEmpty()) {
            obj!!.mobile = data.mobile
        }
        if (data.interest != null && data.interest.size > 0) {
            obj!!.interest = data.interest
        }
        saveInitialLogin(obj)
        EventBus.getDefault().post(obj)
        showSnackBarMsg(getString(R.string.updated_successfully))
    }

    override fun profileUpdated(msg: String) {

    }

    /**
     * Stores the new link, broadcasts the updated object and loads the image as a 200x200 circle;
     * onlyScaleDown keeps smaller images from being enlarged.
     */
    override fun photoUpdated(imgLink: String) {
        var obj = getInitialLogin()
        obj!!.profile_img = imgLink
        saveInitialLogin(obj)
        EventBus.getDefault().post(obj)
        showSnackBarMsg(getString(R.string.updated_successfully))
        Picasso.get().load(imgLink).centerCrop()
            .transform(BorderCircleTransformation())
            .resize(200, 200)
            .onlyScaleDown()
            .placeholder(R.drawable.profile_stub).into(img_profile)
    }

    override fun showSnackBarMsg(data: String) {
        showSnack(lnParent, data, false)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }

            R.id.rl_img -> {
                openPhotoPicker()
            }

            // Selected section ids are sent as a JSON array string. With nothing selected, an
            // empty string is sent instead.
            R.id.tv_submit -> {
                full_name = input_first_name.text.toString()
                emial = input_email.text.toString()
                phone_code = input_code.text.toString()
                phone = input_phone.text.toString()
                var selectedIds = ""
                if (expertiseAdap.selectedListId.size > 0) {
                    val gson = Gson()
                    selectedIds = gson.toJson(expertiseAdap.selectedListId)
                }
                profilePresenter.updateProfile(
                    users_id,
                    phone_code,
                    phone,
                    emial,
                    full_name,
                    selectedIds,
                    true
                )
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("currentPhotoPath", currentPhotoPath)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onCreate so the presenter stops calling back into a destroyed
        // activity.
        profilePresenter.detachView()
    }

    override fun ImageUploaded(link: String, file: File, id: String) {

    }

    /**
     * The gallery or camera dialog appears only when checkAndRequestPermissions returns true;
     * otherwise nothing further happens here.
     */
    fun openPhotoPicker() {
        permissionList.clear()
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        permissionList.add(Manifest.permission.CAMERA)
        if (checkAndRequestPermissions(this, permissionList)) {
            val builder = AlertDialog.Builder(this)
            builder.setMessage(getString(R.string.choose_option))
                .setPositiveButton(getString(R.string.gallery), object : 
                    DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            openGallery()
                        }
                    })
                .setNegativeButton(getString(R.string.camera), object : 
                    DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            openCamera()
                        }
                    })
            builder.show()
        }
    }

    fun openCamera() {
        val i = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // If no file can be created, the camera is not launched at all.
        val f = getImageFile() ?: return // imagePath

        // From Android N, passing a file: URI to another app throws FileUriExposedException, so a
        // FileProvider content URI with the package-plus-".provider" authority is used. Older
        // versions get a plain file URI.
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            var photoURI = FileProvider.getUriForFile(
                this@EditInfo,
                "com.it.livestoc" + ".provider",
                f!!
            )
            photoURI
        } else {
            Uri.fromFile(f)
        }
        i.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        startActivityForResult(i, CAMERA_ACTION_PICK_REQUEST_CODE)
    }

    fun openGallery() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // On API 19 and above the chooser is narrowed to JPEG and PNG.
        if (Build.VERSION.SDK_INT >= 19) {
            val mimeTypes = arrayOf("image/jpeg", "image/png")
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        }
        startActivityForResult(
            Intent.createChooser(intent, "Select Picture"),
            PICK_IMAGE_GALLERY_REQUEST_CODE
        )
    }

    /**
     * Creates a uniquely named empty file in DCIM/Camera: createTempFile adds a random part
     * between the "JPEG_<millis>_" prefix and ".jpg". As a side effect it records the path in
     * currentPhotoPath, and it returns null when creation throws IOException.
     */
    private fun getImageFile(): File? {
        val imageFileName =
            "JPEG_" + System.currentTimeMillis() + "_"
        val storageDir =
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")        
        if (!storageDir.exists()) storageDir.mkdirs()
        var image: File? = null
        try {
            image = File.createTempFile(imageFileName, ".jpg", storageDir)
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }

        // The "file:" prefix makes Uri.parse in onActivityResult produce a file URI.
        currentPhotoPath = "file:" + image!!.absolutePath
        return image
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any camera result other than cancelled goes ahead, and the captured file is cropped in
        // place because source and destination are the same URI.
        if (requestCode == CAMERA_ACTION_PICK_REQUEST_CODE && resultCode != Activity.RESULT_CANCELED) {
            val sourceUri = Uri.parse(currentPhotoPath)
            openCropActivity(sourceUri, sourceUri)
        } else if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                // The cropped file's path is turned into a File and uploaded for the current user.
                val resultUri = UCrop.getOutput(data!!)
                val imagePickerModeil = ImagePickerModeil(File(""), "")
                imagePickerModeil.uri = resultUri!!
                val myFile = File(resultUri!!.getPath())
                profilePresenter.updatePhoto(users_id, myFile, true)
            }
        } else if (requestCode == PICK_IMAGE_GALLERY_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // The picked content URI is cropped into a freshly created file. If that file cannot
            // be created, the result is dropped.
            val sourceUri = data!!.data
            val destinationFileName: Uri? = Uri.fromFile(getImageFile() ?: return)
            openCropActivity(sourceUri!!, destinationFileName!!)
        }
    }

    /**
     * An aspect ratio of 5 to 5 fixes the crop to a square.
     */
    private fun openCropActivity(sourceUri: Uri, destinationUri: Uri) {
        UCrop.of(sourceUri, destinationUri)
            .withMaxResultSize(android.R.attr.maxWidth, android.R.attr.maxHeight)
            .withAspectRatio(5f, 5f)
            .start(this)
    }

    /**
     * Runs on every return to the screen, refreshing users_id and reloading the stored profile
     * photo so a picture changed elsewhere is shown.
     */
    override fun onResume() {
        super.onResume()
        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
            if (!getInitialLogin().profile_img.isStringEmpty()) {
                Picasso.get().load(getInitialLogin().profile_img).centerCrop()
                    .transform(BorderCircleTransformation())
                    .resize(200, 200)
                    .onlyScaleDown()
                    .placeholder(R.drawable.profile_stub).into(img_profile)
            }
        }
    }
}
