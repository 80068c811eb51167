/*
 * Shows a paged list of dogs offered for mating, narrowed by breed, price order and champion
 * status and requested with the device's coordinates. onCreate attaches the presenter and builds a
 * Play services client, then findOnLocationBasis checks location services and permissions,
 * connects, and onConnected reads the last known location before asking the presenter for page 1.
 * Pages come back through settListData into the adapter, and the endless scroll listener calls
 * loadMore while fewer items are shown than the reported total. Filters, page counters and
 * coordinates are shared fields; every filter change resets page_start to 1, empties the adapter
 * and resets the scroll listener before the new query. Like and favourite results are posted on
 * EventBus and received back by this activity's subscribers, which update the adapter.
 */
package com.it.livestoc.activities

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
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
import com.it.livestoc.INTERESTED_DOG_MATING
import com.it.livestoc.PresenterImp.BreederDogListPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.BreederDogMatingAdap
import com.it.livestoc.checkAndRequestPermissions
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.common_interface.EndlessRVScrollListener
import com.it.livestoc.fragment.DogFilter
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AnimalListingData
import com.it.livestoc.model.BreedObject
import com.it.livestoc.model.FavAnimalEvent
import com.it.livestoc.model.LikeAnimalEvent
import com.it.livestoc.presenter.BreederDogListPresenter
import com.it.livestoc.requestPermissionsResult
import com.it.livestoc.showSnack
import com.it.livestoc.utils.CommonInterface
import com.it.livestoc.utils.CommonMethods
import com.it.livestoc.utils.customDialogWithSingle
import com.it.livestoc.utils.dialogWithSingleSelection
import com.it.livestoc.utils.dialogWithTwoButtons
import com.it.livestoc.utils.initialLogin
import com.it.livestoc.utils.language
import com.it.livestoc.views.BreederDogListView

import kotlinx.android.synthetic.main.breeder_dog_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the presenter's view, the permission helper's handler, the Play services connection and
 * location listener, the click listener and the filter dialog's listener; all of these feed the
 * same filter and paging fields that each getMatingDog call reads.
 */
class BreederDogList : BaseActivity(),
    BreederDogListView, CommonInterface.PermissionHandler,
    GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
    LocationListener, View.OnClickListener,
    DogFilter.OnCompleteListener {

    /**
     * Created in initView, which runs before anything that can load data; a callback reaching the
     * adapter earlier would throw on the uninitialised lateinit.
     */
    private lateinit var animalListingAdapter: BreederDogMatingAdap
    lateinit var mPresenter: BreederDogListPresenter<BreederDogListView>
    private var mainScrollListener: EndlessRVScrollListener? = null
    /**
     * Total item count reported with a page through the two-argument settListData; while it stays
     * 0, onLoadMore never fetches more.
     */
    private var page_total_count: Int = 0
    private var breedList = arrayListOf<BreedObject>()
    /**
     * Fixed category, used only for the breed lookup and the filter dialog; getMatingDog is not
     * given it.
     */
    private var category_id: String = "3"
    /**
     * Empty means no breed filter; showBreedDialog sets it and the rl_breed chip clears it.
     */
    private var breed_id: String = ""
    private var gender: String = ""
    private var price_min: String = ""
    private var price_max: String = ""
    /**
     * Empty means no price order; onComplete shows "0" as low to high and any other non-empty
     * value as high to low.
     */
    var price_status: String = ""
    /**
     * Empty means no champion filter; "1" is shown as only champions and any other non-empty value
     * as all.
     */
    var is_only_champion: String = ""
    private var state: String = ""

    /**
     * Stay empty until a location arrives; findOnLocationBasis uses their emptiness to decide
     * whether to ask for location first.
     */
    var latitude = ""
    var longitude = ""

    /**
     * One-based page number sent with each request; loadMore increments it and each new query sets
     * it back to 1.
     */
    private var page_start = 1
    private val page_limit = 10

    lateinit var locationManager: LocationManager
    var permissionList = arrayListOf<String>()
    private lateinit var mGoogleApiClient: GoogleApiClient

    private var mLocationManager: LocationManager? = null
    private var mLocationRequest: LocationRequest? = null
    /**
     * Both intervals are milliseconds handed to the LocationRequest in startLocationUpdates.
     */
    private val UPDATE_INTERVAL = 2000.toLong()
    private val FASTEST_INTERVAL: Long = 60000
    lateinit var mLocation: Location
    /**
     * Stays empty when nobody is logged in and is still sent in requests.
     */
    private var users_id: String = ""
    /**
     * Parsed to Int for the adapter and passed unchanged as a string to the detail screen.
     */
    private var listing_type: String = "1"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.breeder_dog_list)
        // Needed for favEvent and likeEvent to receive posts; onDestroy unregisters it.
        EventBus.getDefault().register(this)
        mPresenter = BreederDogListPresenterImp()
        mPresenter.attachView(this)


        if (isLoggedIn()) {
            users_id = initialLogin.users_id
        }
        // The client is only built here; it connects once permissions are confirmed, and
        // onConnected then triggers the first load.
        mGoogleApiClient = GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build()
        // initView must come first because findOnLocationBasis can start a request whose results
        // go to the adapter.
        initView()
        findOnLocationBasis()
    }


    private fun initView() {

        val mLayoutManager = LinearLayoutManager(this)
        dog_listing.layoutManager = mLayoutManager
        animalListingAdapter = BreederDogMatingAdap(
                this, false, users_id, listing_type.toInt(), this
            , "")
        dog_listing.adapter = animalListingAdapter
        dog_listing.setHasFixedSize(true)
        dog_listing.itemAnimator = DefaultItemAnimator()
        dog_listing.visibility = View.VISIBLE
        ll_filters.visibility = View.GONE
        rl_breed.visibility = View.GONE
        rl_champions.visibility = View.GONE
        rl_price.visibility = View.GONE
        tv_breed.setOnClickListener(this)
        rv_filter.setOnClickListener(this)
        rl_champions.setOnClickListener(this)
        rl_price.setOnClickListener(this)
        rl_breed.setOnClickListener(this)
        rv_state.setOnClickListener(this)
        img_header_back.setOnClickListener(this)

        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = getString(R.string.dog_for_mating)
        title_name.visibility = View.VISIBLE

        // On the first call the listener is null; the guard keeps a second initView from stacking
        // two scroll listeners.
        if (mainScrollListener != null) {
            dog_listing.removeOnScrollListener(mainScrollListener!!)
        }
        mainScrollListener = object : EndlessRVScrollListener(
            mLayoutManager
        ) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                Log.e("page", page.toString() + "")
                Log.e("totalItemsCount", totalItemsCount.toString() + "")
                // The page argument is only logged; paging uses page_start instead. With a total
                // of 25 and 20 items shown, another page is fetched; at 25 items loading stops.
                if (animalListingAdapter.itemCount < page_total_count) {
                    loadMore(page)
                }
            }
        }
        dog_listing.addOnScrollListener(mainScrollListener!!)

    }


    /**
     * page_start is incremented before the request, so the first load-more after a fresh query
     * asks for page 2 with the current filters and coordinates.
     */
    fun loadMore(pages: Int) {
        page_start++
        mPresenter.getMatingDog(
                users_id
            , breed_id
            , latitude
            , longitude
            , price_status
            , is_only_champion
            , page_start
            , page_limit
            , "", true, true
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Location updates are removed only while connected, as the fused API call needs a
        // connected client; disconnect and detachView follow.
        if (mGoogleApiClient.isConnected) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this)
        }
        mGoogleApiClient.disconnect()
        mPresenter.detachView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Posts the result instead of touching the adapter directly; this activity's own likeEvent
     * subscriber receives it, as does any other registered subscriber.
     */
    override fun likeDislike(status: String, animalID: String, msg: String) {
        val like = LikeAnimalEvent(animalID, status)
        EventBus.getDefault().post(like)
    }

    /**
     * Delivered on the main thread so the adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun favEvent(favAnimal: FavAnimalEvent) {
        animalListingAdapter.favEvent(favAnimal.animalId, favAnimal.status)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun likeEvent(likeEvent: LikeAnimalEvent) {
        animalListingAdapter.likeEvent(likeEvent.animalId, likeEvent.status)
    }

    /**
     * Extras tell the detail screen which animal to load and that it was opened from the mating
     * list.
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
     * Does not change page_total_count. With items already shown, non-empty data is appended and
     * empty data changes nothing; with none shown, data fills the list or, if empty, the no-data
     * text replaces the list.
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
                dog_listing.visibility = View.VISIBLE
            } else {
                tv_no_data.visibility = View.VISIBLE
                dog_listing.visibility = View.GONE
            }
        }
    }

    /**
     * Stores the total before adding the data, so the next onLoadMore compares against the new
     * count; the adapter handling then matches the one-argument version.
     */
    override fun settListData(data: ArrayList<AnimalListingData>, count: Int) {
        this.page_total_count = count
        if (animalListingAdapter.itemCount > 0) {
            if (data.size > 0) {
                animalListingAdapter.afterPagination(data)
            }
        } else {
            if (data.size > 0) {
                animalListingAdapter.firstAdd(data)
                tv_no_data.visibility = View.GONE
                dog_listing.visibility = View.VISIBLE
            } else {
                tv_no_data.visibility = View.VISIBLE
                dog_listing.visibility = View.GONE
            }
        }
    }

    /**
     * Passes straight to the presenter; the outcome comes back through favDone.
     */
    override fun favUnfav(animal_id: String, users_id: String, status: String, showProgress: Boolean) {
        mPresenter.favUnfav(animal_id, users_id, status, showProgress)
    }

    /**
     * Sends this activity's users_id rather than any id from the row; msg is not used.
     */
    override fun makelikeDislike(status: String, animalID: String, msg: String) {
        mPresenter.likeDislike(animalID, users_id, status, true)
    }

    /**
     * Broadcasts the new favourite state so favEvent updates the adapter, then shows the message.
     */
    override fun favDone(status: String, animalID: String, msg: String) {
        val like = FavAnimalEvent(animalID, status)
        EventBus.getDefault().post(like)
        showSnackBarMsg(msg)
    }

    /**
     * Caches the breeds so later taps on the breed selector open the chooser without fetching
     * again; showDialog opens it right away.
     */
    override fun setBreedList(data: ArrayList<BreedObject>, showDialog: Boolean) {
        breedList = data
        if (showDialog) {
            showBreedDialog()
        }
    }

    override fun showSnackBarMsg(data: String) {
        showSnack(rl_data, data, false)
    }

    override fun showShimmer() {
    }

    override fun hideShimmer() {
    }

    /**
     * Connecting leads to onConnected, which starts location updates and the first load.
     */
    override fun permissionGranted() {
        mGoogleApiClient.connect()
    }

    override fun permissionDeclined() {
    }

    /**
     * Rebuilds the list with both location permissions and asks again.
     */
    override fun againShowPermissionDialog() {
        permissionList.clear()
        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
        permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        checkAndRequestPermissions(this, permissionList)
    }

    /**
     * Stops at the first permission still denied; only if it is a location permission is the
     * settings explanation shown, so at most one dialog appears.
     */
    override fun openSetting(permissions: Array<out String>) {
        for (per in permissions) {
            if (ContextCompat.checkSelfPermission(this, per) != PackageManager.PERMISSION_GRANTED) {
                if (per.equals(Manifest.permission.ACCESS_FINE_LOCATION, ignoreCase = true) || per.equals(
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
     * The positive button opens this app's system settings page with request code 1; cancelling
     * closes the activity, as the list cannot load without location.
     */
    private fun explain(msg: String) {
        val dialog = AlertDialog.Builder(this)
        dialog.setMessage(msg)
                .setPositiveButton(getString(R.string.enable_location)) { _, _ ->
                    startActivityForResult(
                        Intent(
                                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + application.packageName)
                        ), 1
                    )
                }
                .setNegativeButton(getString(R.string.cancel)) { _, _ ->
                    finish()
                }
        dialog.show()
    }

    override fun onConnectionFailed(result: ConnectionResult) {
    }

    @SuppressLint("MissingPermission")
    override fun onConnected(p0: Bundle?) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        startLocationUpdates()

        // Only this success callback starts the first load; onLocationChanged just stores
        // coordinates, so a null last location leaves nothing requested here.
        val fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        fusedLocationClient.lastLocation
                .addOnSuccessListener(this, OnSuccessListener<Location> { location ->
                    if (location != null) {
                        mLocation = location
                        latitude = "${mLocation.latitude}"
                        longitude = "${mLocation.longitude}"
                        page_start = 1
                        page_total_count = 0

                        // Loads only while the list is empty, so a reconnect after
                        // onConnectionSuspended does not reload or duplicate an already filled
                        // list.
                        if (animalListingAdapter.itemCount <= 0) {
                            animalListingAdapter.clearList()
                            mPresenter.getMatingDog(
                                    users_id
                                , breed_id
                                , latitude
                                , longitude
                                , price_status
                                , is_only_champion
                                , page_start
                                , page_limit
                                , "", true, true
                            )
                        }
                    }
                })
    }

    /**
     * Asks for high-accuracy updates delivered to onLocationChanged; the permission check repeats
     * the one in onConnected because the request API requires it.
     */
    protected fun startLocationUpdates() {
        // Create the location request
        mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(UPDATE_INTERVAL)
                .setFastestInterval(FASTEST_INTERVAL)
        // Request location updates
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient, mLocationRequest, this
        )
    }

    /**
     * Reconnects at once; the itemCount guard in onConnected keeps a populated list from
     * reloading.
     */
    override fun onConnectionSuspended(p0: Int) {
        mGoogleApiClient.connect()
    }

    /**
     * Only refreshes the stored coordinates, which later requests such as loadMore and filter
     * changes send; the list is not reloaded.
     */
    override fun onLocationChanged(location: Location?) {
        if (location != null) {
            val msg = "Updated Location: Latitude " + location.latitude.toString() + " Longitude " + location.longitude
            Log.e("lat,lng", "" + msg)

            latitude = "" + location.latitude
            longitude = "" + location.longitude

        }
    }


    /**
     * Passes this activity as the handler, so the outcome arrives through permissionGranted,
     * permissionDeclined, againShowPermissionDialog or openSetting.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        requestPermissionsResult(this, requestCode, permissions, grantResults, this)
    }


    //request location permission if not given either show alert go to gps setting
    private fun findOnLocationBasis() {
        // Coordinates are empty when called from onCreate, so the first branch runs then. If
        // checkAndRequestPermissions returns true the client connects now; otherwise connecting
        // waits for permissionGranted.
        if (isStringEmpty(latitude) || isStringEmpty(longitude)) {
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

        } else {
            page_start = 1
            page_total_count = 0
            mPresenter.getMatingDog(
                    users_id
                , breed_id
                , latitude
                , longitude
                , price_status
                , is_only_champion
                , page_start
                , page_limit, "", true, true
            )
        }
    }


    /**
     * Opens the system location settings; neither button reloads anything, so the list stays empty
     * after returning.
     */
    private fun showAlert() {

        val dialog = android.app.AlertDialog.Builder(this)
        dialog.setTitle(getString(R.string.enable_location))
                .setMessage(getString(R.string.enable_location_msg))
                .setPositiveButton(R.string.location_setting) { _, _ ->
                    val myIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    startActivity(myIntent)
                }
                .setNegativeButton(getString(R.string.cancel)) { _, _ ->

                }
        dialog.show()
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            // Uses the cached breeds when present; otherwise fetches them with showDialog true so
            // setBreedList opens the chooser when they arrive.
            R.id.tv_breed, R.id.rv_state -> {
                if (!isStringEmpty(category_id)) {
                    if (breedList.size > 0) {
                        showBreedDialog()
                    } else {
                        mPresenter.getBreeds(category_id, true, true)
                    }
                }

            }

            // Removing the breed chip first asks for confirmation; only positiveClick changes
            // state.
            R.id.rl_breed -> {
                dialogWithTwoButtons(
                    this,
                    getString(R.string.alert),
                    getString(R.string.do_you_want_t_cancel_this_filter),
                    getString(R.string.yes),
                    getString(R.string.no), object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                        override fun positiveClick() {
                            rl_breed.visibility = View.GONE
                            price_status = ""
                            breed_id = ""
                            tv_breed.text = getString(R.string.select_breed)
                            page_start = 1
                            mPresenter.getMatingDog(
                                users_id
                                , breed_id
                                , latitude
                                , longitude
                                , price_status
                                , is_only_champion
                                , page_start
                                , page_limit, "", true, true
                            )
                            // Empties the adapter so the results of this query are treated as a
                            // first page, and resetting the scroll listener restarts its own page
                            // count to match page_start 1.
                            animalListingAdapter.firstAdd(arrayListOf())
                            mainScrollListener?.resetState()
                        }

                        override fun neutralClick() {
                        }

                        override fun negativeClick() {
                        }
                    })

            }

            R.id.img_header_back -> {
                onBackPressed()
            }

            // Confirmation removes only the price order and reloads from page 1 with the other
            // filters kept.
            R.id.rl_price -> {

                dialogWithTwoButtons(
                    this,
                    getString(R.string.alert),
                    getString(R.string.do_you_want_t_cancel_this_filter),
                    getString(R.string.yes),
                    getString(R.string.no), object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                        override fun positiveClick() {
                            rl_price.visibility = View.GONE
                            price_status = ""
                            page_start = 1
                            page_total_count = 0
                            mPresenter.getMatingDog(
                                users_id
                                , breed_id
                                , latitude
                                , longitude
                                , price_status
                                , is_only_champion
                                , page_start
                                , page_limit, "", true, true
                            )
                            animalListingAdapter.firstAdd(arrayListOf())
                            mainScrollListener?.resetState()
                        }

                        override fun neutralClick() {
                        }

                        override fun negativeClick() {
                        }
                    })


            }
            // Confirmation removes only the champion filter and reloads from page 1 with the other
            // filters kept.
            R.id.rl_champions -> {
                dialogWithTwoButtons(
                    this,
                    getString(R.string.alert),
                    getString(R.string.do_you_want_t_cancel_this_filter),
                    getString(R.string.yes),
                    getString(R.string.no), object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                        override fun positiveClick() {
                            rl_champions.visibility = View.GONE
                            is_only_champion = ""
                            page_start = 1
                            page_total_count = 0

                            mPresenter.getMatingDog(
                                users_id
                                , breed_id
                                , latitude
                                , longitude
                                , price_status
                                , is_only_champion
                                , page_start
                                , page_limit, "", true, true
                            )
                            animalListingAdapter.firstAdd(arrayListOf())
                            mainScrollListener?.resetState()
                        }

                        override fun neutralClick() {
                        }

                        override fun negativeClick() {
                        }
                    })
            }
            // Opens the filter sheet with the current values; the chosen values return through
            // onComplete.
            R.id.rv_filter -> {
                DogFilter
                        .newInstance(category_id, breed_id, price_status, is_only_champion)
                        .show(supportFragmentManager, "add_to_album")
            }
        }
    }

    /**
     * The labels follow the app language: breed_name for "en" or any other value, breed_name_hindi
     * for "hi". map keeps breedList's order, so a chosen position indexes the same breed.
     */
    private fun showBreedDialog() {
        var singleItems: List<String> = breedList.map { it.breed_name }
        when {
            language == "en" -> singleItems = breedList.map { it.breed_name }
            language == "hi" -> singleItems = breedList.map { it.breed_name_hindi }
        }
        val items = singleItems.toTypedArray()
        dialogWithSingleSelection(
            -1,
            this,
            getString(R.string.choose_breed),
            items, object : DialogInterfaces.AlertWithSelectionPosition {
                override fun canceled() {

                }

                override fun clicked(pos: Int) {
                    when {
                        language == "en" -> {
                            tv_breed.text = breedList[pos].breed_name
                            tv_rl_breed.text = breedList[pos].breed_name
                        }
                        language == "hi" -> {
                            tv_breed.text = breedList[pos].breed_name_hindi
                            tv_rl_breed.text = breedList[pos].breed_name_hindi
                        }
                        else -> {
                            tv_breed.text = breedList[pos].breed_name
                            tv_rl_breed.text = breedList[pos].breed_name
                        }
                    }
                    // Picking a breed shows the breed chip and filter bar and reloads from page 1
                    // with the other filters kept.
                    breed_id = breedList[pos].breed_id
                    rl_breed.visibility = View.VISIBLE
                    ll_filters.visibility = View.VISIBLE
                    page_start = 1
                    mPresenter.getMatingDog(
                        users_id
                        , breed_id
                        , latitude
                        , longitude
                        , price_status
                        , is_only_champion
                        , page_start
                        , page_limit, "", true, true
                    )

                    animalListingAdapter.firstAdd(arrayListOf())
                    mainScrollListener?.resetState()
                }

            })

    }

    override fun onComplete(bundle: Bundle) {
        // The filter sheet must put both keys; a missing key makes the !! throw. Empty strings
        // mean the filter is off.
        is_only_champion = bundle.getString("is_only_champion")!!
        price_status = bundle.getString("price_status")!!

        // The bar hides only when no filter, breed included, is set; for example is_only_champion
        // "1" with price_status "0" shows the only-champions and low-to-high chips.
        if (isStringEmpty(is_only_champion) && isStringEmpty(price_status) && isStringEmpty(breed_id)) {
            ll_filters.visibility = View.GONE
        } else {
            ll_filters.visibility = View.VISIBLE

            if (!isStringEmpty(is_only_champion)) {
                rl_champions.visibility = View.VISIBLE
                if (is_only_champion.equals("1")) {
                    tv_champions.text = getString(R.string.only_champions)
                } else {
                    tv_champions.text = getString(R.string.all)
                }
            } else {
                rl_champions.visibility = View.GONE
            }

            if (!isStringEmpty(price_status)) {
                rl_price.visibility = View.VISIBLE
                if (price_status.equals("0")) {
                    tv_price.text = getString(R.string.low_to_high)
                } else {
                    tv_price.text = getString(R.string.high_to_low)
                }

            } else {
                rl_price.visibility = View.GONE
            }
        }

        // Any change from the sheet starts a fresh query from page 1 with the total cleared, then
        // clears the list and scroll state as the chip handlers do.
        page_start = 1
        page_total_count = 0
        mPresenter.getMatingDog(
                users_id
            , breed_id
            , latitude
            , longitude
            , price_status
            , is_only_champion
            , page_start
            , page_limit, "", true, true
        )

        animalListingAdapter.firstAdd(arrayListOf())
        mainScrollListener?.resetState()
    }

    /**
     * Guests get the sign-up dialog; logged-in users confirm first, then a lead of type
     * INTERESTED_DOG_MATING is sent for the given breeder or dealer. purpose is not used.
     */
    override fun showRequestDialog(breader_dealer_id: String, purpose: String, type: String) {
        if (isLoggedIn()) {
            dialogWithTwoButtons(this,
                    getString(R.string.alert),
                    getString(R.string.we_will_send_your_request_to_this_dog),
                    getString(R.string.yes),
                    getString(R.string.no), object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun positiveClick() {
                    mPresenter.generateLead(users_id, breader_dealer_id, INTERESTED_DOG_MATING, type, true)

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

    override fun contactSeller(usersID: String, phone: String, mContext: Context) {
    }

    /**
     * Shows the server message with a single OK button whose callbacks do nothing; temp is not
     * used.
     */
    override fun requestSent(msg: String, temp: String) {
        customDialogWithSingle(
                findViewById<ViewGroup>(android.R.id.content),
                this,
                "",
                msg,
                getString(R.string.ok),
                false,
                object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                    override fun neutralClick() {
                    }

                    override fun positiveClick() {
                    }

                    override fun negativeClick() {
                    }
                })
    }
}
