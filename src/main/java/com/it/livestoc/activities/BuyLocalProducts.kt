/*
 * Shows a two-column grid of local products that a presenter fetches by category, distance order
 * and the device's coordinates, with more pages loaded as the user scrolls. onCreate reads the
 * intent extras, attaches the presenter, builds the grid and a Google API client, then calls
 * findOnLocationBasis. While no coordinates are known, that method checks location services and
 * permissions and connects the client; onConnected and onLocationChanged then fill latitude and
 * longitude and call it again to request the first page. Permission results go through
 * requestPermissionsResult back to the PermissionHandler callbacks, and returning from either
 * settings screen lands in onActivityResult, which retries the same search.
 */
package com.it.livestoc.activities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnSuccessListener
import com.google.gson.Gson
import com.it.livestoc.PresenterImp.SelectProductCategoryPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.LocalProductsAdapter
import com.it.livestoc.checkAndRequestPermissions
import com.it.livestoc.common_interface.EndlessRVScrollListener
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.ProductListData
import com.it.livestoc.presenter.SelectProductCategoryPresenter
import com.it.livestoc.requestPermissionsResult
import com.it.livestoc.utils.CommonInterface
import com.it.livestoc.utils.CommonMethods
import com.it.livestoc.utils.GridSpacingItemDecoration
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.views.SelectProductCategoryView
import kotlinx.android.synthetic.main.buy_local_products.*

import java.util.ArrayList

class BuyLocalProducts : BaseActivity(), SelectProductCategoryView,
    CommonInterface.PermissionHandler,
    GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener, View.OnClickListener {

    private lateinit var mPresenter: SelectProductCategoryPresenter<SelectProductCategoryView>
    /**
     * Set through the presenter's isLoading callback; onLoadMore and the location callbacks skip
     * new requests while it is true, so requests do not overlap.
     */
    private var is_loading: Boolean = false
    private lateinit var mAdapter: LocalProductsAdapter
    private var page: Int = 0
    /**
     * Total item count reported by the last showProducts call; onLoadMore asks for more only while
     * the loaded count is below it.
     */
    private var page_total_count: Int = 0
    /**
     * True between onResume and onPause, so location callbacks start a fetch only while the screen
     * is in the foreground.
     */
    private var is_Visible: Boolean = false
    private var title: String = ""
    private var page_start_free: Int = 0
    private var users_id: String = ""
    private var mainScrollListener: EndlessRVScrollListener? = null
    var permissionList = ArrayList<String>()
    /**
     * Request code for the system location settings screen, kept apart from code 1, which explain
     * uses for the app details screen.
     */
    protected val REQUEST_CHECK_SETTINGS: Int = 100
    var latitude: String = ""
    var longitude: String = ""
    private val UPDATE_INTERVAL = (2000).toLong()  /* 2 secs */
    private val FASTEST_INTERVAL: Long =
        (1000 * 60).toLong() // 1 minute
    /**
     * Defaults to "0", but a "category_id" extra replaces it, and a null extra value becomes "".
     */
    var category_id: String = "0"
    var distance_order: String = "0"
    var start: String = "0"
    /**
     * Set by findOnLocationBasis just before the first-page request and not cleared in this class,
     * so that request is issued at most once per activity instance.
     */
    private var api_called: Boolean = false
    private lateinit var mGoogleApiClient: GoogleApiClient
    private var mLocationManager: LocationManager? = null
    private lateinit var mLocationRequest: LocationRequest
    /**
     * Assigned only in the last-known-location callback of onConnected; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mLocation: Location


    /**
     * The presenter and adapter must exist before findOnLocationBasis runs, since it reads
     * mAdapter and calls mPresenter. The client must also be built first, because that method may
     * connect it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.buy_local_products)

        // Logged-out users keep users_id as "".
        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
        }

        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title") ?: ""
        }

        if (intent.hasExtra("category_id")) {
            category_id = intent.getStringExtra("category_id") ?: ""
        }

        mPresenter = SelectProductCategoryPresenterImp()
        mPresenter.attachView(this)

        initViews()

        // Built but not connected here; connect happens in findOnLocationBasis, permissionGranted
        // or onActivityResult once permissions are in place.
        mGoogleApiClient = GoogleApiClient.Builder(this)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .addApi(LocationServices.API)
            .build()

        findOnLocationBasis()

    }

    private fun initViews() {
        (title_name as TextView).setTextColor(ContextCompat.getColor(this, R.color.white))

        (title_name as TextView).setText(getString(R.string.product))
        img_header_back.setOnClickListener(this)

        if (!isStringEmpty(title)) {
            (title_name as TextView).setText(title)
        }
        (title_name as TextView).visibility = View.VISIBLE
        img_center.visibility = View.GONE

        mAdapter = LocalProductsAdapter(this@BuyLocalProducts, this)

        // The cast to LinearLayoutManager below works because GridLayoutManager extends it.
        val layoutManagerGrid = GridLayoutManager(this, 2) as RecyclerView.LayoutManager

        rvProducts.layoutManager = layoutManagerGrid
        rvProducts.adapter = mAdapter
        rvProducts.addItemDecoration(GridSpacingItemDecoration(2, 10, false))

        // Drops a listener left over from an earlier call, so onLoadMore does not fire twice per
        // scroll.
        if (mainScrollListener != null) {
            rvProducts.removeOnScrollListener(mainScrollListener!!)
        }

        mainScrollListener = object :
            EndlessRVScrollListener(layoutManagerGrid as LinearLayoutManager) {
            override fun onLoadMore(
                page: Int,
                totalItemsCount: Int,
                view: RecyclerView
            ) {
                Log.e("page", "" + page)
                Log.e("totalItemsCount", "" + totalItemsCount)
                // Example: with page_total_count 25 and 20 items loaded, this calls loadMore(21),
                // passing the loaded count plus one rather than the listener's page index. At 25
                // loaded items nothing more is requested.
                if ((totalItemsCount < page_total_count) && !is_loading) {
                    loadMore(totalItemsCount + 1)
                }
            }
        }
        rvProducts.addOnScrollListener(mainScrollListener!!)

    }

    /**
     * Sends the same category, distance order and current coordinates as the first-page request,
     * with pageNumber as the paging value.
     */
    private fun loadMore(pageNumber: Int) {
        mPresenter.fetchProducts(
            category_id,
            distance_order,
            latitude,
            longitude,
            pageNumber,
            ""
        );
    }

    /**
     * Location updates are removed only while the client is connected. The client is then
     * disconnected, and the presenter is detached after super.onDestroy.
     */
    override fun onDestroy() {
        if (mGoogleApiClient.isConnected) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this)
        }
        mGoogleApiClient.disconnect()
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onResume() {
        super.onResume()
        is_Visible = true
    }

    override fun onPause() {
        super.onPause()
        is_Visible = false
    }

    /**
     * Every response overwrites page_total_count. An empty list leaves the adapter untouched but
     * still updates the count.
     */
    override fun showProducts(dataList: java.util.ArrayList<ProductListData>, count: Int) {
        page_total_count = count
        if (dataList.size > 0) {
            mAdapter.addingList(dataList)
        }
    }

    /**
     * Connecting leads to onConnected, which starts location updates and reads the last known
     * location.
     */
    override fun permissionGranted() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect()
        }
    }

    override fun permissionDeclined() {
    }

    /**
     * Asks for both fine and coarse location permissions again.
     */
    override fun againShowPermissionDialog() {
        permissionList.clear()
        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
        permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        checkAndRequestPermissions(this, permissionList)
    }

    /**
     * Stops at the first permission that is still denied. Only a denied location permission shows
     * the explain dialog; any other denied permission ends the loop with no message.
     */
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
                    ) ||
                    permission.equals(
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

    /**
     * The positive button opens this app's system details screen with request code 1, which
     * onActivityResult uses to retry the search. The negative button only closes the dialog.
     */
    private fun explain(msg: String) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(msg)
            .setPositiveButton(
                getString(R.string.enable_location)
            ) { dialog, id ->
                this@BuyLocalProducts.startActivityForResult(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + this@BuyLocalProducts.application.packageName)
                    ), 1
                )
            }.setNegativeButton(
                getString(R.string.cancel)
            ) { dialog, id ->
            }
        builder.show()
    }

    /**
     * Reconnects right away, so a suspended connection keeps delivering location once it returns.
     */
    override fun onConnectionSuspended(cause: Int) {
        Log.i("", "Connection Suspended")
        mGoogleApiClient.connect()
    }

    override fun isLoading(value: Boolean) {
        is_loading = value
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {

    }

    /**
     * Continues when at least one of fine or coarse location is granted. It starts periodic
     * updates and then reads the last known location; a null result leaves the coordinates
     * unchanged, and the search waits for onLocationChanged.
     */
    override fun onConnected(bundle: Bundle?) {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        } else {
            startLocationUpdates()
            val mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
            mFusedLocationClient.lastLocation.addOnSuccessListener(this, OnSuccessListener { loc ->
                if (loc != null) {
                    mLocation = loc
                    latitude = "" + mLocation.latitude
                    longitude = "" + mLocation.longitude
                    // Paging counters are reset so the first page is requested from the start.
                    page = 0
                    page_start_free = 0
                    page_total_count = 0
                    // Fetches only when the grid is empty, no request is running, the screen is
                    // visible and no first-page request has been made yet.
                    if (mAdapter.getItemCount() <= 0 && !is_loading && is_Visible && !api_called) {
                        findOnLocationBasis()
                    }
                }
            })
        }
    }

    /**
     * Coordinates are refreshed on every fix, so later loadMore pages use the newest position.
     */
    override fun onLocationChanged(p0: Location?) {
        if (p0 != null) {
            Log.e(
                "lat,lng",
                "" + "Updated Location: Latitude " + p0.longitude.toString() + p0.longitude
            )
            latitude = "" + p0.latitude
            longitude = "" + p0.longitude
            // findOnLocationBasis also checks api_called, so after the first request this call
            // leaves the list alone and only the coordinates change.
            if (mAdapter.getItemCount() <= 0 && !is_loading && is_Visible) {
                findOnLocationBasis()
            }
        }
    }

    /**
     * A new request is built on each call. The permission check matches onConnected's, so
     * requestLocationUpdates is reached only when fine or coarse location is granted.
     */
    protected fun startLocationUpdates() {
        mLocationRequest = LocationRequest.create()
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            .setInterval(UPDATE_INTERVAL)
            .setFastestInterval(FASTEST_INTERVAL)

        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        LocationServices.FusedLocationApi.requestLocationUpdates(
            mGoogleApiClient,
            mLocationRequest,
            this
        )
    }

    /**
     * With both coordinates present, requests the first page if the grid is empty and no first
     * request has been made. Without coordinates, it requests permissions when location services
     * are on, or shows the settings dialog when they are off.
     */
    private fun findOnLocationBasis() {
        if (!isStringEmpty(latitude) && !isStringEmpty(longitude)) {
            if (mAdapter.getItemCount() <= 0 && !api_called) {
                page = 0
                page_start_free = 0
                page_total_count = 0
                // The list and the endless-scroll state are cleared together, so the listener
                // counts from zero again.
                mAdapter.clearList()

                if (mainScrollListener != null) {
                    mainScrollListener?.resetState()
                }
                // Set before the request, so location callbacks that arrive while it is running do
                // not start a second one.
                api_called = true
                mPresenter.fetchProducts(
                    category_id,
                    distance_order,
                    latitude,
                    longitude,
                    page,
                    ""
                );
            }
        } else {
            if (CommonMethods.isLocationEnabled(this)) {
                permissionList.clear()
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
                permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
                // When the call returns true, the client connects at once. Otherwise the result
                // arrives through onRequestPermissionsResult.
                if (checkAndRequestPermissions(this, permissionList)) {
                    if (mGoogleApiClient != null) {
                        mGoogleApiClient.connect()
                    }
                }
            } else {
                showAlert()
            }
        }
    }

    /**
     * The positive button opens the system location source settings with REQUEST_CHECK_SETTINGS.
     * Cancel only closes the dialog.
     */
    private fun showAlert() {
        val builder =
            android.app.AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.enable_location))
            .setMessage(getString(R.string.enable_location_msg))
            .setPositiveButton(R.string.location_setting,
                DialogInterface.OnClickListener { dialogInterface, i ->
                    val intent =
                        Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    startActivityForResult(intent, REQUEST_CHECK_SETTINGS)
                }).setNegativeButton(
                getString(R.string.cancel)
            ) { dialog, id ->
            }
        builder.show()
    }

    override fun showSnackBarMsg(data: String) {

    }

    override fun onClick(v: View?) {

        when (v?.id) {

            R.id.img_header_back -> {
                onBackPressed()
            }
        }
    }

    /**
     * The whole product is passed as Gson JSON under "product_info", and its category name becomes
     * the next screen's title.
     */
    override fun gotoProductDetail(data: ProductListData) {
        val intent = Intent(applicationContext, LocalProductDetail::class.java)
        intent.putExtra("product_info", Gson().toJson(data));
        intent.putExtra("title", data.category_name);
        startActivity(intent)
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Hands the result to requestPermissionsResult with this activity as handler, which leads
        // to permissionGranted, permissionDeclined, againShowPermissionDialog or openSetting.
        requestPermissionsResult(this, requestCode, permissions, grantResults, this)
    }

    /**
     * Request code 1 returns from the app details screen opened by explain. It acts only while the
     * grid is still empty.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            if (mAdapter.getItemCount() == 0) {
                if (!isStringEmpty(latitude) && !isStringEmpty(longitude)) {
                    // findOnLocationBasis still checks api_called, so this issues a request only
                    // if none has been made yet.
                    mAdapter.clearList()
                    page = 0
                    page_total_count = 0
                    findOnLocationBasis()
                } else {
                    if (CommonMethods.isLocationEnabled(this)) {
                        permissionList.clear()
                        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
                        permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
                        if (checkAndRequestPermissions(this, permissionList)) {
                            if (mGoogleApiClient != null) {
                                mGoogleApiClient.connect()
                            }
                        }
                    } else {
                        showAlert()
                    }
                }
            }
        } else if (requestCode == REQUEST_CHECK_SETTINGS) {
            // Either result code re-runs findOnLocationBasis, which checks again whether location
            // services are enabled and either continues the search or shows the dialog again.
            if (resultCode == Activity.RESULT_OK) {
                findOnLocationBasis()
            } else {
                findOnLocationBasis()
            }
        }
    }

}
