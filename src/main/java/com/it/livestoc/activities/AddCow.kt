/*
 * Lets the user pick an animal photo from the camera or the gallery, crop it square with UCrop and
 * append it to a horizontal image list. A tap on position 0 calls addImage, which goes to
 * openPhotoPicker. That checks the storage and camera permissions and, when the check passes,
 * offers a gallery-or-camera dialog. A camera shot lands in a temp file whose path is kept in
 * currentPhotoPath and saved across recreation, while a gallery pick gets a fresh temp file as its
 * crop target. Both go through openCropActivity, and onActivityResult then hands the cropped URI
 * to the adapter.
 */
package com.it.livestoc.activities

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.BuildConfig
import com.it.livestoc.R
import com.it.livestoc.adapter.AnimalGalleryAdapter
import com.it.livestoc.checkAndRequestPermissions
import com.it.livestoc.model.AddAnimalResData
import com.it.livestoc.model.ImagePickerModeil
import com.it.livestoc.requestPermissionsResult
import com.it.livestoc.showSnack
import com.it.livestoc.utils.CommonInterface
import com.it.livestoc.utils.LogPrint
import com.it.livestoc.views.AddAnimalView
import com.yalantis.ucrop.UCrop
import kotlinx.android.synthetic.main.add_cow.*
import java.io.File
import java.io.IOException

class AddCow : BaseActivity(), AddAnimalView, CommonInterface.PermissionHandler {
    /**
     * Request code for the camera capture. Its setter is private, and onActivityResult tests it
     * first, before the crop and gallery codes.
     */
    var CAMERA_ACTION_PICK_REQUEST_CODE = 0
        private set
    val PICK_IMAGE_GALLERY_REQUEST_CODE = 1
    /**
     * Backing list given to the adapter; it starts with one placeholder entry at index 0.
     */
    lateinit var dataAnimalList: ArrayList<ImagePickerModeil>
    private lateinit var galleryAdapter: AnimalGalleryAdapter
    /**
     * Holds the "file:"-prefixed absolute path of the last temp file made by getImageFile, and
     * stays empty until one is created.
     */
    var currentPhotoPath: String = ""
    /**
     * Shared by every permission request, and cleared and refilled before each use so entries
     * never pile up.
     */
    var permissionList: ArrayList<String> = ArrayList()

    override fun showSnackBarMsg(data: String) {
        showSnack(lnParent, data, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the pending camera path, because the activity can be recreated while the camera
        // app is in front and the result handler needs the path to find the photo.
        currentPhotoPath = savedInstanceState?.getString("currentPhotoPath") ?: ""
        setContentView(R.layout.add_cow)
        initViews()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("currentPhotoPath", currentPhotoPath)
    }

    private fun initViews() {
        img_header_back.setImageResource(R.drawable.back_white)
        title_name.text=getString(R.string.add_animal)
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.visibility=View.VISIBLE
        settingRecycle()

    }


    /**Sets up the horizontal image gallery list**/
    private fun settingRecycle() {
        dataAnimalList = arrayListOf()
        val layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // Placeholder item in position 0, the only slot addImage reacts to. Cropped images are
        // added after it through addSingle.
        var dumyData = ImagePickerModeil(File(""), "")
        dataAnimalList.add(dumyData)
        galleryAdapter = AnimalGalleryAdapter(this, this)
        galleryAdapter.addingList(dataAnimalList)
        recycler_animal.adapter = galleryAdapter
        recycler_animal.setHasFixedSize(true)
        recycler_animal.layoutManager = layoutManager
        recycler_animal.itemAnimator = DefaultItemAnimator()
        recycler_animal.visibility = View.VISIBLE

    }

    /**
     * Only position 0 opens the picker; taps on other positions do nothing here.
     */
    override fun addImage(pos: Int) {
        if (pos == 0) {
            openPhotoPicker()
        }

    }


    /**Open Camera or Gallery according to permission**/
    override fun permissionGranted() {
        // Runs after a grant and goes back through openPhotoPicker, which checks again before
        // showing the chooser.
        openPhotoPicker()
    }
    override fun permissionDeclined() {
    }
    override fun againShowPermissionDialog() {
        // Asks again for the same three permissions that openPhotoPicker requests.
        permissionList.clear()
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        permissionList.add(Manifest.permission.CAMERA)
        checkAndRequestPermissions(this, permissionList)
    }
    /**
     * Walks the permissions and stops at the first one still not granted. The settings dialog
     * appears only if that permission is camera or one of the two storage permissions.
     */
    override fun openSetting(permissions: Array<out String>) {
        for (s in permissions) {
            if (ContextCompat.checkSelfPermission(
                    this, s
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                if (s.equals(Manifest.permission.CAMERA, true) ||
                    s.equals(
                        Manifest.permission
                            .WRITE_EXTERNAL_STORAGE, true
                    )
                    ||
                    s.equals(Manifest.permission.READ_EXTERNAL_STORAGE, true)
                ) {
                    explain("You need to give some mandatory permissions to continue. Do you want to go to app settings?");
                }
                break
            }
        }
    }
    /**
     * Yes opens this app's system details page so permissions can be granted by hand; Cancel
     * finishes the activity.
     */
    private fun explain(msg: String) {
        val dialog = AlertDialog.Builder(this)
        dialog.setMessage(msg)
            .setPositiveButton("Yes", object : DialogInterface.OnClickListener {
                override fun onClick(paramDialogInterface: DialogInterface, paramInt: Int) {
                    startActivity(
                        Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + application.packageName)
                        )
                    )
                }
            })
            .setNegativeButton("Cancel", object : DialogInterface.OnClickListener {
                override fun onClick(paramDialogInterface: DialogInterface, paramInt: Int) {
                    finish();
                }
            })
        dialog.show()
    }
    fun openPhotoPicker() {
        permissionList.clear()
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        permissionList.add(Manifest.permission.CAMERA)
        // The chooser dialog is shown only when this returns true; otherwise nothing more happens
        // in this call.
        val result: Boolean = checkAndRequestPermissions(this, permissionList)
        if (result) {
            val alertDialog: AlertDialog.Builder = AlertDialog.Builder(this)
            alertDialog.setMessage(getString(R.string.choose_option))
                .setPositiveButton(
                    getString(R.string.gallery),
                    object : DialogInterface.OnClickListener {
                        override fun onClick(paramDialogInterface: DialogInterface, paramInt: Int) {
                            openGallery()
                        }
                    })
                .setNegativeButton(
                    getString(R.string.camera),
                    object : DialogInterface.OnClickListener {
                        override fun onClick(paramDialogInterface: DialogInterface, paramInt: Int) {
                            openCamera()
                        }
                    })
            val dialog = alertDialog.create()
            dialog.show()
        }
    }

    fun openCamera() {
        var itent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // If the temp file cannot be created, a snackbar is shown and the camera is not launched.
        var imageFile = try {
            getImageFile()
        } catch (e: IOException) {
            showSnackBarMsg("Unable to create image file")
            return
        }
        var cameraImageUri: Uri? = null
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            cameraImageUri = FileProvider.getUriForFile(
                this,
                BuildConfig.APPLICATION_ID.plus(".provider"), imageFile
            )
        } else {
            cameraImageUri = Uri.fromFile(imageFile)
        }
        // The camera writes the full-size photo to this URI instead of returning only a thumbnail
        // in the result.
        itent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
        startActivityForResult(
            itent,
            this.CAMERA_ACTION_PICK_REQUEST_CODE
        )
    }

    fun openGallery() {
        var intent = Intent(Intent.ACTION_GET_CONTENT)
        // Show only images, no videos or anything else
        intent.setType("image/*")
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // For newer versions
            intent.putExtra(
                Intent.EXTRA_MIME_TYPES,
                arrayOf<String>(
                    "image/jpeg",
                    "image/png"
                )
            )
        }
        // Always show the chooser (if there are multiple options available)
        startActivityForResult(
            Intent.createChooser(intent, "Select Picture"),
            PICK_IMAGE_GALLERY_REQUEST_CODE
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        permissionList.clear()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        LogPrint().d("", "Permission callback called-------")
        // Passes the result on to the shared helper, with this activity as both the context and
        // the handler argument.
        requestPermissionsResult(
            this,
            requestCode,
            permissions,
            grantResults,
            this
        )

    }

    /*Handling Camera*/
    private fun getImageFile(): File {
        // Create an image file name
        val imageFileName = "JPEG_" + System.currentTimeMillis() + "_"
        // Photos go into the public DCIM/Camera folder. createTempFile puts random digits between
        // prefix and suffix, so prefix "JPEG_123_" gives a name like JPEG_123_48213.jpg.
        val storageDir =
            File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Camera"
            )
        var imageFile: File? = null
        try {
            imageFile =
                File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",  /* suffix */
                    storageDir /* directory */
                )
        } catch (e: IOException) {
            e.printStackTrace()
            throw e
        }

        // Save a file: path for use when the camera returns
        currentPhotoPath = "file:" + imageFile!!.absolutePath
        return imageFile
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == CAMERA_ACTION_PICK_REQUEST_CODE && resultCode == RESULT_OK) {
            // The camera already wrote the photo to this file, so the crop reads from it and
            // writes back over the same URI.
            val sourceUri = Uri.parse(currentPhotoPath)
            openCropActivity(sourceUri, sourceUri)
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            // The cropped image is wrapped in a new item that carries only its URI and is appended
            // after the existing entries.
            val resultUri = UCrop.getOutput(data!!)!!
            var dumyData = ImagePickerModeil(File(""), "")
            dumyData.uri = resultUri
            this.galleryAdapter.addSingle(dumyData)


        }
        /*Handling Gallery* */
        else if (requestCode == PICK_IMAGE_GALLERY_REQUEST_CODE && resultCode == RESULT_OK && data != null) {

            // A gallery image is cropped into a new temp file, so the picked source is never
            // written to.
            val selectedImage = data.data!!
            var cropFile = try {
                getImageFile()
            } catch (e: IOException) {
                showSnackBarMsg("Unable to create image file")
                return
            }
            openCropActivity(selectedImage, Uri.fromFile(cropFile))


        }
    }

    /**
     * Starts UCrop from this activity, and its result returns with UCrop.REQUEST_CROP.
     * withAspectRatio(5f, 5f) is a 1:1 ratio, so every crop comes out square.
     */
    private fun openCropActivity(sourceUri: Uri, destinationUri: Uri) {
        UCrop.of(
            sourceUri, destinationUri
        )
            .withMaxResultSize(android.R.attr.maxWidth, android.R.attr.maxHeight)
            .withAspectRatio(5f, 5f)
            .start(this)
    }

    /**
     * The AddAnimalView callbacks have empty bodies, so posting and upload results have no effect
     * on this screen.
     */
    override fun animalPosted(data: AddAnimalResData) {

    }

    override fun animalPosted(msg: String) {

    }

    override fun ImageUploaded(link: String, file: File, id: String, isVideo: Boolean) {

    }

}
