/*
 * Shows nearby AI workers or vet assistants for an AI request and records which of them the user
 * picked in the saved AIRequestSendModel. onCreate loads that stored model, reads the optional
 * listing_type, latitude and longitude extras, attaches the presenter, builds the views and a
 * GoogleApiClient, then calls findOnLocationBasis. When coordinates are known, the presenter is
 * asked for the listing and answers through view callbacks such as settingData, changeButtonText
 * and isLoading. When they are not known, location permission and the client connection yield a
 * last location or location updates, and these trigger the same fetch. The done button,
 * allowToMove and the EventBus-delivered confirmationAI all write into aiModel, save it and then
 * start the next screen.
 */
package com.it.livestoc.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.gson.Gson
import com.it.livestoc.AI_REQUEST
import com.it.livestoc.COW_BUFALLO
import com.it.livestoc.CURRENCY_SYMBAL
import com.it.livestoc.PresenterImp.AddSpPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.NearByAiAdapter
import com.it.livestoc.checkAndRequestPermissions
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AIConfirmationResponse
import com.it.livestoc.model.AIRequestSendModel
import com.it.livestoc.model.PendingPayObejct
import com.it.livestoc.model.SpModel
import com.it.livestoc.model.StateCodeObject
import com.it.livestoc.presenter.AddSpPresenter
import com.it.livestoc.requestPermissionsResult
import com.it.livestoc.showSnack
import com.it.livestoc.utils.CommonInterface
import com.it.livestoc.utils.CommonMethods
import com.it.livestoc.utils.getAiRequestSendModel
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.getZone
import com.it.livestoc.utils.saveAiRequestSendModel
import com.it.livestoc.views.AddSpView
import com.it.livestoc.views.NearByAiWorkerView
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.near_by_me_ai_worker.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the presenter's view, the click and permission handler, and the listener for
 * GoogleApiClient connection and fused location callbacks, so all of these route back into this
 * single activity.
 */
class NearByAiWorker : BaseActivity(), AddSpView,
        NearByAiWorkerView, View.OnClickListener, CommonInterface.PermissionHandler,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {
    /**
     * Attached in onCreate before any presenter call and detached in onDestroy, so view callbacks
     * arrive only in between.
     */
    private lateinit var mPresenter: AddSpPresenter<in AddSpView>
    private lateinit var mAdap: NearByAiAdapter
    /**
     * Built in onCreate but not connected there; connect is called later from permissionGranted,
     * findOnLocationBasis, onActivityResult and onConnectionSuspended.
     */
    private lateinit var mGoogleApiClient: GoogleApiClient
    /**
     * Assigned only in the last-location success listener and read right after that assignment.
     */
    lateinit var mLocation: Location

    private var mLocationManager: LocationManager? = null
    private var mLocationRequest: LocationRequest? = null
    /**
     * Request code for the system location-source settings screen; onActivityResult uses it to
     * tell that result apart from code 1, which the app-details settings screen uses.
     */
    protected val REQUEST_CHECK_SETTINGS = 100
    /**
     * Reused for every permission request and cleared before it is filled again, so it never holds
     * duplicate entries.
     */
    var permissionList = ArrayList<String>()
    private val page_limit = 10
    /**
     * Coordinates are kept as strings, and an empty string means unknown; findOnLocationBasis
     * checks both to decide between fetching and acquiring a location.
     */
    var latitude: String = ""
    var longitude: String = ""
    /**
     * Interval values in milliseconds (2000 and 60000) passed to the LocationRequest in
     * startLocationUpdates.
     */
    private val UPDATE_INTERVAL = (2000).toLong()
    private val FASTEST_INTERVAL: Long = 60000
    private var users_id: String = ""
    /**
     * Set by the presenter through isLoading; the location callbacks check it so they don't start
     * a second fetch while one is in flight.
     */
    private var is_loading: Boolean = false
    /**
     * Paging counters; each of them is reset to 0 before each fresh listing fetch.
     */
    private var page_start: Int = 0
    private var page_total_count: Int = 0
    private var page_start_free: Int = 0
    /**
     * Compared with "pvt_ai" in initViews to choose the screen title.
     */
    private var listing_type: String = ""
    var request_status: String = "1"
    /**
     * The shared request model, loaded from storage in onCreate; every path that leaves this
     * screen changes some of its fields and saves it back first.
     */
    private lateinit var aiModel: AIRequestSendModel
    private var state_name: String? = ""
    /**
     * Copied from aiModel; a null value is sent to the presenter as an empty string.
     */
    private var bull_id: String? = ""
    private var total_item:Int=0

    /**
     * A non-empty page is appended to the adapter instead of replacing its contents, and the done
     * button is shown; an empty result shows the no-data text and hides the list, but leaves
     * btn_done and rl_data as they were.
     */
    override fun settingData(data: ArrayList<SpModel>) {
        if (data.size > 0) {
           findViewById<Button>(R.id.btn_done).visibility=View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_livestoc_ai).visibility=View.GONE
            mAdap.addingList(data)
            findViewById<TextView>(R.id.tv_no_data).visibility = View.GONE
            findViewById<RecyclerView>(R.id.ai_listing).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.rl_data).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_livestoc_ai).visibility=View.GONE
            findViewById<TextView>(R.id.tv_no_data).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.ai_listing).visibility = View.GONE
        }
    }

    override fun openStateDialog(dataList: ArrayList<StateCodeObject>) {
        super.openStateDialog(dataList)
    }

    override fun setStateList(dataList: ArrayList<StateCodeObject>) {
        super.setStateList(dataList)
    }

    override fun setProvider(spModel: SpModel, msg: String) {
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }
            R.id.ll_livestoc_ai -> {
                // Asks the presenter for a listing with "1" as the fourth argument, using the
                // current coordinates and bull_id.
                mPresenter.checkNearByListing(bull_id ?: "", latitude, longitude,"1","")
            }
            R.id.btn_done -> {
                // The button label picks the branch: the next label means individual workers are
                // being chosen, while any other label, proceed_with_all from initViews by default,
                // sends the request to all workers.
                val btn_text = btn_done.text.toString()
                if (btn_text == getString(R.string.next)) {
                    // With no selection an error is shown and nothing is saved, so the user stays
                    // on this screen.
                    if (mAdap.getSelectedId().size <= 0) {
                        showError(this.getString(R.string.please_select_vet_assistant))
                    } else {
                        // all_ai_worker "0" marks a chosen-worker request; the selected ids are
                        // stored as one JSON string produced by Gson, and doctor_id is cleared.
                        aiModel.all_ai_worker = "0"
                        val gson = Gson()
                        aiModel.ai_worker_id = gson.toJson(mAdap.getSelectedId())
                        aiModel.doctor_id = ""
                        aiModel.order_type = "1"
                        // The model is persisted before navigation so that the chosen fields are
                        // stored when the next activity starts.
                        saveAiRequestSendModel(requestSendModel = aiModel)
                        // An empty bull_id goes straight to the confirmation screen; otherwise the
                        // user first picks a female animal of category COW_BUFALLO with purpose
                        // AI_REQUEST.
                        if (isStringEmpty(aiModel.bull_id)){
                            startActivity(Intent(applicationContext, AiRequestConfirmation::class.java))
                        }else{
                            startActivity(Intent(this, SelectAnimal::class.java)
                                    .putExtra("category_id", COW_BUFALLO)
                                    .putExtra("gender", "Female")
                                    .putExtra("listing_type", "0")
                                    .putExtra("purpose", AI_REQUEST))
                        }

                    }
                } else {
                    // The send-to-all path sets all_ai_worker "2" with an empty worker id, which
                    // are the same values allowToMove writes.
                    aiModel.all_ai_worker = "2"
                    aiModel.ai_worker_id = ""
                    aiModel.doctor_id = ""
                    aiModel.order_type = "1"
                    saveAiRequestSendModel(requestSendModel = aiModel)
                    if (isStringEmpty(aiModel.bull_id)){
                        startActivity(Intent(applicationContext, AiRequestConfirmation::class.java))
                    }else{
                        startActivity(Intent(this, SelectAnimal::class.java)
                                .putExtra("category_id", COW_BUFALLO)
                                .putExtra("gender", "Female")
                                .putExtra("listing_type", "0")
                                .putExtra("purpose", AI_REQUEST))
                    }
                }

            }
        }
    }

    /**
     * The order matters here: aiModel must be loaded before bull_id is copied from it, and
     * findOnLocationBasis runs last because it uses mAdap from initViews, the attached presenter
     * and the built client.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.near_by_me_ai_worker)
        mPresenter = AddSpPresenterImp()
        aiModel = getAiRequestSendModel()
        bull_id=aiModel.bull_id
        state_name = getZone().state_name
        // Each extra is read only when present, so absent extras keep the empty defaults that
        // findOnLocationBasis treats as an unknown location.
        if (intent.hasExtra("listing_type"))
            listing_type = intent.getStringExtra("listing_type") ?: ""
        if (intent.hasExtra("latitude"))
            latitude = intent.getStringExtra("latitude") ?: ""
        if (intent.hasExtra("longitude"))
            longitude = intent.getStringExtra("longitude") ?: ""

        mPresenter!!.attachView(this)
        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
        }

        initViews()

        // The client is built here but not yet connected; connecting waits until location is
        // enabled and permission is granted.
        mGoogleApiClient = GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build()
        findOnLocationBasis()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Location updates are removed only while the client is connected, because
        // FusedLocationApi needs a connected client for that call.
        if (mGoogleApiClient.isConnected) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this)
        }
        mGoogleApiClient.disconnect()
        mPresenter!!.detachView()
    }

    /**
     * Wires the click targets and sets the default button text, so onClick takes the all-workers
     * branch until the presenter changes that text.
     */
    private fun initViews() {
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        img_header_back.setOnClickListener(this)
        ll_livestoc_ai.setOnClickListener(this)
        btn_done.setOnClickListener(this)
        changeButtonText(getString(R.string.proceed_with_all))
        title_name.visibility=View.VISIBLE
        ll_livestoc_ai.visibility=View.GONE
        id_progress.visibility=View.GONE
        if (listing_type=="pvt_ai"){
            title_name.text=getString(R.string.ai_workers)

        }else{
            title_name.text=getString(R.string.vet_assist)

        }
        // The adapter is created here; settingData, the location callbacks and onActivityResult
        // all use it, so none of them may run before initViews.
        mAdap = NearByAiAdapter(this, this, mType = AI_REQUEST)
        var mLayoutManager = LinearLayoutManager(this)
        ai_listing.layoutManager = mLayoutManager
        ai_listing.adapter = mAdap
        ai_listing.setHasFixedSize(true)
        ai_listing.itemAnimator = DefaultItemAnimator()
        ai_listing.visibility = View.VISIBLE
        settingCompanyBullData()
    }

    /**
     * The bull_model null checks guard the image and the tv_name lines, so a model without
     * bull_model leaves both unset.
     */
    private fun settingCompanyBullData() {
        if(aiModel.bull_model!=null) {
            val gson = Gson()
            Log.e("aiModel", gson.toJson(aiModel.bull_model))
            if (!isStringEmpty(aiModel!!.bull_model?.bull_image)) {
                if (!isStringEmpty(aiModel!!.bull_model?.bull_image))
                    Picasso.get().load(aiModel!!.bull_model?.bull_image)
                            .placeholder(R.drawable.no_image).centerCrop()
                            .resize(200, 200).into(findViewById<ImageView>(R.id.img_user))

                else
                    Picasso.get().load(R.drawable.no_image)
                            .placeholder(R.drawable.no_image).into(findViewById<ImageView>(R.id.img_user))

            } else {
                Picasso.get().load(R.drawable.no_image)
                        .placeholder(R.drawable.no_image).into(findViewById<ImageView>(R.id.img_user))

            }
        }
        // Yield is shown with the kg unit, for example "12" is shown as "12" followed by a space
        // and the kg string; an empty yield hides the row.
        if (!isStringEmpty(aiModel.bull_model?.daughter_yield)){
            findViewById<TextView>(R.id.tv_daughter_yeild).text="${aiModel.bull_model?.daughter_yield}"+" "+getString(R.string.kg)
            findViewById<LinearLayout>(R.id.ll_daughter_yeild).visibility = View.VISIBLE

        }else{
            findViewById<LinearLayout>(R.id.ll_daughter_yeild).visibility = View.GONE
        }
        // The offer row is shown only when farmer_offer_price is non-empty and not "0". When
        // farmer_price itself is empty, neither row is touched and both keep their layout
        // visibility.
        if (!isStringEmpty(aiModel.bull_model?.farmer_price)){
            findViewById<TextView>(R.id.tv_ai_price).text= "$CURRENCY_SYMBAL "+aiModel.bull_model?.farmer_price
            if (!isStringEmpty(aiModel.bull_model?.farmer_offer_price)){
                if (aiModel.bull_model?.farmer_offer_price!="0"){
                    findViewById<TextView>(R.id.tv_for_premium).text= "$CURRENCY_SYMBAL "+aiModel.bull_model?.farmer_offer_price
                    findViewById<LinearLayout>(R.id.ll_tv_for_premium).visibility = View.VISIBLE
                }else{
                    findViewById<LinearLayout>(R.id.ll_tv_for_premium).visibility = View.GONE
                }

            }else{
                findViewById<LinearLayout>(R.id.ll_tv_for_premium).visibility = View.GONE
            }

        }
        if (aiModel.bull_model != null) {
        // The name starts as "#" plus id and is replaced by bull_no when that is present, then "
        // (bull_id)" is appended. For example, id 7, bull_no "B12" and bull_id "X" give "B12 (X)",
        // while an empty bull_no gives "#7 (X)".
        findViewById<TextView>(R.id.tv_name).text="#${ aiModel.bull_model!!.id}"
        if (!isStringEmpty(aiModel.bull_model!!.bull_no)){
            findViewById<TextView>(R.id.tv_name).text= "${ aiModel.bull_model!!.bull_no}"
            if (!isStringEmpty(aiModel.bull_model!!.bull_id))
                findViewById<TextView>(R.id.tv_name).append(" (${ aiModel.bull_model!!.bull_id})")

        }else{
            if (!isStringEmpty(aiModel.bull_model!!.bull_id))
                findViewById<TextView>(R.id.tv_name).append(" (${ aiModel.bull_model!!.bull_id})")

        }
        }

    }

    /**
     * Stops the placeholder animation and reveals the data area; showShimmer below does the
     * reverse.
     */
    override fun hideShimmer() {
        place_holder.visibility = View.GONE
        shimmer_view_container.stopShimmerAnimation()
        rl_data.visibility = View.VISIBLE
    }

    override fun showShimmer() {
        place_holder.visibility = View.VISIBLE
        rl_data.visibility = View.GONE
        shimmer_view_container.startShimmerAnimation()
    }

    override fun showSnackBarMsg(data: String) {
        showSnack(lnParent, data, false)
    }

    /**
     * Called once location permission is granted; connecting leads to onConnected, which gets the
     * location.
     */
    override fun permissionGranted() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient!!.connect()
        }
    }

    /**
     * Delivered on the main thread, and only while the activity is registered between onResume and
     * onPause. Only non-null fields of the response overwrite the model, so earlier values survive
     * missing ones, and the model is saved before the confirmation screen opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun confirmationAI(pendingPayment: AIConfirmationResponse) {
        var payment_list: ArrayList<PendingPayObejct> = pendingPayment.data!!.services_charges
        aiModel.payment_list = payment_list
        if (pendingPayment.actual_payment != null) {
            aiModel.actual_payment = pendingPayment.actual_payment
        }
        if (pendingPayment.total_price != null) {
            aiModel.total_price = pendingPayment.total_price
        }
        if (pendingPayment.purchase_id != null) {
            aiModel.purchase_id = pendingPayment.purchase_id
        }
        if (pendingPayment.livestoc_balence_status != null) {
            aiModel.livestoc_balence_status = pendingPayment.livestoc_balence_status
        }
        if (pendingPayment.livestoc_balence_consume != null) {
            aiModel.livestoc_balence_consume = pendingPayment.livestoc_balence_consume
        }
        if (pendingPayment.real_balance_status != null) {
            aiModel.real_balance_status = pendingPayment.real_balance_status
        }
        if (pendingPayment.razorpayOrderId != null) {
            aiModel.razorpayOrderId = pendingPayment.razorpayOrderId
        }
        if (pendingPayment.order_id != null) {
            aiModel.order_id = pendingPayment.order_id

        }
        if (pendingPayment.razorpayOrderId != null) {
            aiModel.razorpayOrderId = pendingPayment.razorpayOrderId
        }
        if (pendingPayment.real_balance_consume != null) {
            aiModel.real_balance_consume = pendingPayment.real_balance_consume
        }
        saveAiRequestSendModel(aiModel)
        startActivity(Intent(applicationContext, AiRequestConfirmation::class.java))
    }

    /**
     * Returns doing nothing when neither location permission is granted; otherwise it starts
     * updates and also reads the last known location, which gives a quicker first fetch.
     */
    override fun onConnected(p0: Bundle?) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return
        }
        startLocationUpdates()
        var mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        // Passing the activity scopes the success listener to it, so the Tasks API removes the
        // listener when the activity stops.
        mFusedLocationClient.lastLocation.addOnSuccessListener(this) { location ->
            // Last known location to latitude and longitude values.
            if (location != null) {
                mLocation = location

                latitude = "" + mLocation.latitude
                longitude = "" + mLocation.longitude
                // A fetch starts only when the list is still empty and none is loading, which
                // keeps this path and onLocationChanged from both loading the same page.
                if (mAdap.itemCount <= 0 && !is_loading) {
                    if (!isDestroyed) {
                        page_start = 0
                        page_start_free = 0
                        page_total_count = 0
                        mAdap.clearList()
                        mPresenter.getNearByListing(bull_id ?: "", latitude, longitude)

                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Registration here and unregistration in onPause are paired, so the activity is
        // registered at most once, which matters because EventBus rejects a second registration of
        // the same subscriber.
        EventBus.getDefault().register(this)

    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onConnectionSuspended(p0: Int) {
        Log.i("", "Connection Suspended")
        // Tries to reconnect straight away after a suspension so that location updates resume.
        mGoogleApiClient!!.connect()
    }

    override fun onConnectionFailed(p0: ConnectionResult) {
    }

    /**
     * Stores each new fix. While the list is empty and idle, findOnLocationBasis then sees
     * non-empty coordinates and takes its fetch branch.
     */
    override fun onLocationChanged(location: Location?) {
        if (location != null) {
            val msg = "Updated Location: Latitude " + "${location.longitude}${location.longitude}"
            Log.e("lat,lng", "" + msg)
            latitude = "" + location.latitude
            longitude = "" + location.longitude
            if (mAdap.itemCount <= 0 && !is_loading) {
                if (!isDestroyed) {
                    findOnLocationBasis()

                }
            }
        }
    }

    /**
     * The request is built even without permission, but the method returns before asking for
     * updates unless fine or coarse location is granted.
     */
    protected fun startLocationUpdates() {

        // Create the location request
        mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(UPDATE_INTERVAL)
                .setFastestInterval(FASTEST_INTERVAL)
        // Request location updates
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this)
    }

    /**
     * Known coordinates, for example "28.6" and "77.2" from the intent, lead to an immediate fetch
     * after the counters and list are reset. Empty coordinates lead instead to a location-enabled
     * check and then a permission request.
     */
    private fun findOnLocationBasis() {
        if (!isStringEmpty(latitude) && !isStringEmpty(longitude)) {
            page_start = 0
            page_start_free = 0
            page_total_count = 0
            mAdap.clearList()
            mPresenter.getNearByListing(bull_id ?: "", latitude, longitude)

        } else {
            if (CommonMethods.isLocationEnabled(this)) {
                permissionList.clear()
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
                permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
                // The client connects only when the permissions are already granted; otherwise the
                // request result comes back through onRequestPermissionsResult and reaches
                // permissionGranted.
                if (checkAndRequestPermissions(this, permissionList)) {
                    mGoogleApiClient!!.connect()
                    mAdap.clearList()
                }
            } else {
                // With location services off, the user is sent to the system settings dialog
                // instead.
                showAlert()
            }
        }
    }

    /**
     * The positive button opens the location-source settings screen, and its result returns to
     * onActivityResult under REQUEST_CHECK_SETTINGS; cancel just closes the dialog.
     */
    private fun showAlert() {
        android.app.AlertDialog.Builder(this)
                .setTitle(this.getString(R.string.enable_location))
                .setMessage(this.getString(R.string.enable_location_msg))
                .setPositiveButton(R.string.location_setting, { paramDialogInterface, paramInt ->
                    val myIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    startActivityForResult(myIntent, REQUEST_CHECK_SETTINGS)
                })
                .setNegativeButton(this.getString(R.string.cancel), { paramDialogInterface, paramInt ->
                })
                .show()

    }

    /**
     * Requests both location permissions again after the user has declined them.
     */
    override fun againShowPermissionDialog() {
        permissionList.clear()
        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
        permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        checkAndRequestPermissions(this, permissionList)
    }

    /**
     * Stops at the first permission that is not granted, and explains only when that permission is
     * one of the two location ones.
     */
    override fun openSetting(permissions: Array<out String>) {
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION, true) ||
                        permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION, true)) {
                    explain(this.getString(R.string.enable_location_msg))
                }
                break
            }
        }
    }

    override fun permissionDeclined() {

    }

    /**
     * Opens this app's details settings screen with request code 1, which onActivityResult handles
     * by retrying the location flow.
     */
    private fun explain(msg: String) {
        val dialog = AlertDialog.Builder(this)
        dialog.setMessage(msg)
                .setPositiveButton(this.getString(R.string.enable_location), { paramDialogInterface, paramInt ->
                    // Open Setting Screen
                    startActivityForResult(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + application.packageName)), 1)
                })
                .setNegativeButton(this.getString(R.string.cancel), { paramDialogInterface, paramInt ->

                })
        dialog.show()

    }

    override fun clearEditText() {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Hands the result to the shared helper with this activity as the PermissionHandler, so
        // the outcome comes back through this class's handler methods.
        requestPermissionsResult(this, requestCode, permissions, grantResults, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After the app-details screen returns, the location flow is retried only when nothing has
        // been listed yet.
        if (requestCode == 1) {
            if (mAdap.itemCount == 0) {
                if (!isStringEmpty(latitude) && !isStringEmpty(longitude)) {
                    mAdap.clearList()
                    page_start = 0
                    page_total_count = 0
                    // findOnLocationBasis resets the counters and clears the list again before it
                    // fetches.
                    findOnLocationBasis()
                } else {

                    if (CommonMethods.isLocationEnabled(this)) {
                        permissionList.clear()
                        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
                        permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
                        if (checkAndRequestPermissions(this, permissionList)) {
                            mGoogleApiClient!!.connect()
                        }
                    } else {
                        showAlert()
                    }
                }
            }
        }
        // Either result code re-runs findOnLocationBasis, which checks again whether location is
        // now enabled and shows the dialog once more if it is not.
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            if (resultCode == RESULT_OK) {
                findOnLocationBasis()
            } else {
                findOnLocationBasis()
            }
        }
    }

    /**
     * The presenter sets this label, and onClick compares it with the next string, so the text
     * chosen here decides which branch the done button takes.
     */
    override fun changeButtonText(name: String) {
        var btn_done = findViewById<Button>(R.id.btn_done)
        btn_done.text = name
    }

    /**
     * Set by the presenter around a request; the location callbacks read it to avoid overlapping
     * fetches.
     */
    override fun isLoading(value: Boolean) {
        is_loading = value
    }

    /**
     * Writes the same send-to-all values as onClick does, but always opens the animal selection,
     * whatever bull_id holds.
     */
    override fun allowToMove() {
        aiModel.all_ai_worker = "2"
        aiModel.ai_worker_id = ""
        aiModel.doctor_id = ""
        aiModel.order_type = "1"
        saveAiRequestSendModel(aiModel)
        startActivity(Intent(this, SelectAnimal::class.java)
                .putExtra("category_id", COW_BUFALLO)
                .putExtra("gender", "Female")
                .putExtra("listing_type", "0")
                .putExtra("purpose", AI_REQUEST))
    }

    override fun showProgressDialog() {
        // Only toggles the inline id_progress view; no dialog is created.
        id_progress.visibility=View.VISIBLE
    }

    override fun hideProgressDialog() {
        id_progress.visibility=View.GONE
    }


}
