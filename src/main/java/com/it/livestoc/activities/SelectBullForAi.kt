/*
 * Lists bulls page by page so the user can pick one for an AI request, then saves the choice into
 * an AIRequestSendModel and opens the next screen. Data flows from SemenListPresenter into
 * settListData and settFilterBullList, and the presenter reports its busy state through isLoading.
 * Each reload (a changed default address in onResume, a BullFilter result in onComplete, a pick in
 * openBullByName) first resets the paging counters and the scroll listener, then asks for page 0.
 * The adapter's scroll listener asks for later pages. A GoogleApiClient, connected only after
 * permissions are granted, can also fill in the coordinates from the last known location.
 */
package com.it.livestoc.activities

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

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
import com.google.android.gms.tasks.OnSuccessListener
import com.it.livestoc.AI_REQUEST
import com.it.livestoc.COW_BUFALLO
import com.it.livestoc.SERVICE_ARTIFICIAL_INSEMINATION
import com.it.livestoc.R
import com.it.livestoc.checkAndRequestPermissions
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.requestPermissionsResult
import com.it.livestoc.showSnack
import com.it.livestoc.PresenterImp.SemenListPresenterImp
import com.it.livestoc.adapter.SelectBullAdapter
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.common_interface.EndlessRVScrollListener
import com.it.livestoc.fragment.BullFilter
import com.it.livestoc.model.AIRequestSendModel
import com.it.livestoc.model.AddressLisitingObject
import com.it.livestoc.model.BullFilterModel
import com.it.livestoc.model.SemenModel
import com.it.livestoc.presenter.SemenListPresenter
import com.it.livestoc.utils.CommonApiHit
import com.it.livestoc.utils.CommonInterface
import com.it.livestoc.utils.CommonMethods
import com.it.livestoc.utils.customDialogWithSingle
import com.it.livestoc.utils.dialogWithSingleSelection
import com.it.livestoc.utils.initialLogin
import com.it.livestoc.utils.saveAiRequestSendModel
import com.it.livestoc.views.SemenListView
import kotlinx.android.synthetic.main.bull_list_for_ai.*

class SelectBullForAi : BaseActivity(), SemenListView, View.OnClickListener, BullFilter.OnCompleteListener,
    CommonInterface.PermissionHandler, GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener, LocationListener {
    // Attached in onCreate and detached in onDestroy; every use dereferences it with !!, so it
    // must be created before any click or callback runs.
    private var myPresenter: SemenListPresenter<SemenListView>? = null
    // Created in initViews; onResume, onConnected and onClick all read it, so initViews must run
    // first.
    private lateinit var semenAdapter: SelectBullAdapter
    // Stays empty when the user is not logged in, and is sent as-is with every fetch.
    private var users_id = ""
    // Comes from the "category_id" extra, is replaced by a BullFilter result, and is emptied when
    // a bull is picked by name.
    private var category_id = ""
    // The filter fields below are copied from the BullFilter bundle and sent verbatim in every
    // fetch; openBullByName empties all of them.
    var milk_type = ""
    // Set only by a by-name pick and emptied by onComplete, so a name pick and a BullFilter result
    // never apply together.
    var bull_id = ""
    var price_min = ""
    var price_max = ""
    var dams_y_min = ""
    var dams_y_max = ""
    var breed_id = ""
    var category_name = ""
    var breed_name = ""
    var price_status = ""
    // Offset for the first page of a reload; later pages use loadMore's totalItemsCount + 1
    // instead.
    private var page_start = 0
    private var page_start_free = 0
    private var total_item = 0
    // Total reported by the server with the last non-empty page; it stays 0 after a reset, so
    // onLoadMore requests nothing until the first page arrives.
    private var page_total_count = 0
    // Written by the presenter through isLoading.
    private var is_loading = false
    // True from onCreate until onDestroy.
    private var is_Visible = false
    private var total_rupees = 0.0
    // Each request asks for 10 items.
    private val page_limit = 10
    private var mainScrollListener: EndlessRVScrollListener? = null
    // Reused for each permission request and cleared before it is filled again.
    var permissionList: ArrayList<String> = ArrayList<String>()
    // Request code for the system location settings opened by showAlert; explain uses request code
    // 1 for the app details screen.
    protected val REQUEST_CHECK_SETTINGS = 100
    // Coordinates as strings, empty until onResume reads the default address or onConnected reads
    // the last known location; they go into every fetch and into the NearByAiWorker intent.
    var latitude = ""
    var longitude = ""
    private var aiModel: AIRequestSendModel? = null
    // The coordinates that triggered the last reload; settingAddress compares against them so that
    // returning to the screen with the same address does not refetch.
    var previous_latitude = ""
    var previous_longitude = ""
    lateinit var mLocation: Location
    private var mLocationManager: LocationManager? = null
    private var mLocationRequest: LocationRequest? = null
    // Values in milliseconds passed to the LocationRequest built in startLocationUpdates.
    private val UPDATE_INTERVAL: Long = 2000
    private val FASTEST_INTERVAL: Long = 60000
    // Built in onCreate but connected only from permissionGranted, onConnectionSuspended or
    // onActivityResult; onDestroy disconnects it.
    private lateinit var mGoogleApiClient: GoogleApiClient
    private var addressLisitingObject: AddressLisitingObject? = null
    // Cached bull-name choices with an "All" entry at index 0; once it is non-empty, rl_filter
    // reopens the dialog without another request.
    private var bullFilter: ArrayList<BullFilterModel> = ArrayList()


    // setContentView must come before initViews because the synthetic view references resolve
    // against that layout. The presenter is attached before any view code can trigger a fetch.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bull_list_for_ai)
        is_Visible = true
        myPresenter = SemenListPresenterImp()
        aiModel = AIRequestSendModel()
        myPresenter!!.attachView(this)
        // users_id is filled only for a logged-in user.
        if (isLoggedIn()) {
            users_id = initialLogin.users_id
        }
        if (intent.hasExtra("category_id")) {
            category_id = intent.getStringExtra("category_id") ?: ""
        }
        initViews()
        // The client is only built here; the location flow starts when it connects.
        mGoogleApiClient = GoogleApiClient.Builder(this)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this).addApi(LocationServices.API).build()
    }

    // Location updates are removed only while connected, because removeLocationUpdates needs a
    // connected client. Logged-in users also have this service recorded as recently used.
    override fun onDestroy() {
        super.onDestroy()
        is_Visible = false
        myPresenter!!.detachView()
        if (mGoogleApiClient.isConnected) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this)
        }
        mGoogleApiClient.disconnect()
        if (isLoggedIn()) {
            CommonApiHit.recentUseApp(users_id, "" + SERVICE_ARTIFICIAL_INSEMINATION)
        }
    }

    // Sets up the header and list. The bottom bar and price symbol stay hidden until settListData
    // receives a non-empty page.
    private fun initViews() {
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.setText("${getString(R.string.select_bull)}")
        tv_address_title.setText(getString(R.string.location))
        title_name.setVisibility(View.VISIBLE)
        btn_skip.setVisibility(View.GONE)
        img_center.setVisibility(View.GONE)
        ll_premium.setVisibility(View.GONE)
        tv_price.setVisibility(View.GONE)
        ll_bottom.setVisibility(View.GONE)
        rl_filter.setVisibility(View.VISIBLE)
        ai_price_symbol.setVisibility(View.GONE)
        img_header_back.setOnClickListener(this)
        btn_skip.setOnClickListener(this)
        btn_add.setOnClickListener(this)
        tv_upgrade.setOnClickListener(this)
        rl_filter.setOnClickListener(this)
        tv_change_address.setOnClickListener(this)
        // The activity is passed in as the adapter's listener.
        semenAdapter = SelectBullAdapter(this, deviceWidth, this)
        val eLayoutManager: LinearLayoutManager = LinearLayoutManager(this)
        bull_listing.setLayoutManager(eLayoutManager)
        bull_listing.setAdapter(semenAdapter)
        bull_listing.setHasFixedSize(true)
        bull_listing.setNestedScrollingEnabled(false)
        bull_listing.setItemAnimator(DefaultItemAnimator())
        // Removing any earlier listener first keeps the RecyclerView from holding two that both
        // load pages.
        if (mainScrollListener != null) bull_listing.removeOnScrollListener(mainScrollListener!!)
        // Asks for more only while fewer items are loaded than the server total. For example, with
        // a count of 25 and 10 items loaded, it calls loadMore(11); at 25 items it stops.
        mainScrollListener = object : EndlessRVScrollListener(eLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                Log.e("page", "" + page)
                Log.e("totalItemsCount", "" + totalItemsCount)
                if (totalItemsCount < page_total_count) {
                    loadMore(totalItemsCount + 1)
                }
            }
        }
        bull_listing.addOnScrollListener(mainScrollListener!!)
        img_slider.setOnClickListener(this)
        // Converts 22dp to pixels; at a density of 2.0 this rounds to 44px, which becomes both the
        // width and height of the filter icon.
        val size = Math.round(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                22.toFloat(),
                resources.displayMetrics
            )
        )
        img_slider.setImageResource(R.drawable.filter_white)
        img_slider.setVisibility(View.VISIBLE)
        img_slider.requestLayout()
        img_slider.getLayoutParams().height = size
        img_slider.getLayoutParams().width = size

    }

    // Sends the same filter and location state as the first page, so appended pages match the
    // current query; only the start position changes.
    private fun loadMore(startPage: Int) {
        myPresenter!!.fetchOnlyBulls(
            users_id, "1", category_id, page_limit, startPage,
            milk_type, price_min, price_max, dams_y_min, dams_y_max,
            breed_id, price_status,
            latitude, longitude, bull_id, true
        )
    }

    // Errors and messages from the presenter show as a snackbar on ll_parent.
    override fun showSnackBarMsg(data: String) {
        showSnack(ll_parent, data, false)
    }

    override fun showShimmer() {
    }

    override fun hideShimmer() {
    }

    // bullFilter takes the presenter's list by reference and inserts "All" with an empty id into
    // it, so choosing "All" sets bull_id to empty. An empty list is ignored and the previous cache
    // stays in place.
    override fun settFilterBullList(data: ArrayList<BullFilterModel>, showDialog: Boolean) {
        if (data.size > 0) {
            bullFilter = data
            bullFilter.add(0, BullFilterModel("", getString(R.string.all), ""))
            if (showDialog) openBullByName()
        }

    }

    // Appends a page and refreshes the server total. Empty pages are ignored, so the bottom bar
    // stays hidden when nothing matches.
    override fun settListData(data: ArrayList<SemenModel>, count: Int) {
        if (data.size > 0) {
            ai_price_symbol.setVisibility(View.VISIBLE)
            ll_bottom.setVisibility(View.VISIBLE)
            page_total_count = count
            semenAdapter.addingList(data)
        }

    }

    override fun settingDetail(data: SemenModel) {
    }

    override fun settingObjectDetail(data: SemenModel) {
    }

    override fun openDetail(data: SemenModel) {
    }

    override fun call(phone: String) {
    }

    override fun openLink(link: String, data: String) {
    }

    override fun permissionDeclined() {
    }

    // Both btn_skip and btn_add use only the first selected bull.
    override fun onClick(mView: View?) {
        when (mView?.getId()) {
            R.id.btn_skip -> {
                // With no selection, skip clears the bull from the saved model and moves on to
                // choosing a female cow or buffalo for the AI request.
                if (semenAdapter.getSelectedId().size <= 0) {
                    aiModel!!.bull_model = null
                    aiModel!!.bull_id = ""
                    saveAiRequestSendModel(aiModel!!)
                    startActivity(
                        Intent(this, SelectAnimal::class.java)
                            .putExtra("category_id", COW_BUFALLO)
                            .putExtra("gender", "Female")
                            .putExtra("listing_type", "0")
                            .putExtra("purpose", AI_REQUEST)
                    )
                } else {
                    // With a selection, skip also stores the bull's stock_id before opening the
                    // nearby-worker screen with the current coordinates.
                    aiModel!!.bull_id = semenAdapter.getSelectedId().get(0)
                    aiModel!!.bull_category_id = semenAdapter.getSelected().get(0).category
                    aiModel!!.bull_model = semenAdapter.getSelected().get(0)
                    aiModel!!.stock_id = semenAdapter.getSelected().get(0).stock_id
                    saveAiRequestSendModel(aiModel!!)
                    startActivity(
                        Intent(this, NearByAiWorker::class.java)
                            .putExtra("latitude", latitude)
                            .putExtra("longitude", longitude)
                    )
                }
            }
            R.id.btn_add -> {
                // btn_add requires a selection and, unlike btn_skip, does not write stock_id.
                if (semenAdapter.getSelectedId().size <= 0) {
                    showError(getString(R.string.please_select_bull_first))
                } else {
                    aiModel!!.bull_id = semenAdapter.getSelectedId().get(0)
                    aiModel!!.bull_category_id = semenAdapter.getSelected().get(0).category
                    aiModel!!.bull_model = semenAdapter.getSelected().get(0)
                    saveAiRequestSendModel(aiModel!!)
                    startActivity(
                        Intent(this, NearByAiWorker::class.java)
                            .putExtra("latitude", latitude)
                            .putExtra("longitude", longitude)
                    )
                }
            }

            R.id.img_slider -> {
                // Opens BullFilter with the current values so the user edits the active filter;
                // the result comes back through onComplete.
                val dialog = BullFilter.newInstance(category_id,
                    breed_id,
                    milk_type,
                    price_min,
                    price_max,
                    dams_y_min,
                    dams_y_max,
                    category_name,
                    breed_name,
                    price_status,
                    true
                )
                dialog.show(supportFragmentManager, "add_to_album")
            }

            // Passes whatever bull category was last saved into aiModel.
            R.id.tv_upgrade -> {
                startActivity(
                    Intent(this, MakeUserPremium::class.java)
                        .putExtra("category_id", aiModel!!.bull_category_id)
                        .putExtra("gender", "Female")
                        .putExtra("listing_type", "0")
                        .putExtra("purpose", AI_REQUEST)
                )
            }

            // Requests the name list only when the cache is empty; the true arguments lead
            // settFilterBullList to open the dialog when the list arrives.
            R.id.rl_filter -> {
                if (bullFilter.size > 0) openBullByName()
                else myPresenter!!.getCompanyBullFilter(true, true)
            }

            // The label passed as title reads Add or Change depending on what onResume found;
            // coming back triggers onResume, which reloads the address.
            R.id.tv_change_address -> {
                startActivity(
                    Intent(applicationContext, ChangeAddress::class.java)
                        .putExtra("title", tv_change_address.getText().toString())
                )
            }

            R.id.img_header_back ->
                onBackPressed()
        }
    }

    // Every key is read with !!, so the bundle must carry all ten strings. bull_id is cleared so
    // the filter replaces any by-name pick; then paging is reset and page 0 is fetched.
    override fun onComplete(bundle: Bundle?) {
        Log.e("bundle", "" + bundle)
        bull_id = ""
        milk_type = bundle!!.getString("milk_type")!!
        price_min = bundle.getString("price_min")!!
        price_max = bundle.getString("price_max")!!
        price_status = bundle.getString("price_status")!!
        dams_y_max = bundle.getString("dams_y_max")!!
        dams_y_min = bundle.getString("dams_y_min")!!
        category_id = bundle.getString("category_id")!!
        category_name = bundle.getString("category_name")!!
        breed_id = bundle.getString("breed_id")!!
        breed_name = bundle.getString("breed_name")!!
        semenAdapter.clearData()
        if (mainScrollListener != null) {
            mainScrollListener!!.resetState()
        }
        // Resetting the counters together with the scroll listener keeps onLoadMore from asking
        // for the next page before the first one arrives.
        page_start = 0
        page_start_free = 0
        page_total_count = 0
        tv_bull_by_name.setText(getString(R.string.all))
        myPresenter!!.fetchOnlyBulls(
            users_id, "1", category_id, page_limit, page_start,
            milk_type, price_min, price_max, dams_y_min, dams_y_max, breed_id, price_status,
            latitude, longitude, bull_id, true
        )
    }

    // Connecting leads to onConnected, which reads the last known location.
    override fun permissionGranted() {
        mGoogleApiClient.connect()
    }

    // Requests both fine and coarse location permission again.
    override fun againShowPermissionDialog() {
        permissionList.clear()
        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
        permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        checkAndRequestPermissions(this, permissionList)
    }

    // Stops at the first permission that is still denied; only a location permission leads to the
    // explanation dialog.
    override fun openSetting(permissions: Array<out String>) {
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                if (permission.equals(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        ignoreCase = true
                    ) || permission.equals(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        ignoreCase = true
                    )
                ) {
                    explain(getString(R.string.enable_location_msg))
                }
                break
            }
        }
    }

    // The positive button opens this app's details settings with request code 1, which
    // onActivityResult handles; cancel does nothing.
    private fun explain(msg: String) {
        val dialog: AlertDialog.Builder = AlertDialog.Builder(this)
        dialog.setMessage(msg)
            .setPositiveButton(getString(R.string.enable_location),
                DialogInterface.OnClickListener { paramDialogInterface, paramInt ->
                    startActivityForResult(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(
                        Uri.parse("package:" + application.packageName)
                    ), 1);

                })
            .setNegativeButton(getString(R.string.cancel),
                DialogInterface.OnClickListener { paramDialogInterface, paramInt -> })
        dialog.show();
    }

    // Without either location permission it returns without requesting anything; otherwise updates
    // are delivered to onLocationChanged.
    protected fun startLocationUpdates() {
        mLocationRequest = LocationRequest.create()
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            .setInterval(UPDATE_INTERVAL)
            .setFastestInterval(FASTEST_INTERVAL)
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(
            mGoogleApiClient, mLocationRequest, this
        )
    }

    // Runs a reload only when both coordinates are non-empty; it clears the list, resets paging
    // and fetches page 0 for the new location.
    private fun findOnLocationBasis() {
        if (isStringEmpty(latitude).not() && isStringEmpty(longitude).not()) {
            page_start = 0
            page_start_free = 0
            page_total_count = 0
            semenAdapter.clearList()
            if (mainScrollListener != null) mainScrollListener!!.resetState()
            myPresenter!!.fetchOnlyBulls(
                users_id, "1", category_id, page_limit, page_start,
                milk_type, price_min, price_max, dams_y_min, dams_y_max, breed_id, price_status,
                latitude, longitude, bull_id, true
            )
        }
    }

    // Uses the framework AlertDialog and opens the system location settings with
    // REQUEST_CHECK_SETTINGS.
    private fun showAlert() {
        val dialog = android.app.AlertDialog.Builder(this)
        dialog.setTitle(getString(R.string.enable_location))
            .setMessage(getString(R.string.enable_location_msg))
            .setPositiveButton(R.string.location_setting,
                DialogInterface.OnClickListener { paramDialogInterface, paramInt ->
                    val myIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(myIntent, REQUEST_CHECK_SETTINGS);
                })
            .setNegativeButton(getString(R.string.cancel),
                DialogInterface.OnClickListener { paramDialogInterface, paramInt -> })
        dialog.show()
    }

    // Returns when neither location permission is held.
    override fun onConnected(p0: Bundle?) {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // A null result, meaning no cached location, leaves the existing coordinates unchanged.
        var mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        mFusedLocationClient.getLastLocation().addOnSuccessListener(this, OnSuccessListener {
            if (it != null) {
                // The new coordinates replace those from the default address and reset the
                // counters; no fetch is started here.
                mLocation = it
                latitude = "" + mLocation!!.latitude
                longitude = "" + mLocation!!.longitude
                page_start = 0
                page_start_free = 0
                page_total_count = 0
                if (semenAdapter.getItemCount() <= 0 && !is_loading && is_Visible) {
                }
            }
        });
    }

    // Reconnects immediately after a suspension.
    override fun onConnectionSuspended(p0: Int) {
        Log.i("", "Connection Suspended")
        mGoogleApiClient.connect()
    }

    override fun onConnectionFailed(p0: ConnectionResult) {
    }

    // Only logs the reported position; latitude and longitude keep their values.
    override fun onLocationChanged(location: Location?) {
        if (location != null) {
            val latlng =
                "Updated Location: Latitude " + location!!.latitude.toString() + "" + location.longitude
            Log.e("lat,lng", "" + latlng)
            if (semenAdapter.getItemCount() <= 0 && !is_loading && is_Visible) {

            }
        }
    }

    // Hands the outcome to the shared helper with this activity as its PermissionHandler.
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        requestPermissionsResult(
            this,
            requestCode,
            permissions,
            grantResults,
            this
        )
    }

    // Request code 1 comes from explain, and the handling runs only while the list is empty.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            if (semenAdapter.getItemCount() == 0) {
                // With known coordinates it clears the list and counters.
                if (isStringEmpty(latitude).not() && isStringEmpty(longitude).not()) {
                    semenAdapter.clearList()
                    page_start = 0
                    page_total_count = 0
                } else {
                    // Without coordinates, location services must be on; if the permissions are
                    // already held, the client connects, and if location is off, the settings
                    // alert is shown.
                    if (CommonMethods.isLocationEnabled(this)) {
                        permissionList.clear()
                        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
                        permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
                        if (checkAndRequestPermissions(this, permissionList)) {
                            mGoogleApiClient.connect()
                        }
                    } else {
                        showAlert()
                    }
                }
            }
        } else if (requestCode == REQUEST_CHECK_SETTINGS) {

        }
    }

    // Set by the presenter around each request.
    override fun isLoading(value: Boolean) {
        this.is_loading = value
    }

    // Labels are built from bullFilter in the same order, so the picked position indexes straight
    // into the cached list.
    private fun openBullByName() {
        dialogWithSingleSelection(
            -1,
            this,
            getString(R.string.bull_by_name),
            bullFilter.map { it.toString() }.toTypedArray(),
            object : DialogInterfaces.AlertWithSelectionPosition {
                // A name pick clears every other filter, including the category, then resets
                // paging and fetches page 0 for that bull id and the current location.
                override fun clicked(pos: Int) {
                    tv_bull_by_name.setText(bullFilter.get(pos).toString())
                    bull_id = bullFilter.get(pos).id
                    milk_type = ""
                    price_min = ""
                    price_max = ""
                    price_status = ""
                    dams_y_max = ""
                    dams_y_min = ""
                    category_id = ""
                    category_name = ""
                    breed_id = ""
                    breed_name = ""
                    semenAdapter.clearData()
                    if (mainScrollListener != null) {
                        mainScrollListener!!.resetState()
                    }
                    page_start = 0
                    page_start_free = 0
                    page_total_count = 0
                    semenAdapter.clearList()
                    if (mainScrollListener != null) mainScrollListener!!.resetState()
                    myPresenter!!.fetchOnlyBulls(
                        users_id, "1", category_id, page_limit, page_start,
                        milk_type, price_min, price_max, dams_y_min, dams_y_max, breed_id, price_status,
                        latitude, longitude, bull_id, true
                    )

                }

                override fun canceled() {
                }

            })
    }

    // Runs on first display and on each return, for example from ChangeAddress. A missing or empty
    // default address list, or one whose first entry has blank coordinates, switches the labels to
    // Add and prompts for an address.
    override fun onResume() {
        super.onResume()
        val loginData = initialLogin
        if (loginData.default_address != null) {
            if ((loginData.default_address.size > 0).not()) {
                tv_change_address.setText(resources.getString(R.string.add))
                tv_address.setText(resources.getString(R.string.please_add_new_address))
                showLocationAddDialog()
            } else {
                // Only the first default address is used.
                addressLisitingObject = loginData.default_address.get(0)
                if (isStringEmpty(addressLisitingObject!!.latitude).not() &&
                    isStringEmpty(addressLisitingObject!!.longitude).not()
                ) {
                    latitude = "" + addressLisitingObject!!.latitude;
                    longitude = "" + addressLisitingObject!!.longitude
                    settingAddress()
                } else {
                    tv_change_address.setText(resources.getString(R.string.add))
                    tv_address.setText(resources.getString(R.string.please_add_new_address))
                    showLocationAddDialog()
                }
            }
        } else {
            tv_change_address.setText(resources.getString(R.string.add))
            tv_address.setText(resources.getString(R.string.please_add_new_address))
            showLocationAddDialog()
        }
    }

    // The positive button opens ChangeAddress; the other buttons do nothing.
    private fun showLocationAddDialog() {
        customDialogWithSingle(
            findViewById<ViewGroup>(android.R.id.content)!!,
            this,
            "", getString(R.string.please_add_new_location),
            getString(R.string.add),
            true,
            object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun neutralClick() {
                }

                override fun positiveClick() {
                    startActivity(
                        Intent(applicationContext, ChangeAddress::class.java)
                            .putExtra("title", tv_change_address.getText().toString())
                    )
                }

                override fun negativeClick() {
                }

            }
        )
    }

    // Shows "address1,address2" when address2 is non-empty. On the first resume the previous
    // coordinates are empty, so any stored coordinates count as a change and load page 0; later
    // returns with the same address keep the loaded list.
    private fun settingAddress() {
        tv_address.setText(addressLisitingObject?.address1)
        if (isStringEmpty(addressLisitingObject?.address2).not())
            tv_address.append("," + addressLisitingObject?.address2)
        tv_change_address.setText(resources.getString(R.string.change))
        if ((latitude.equals(previous_latitude)).not() ||
            (longitude.equals(previous_longitude)).not()
        ) {
            previous_latitude = latitude;
            previous_longitude = longitude
            findOnLocationBasis()
        }
    }

    // Only logs the pause.
    override fun onPause() {
        super.onPause()
        Log.e("onPause", "onPause")
    }
}
