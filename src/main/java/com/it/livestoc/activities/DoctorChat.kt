/*
 * Runs a one-to-one chat between the logged-in user and the doctor whose id arrives in the
 * launching intent, shown as a paged list in a RecyclerView. The activity acts as the view for a
 * DoctorChatPresenter: it asks the presenter for the chat status and message pages, and the
 * presenter pushes results back through the DoctorChatView overrides. Sending and attaching are
 * both gated by chat_status being "1". Image attachments go from a permission request to a
 * gallery-or-camera choice, then a UCrop crop step, then an upload through the presenter, and
 * ImageUploaded finally sends the uploaded link as an image message.
 */
package com.it.livestoc.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.provider.Settings
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.it.livestoc.R
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.showSnackTop
import com.it.livestoc.PresenterImp.DoctorChatPresenterImp
import com.it.livestoc.adapter.ChatAdapter
import com.it.livestoc.model.ImagePickerModeil
import com.it.livestoc.model.MessageModel
import com.it.livestoc.presenter.DoctorChatPresenter
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.views.DoctorChatView
import com.kotlinpermissions.KotlinPermissions
import com.yalantis.ucrop.UCrop
import kotlinx.android.synthetic.main.doctor_chat.*

import java.io.File
import java.io.IOException

class DoctorChat : BaseActivity(), DoctorChatView, View.OnClickListener {
    /**
     * True while a swipe refresh is loading older pages; settingChatList ignores background
     * results while it is set, so a background poll cannot interleave with a page being prepended.
     */
    var pull_refresh_running = false

    companion object {
        const val TEXT = "text"
        const val PDF = "pdf"
        const val IMAGE = "image"
        const val DOC = "doc"
        /**
         * Sender and receiver type codes put on every outgoing MessageModel: this user is always
         * "0" and the doctor is always "1".
         */
        const val SENDER_TYPE = "0"
        const val RECEIVER_TYPE = "1"
        const val BACK_LIMIT = 10
        const val UPLOAD_PATH = "chats"
        /**
         * Page size passed on every getChatList and checkLatestMessage call.
         */
        const val LIMIT = 10
    }

    private lateinit var mAdapter: ChatAdapter
    private lateinit var mPresenter: DoctorChatPresenter<DoctorChatView>
    val PICK_IMAGE_GALLERY_REQUEST_CODE = 1
    /**
     * Request code 0 for the camera intent; the private setter keeps it fixed from outside the
     * class.
     */
    var CAMERA_ACTION_PICK_REQUEST_CODE = 0
        private set
    /**
     * Holds "file:" plus the absolute path of the last file made by getImageFile. It is saved in
     * onSaveInstanceState so the camera result can still find the photo if the activity is
     * recreated while the camera app is in front.
     */
    var currentPhotoPath = ""
    private var doctor_id = ""
    private var users_id = ""
    private var title = ""
    /**
     * "1" means the user may send text and attachments; onClick checks this value, and
     * chatStatusChanged rewrites it.
     */
    private var chat_status = "0"
    var pick_image = 1
    /**
     * Total message count reported by the last settingChatList call; the refresh handler compares
     * the adapter size against it to decide whether older pages remain.
     */
    var chat_count = 10
    val RECEIPT = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before anything else so that a pending camera result reads the same path it was
        // started with.
        currentPhotoPath = savedInstanceState?.getString("currentPhotoPath") ?: ""
        setContentView(R.layout.doctor_chat)
        mPresenter = DoctorChatPresenterImp()
        // The view must be attached before any presenter call below, because the presenter answers
        // through this activity.
        mPresenter.attachView(this)
        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
        }
        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title") ?: ""
        }
        if (intent.hasExtra("doctor_id")) {
            doctor_id = intent.getStringExtra("doctor_id") ?: ""
        }
        if (intent.hasExtra("chat_status")) {
            chat_status = intent.getStringExtra("chat_status") ?: ""
        }

        // initViews has to run first: it creates mAdapter, which settingChatList and the refresh
        // handler read.
        initViews()
        hideChatProgress()
        mPresenter.getChatStatus(doctor_id,"1", users_id,"0")
        // The fifth argument is the offset, and "0" loads the first page. The refresh handler
        // fills the same position with the current item count.
        mPresenter.getChatList(users_id, doctor_id, "0", "1", "0", LIMIT, false)
        mPresenter.checkLatestMessage(users_id, doctor_id, "0", "1", "0", LIMIT,true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("currentPhotoPath", currentPhotoPath)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    private fun initViews() {
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = title
        title_name.visibility = View.VISIBLE
        img_header_back.setOnClickListener(this)
        img_on_of.setOnClickListener(this)
        img_attach.setOnClickListener(this)
        img_send.setOnClickListener(this)
        chatStatusChanged("", chat_status, false)
        mAdapter = ChatAdapter(this, this, deviceWidth)

        val layoutManager = LinearLayoutManager(this)

        chat_listing.layoutManager = layoutManager
        chat_listing.adapter = mAdapter
        chat_listing.isNestedScrollingEnabled = false
        chat_listing.itemAnimator = DefaultItemAnimator()
        chat_listing.visibility = View.VISIBLE
        // Paging rule, worked through: with 10 items shown and chat_count 25, the handler requests
        // offset "10". With 25 items shown, or with more than chat_count, nothing is left to load
        // and the spinner is simply hidden. With 0 items, the first page is requested again.
        swipeToRefresh.setOnRefreshListener {
            // The request runs after a 1000 ms delay on the main thread; pull_refresh_running is
            // raised only once that delay has passed.
            Handler().postDelayed({
                pull_refresh_running = true
                if (mAdapter.itemCount > 0 && mAdapter.itemCount < chat_count)
                    mPresenter.getChatList(users_id, doctor_id, "0", "1"
                            , "" + mAdapter.itemCount, LIMIT, false)
                else if (mAdapter.itemCount == 0)
                    mPresenter.getChatList(users_id, doctor_id, "0", "1"
                            , "0", LIMIT, false)
                else
                    hidePulltoReferesh()

            }, 1000)
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // When this activity is the only one in its task, going back opens
            // LivestocCordinateLayout in a cleared task instead of leaving the app; otherwise it
            // just finishes.
            R.id.img_header_back -> if (isTaskRoot) {
                val intent = Intent(applicationContext, LivestocCordinateLayout::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            } else {
                finish()
            }

            R.id.img_send -> if (chat_status == "1") {
                // Whitespace-only input is rejected because of the second check on the trimmed
                // text, and only the trimmed text is sent.
                if (!isStringEmpty(et_msg.text.toString()) && !isStringEmpty(et_msg.text.toString().trim())) {
                    sendMessage(et_msg.text.toString().trim(), TEXT)
                    et_msg.setText(null)
                }
            } else {
                showSnackBarMsg(getString(R.string.you_are_not_allowed_to_send_message_right_now))
            }

            R.id.img_attach -> if (chat_status == "1") {
                askPermissions(RECEIPT)
            } else {
                showSnackBarMsg(getString(R.string.you_are_not_allowed_to_send_message_right_now))
            }
        }
    }

    /**
     * Sends the uploaded image's link as an IMAGE message; the file, id and isVideo arguments are
     * not used.
     */
    override fun ImageUploaded(link: String, file: File, id: String, isVideo: Boolean) {
        sendMessage(link,IMAGE)
    }
    /**
     * Builds a message from this user to the doctor and hands it to the presenter with three empty
     * extra arguments; sending is not gated here, so callers must check chat_status first.
     */
    private fun sendMessage(message:String,message_type:String){
        val model = MessageModel()
        model.message = message
        model.message_type = message_type
        model.sender_id = users_id
        model.reciver_id = doctor_id
        model.sender_type = SENDER_TYPE
        model.reciver_type = RECEIVER_TYPE
        mPresenter.sendMessage(model, "", "", "")
    }
    override fun hidePulltoReferesh() {
        swipeToRefresh.isRefreshing = false
        pull_refresh_running = false
    }

    override fun showPulltoRefresh() {
        swipeToRefresh.isRefreshing = true
        pull_refresh_running = true
    }

    override fun showSnackBarMsg(data: String) {
        showSnackTop(ll_parent, data, false)
    }

    /**
     * A status of "1" shows the off drawable on img_on_of, and any other status shows the on
     * drawable. initViews calls this with showMsg false, so the initial setup shows no snackbar.
     */
    override fun chatStatusChanged(msg: String, status: String, showMsg: Boolean) {
        chat_status = status
        if (status == "1") {
            img_on_of.setImageResource(R.drawable.off)
        } else {
            img_on_of.setImageResource(R.drawable.on)
        }
        if (showMsg)
            showSnackBarMsg(msg)
    }

    /**
     * Appends the message and scrolls to the new last row.
     */
    override fun addSentMessage(data: MessageModel, position: Int, temp: String) {
        mAdapter.addChatMessage(data)
        chat_listing.smoothScrollToPosition(mAdapter.itemCount - 1)
    }

    /**
     * Each page is reversed before display, so data's first element becomes the bottom row. For a
     * foreground load, a page arriving while rows already exist is put above them with addingTop,
     * and the first page is added with addingList and scrolled to the bottom.
     */
    override fun settingChatList(data: ArrayList<MessageModel>, total_count: Int, for_background: Boolean) {
        chat_count = total_count
        if (!for_background) {
            if (data.size > 0) {
                val temp = ArrayList(data.asReversed())
                if (mAdapter.itemCount > 0) {
                    mAdapter.addingTop(temp)
                } else {
                    mAdapter.addingList(temp)
                    chat_listing.smoothScrollToPosition(mAdapter.itemCount - 1)
                }
            }
        } else {
            // Background results are applied only when no pull refresh is in progress, and only if
            // the newest id differs from the adapter's last row.
            if (!pull_refresh_running) {
                if (data.size > 0) {
                    val temp = ArrayList(data.asReversed())
                    if (mAdapter.itemCount > 0) {
                        // Example: if data[0] has id 57 and the adapter's last row is also 57,
                        // nothing has changed and the list stays untouched. Any other id means new
                        // messages arrived.
                        if (temp.get(temp.size - 1).id != mAdapter.dataList!!.get(mAdapter.itemCount - 1).id) {
                            mAdapter.addingList(temp)
                            chat_listing.smoothScrollToPosition(mAdapter.itemCount - 1)
                        }
                    } else {
                        mAdapter.addingList(temp)
                        chat_listing.smoothScrollToPosition(mAdapter.itemCount - 1)
                    }
                }
            }
        }
    }

    /**
     * Hides and disables the send button while a send is in progress, so a second tap cannot fire.
     */
    override fun showChatProgress() {
        img_send.visibility = View.INVISIBLE
        img_send.isEnabled = false
        img_progress.visibility = View.VISIBLE
    }

    override fun hideChatProgress() {
        img_send.visibility = View.VISIBLE
        img_send.isEnabled = true
        img_progress.visibility = View.GONE
    }

    /**
     * crop & scale  image source
     * @param sourceUri
     * @param destinationUri
     */
    private fun openCropActivity(sourceUri: Uri?, destinationUri: Uri?) {
        // UCrop writes the cropped image to destinationUri, and its result comes back to
        // onActivityResult under UCrop.REQUEST_CROP.
        if (pick_image == RECEIPT) {
            UCrop.of(sourceUri!!, destinationUri)
                    .withMaxResultSize(android.R.attr.maxWidth,android.R.attr.maxHeight)
                    .start(this@DoctorChat)
        } else {
            UCrop.of(sourceUri!!, destinationUri)
                    .withMaxResultSize(android.R.attr.maxWidth,android.R.attr.maxHeight)
                    .start(this@DoctorChat)
        }

    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Any camera result other than cancel is cropped in place, because the source and
        // destination are the same URI, which is the file the camera wrote to.
        if (requestCode == CAMERA_ACTION_PICK_REQUEST_CODE && resultCode != Activity.RESULT_CANCELED) {
            val uri = Uri.parse(currentPhotoPath)
            openCropActivity(uri, uri)
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            // The cropped file is uploaded into the "chats" folder through the presenter; the
            // image message is sent later through ImageUploaded.
            val imageUri = UCrop.getOutput(data!!)!!

            val modeil = ImagePickerModeil(File(""), "")
            modeil.uri = imageUri
            val destFile: File

            destFile = File(imageUri.path)
            mPresenter.updatePhoto(UPLOAD_PATH, destFile, true)

        } else if (requestCode == PICK_IMAGE_GALLERY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Get the Image from data

                val selectedImage = data.data


                // The crop output goes to a new file made by getImageFile. If the file cannot be
                // created, a message is shown and the picked image is dropped.
                val cropFile = try {
                    getImageFile()
                } catch (e: IOException) {
                    showSnackBarMsg("Unable to create image file")
                    return
                }
                openCropActivity(selectedImage, Uri.fromFile(cropFile))

            }

        }
    }

    /**
     * permission for picking image
     */
    private fun askPermissions(pick_image: Int) {
        // Records which flow asked for permissions, then requests camera and storage access.
        // Accepting opens the picker, a plain denial does nothing, and a permanent denial offers
        // the app settings screen.
        this.pick_image = pick_image
        KotlinPermissions.with(this) // where this is an FragmentActivity instance
                .permissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .onAccepted { openPhotoPicker() }
                .onDenied { }
                .onForeverDenied {
                    explain("You need to give some mandatory permissions to continue. Do you want to go to app settings?")
                }
                .ask()
    }

    /**
     * permission dialog for permission give
     * @param msg
     */
    private fun explain(msg: String) {
        // "Yes" opens this app's details page in system settings; "Cancel" closes the whole chat
        // screen.
        val dialog = AlertDialog.Builder(this)
        dialog.setMessage(msg)
                .setPositiveButton("Yes") { _, _ ->
                    startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + application.packageName)))
                }
                .setNegativeButton("Cancel") { _, _ -> finish() }
        dialog.show()
    }



    /**
     * asks whether to pick the image from the gallery or the camera
     */
    fun openPhotoPicker() {
        val dialog = AlertDialog.Builder(this)
        dialog.setMessage(getString(R.string.choose_option))
                .setPositiveButton(getString(R.string.gallery)) { _, _ -> openGallery() }
                .setNegativeButton(getString(R.string.camera)) { _, _ -> openCamera() }
        dialog.show()
    }

    fun openCamera() {
        var image_uri: Uri? = null
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val file = try {
            getImageFile()
        } catch (e: IOException) {
            showSnackBarMsg("Unable to create image file")
            return
        }
        image_uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(this, "com.it.livestoc" + ".provider", file)
        } else {
            Uri.fromFile(file)
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, image_uri)
        startActivityForResult(intent, CAMERA_ACTION_PICK_REQUEST_CODE)
    }

    fun openGallery() {
        // The wildcard type allows any image, and on KitKat and later EXTRA_MIME_TYPES narrows the
        // choice to JPEG and PNG.
        var intent: Intent? = Intent(Intent.ACTION_GET_CONTENT)
        intent!!.type = "image/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val mimeTypes = arrayOf("image/jpeg", "image/png")
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        }

        intent = Intent.createChooser(intent, "Select Picture")
        startActivityForResult(intent, PICK_IMAGE_GALLERY_REQUEST_CODE)

    }

    /**
     * Creates an empty, uniquely named .jpg in DCIM/Camera, creating the folder if needed. As a
     * side effect it overwrites currentPhotoPath, which the camera result later parses. Creation
     * failures are printed and then rethrown to the caller.
     */
    private fun getImageFile(): File {
        val imageFileName = "JPEG_" + System.currentTimeMillis() + "_"
        val storageDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")
        if (!storageDir.exists())
            storageDir.mkdirs()
        var image: File? = null
        try {
            image = File.createTempFile(imageFileName, /* prefix */
                    ".jpg", /* suffix */
                    storageDir      /* directory */
            )
        } catch (e: IOException) {
            e.printStackTrace()
            throw e
        }

        currentPhotoPath = "file:" + image!!.absolutePath
        return image
    }
    /**
     * The system back press follows the same path as the header back button.
     */
    override fun onBackPressed() {
        img_header_back.performClick()
    }
}
