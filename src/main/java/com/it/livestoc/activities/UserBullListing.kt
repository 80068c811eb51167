/*
 * Shows a paged list of bulls that the presenter fetches by location, breed, category and price
 * status, and keeps each row's like and favourite state in step through EventBus. onCreate
 * attaches the presenter, builds the Google location client and calls findOnLocationBasis. That
 * method loads the first page at once if coordinates are stored; otherwise it checks location
 * services and permissions and connects the client, and onConnected or onLocationChanged then asks
 * for page one. Results come back through settListData, which either fills an empty list or
 * appends. The scroll listener requests later pages while fewer rows are shown than the total
 * count, and the filter dialog's onComplete restarts paging from page one.
 */
package com.it.livestoc.activities

import android.Manifest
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
import com.it.livestoc.PresenterImp.BreederDogListPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.UserBulListAdapter
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.common_interface.EndlessRVScrollListener
import com.it.livestoc.fragment.UserBulFilter
import com.it.livestoc.model.AnimalListingData
import com.it.livestoc.model.BreedObject
import com.it.livestoc.model.FavAnimalEvent
import com.it.livestoc.model.LikeAnimalEvent
import com.it.livestoc.presenter.BreederDogListPresenter
import com.it.livestoc.utils.CommonInterface
import com.it.livestoc.utils.CommonMethods
import com.it.livestoc.utils.customDialogWithSingle
import com.it.livestoc.utils.dialogWithTwoButtons
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.views.BreederDogListView
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.showSnack
import com.it.livestoc.checkAndRequestPermissions
import com.it.livestoc.requestPermissionsResult
import com.it.livestoc.INTERESTED_IN_CHAMPION_BULLS
import java.util.ArrayList
import kotlinx.android.synthetic.main.userbull_listing.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the presenter's view, the permission handler's callback target, the location client's
 * connection and update listener, the click handler for the header and filter buttons, and the
 * filter dialog's result listener.
 */
class UserBullListing : BaseActivity(), BreederDogListView, CommonInterface.PermissionHandler, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, View.OnClickListener, UserBulFilter.OnCompleteListener {

    private var mLocationManager: LocationManager? = null
    /**
     * Created in startLocationUpdates on each connection, with high accuracy and the two intervals
     * below in milliseconds.
     */
    private var mLocationRequest: LocationRequest? = null
    /**
     * Built in onCreate but not connected there; findOnLocationBasis or permissionGranted connects
     * it, and onDestroy stops its updates and disconnects it.
     */
    private var mGoogleApiClient: GoogleApiClient? = null
    /**
     * Kept in a field so initView can remove an earlier instance and onComplete can reset it when
     * a new search starts.
     */
    private var mainScrollListener: EndlessRVScrollListener? = null
    lateinit var mPresenter: BreederDogListPresenter<BreederDogListView>
    private lateinit var animalListingAdapter: UserBulListAdapter
    /**
     * Set only when the fused provider returns a cached last location in onConnected; no other
     * method here reads it.
     */
    lateinit var mLocation: Location
    lateinit var locationManager: LocationManager
    /**
     * Total count sent with the two-argument settListData; while it is 0, onLoadMore requests
     * nothing, so paging starts only after a response carrying a count.
     */
    private var page_total_count = 0
    private var breedList = ArrayList<BreedObject>()
    private var category_id = ""
    var category_name = ""
    var breed_name: String = ""
    private var breed_id = ""
    private var gender = ""
    private var price_min = ""
    private var price_max = ""
    var price_status: String = ""
    var is_only_champion: String = ""
    private var state = ""
    /**
     * Stored as text because the presenter takes strings; onLocationChanged checks whether both
     * were set to decide if this fix is the first.
     */
    var latitude = ""
    var longitude = ""
    /**
     * One-based page number sent to the presenter; loadMore increments it and every new search
     * sets it back to 1, with page_limit rows asked for each time.
     */
    private var page_start = 1
    private val page_limit = 10

    var permissionList: ArrayList<String> = ArrayList()
    private val UPDATE_INTERVAL = 2000L
    private val FASTEST_INTERVAL: Long = 60000
    private var users_id = ""
    /**
     * Passed to the adapter as an Int and to the detail screen as a String extra, so it must stay
     * numeric text.
     */
    private var listing_type = "1"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.userbull_listing)
        // Registered before any like or favourite event can be posted; onDestroy unregisters it.
        EventBus.getDefault().register(this)
        mPresenter = BreederDogListPresenterImp()
        mPresenter.attachView(this)
        if (isLoggedIn()) {
            // users_id is read before initView because the adapter receives it at creation; an
            // empty value is treated later as not logged in.
            users_id = getInitialLogin().users_id
        }

        mGoogleApiClient = GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build()
        // initView must run before findOnLocationBasis, since any listing callback touches the
        // lateinit adapter, which would throw if not yet created.
        initView()
        findOnLocationBasis()

    }

    private fun initView() {
        val mLayoutManager = LinearLayoutManager(this)
        bull_listing.layoutManager = mLayoutManager
        animalListingAdapter = UserBulListAdapter(this, false, users_id, listing_type.toInt(), this, "", deviceWidth)
        bull_listing.adapter = animalListingAdapter
        bull_listing.setHasFixedSize(true)
        bull_listing.setItemAnimator(DefaultItemAnimator())
        bull_listing.visibility = View.VISIBLE
        rv_filter.setOnClickListener(this)
        img_header_back.setOnClickListener(this)
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = getString(R.string.bull_listing)
        title_name.visibility = View.VISIBLE

        // Removing the old listener first keeps a second call from adding a duplicate that would
        // trigger loadMore twice per scroll.
        if (mainScrollListener != null) {
            bull_listing.removeOnScrollListener(mainScrollListener!!)
        }

        mainScrollListener = object : EndlessRVScrollListener(mLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                Log.e("page", "" + page)
                Log.e("totalItemsCount", "" + totalItemsCount)
                // For example, with a total of 25 and 20 rows shown the next page is requested;
                // once 25 or more rows are shown, or before any count arrives, nothing is
                // requested.
                if (animalListingAdapter.itemCount < page_total_count) {
                    loadMore(page)
                }
            }
        }

        bull_listing.addOnScrollListener(mainScrollListener!!)
    }
    /**
     * Paging follows the activity's own page_start rather than the page number passed in: after
     * page 1, the first call asks for page 2 with limit 10, then page 3.
     */
    fun loadMore(pages: Int) {
        page_start++
        mPresenter.getUserBullListing(users_id,breed_id, latitude, longitude, price_status,
                is_only_champion, page_start, page_limit, category_id, true, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        // The subscriber is dropped after detaching the presenter so that no event reaches the
        // adapter of a destroyed screen.
        EventBus.getDefault().unregister(this@UserBullListing)
        if (mGoogleApiClient != null) {
            // Updates are removed only from a connected client; disconnect still runs either way.
            if (mGoogleApiClient!!.isConnected) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this)
            }
            mGoogleApiClient!!.disconnect()
        }

    }

    /**
     * The posted event also reaches likeEvent in this activity, so the adapter row updates through
     * the same path as on other screens that subscribe to it.
     */
    override fun likeDislike(status: String, animalID: String, msg: String) {
        val likeAnimal = LikeAnimalEvent(animalID, status)
        EventBus.getDefault().post(likeAnimal)
    }

    /**
     * Delivered on the main thread because it changes adapter rows bound to the RecyclerView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun favEvent(favAnimal: FavAnimalEvent) {
        if (animalListingAdapter != null) {
            animalListingAdapter.favEvent(favAnimal.animalId, favAnimal.status)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun likeEvent(likeEvent: LikeAnimalEvent) {
        if (animalListingAdapter != null) {
            animalListingAdapter.likeEvent(likeEvent.animalId, likeEvent.status)
        }
    }

    /**
     * The detail screen is told the animal is shown for mating, together with the animal id, its
     * category and this screen's listing type.
     */
    override fun openDetail(data: AnimalListingData) {
        val intent = Intent(applicationContext, AnimalDetailChanged::class.java)
        intent.putExtra("category_id", data.category_id)
        intent.putExtra("listing_type", listing_type)
        intent.putExtra("animal_id", data.animal_id)
        intent.putExtra("is_for_mating", true)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    /**
     * A non-empty list means this is a later page: rows are appended, and an empty page changes
     * nothing. An empty list means a first page: rows start the list, or the empty-state text
     * replaces the list when no rows came back.
     */
    override fun settListData(data: ArrayList<AnimalListingData>) {
        if (animalListingAdapter.itemCount > 0) {
            if (data.size > 0) {
                animalListingAdapter.afterPagination(data)
            }
        } else {
            if (data.size > 0) {
                animalListingAdapter.firstAdd(data)
                tv_no_data.visibility = View.GONE
                bull_listing.visibility = View.VISIBLE
            } else {
                tv_no_data.visibility = View.VISIBLE
                bull_listing.visibility = View.GONE
            }

        }
    }

    /**
     * Same branching as the one-argument version, but it first stores the total count that
     * onLoadMore compares against, refreshed with every response.
     */
    override fun settListData(data: ArrayList<AnimalListingData>, count: Int) {
        page_total_count = count
        if (animalListingAdapter.itemCount > 0) {
            if (data.size > 0) {
                animalListingAdapter.afterPagination(data)
            }
        } else {
            if (data.size > 0) {
                animalListingAdapter.firstAdd(data)
                tv_no_data.visibility = View.GONE
                bull_listing.visibility = View.VISIBLE
            } else {
                tv_no_data.visibility = View.VISIBLE
                bull_listing.visibility = View.GONE
            }

        }
    }

    override fun favUnfav(animal_id: String, users_id: String, status: String, showProgress: Boolean) {
        mPresenter.favUnfav(animal_id, users_id, status, showProgress)
    }

    /**
     * An empty users_id means no login was found in onCreate, so the user is asked to sign up
     * instead of sending the request.
     */
    override fun makelikeDislike(status: String, animalID: String, msg: String) {
        if (isStringEmpty(users_id)) {
            showSignUpDialog()
        } else {
            mPresenter.likeDislike(animalID, users_id, status, true)

        }

    }

    /**
     * Broadcasts the new favourite state so favEvent here, and any other subscriber, updates the
     * row, then shows the server message.
     */
    override fun favDone(status: String, animalID: String, msg: String) {
        val favAnimal = FavAnimalEvent(animalID, status)
        EventBus.getDefault().post(favAnimal)
        showSnackBarMsg(msg)
    }

    /**
     * Only stored; the filter dialog is opened from its own arguments and does not receive this
     * list.
     */
    override fun setBreedList(data: ArrayList<BreedObject>, showDialog: Boolean) {
        breedList = data
    }

    override fun showSnackBarMsg(data: String) {
        showSnack(rl_data, data, false)
    }

    /**
     * Connecting leads to onConnected, which starts location updates and requests the first page
     * once a location is known.
     */
    override fun permissionGranted() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient!!.connect()
        }
    }

    override fun permissionDeclined() {}

    /**
     * Re-requests both location permissions; the outcome returns through
     * onRequestPermissionsResult to this handler again.
     */
    override fun againShowPermissionDialog() {
        permissionList.clear()
        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
        permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        checkAndRequestPermissions(
                this,
                permissionList)
    }

    /**
     * Looks only at the first permission still not granted: if it is a location permission the
     * settings explanation is shown, and the loop stops after that permission either way.
     */
    override fun openSetting(permissions: Array<out String>) {
        for (permission in permissions) {
            if (Integer.valueOf(ContextCompat.checkSelfPermission(this, permission)).equals(PackageManager.PERMISSION_GRANTED)) {
                continue
            }

            if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION, ignoreCase = true) || permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION, ignoreCase = true)) {
                explain(getString(R.string.enable_location_msg))
            }
            break
        }
    }

    /**
     * Request code 1 lets onActivityResult retry the search on return; cancelling closes the
     * screen, since the list cannot load without a location.
     */
    private fun explain(msg: String) {
        val dialog = AlertDialog.Builder(this)
        dialog.setMessage(msg)
                .setPositiveButton(getString(R.string.enable_location), DialogInterface.OnClickListener { paramDialogInterface, paramInt ->
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getApplication().packageName))
                    startActivityForResult(intent, 1)
                })
                .setNegativeButton(getString(R.string.cancel)) { paramDialogInterface, paramInt ->
                    finish()
                }
        dialog.show()
    }

    override fun onConnected(bundle: Bundle?) {
        // Returns only when neither fine nor coarse location is granted; either one alone is
        // enough to go on.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        } else {
            startLocationUpdates()
        }
        val fusedLocationProvider = LocationServices.getFusedLocationProviderClient(this)
        // lastLocation can be null, for example when no fix is cached; then no list is requested
        // here, and the first update in onLocationChanged requests it instead.
        fusedLocationProvider.lastLocation.addOnSuccessListener(this, OnSuccessListener<Location> {
            if (it != null) {
                mLocation = it
                latitude = mLocation.latitude.toString() + ""
                longitude = mLocation.longitude.toString() + ""
                page_start = 1
                page_total_count = 0
                // Only load the first page if nothing is shown yet
                if (animalListingAdapter.itemCount <= 0) {
                     animalListingAdapter.clearList()
                    mPresenter.getUserBullListing(users_id, breed_id, latitude, longitude, price_status,
                            is_only_champion, page_start, page_limit, category_id, true, true)
                }

            }
        })
    }

    protected fun startLocationUpdates() {
        mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(UPDATE_INTERVAL)
                .setFastestInterval(FASTEST_INTERVAL)
        // Repeated here because requestLocationUpdates needs a granted permission at the call
        // itself.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        } else {
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, this)
        }
    }

    override fun onConnectionFailed(p0: ConnectionResult) {}

    /**
     * Reconnects straight away; onConnected then starts the updates again.
     */
    override fun onConnectionSuspended(cause: Int) {
        mGoogleApiClient!!.connect()
    }

    override fun onLocationChanged(location: Location?) {
        if (location != null) {
            val msg = "Updated Location: " + "Latitude " + location.longitude.toString() + location.longitude.toString()
            Log.e("lat,lng", "" + msg)
            // Computed before the fields are overwritten, so only the first fix triggers a search:
            // if onConnected already stored a last location, later fixes just refresh the
            // coordinates used by loadMore and filters.
            val hadLocation = !isStringEmpty(latitude) && !isStringEmpty(longitude)
            latitude = location.latitude.toString() + ""
            longitude = location.longitude.toString() + ""
            if (!hadLocation && animalListingAdapter.itemCount <= 0) {
                page_start = 1
                page_total_count = 0
                mPresenter.getUserBullListing(users_id, breed_id, latitude, longitude, price_status,
                        is_only_champion, page_start, page_limit, category_id, true, true)
            }
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        requestPermissionsResult(this, requestCode, permissions, grantResults, this)
    }


    /**
     * Stored coordinates mean the search can run now; otherwise location services and both
     * permissions are checked first. When the permissions are still missing, the system dialog's
     * answer comes back through onRequestPermissionsResult and permissionGranted.
     */
    private fun findOnLocationBasis() {
        if (!isStringEmpty(latitude) && !isStringEmpty(longitude)) {
            page_start = 1
            page_total_count = 0
            mPresenter.getUserBullListing(users_id, breed_id, latitude, longitude, price_status,
                    is_only_champion, page_start, page_limit, category_id, true, true)
        } else {
            if (CommonMethods.isLocationEnabled(this)) {
                permissionList.clear()
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
                permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
                val isPermissionsGranted = checkAndRequestPermissions(
                        this,
                        permissionList)

                if (isPermissionsGranted) {
                    mGoogleApiClient!!.connect()

                }
            } else {
                showAlert()
            }

        }
    }

    /**
     * The settings screen is started without a request code, so onActivityResult is not called
     * when the user returns from it.
     */
    private fun showAlert() {
        val dialog = android.app.AlertDialog.Builder(this)
        dialog.setTitle(getString(R.string.enable_location))
                .setMessage(getString(R.string.enable_location_msg))
                .setPositiveButton(R.string.location_setting) { paramDialogInterface, paramInt ->
                    val myIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    startActivity(myIntent)
                }
                .setNegativeButton(getString(R.string.cancel)) { paramDialogInterface, paramInt -> }
        dialog.show()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }
            R.id.rv_filter -> {
                // The dialog gets the current filters so it opens with them selected; its choice
                // returns through onComplete.
                val userBulFilter = UserBulFilter.newInstance(category_id, breed_id, category_name, breed_name, price_status)
                userBulFilter.show(supportFragmentManager, "add_to_album")
            }
        }
    }

    /**
     * Each getString is forced non-null, so a bundle without any of the five keys throws. Paging
     * restarts at page 1 with the total count cleared; coordinates and is_only_champion keep their
     * current values.
     */
    override fun onComplete(bundle: Bundle) {
        price_status = bundle.getString("price_status")!!
        category_id = bundle.getString("category_id")!!
        breed_id = bundle.getString("breed_id")!!
        category_name = bundle.getString("category_name")!!
        breed_name = bundle.getString("breed_name")!!
        page_start = 1
        page_total_count = 0
        mPresenter.getUserBullListing(users_id, breed_id, latitude, longitude, price_status,
                is_only_champion, page_start, page_limit, category_id, true, true)
        // The adapter is given an empty list and the scroll listener is reset, so the results of
        // the new search are treated as a first page.
        animalListingAdapter.firstAdd(ArrayList<AnimalListingData>())
        if (mainScrollListener != null) {
            mainScrollListener!!.resetState()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 1 comes from explain; both result codes retry the same way, and only if nothing is
        // shown yet, since the app settings screen can return either one.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (animalListingAdapter.itemCount <= 0) {
                    findOnLocationBasis()
                }
            } else if (resultCode == RESULT_CANCELED) {
                if (animalListingAdapter.itemCount <= 0) {
                    findOnLocationBasis()
                }
            }
        }
    }

    override fun contactSeller(usersID: String, phone: String, mContext: Context) {

    }

    override fun requestSent(msg: String, temp: String) {
        // Informs only: the single OK button closes the dialog and none of its callbacks does
        // anything.
        customDialogWithSingle(findViewById<ViewGroup>(android.R.id.content), this, "", msg, getString(R.string.ok), false, object : DialogInterfaces.AlertCallBackWithButtonsInterface {
            override fun positiveClick() {

            }

            override fun neutralClick() {
            }

            override fun negativeClick() {
            }
        })
    }

    override fun showRequestDialog(breader_dealer_id: String, purpose: String, type: String) {
        if (isLoggedIn()) {
            // Only a confirmed Yes sends the lead, using the logged-in users_id, the
            // champion-bulls purpose and the type passed in; a user who is not logged in gets the
            // sign-up prompt instead.
            dialogWithTwoButtons(this, getString(R.string.alert), getString(R.string.we_will_send_your_request_to_this_Owener), getString(R.string.yes), getString(R.string.no), object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun positiveClick() {
                    mPresenter.generateLead(users_id, breader_dealer_id, INTERESTED_IN_CHAMPION_BULLS, type, true)
                }

                override fun neutralClick() {
                }

                override fun negativeClick() {
                }
            })
        } else {
            showSignUpDialog()
        }

    }


    override fun showShimmer() {
    }

    override fun hideShimmer() {
    }
}
