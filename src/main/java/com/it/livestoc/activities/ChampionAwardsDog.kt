/*
 * Collects an award name, organizer and event date, optionally with a certificate image or PDF,
 * and returns them to the calling screen as result extras. Tapping the certificate row asks for
 * camera and storage permissions and then opens a content picker. onActivityResult resolves the
 * picked file: images go through a square UCrop step into a new file under DCIM/Camera, and other
 * files go straight to the presenter's updatePhoto. The presenter answers through ImageUploaded,
 * which stores the link and file in awardDetailModel, and submit copies them into the result. The
 * presenter is attached in onCreate and detached in onDestroy, so its callbacks only reach a live
 * screen.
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
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import android.app.DatePickerDialog
import com.it.livestoc.PresenterImp.DogMatingPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.AwardDetailModel
import com.it.livestoc.isStringEmpty
import com.it.livestoc.presenter.DogMatingPresenter
import com.it.livestoc.utils.FilePickUtils
import com.it.livestoc.utils.ImageFileFilter
import com.it.livestoc.views.DogMatingView
import com.kotlinpermissions.KotlinPermissions
import com.yalantis.ucrop.UCrop
import kotlinx.android.synthetic.main.championship_add.*
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ChampionAwardsDog : BaseActivity(), View.OnClickListener, DogMatingView {
    /**
     * Created and attached in onCreate, then detached in onDestroy; ImageUploaded and the other
     * DogMatingView callbacks arrive through it.
     */
    private lateinit var dogMatingPresenter: DogMatingPresenter<DogMatingView>
    /**
     * Set by getImageFile to "file:" plus the absolute path of the crop target.
     */
    private var currentPhotoPath: String = ""
    /**
     * Stays -1 until the certificate row is tapped; ImageUploaded ignores any result unless this
     * equals REG_CERTIFICATE.
     */
    private var which_photo = -1
    /**
     * Holds the chosen event date; it starts at the current time, so the picker first opens on
     * today and later reopens on the last picked date.
     */
    var cal = Calendar.getInstance()
    /**
     * Used both as the picker request code and as the which_photo selector.
     */
    private val REG_CERTIFICATE = 106
    /**
     * Filled in two steps: ImageUploaded sets image_path and image_file, and submit sets the text
     * fields.
     */
    private var awardDetailModel=AwardDetailModel()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.championship_add)
        dogMatingPresenter = DogMatingPresenterImp()
        dogMatingPresenter.attachView(this)
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        dogMatingPresenter.detachView()
    }

    private fun initViews() {

        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = getString(R.string.champion_awards)
        title_name.visibility = View.VISIBLE
        img_header_back.setOnClickListener(this)
        btn_submit.setOnClickListener(this)
        et_event_date.setOnClickListener(this)
        rv_camp.setOnClickListener(this)


    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.et_event_date -> {
                openDatePicker()
            }

            R.id.img_header_back -> {
                onBackPressed()
            }
            // Fields are checked in order (award name, organizer, date), and only the first empty
            // one reports an error. The date error uses showError because that field opens a
            // picker instead of taking typed text.
            R.id.btn_submit -> {
                val st_award_name = et_award_name.text.toString()
                val st_organized_by=et_organized_by.text.toString()
                val st_event_date=et_event_date.text.toString()
                if (isStringEmpty(st_award_name)) {
                    et_award_name.error = getString(R.string.please_enter_award_name)
                } else if (isStringEmpty(st_organized_by)) {
                    et_organized_by.error = getString(R.string.please_enter_organized_by)
                } else if (isStringEmpty(st_event_date)) {
                    showError(getString(R.string.please_enter_event_date))
                }else {
                    awardDetailModel.award_name=st_award_name
                    awardDetailModel.event_organized_by=st_organized_by
                    awardDetailModel.date=st_event_date
                    val intent=Intent()
                    intent.putExtra("award_name",st_award_name)
                    intent.putExtra("event_organized_by",st_organized_by)
                    intent.putExtra("date",st_event_date)
                    intent.putExtra("image_path",awardDetailModel.image_path)
                    // The file goes through a string template, so the caller receives a String
                    // extra, not a File.
                    intent.putExtra("image_file","${awardDetailModel.image_file}")
                    setResult(Activity.RESULT_OK,intent)
                    finish()
                }
            }
            // Records which photo is wanted before asking, so the later upload callback can be
            // matched to this row.
            R.id.rv_camp -> {
                which_photo = REG_CERTIFICATE
                askPermissions(which_photo)
            }
        }

    }

    /**
     * All three permissions must be granted before the picker opens. A plain denial does nothing,
     * so the tap is dropped; a permanent denial offers the settings dialog.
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

            }.onForeverDenied {
                explain("You need to give some mandatory permissions to continue. Do you want to go to app settings?")
            }
            .ask()
    }

    /**
     * "Yes" opens this app's system settings page and leaves the screen open; "Cancel" closes the
     * screen.
     */
    private fun explain(msg: String) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(msg)
            .setPositiveButton("Yes") { dialog, which ->
                startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + application.packageName)
                    )
                )

            }
            .setNegativeButton("Cancel") { dialog, which ->
                finish()
            }
        builder.show()
    }

    /**
     * Only REG_CERTIFICATE is handled; any other code opens nothing.
     */
    fun openPhotoPicker(or_which: Int) {

        when (or_which) {
            REG_CERTIFICATE -> {
                var intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "image/*|application/pdf"
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                // EXTRA_MIME_TYPES narrows the chooser to JPEG, PNG and PDF on KitKat and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    intent.putExtra(
                        Intent.EXTRA_MIME_TYPES,
                        arrayOf("image/jpeg", "image/png", "application/pdf")
                    )
                }
                startActivityForResult(
                    Intent.createChooser(intent, "Select Data"),
                    REG_CERTIFICATE
                )

            }
        }
    }

    /**
     * For a picked file, the resolved path decides the route: files that ImageFileFilter accepts
     * are cropped first, and anything else, such as a PDF, goes to updatePhoto unchanged. If no
     * crop target file can be created, the method returns without uploading. A finished crop is
     * passed on as the File at the output URI's path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REG_CERTIFICATE -> {
                if (resultCode == Activity.RESULT_OK) {
                    val uri = data?.data
                    var path = FilePickUtils.getRealPath(this, uri!!)
                    var image = File(path)
                    var imageFilter = ImageFileFilter()
                    if (imageFilter.accept(image)) {
                        val sourceUri = uri
                        val destinationUri = Uri.fromFile(getImageFile() ?: return)
                        openCropActivity(sourceUri, destinationUri)
                    } else {
                        dogMatingPresenter.updatePhoto("animal", image, true)
                    }
                }
            }
            UCrop.REQUEST_CROP -> {
                if (resultCode == Activity.RESULT_OK) {
                    val resultUri: Uri = UCrop.getOutput(data!!)!!
                    val profileValue: File = File(resultUri.path)
                    dogMatingPresenter.updatePhoto("animal", profileValue, true)
                }
            }
        }


    }

    /**
     * Creates an empty file named "JPEG_<millis>_<random>.jpg" in DCIM/Camera, creating the folder
     * if it is missing; createTempFile inserts the random part between prefix and suffix.
     */
    private fun getImageFile(): File? {
        val imageFileName = "JPEG_" + System.currentTimeMillis() + "_"
        val storageDir =
            File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Camera"
            )
        if (!storageDir.exists()) storageDir.mkdirs()
        var image: File? = null
        try {
            image = File.createTempFile(
                imageFileName, // prefix
                ".jpg", // suffix
                storageDir   // directory
            )
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // If createTempFile failed, image is still null and null is returned.
        currentPhotoPath = "file:" + (image?.absolutePath ?: return null)
        return image
    }

    private fun openCropActivity(sourceUri: Uri, destinationUri: Uri) {
        UCrop.of(sourceUri, destinationUri)
            .withMaxResultSize(android.R.attr.maxWidth, android.R.attr.maxHeight)
            .withAspectRatio(5f, 5f)
            .start(this);
    }

    /**
     * No-op DogMatingView callbacks; purchase and listing results have no effect on this screen.
     */
    override fun getPurchaseId(id: String, orderId: String, razorpayOrderId: String) {

    }

    override fun freeListingDone(msg: String) {
    }

    /**
     * Opens on the date held in cal.
     */
    private fun openDatePicker() {
        var datePicker = DatePickerDialog(
            this,
            dateSetListener,
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        )
        datePicker.show()
        var datePick = datePicker.datePicker
        // The limit is one second before now, so today can be chosen but no later day.
        datePick.maxDate = System.currentTimeMillis() - 1000
        datePicker.setOnCancelListener { }

    }

    /**
     * The picker's month is zero-based, like Calendar.MONTH, so it is stored without adjustment.
     */
    val dateSetListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, monthOfYear)
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        updateDateInView()
    }

    private fun updateDateInView() {
        // The MM pattern prints the one-based month, so month index 2 with day 5 shows as "05/03/"
        // followed by the year.
        val myFormat = "dd/MM/yyyy"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        et_event_date!!.setText(sdf.format(cal.time))
    }

    /**
     * The returned link is shown in tv_reg_certificate and kept, with the file, for the submit
     * result.
     */
    override fun ImageUploaded(link: String, file: File, id: String, isVideo: Boolean) {
        if(which_photo==REG_CERTIFICATE)
        {

            tv_reg_certificate.text=link
            awardDetailModel.image_path=link
            awardDetailModel.image_file=file
        }
    }

}
