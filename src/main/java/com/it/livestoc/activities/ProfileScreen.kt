/*
 * Shows the signed-in user's name and profile picture and lets the user replace the picture from
 * the camera or the gallery. Tapping the picture area asks for storage and camera permissions,
 * then offers a gallery or camera choice. Either image goes through a square UCrop crop, and the
 * cropped file goes to ProfileScreenPresenter for upload. When photoUpdated delivers the new link,
 * the stored login record is updated, posted on EventBus and the picture reloaded.
 * currentPhotoPath carries the camera's target file across the external camera round trip and is
 * kept in the saved instance state.
 */
package com.it.livestoc.activities

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.MediaStore.ACTION_IMAGE_CAPTURE
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.it.livestoc.PresenterImp.ProfileScreenPresenterImp
import com.it.livestoc.R
import com.it.livestoc.checkAndRequestPermissions
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.requestPermissionsResult
import com.it.livestoc.showSnack
import com.it.livestoc.model.ImagePickerModeil
import com.it.livestoc.model.InitialSignupObject
import com.it.livestoc.model.ProfileUpdateData
import com.it.livestoc.presenter.ProfileScreenPresenter
import com.it.livestoc.utils.BorderCircleTransformation
import com.it.livestoc.utils.CommonInterface
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.saveInitialLogin
import com.it.livestoc.views.ProfileScreenView
import com.squareup.picasso.Picasso
import com.yalantis.ucrop.UCrop
import kotlinx.android.synthetic.main.profile_screen.*
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.IOException
import java.util.ArrayList

class ProfileScreen : BaseActivity(), ProfileScreenView, CommonInterface.PermissionHandler, View.OnClickListener {
    private lateinit var profilePresenter: ProfileScreenPresenter<ProfileScreenView>
    /**
     * Request code 0 marks a camera result; it differs from the gallery's 1 and is checked first
     * in onActivityResult.
     */
    var CAMERA_ACTION_PICK_REQUEST_CODE = 0
        private set
    val PICK_IMAGE_GALLERY_REQUEST_CODE = 1
    /**
     * Holds the "file:"-prefixed absolute path of the last file made by getImageFile, and stays
     * empty until then.
     */
    var currentPhotoPath: String = ""
    /**
     * Cleared and refilled before each permission request, so entries never pile up across calls.
     */
    var permissionList = ArrayList<String>()
    /**
     * Filled in onResume from the stored login and sent with each photo upload.
     */
    private var users_id : String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the camera target path, since the activity may be recreated while the camera
        // app is in front, before onActivityResult runs.
        currentPhotoPath = savedInstanceState?.getString("currentPhotoPath") ?: ""
        setContentView(R.layout.profile_screen)
        profilePresenter = ProfileScreenPresenterImp()
        profilePresenter.attachView(this)
        initUi()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("currentPhotoPath", currentPhotoPath)
    }

    override fun onResume() {
        super.onResume()
        // The stored login is read on every resume rather than once in onCreate, so edits made in
        // EditInfo show when the user returns.
        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
            val data: InitialSignupObject = getInitialLogin()
            tv_name.text = data.full_name
            // takeIf yields null when isStringEmpty reports true, so Picasso gets no path and the
            // placeholder stays.
            Picasso.get().load(getInitialLogin().profile_img.takeIf { !it.isStringEmpty() })
                    .centerCrop()
                    .transform(BorderCircleTransformation())
                    .resize(200, 200)
                    .onlyScaleDown()
                    .placeholder(R.drawable.profile_stub).into(img_profile)
        }
    }

    private fun initUi() {
        rl_img.setOnClickListener(this)
        img_header_back.setOnClickListener(this)
        ll_EditInfo.setOnClickListener(this)
        ll_settings.setOnClickListener(this)
        title_name.text = getString(R.string.my_account)
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.visibility = View.VISIBLE
    }

    override fun onClick(v: View?) {
        when (v?.getId()) {

            R.id.img_header_back -> {
                onBackPressed()
            }

            R.id.rl_img -> {
                openPhotoPicker()
            }
            R.id.ll_EditInfo -> {
                startActivity(Intent(this, EditInfo::class.java))
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
            }
            R.id.ll_settings -> {
                startActivity(Intent(this, SettingScreen::class.java))
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
            }
        }
    }

    override fun permissionGranted() {
        openPhotoPicker()
    }

    override fun permissionDeclined() {

    }
    override fun againShowPermissionDialog() {
        permissionList.clear()
        permissionList.add(WRITE_EXTERNAL_STORAGE)
        permissionList.add(READ_EXTERNAL_STORAGE)
        permissionList.add(CAMERA)

        checkAndRequestPermissions(this,permissionList)

    }
    /**
     * Only the first permission that is still denied is examined, and the loop breaks there
     * whether or not it is one of the three. For example, with CAMERA granted and
     * WRITE_EXTERNAL_STORAGE denied, the dialog shows once.
     */
    override fun openSetting(permissions: Array<out String>) {
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(this@ProfileScreen, permission) != PackageManager.PERMISSION_GRANTED) {
                if (permission.equals(CAMERA, ignoreCase = true) || permission.equals(WRITE_EXTERNAL_STORAGE, ignoreCase = true) || permission.equals(READ_EXTERNAL_STORAGE, ignoreCase = true)) {
                    explain("You need to give some mandatory permissions to continue. Do you want to go to app settings?")
                }
                break
            }
        }
    }
    /**
     * Yes opens this app's system details page, where permissions can be switched on; Cancel
     * closes the profile screen entirely.
     */
    private fun explain(msg: String) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(msg)
                .setPositiveButton("Yes") { dialog, which ->
                    val uri = Uri.parse("package:" + this@ProfileScreen.getApplication().getPackageName())
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
                    startActivity(intent)
                }
                .setNegativeButton("Cancel") { dialog, which -> finish() }
        builder.show()
    }


    /**
     * The choice dialog shows only when checkAndRequestPermissions returns true; otherwise the
     * request result comes back through onRequestPermissionsResult, and permissionGranted reopens
     * this method.
     */
    fun openPhotoPicker() {
        permissionList.clear()
        permissionList.add(WRITE_EXTERNAL_STORAGE)
        permissionList.add(READ_EXTERNAL_STORAGE)
        permissionList.add(CAMERA)

       if (checkAndRequestPermissions(this@ProfileScreen,permissionList)){
           val builder = AlertDialog.Builder(this)
           builder.setMessage(getString(R.string.choose_option))
                   .setPositiveButton(getString(R.string.gallery)) { dialog, which ->
                       openGallery()
                   }
                   .setNegativeButton(getString(R.string.camera)) { dialog, which ->
                       openCamera()
                   }
           builder.show()
        }
    }

    fun openCamera() {
        val pictureTakeIntent = Intent(ACTION_IMAGE_CAPTURE)
        // If the file cannot be created, the error is shown and the method returns before any
        // camera intent is sent.
        val photoFile: File = try {
            getImageFile()
        } catch (e: IOException) {
            showSnackBarMsg(e.localizedMessage ?: e.toString())
            return
        }
        val uri: Uri
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(this@ProfileScreen, "com.it.livestoc" + ".provider", photoFile)
        } else {
            uri = Uri.fromFile(photoFile)
        }
        // The camera app writes the full-size image to this URI instead of returning a thumbnail,
        // so onActivityResult reads it back through currentPhotoPath.
        pictureTakeIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        startActivityForResult(pictureTakeIntent, CAMERA_ACTION_PICK_REQUEST_CODE)
    }

    fun openGallery() {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val mimeTypes = arrayOf("image/jpeg", "image/png")
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        }
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_GALLERY_REQUEST_CODE)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onCreate.
        profilePresenter.detachView()
        permissionList.clear()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        LogPrint().d("", "Permission callback called-------")
        // This activity is passed as the last argument, as the object that implements the
        // PermissionHandler callbacks above.
        requestPermissionsResult(this@ProfileScreen, requestCode, permissions, grantResults, this)

    }

    override fun profileUpdated(msg: String) {

    }

    private fun getImageFile(): File {
        // createTempFile appends a random part and ".jpg" to this prefix, so two calls in the same
        // millisecond still get distinct files.
        val imageFileName = "JPEG_" + System.currentTimeMillis() + "_"
        val storageDir: File = File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM
                ), "Camera"
        )
        // If the folder cannot be made, the failure surfaces as the IOException from
        // createTempFile below.
        if (!storageDir.exists()) storageDir.mkdirs()

        var imageFile: File? = null
        try {
            imageFile = File.createTempFile(imageFileName, ".jpg", storageDir)
        } catch (e: IOException) {
            e.printStackTrace()
            // Rethrown so that openCamera and the gallery branch of onActivityResult can show the
            // message and stop.
            throw e
        }
        // The "file:" prefix makes Uri.parse in onActivityResult produce a file-scheme URI
        // pointing at this same file.
        currentPhotoPath = "file:" + imageFile!!.getAbsolutePath()
        return imageFile
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result except cancel counts as a capture. The image is read from currentPhotoPath,
        // not from data, and is cropped in place, with the same URI as source and destination.
        if (requestCode == CAMERA_ACTION_PICK_REQUEST_CODE && resultCode !== Activity.RESULT_CANCELED) {
            val contentUri: Uri = Uri.parse(currentPhotoPath)
            openCropActivity(contentUri, contentUri)
        }
        else if (requestCode === UCrop.REQUEST_CROP && resultCode === Activity.RESULT_OK) {
            // UCrop returns the cropped file's URI; its path becomes a File that is uploaded with
            // users_id, and the new link arrives through photoUpdated.
            val resultUri: Uri = UCrop.getOutput(data!!)!!
            var imagePickerModeil: ImagePickerModeil = ImagePickerModeil(File(""), "")
            imagePickerModeil.uri = resultUri
            val path = File(resultUri.path!!)
            profilePresenter.updatePhoto(users_id, path,true)
        }
        else if (requestCode === PICK_IMAGE_GALLERY_REQUEST_CODE && resultCode === Activity.RESULT_OK && data != null) {
            // UCrop copies the picked gallery image into a fresh file from getImageFile, and that
            // call also overwrites currentPhotoPath.
            val selectedImage: Uri = data.data!!
            val destinationUri: Uri = try {
                Uri.fromFile(getImageFile())
            } catch (e: IOException) {
                showSnackBarMsg(e.localizedMessage ?: e.toString())
                return
            }
            openCropActivity(selectedImage, destinationUri)
        }
    }


    /**
     * The 5:5 ratio forces a square crop. start launches UCrop with UCrop.REQUEST_CROP, so its
     * result lands in the middle branch of onActivityResult.
     */
    private fun openCropActivity(sourceUri: Uri, destinationUri: Uri) {
        UCrop.of(sourceUri, destinationUri)
                .withMaxResultSize(android.R.attr.maxWidth, android.R.attr.maxHeight)
                .withAspectRatio(5f, 5f)
                .start(this);
    }

    override fun ImageUploaded(link: String, file: File, id : String) {

    }

    override fun photoUpdated(imgLink: String) {
        // Stores the new link in the saved login record so that later onResume calls load it; the
        // EventBus post hands the updated object to any subscribers.
        val updateLoginData: InitialSignupObject = getInitialLogin()
        updateLoginData.profile_img = imgLink
        saveInitialLogin(updateLoginData)
        EventBus.getDefault().post(updateLoginData)
        val msg = getString(R.string.updated_successfully)
        showSnackBarMsg(msg)
        Picasso.get().load(imgLink)
                .centerCrop()
                .transform(BorderCircleTransformation())
                .resize(200, 200)
                .onlyScaleDown()
                .placeholder(R.drawable.profile_stub).into(img_profile)
    }

    override fun infoUpdated(data: ProfileUpdateData) {

    }

    /**
     * Shows the text in a snackbar on lnParent; here it carries file-creation errors and the
     * upload confirmation.
     */
    override fun showSnackBarMsg(data: String) {
        showSnack(lnParent,data,false)
    }

}
