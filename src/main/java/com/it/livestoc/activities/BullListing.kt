/*
 * Shows a paged list of bulls for booking and keeps a running cart of straws chosen from it. Rows
 * come from the presenter's fetchPremiumBullListing in one of two modes: nearby, which sends the
 * device's latitude and longitude, or all, which sends empty coordinates. The filter sheet, the
 * two mode tabs, endless scrolling and location callbacks all clear or extend the adapter and call
 * the presenter again. Results return through settListData. Cart changes arrive as EventBus events
 * and update the totals, the adapter rows and all_selected_list. That list is restored in onCreate
 * and saved in onPause and before the cart screen opens. initViews must run before showNearBy,
 * because showNearBy touches the lateinit adapter.
 */
package com.it.livestoc.activities

import android.Manifest
import android.app.AlertDialog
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
import android.widget.Toast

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
import com.it.livestoc.PresenterImp.SemenListPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.ChangedBullAdapter
import com.it.livestoc.common_interface.EndlessRVScrollListener
import com.it.livestoc.fragment.BullFilter
import com.it.livestoc.model.LikeDislikeData
import com.it.livestoc.model.SemenCartObject
import com.it.livestoc.model.SemenModel
import com.it.livestoc.presenter.SemenListPresenter
import com.it.livestoc.utils.CommonInterface
import com.it.livestoc.utils.CommonMethods
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.getSemenCartList
import com.it.livestoc.utils.saveSemenCartList
import com.it.livestoc.utils.saveSemenModel
import com.it.livestoc.views.SemenListView
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isPremium
import com.it.livestoc.isStringEmpty
import com.it.livestoc.getCurrency
import com.it.livestoc.checkAndRequestPermissions
import com.it.livestoc.requestPermissionsResult
import com.it.livestoc.showSnack

import kotlinx.android.synthetic.main.semen_book_listing.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the view for the semen-list presenter and as the filter sheet's completion listener. It
 * also serves as the permission handler for the shared permission helpers and as the callback
 * target for the Google API client and fused location updates.
 */
class BullListing : BaseActivity(), View.OnClickListener, SemenListView,
    BullFilter.OnCompleteListener,
    CommonInterface.PermissionHandler, GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Created in initViews. It holds the loaded rows and the per-row straw counts that the cart
     * events change.
     */
    private lateinit var semenAdapter: ChangedBullAdapter
    /**
     * Every fresh first-page request sends this offset. The code shown only ever sets it to 0.
     */
    private var page_start = 0
    /**
     * The current filter values. onComplete fills them from the filter sheet, and they are sent
     * with every listing request. When reopening the sheet, onClick passes them back so the sheet
     * shows the current choice.
     */
    var milk_type = ""
    var price_min = ""
    var price_max = ""
    var dams_y_min = ""
    var dams_y_max = ""
    var breed_id = ""
    var category_name = ""
    var breed_name = ""
    var price_status = ""
    /**
     * Reused scratch list holding the two location permissions. It is cleared before each refill,
     * so repeated taps never pile up duplicates.
     */
    var permissionList: ArrayList<String> = ArrayList()
    /**
     * Total row count reported by the server for the current query. onLoadMore only asks for the
     * next page while the loaded count is below it. It is reset to 0 whenever a new query starts.
     */
    private var page_total_count = 0
    /**
     * Empty until a location fix arrives. Any code path that sees either value empty falls back to
     * the all-bulls request.
     */
    var latitude = ""
    var longitude = ""
    var IS_PREMIUM = ""
    /**
     * Request code for the system location-settings screen opened from showAlert. onActivityResult
     * uses it to tell that return apart from the app-details screen, which uses code 1.
     */
    protected val REQUEST_CHECK_SETTINGS = 100
    /**
     * Both intervals are in milliseconds and are handed to the LocationRequest in
     * startLocationUpdates.
     */
    private val UPDATE_INTERVAL = (20000).toLong()  /* 20 secs */
    private val FASTEST_INTERVAL: Long = 60000 /* 60 sec */
    private var users_id = ""
    private var category_id = ""
    /**
     * Initialized to JSON-style empty array text.
     */
    private var price_list = "[]"
    private var no_straws = "[]"
    /**
     * Page size sent with every listing request.
     */
    private val page_limit = 10
    private lateinit var mGoogleApiClient: GoogleApiClient
    /**
     * Running cart totals shown in the send bar. The cart events adjust them one step at a time,
     * and settListData rebuilds them from all_selected_list whenever a non-empty page arrives.
     */
    private var total_item = 0
    private var total_rupees = 0.0

    /**
     * True while the all-bulls tab is active. In that mode the code sends empty coordinates even
     * if a location is known, and a fix arriving in onConnected does not replace the list.
     */
    var isAllSelected = false

    private lateinit var myPresenter: SemenListPresenter<SemenListView>
    private var mainScrollListener: EndlessRVScrollListener? = null
    /**
     * The cart. Each entry is a SemenModel whose stock_to_send holds the straw count as text, and
     * entries are matched by the pair of id and admin_id. onCreate replaces it with the stored
     * cart.
     */
    var all_selected_list: ArrayList<SemenModel>? = ArrayList<SemenModel>()

    /**
     * Called by the filter sheet. Every listed key is force-unwrapped, so a bundle missing any of
     * them throws here.
     */
    override fun onComplete(bundle: Bundle?) {
        Log.e("bundle", "" + bundle)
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
        // The adapter and the endless-scroll state are cleared before fetching. Otherwise the new
        // first page would be appended after the old results, and the scroll listener would keep
        // counting from the previous query.
        semenAdapter.clearData()
        if (mainScrollListener != null) {
            mainScrollListener!!.resetState()
        }
        // Chooses the same mode as loadMore. The coordinates go out only when the nearby tab is
        // active and both values are present; otherwise empty strings are sent.
        if (isAllSelected || isStringEmpty(latitude) || isStringEmpty(longitude)) {
            myPresenter.fetchPremiumBullListing(
                users_id, "1", category_id,
                page_limit, page_start,
                milk_type,
                price_min,
                price_max,
                dams_y_min,
                dams_y_max,
                breed_id,
                price_status,
                "",
                "",
                true
            )
        } else {
            myPresenter.fetchPremiumBullListing(
                users_id, "1", category_id,
                page_limit, page_start,
                milk_type,
                price_min,
                price_max,
                dams_y_min,
                dams_y_max,
                breed_id,
                price_status,
                latitude,
                longitude,
                true
            )
        }
    }

    /**
     * Saves the tapped bull through saveSemenModel before starting SemenDetail, which needs no
     * extras from this screen.
     */
    override fun openDetail(data: SemenModel) {
        saveSemenModel(data)
        startActivity(Intent(applicationContext, SemenDetail::class.java))
        overridePendingTransition(
            R.anim.slide_from_left,
            R.anim.slide_to_right
        )
    }

    /**
     * Blank numbers are ignored. A failure to start the dialer is caught and its text is shown in
     * a toast, so the screen stays open.
     */
    override fun call(phone: String) {
        if (!isStringEmpty(phone)) {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$phone")
            try {
                startActivity(intent)
            } catch (ex: Exception) {
                ex.printStackTrace()
                Toast.makeText(applicationContext, "" + ex, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Only the link is forwarded, with link_type "web". The data argument is not used here.
     */
    override fun openLink(
        link: String,
        data: String
    ) {
        val intent = Intent(applicationContext, NewsArticlesWeb::class.java)
        intent.putExtra("link_type", "web")
        intent.putExtra("web_link", link)
        startActivity(intent)
        overridePendingTransition(
            R.anim.slide_from_left,
            R.anim.slide_to_right
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.semen_book_listing)
        // Registration is required before any cart or like event can reach addMinus or
        // likeDislike. onDestroy unregisters it.
        EventBus.getDefault().register(this)

        // Marks the screen as alive so that onLocationChanged may trigger showNearBy. onDestroy
        // clears it.
        is_Visible = true

        // The stored cart is restored before the first page loads. That way settListData can stamp
        // its counts onto the rows and rebuild the totals.
        all_selected_list = getSemenCartList()
        myPresenter = SemenListPresenterImp()
        myPresenter.attachView(this)

        // An incoming category narrows every later request. Without the extra, the category stays
        // empty.
        if (intent.hasExtra("category_id")) {
            category_id = intent.getStringExtra("category_id") ?: ""
        }

        // Guests send an empty users_id.
        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
        }

        initViews()
        // The client is built before showNearBy runs, because showNearBy may call connect() on it
        // straight away. Once connected, onConnected delivers the location.
        mGoogleApiClient = GoogleApiClient.Builder(this@BullListing)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .addApi(
                (LocationServices.API)
            )
            .build()

        // On first entry the coordinates are empty, so this takes the permission and location
        // branch and starts waiting for a fix.
        showNearBy()

    }

    /**
     * Shown when device location is off. It leaves the all-bulls mode, and the negative button
     * closes the whole screen.
     */
    private fun showAlert() {
        isAllSelected = false
        val dialog = AlertDialog.Builder(this@BullListing)
        dialog.setTitle(getString(R.string.enable_location))
            .setMessage(getString(R.string.enable_location_msg))
            .setPositiveButton(
                R.string.location_setting,
                DialogInterface.OnClickListener { paramDialogInterface, paramInt ->
                    val myIntent =
                        Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    // The result comes back to onActivityResult under REQUEST_CHECK_SETTINGS, and
                    // showNearBy is retried whatever the result code.
                    startActivityForResult(myIntent, REQUEST_CHECK_SETTINGS)
                }).setNegativeButton(
                getString(R.string.cancel),
                DialogInterface.OnClickListener { paramDialogInterface, paramInt ->
                    this@BullListing.finish()
                })
        dialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching first stops presenter callbacks from reaching views that are being destroyed.
        myPresenter.detachView()
        // IS_API_CALLED lives in the companion object, so this reset is shared by every instance
        // of the screen.
        IS_API_CALLED = false
        is_Visible = false
        EventBus.getDefault().unregister(this)

    }

    override fun onPause() {
        super.onPause()
        // The cart is saved whenever the screen leaves the foreground, so the stored copy follows
        // every change made here.
        saveSemenCartList(all_selected_list!!)
        if (mGoogleApiClient != null) {
            // Disconnecting the client also ends the link that the location updates from
            // startLocationUpdates were requested through.
            mGoogleApiClient.disconnect()
        }
    }

    // Cart events: 1 adds one straw, 0 removes one, 2 clears the bull, 3 and 4 sync an updated count
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addMinus(semenCartObject: SemenCartObject) {
        // Adds one straw at the bull's advance booking price. For example, 2 items totalling 300.0
        // plus a bull priced "150" gives 3 items and 450.0. If the price text does not parse, the
        // count still rises but the amount is left unchanged.
        if (semenCartObject.isAdd == 1) {
            total_item += 1
            try {
                total_rupees =
                    total_rupees + semenCartObject.semenObject!!.advance_semen_booking_price.toDouble()
            } catch (e: Exception) {
            }

            // The send bar is shown only while at least one straw is counted. The item count and
            // amount labels are refreshed with it.
            if (total_item > 0) {
                btn_send!!.visibility = View.VISIBLE
                tv_item_count!!.text = "$total_item ${getString(R.string.items)}"
                tv_item_price!!.text = "${getCurrency()} $total_rupees"
            } else {
                btn_send!!.visibility = View.GONE
            }
            // The cart list is updated after the totals, using the same event object.
            manageCartList(semenCartObject.isAdd, semenCartObject.semenObject)
        } else if (semenCartObject.isAdd == 0) {
            // A straw is removed only if the object's current count text is non-empty and not
            // zero. A count or price that does not parse skips the totals change but still reaches
            // manageCartList.
            if (!isStringEmpty(semenCartObject.semenObject?.stock_to_send)) {
                try {
                    if (semenCartObject.semenObject?.stock_to_send!!.toInt() != 0) {
                        total_item -= 1
                        total_rupees =
                            total_rupees - semenCartObject.semenObject!!.advance_semen_booking_price.toDouble()
                    }
                } catch (e: Exception) {
                }

            }
            if (total_item > 0) {
                btn_send!!.visibility = View.VISIBLE
                tv_item_count!!.text = "$total_item ${getString(R.string.items)}"
                tv_item_price!!.text = "${getCurrency()} $total_rupees"
            } else {
                btn_send!!.visibility = View.GONE
            }
            manageCartList(semenCartObject.isAdd, semenCartObject.semenObject)
        } else if (semenCartObject.isAdd == 2) {
            // Resets the row's count in the adapter, then subtracts the whole stock. For example,
            // stock "3" at price "150" takes 3 items and 450.0 off the totals.
            semenAdapter.makeCountZero(
                semenCartObject.semenObject!!.id,
                semenCartObject.semenObject!!.admin_id
            )
            if (!isStringEmpty(semenCartObject.semenObject?.stock_to_send)) {
                try {
                    val stock = semenCartObject.semenObject?.stock_to_send!!.toInt()
                    if (stock != 0) {
                        total_item -= stock
                        total_rupees =
                            total_rupees - (semenCartObject.semenObject!!.advance_semen_booking_price.toDouble()
                                    * stock)
                    }
                } catch (e: Exception) {
                }

            }
            if (total_item > 0) {
                btn_send!!.visibility = View.VISIBLE
                tv_item_count!!.text = "$total_item ${getString(R.string.items)}"
                tv_item_price!!.text = "${getCurrency()} $total_rupees"
            } else {
                btn_send!!.visibility = View.GONE
            }
            manageCartList(semenCartObject.isAdd, semenCartObject.semenObject)
        } else if (semenCartObject.isAdd == 3) {
            // The row is updated with the object's already-changed count, and then one straw is
            // added to the totals.
            semenAdapter.makeCountUpdate(
                semenCartObject.semenObject!!.id,
                semenCartObject.semenObject!!.stock_to_send,
                semenCartObject.semenObject!!.admin_id
            )
            total_item += 1
            try {
                total_rupees =
                    total_rupees + semenCartObject.semenObject!!.advance_semen_booking_price.toDouble()
            } catch (e: Exception) {
            }

            if (total_item > 0) {
                btn_send!!.visibility = View.VISIBLE
                tv_item_count!!.text = "$total_item ${getString(R.string.items)}"
                tv_item_price!!.text = "${getCurrency()} $total_rupees"
            } else {
                btn_send!!.visibility = View.GONE
            }

            manageCartList(semenCartObject.isAdd, semenCartObject.semenObject)
        } else if (semenCartObject.isAdd == 4) {
            // As with code 3, the row takes the object's count. One straw is then subtracted from
            // the totals when that count parses to zero or more.
            semenAdapter.makeCountUpdate(
                semenCartObject.semenObject!!.id,
                semenCartObject.semenObject!!.stock_to_send,
                semenCartObject.semenObject!!.admin_id
            )
            if (!isStringEmpty(semenCartObject.semenObject?.stock_to_send)) {
                try {
                    if (semenCartObject.semenObject?.stock_to_send!!.toInt() >= 0) {
                        total_item -= 1
                        total_rupees =
                            total_rupees - semenCartObject.semenObject!!.advance_semen_booking_price.toDouble()
                    }
                } catch (e: Exception) {
                }

            }
            if (total_item > 0) {
                btn_send!!.visibility = View.VISIBLE
                tv_item_count!!.text = "$total_item ${getString(R.string.items)}"
                tv_item_price!!.text = "${getCurrency()} $total_rupees"
            } else {
                btn_send!!.visibility = View.GONE
            }
            manageCartList(semenCartObject.isAdd, semenCartObject.semenObject)
        }
    }

    /**
     * Applies a cart event to all_selected_list, keyed on the pair of id and admin_id. Count text
     * is parsed with toInt without a catch here, so non-numeric counts throw out of the event
     * handler.
     */
    private fun manageCartList(isAdd: Int, semenObject: SemenModel?) {
        // A non-empty cart handles all five codes. An empty cart only reacts to code 1; the other
        // codes have nothing to change.
        if (all_selected_list!!.size > 0) {
            if (isAdd == 1) {
                // Only the first match is used. If the same pair appears twice, the later entries
                // are left alone.
                val check = all_selected_list!!.filter {
                    it.id == semenObject!!.id && it.admin_id == semenObject.admin_id
                }
                if (check.isNotEmpty()) {
                    val index = all_selected_list!!.indexOf(check[0])
                    var updatedSemen = all_selected_list!![index]
                    // An existing entry goes up by one, for example "2" becomes "3".
                    updatedSemen.stock_to_send = "${updatedSemen.stock_to_send.toInt() + 1}"
                    all_selected_list!![index] = updatedSemen
                } else {
                    // A bull new to the cart starts at "1" if it has no count. Otherwise its own
                    // count is raised by one before it is stored.
                    if (isStringEmpty(semenObject?.stock_to_send)) {
                        semenObject?.stock_to_send = "1"
                        all_selected_list!!.add(semenObject!!)
                    } else {
                        semenObject!!.stock_to_send =
                            "${semenObject.stock_to_send.toInt() + 1}"
                        all_selected_list!!.add(semenObject)
                    }
                }

            } else if (isAdd == 0) {
                val check = all_selected_list!!.filter {
                    it.id == semenObject!!.id && it.admin_id == semenObject.admin_id
                }
                var index = 0
                if (check.isNotEmpty()) {
                    index = all_selected_list!!.indexOf(check[0])
                    var updatedSemen = all_selected_list!![index]
                    // The count goes down by one, and the entry is removed when it reaches zero.
                    // For example, "1" becomes "0" and the bull leaves the cart.
                    updatedSemen.stock_to_send = "${updatedSemen.stock_to_send.toInt() - 1}"
                    all_selected_list!![index] = updatedSemen
                    if (updatedSemen.stock_to_send.toInt() == 0) {
                        all_selected_list!!.removeAt(index)
                    } else {
                        all_selected_list!![index] = updatedSemen
                    }
                }
            } else if (isAdd == 2) {
                // Code 2 drops the bull from the cart entirely, whatever its count.
                val check = all_selected_list!!.filter {
                    it.id == semenObject!!.id && it.admin_id == semenObject.admin_id
                }
                var index = 0
                if (check.isNotEmpty()) {
                    index = all_selected_list!!.indexOf(check[0])
                    all_selected_list!!.removeAt(index)
                }
            } else if (isAdd == 3) {
                // Code 3 replaces the stored entry with the incoming object, which already carries
                // the new count. A bull not yet in the cart is not added by this code.
                val check = all_selected_list!!.filter {
                    it.id == semenObject!!.id && it.admin_id == semenObject.admin_id
                }
                var index = 0
                if (check.isNotEmpty()) {
                    index = all_selected_list!!.indexOf(check[0])
                    var updatedSemen = all_selected_list!![index]
                    all_selected_list!![index] = semenObject!!
                }

            } else if (isAdd == 4) {
                // Code 4 likewise takes the incoming object's count. When that count is zero, the
                // entry is removed instead of being replaced.
                val check = all_selected_list!!.filter {
                    it.id == semenObject!!.id && it.admin_id == semenObject.admin_id
                }
                var index = 0
                if (check.isNotEmpty()) {
                    index = all_selected_list!!.indexOf(check[0])
                    var updatedSemen = all_selected_list!![index]

                    if (semenObject!!.stock_to_send.toInt() == 0) {
                        all_selected_list!!.removeAt(index)
                    } else {
                        all_selected_list!![index] = semenObject
                    }

                }

            }
        } else {
            if (isAdd == 1) {
                if (isStringEmpty(semenObject?.stock_to_send)) {
                    semenObject?.stock_to_send = "1"
                    all_selected_list!!.add(semenObject!!)
                } else {
                    semenObject!!.stock_to_send =
                        "${semenObject.stock_to_send.toInt() + 1}"
                    all_selected_list!!.add(semenObject)
                }

            }

        }
    }

    /**
     * True between onCreate and onDestroy. onLocationChanged checks it so that location fixes do
     * not reload the list on a destroyed screen.
     */
    private var is_Visible = false

    /**
     * Sets up the header and the tabs, wires the click handlers, creates the adapter and attaches
     * the endless-scroll listener. It must run before any fetch, because the adapter is lateinit.
     */
    private fun initViews() {
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = getString(R.string.select_bull)
        title_name.visibility = View.VISIBLE
        img_center.visibility = View.GONE

        img_header_back.setOnClickListener(this)
        note_1.visibility = View.GONE

        btn_send.visibility = View.GONE

        marqueeText.isSelected = true
        tv_choose_state.setOnClickListener(this)
        tv_near_by.setOnClickListener(this)
        img_header_back.setOnClickListener(this)
        img_slider.setOnClickListener(this)

        // Converts 22dp to pixels for the filter icon's size. For example, at a density of 2.0
        // this gives 44.
        val verticalPadding =
            Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22F, resources.displayMetrics))

        img_slider.setImageResource(R.drawable.filter_white)
        img_slider.visibility = View.VISIBLE
        img_slider.requestLayout()
        img_slider.layoutParams.height = verticalPadding
        img_slider.layoutParams.width = verticalPadding

        val mLayoutManager = LinearLayoutManager(this@BullListing)
        news_listing.layoutManager = mLayoutManager
        // The adapter gets the presenter as well as this view, so rows can call it directly.
        semenAdapter =
            ChangedBullAdapter(
                this@BullListing,
                this,
                myPresenter,
                this.deviceWidth
            )
        news_listing.adapter = semenAdapter
        news_listing.setHasFixedSize(true)
        news_listing.isNestedScrollingEnabled = false
        news_listing.itemAnimator = DefaultItemAnimator()
        news_listing.visibility = View.VISIBLE
        ll_filter.visibility = View.GONE

        img_header_back.setOnClickListener(this)
        btn_send.setOnClickListener(this)

        // Any earlier scroll listener is removed first, so calling this again does not stack
        // listeners that would each trigger loadMore.
        if (mainScrollListener != null) {
            news_listing.removeOnScrollListener(mainScrollListener!!)
        }

        // Loads the next page when the list nears its end. The next offset is the loaded count
        // plus one: with 10 rows loaded and 25 on the server, the call is loadMore(11). Once the
        // loaded count reaches page_total_count, no further calls are made.
        mainScrollListener =
            object : EndlessRVScrollListener(mLayoutManager) {
                override fun onLoadMore(
                    page: Int,
                    totalItemsCount: Int,
                    view: RecyclerView
                ) {
                    Log.e("page", "" + page)
                    Log.e("totalItemsCount", "" + totalItemsCount)
                    if (totalItemsCount < page_total_count) {
                        loadMore(totalItemsCount + 1)
                    }
                }
            }
        news_listing.addOnScrollListener(mainScrollListener!!)


    }

    /**
     * Builds the request the same way onComplete does, but with the given offset. The filters and
     * mode stay as they were, so new pages follow the current query.
     */
    private fun loadMore(startingPoint: Int) {
        if (isAllSelected || isStringEmpty(latitude) || isStringEmpty(longitude)) {
            myPresenter.fetchPremiumBullListing(
                users_id, "1", category_id,
                page_limit, startingPoint,
                milk_type,
                price_min,
                price_max,
                dams_y_min,
                dams_y_max,
                breed_id,
                price_status,
                "",
                "",
                true
            )
        } else {
            myPresenter.fetchPremiumBullListing(
                users_id, "1", category_id,
                page_limit, startingPoint,
                milk_type,
                price_min,
                price_max,
                dams_y_min,
                dams_y_max,
                breed_id,
                price_status,
                latitude,
                longitude,
                true
            )
        }
    }

    /**
     * Errors from the presenter are shown as a snackbar on the data layout.
     */
    override fun showSnackBarMsg(data: String) {
        showSnack(rl_data, data, false)
    }

    /**
     * Stops the placeholder animation and shows the data area. An empty adapter at this point
     * switches to the no-data message.
     */
    override fun hideShimmer() {
        place_holder!!.visibility = View.GONE
        shimmer_view_container!!.stopShimmerAnimation()
        rl_data!!.visibility = View.VISIBLE
        if (semenAdapter.itemCount <= 0) {
            news_listing.visibility = View.GONE
            tv_no_data.visibility = View.VISIBLE
        }
    }

    override fun showShimmer() {
        place_holder!!.visibility = View.VISIBLE
        rl_data!!.visibility = View.GONE
        shimmer_view_container!!.startShimmerAnimation()
    }

    /**
     * Receives one page of rows and the server's total count. The total is only taken from
     * non-empty pages.
     */
    override fun settListData(
        data: java.util.ArrayList<SemenModel>,
        count: Int
    ) {
        if (data.size > 0) {
            page_total_count = count
            note_1!!.visibility = View.GONE
            // The page is appended as a copy, so the presenter's list is not held by the adapter.
            semenAdapter.addingList(ArrayList(data))

            // With a non-empty cart, each cart entry's count is stamped onto any matching row.
            // This lets freshly loaded rows show what is already in the cart.
            if (all_selected_list!!.size > 0) {

                if (all_selected_list != null && all_selected_list!!.size > 0) {
                    for (i in all_selected_list!!.indices) {
                        semenAdapter.makeCountUpdate(
                            all_selected_list!![i].id,
                            all_selected_list!![i].stock_to_send,
                            all_selected_list!![i].admin_id
                        )
                    }
                }

                // The totals are rebuilt from scratch. For example, entries with stock "2" at
                // "100" and stock "1" at "50" give 3 items and 250.0. If an entry's count does not
                // parse, it adds nothing. If only its price fails, its items still count but its
                // amount does not.
                if (all_selected_list != null) {
                    if (all_selected_list!!.size > 0) {
                        total_item = 0
                        total_rupees = 0.0
                        for (i in all_selected_list!!.indices) {
                            try {
                                try {
                                    total_item += all_selected_list!![i].stock_to_send.toInt()

                                } catch (e: Exception) {
                                }
                                total_rupees =
                                    total_rupees + all_selected_list!![i].advance_semen_booking_price.toDouble() * all_selected_list!![i].stock_to_send.toInt()
                            } catch (e: Exception) {
                            }

                        }
                    }

                    if (total_item > 0) {
                        btn_send!!.visibility = View.VISIBLE
                        tv_item_count!!.text = "$total_item ${getString(R.string.items)}"
                        tv_item_price!!.text = "${getCurrency()} $total_rupees"
                    } else {
                        btn_send!!.visibility = View.GONE
                    }
                }
            }

            tv_no_data.visibility = View.GONE
            news_listing.visibility = View.VISIBLE
            rl_data!!.visibility = View.VISIBLE
        } else {
            // An empty page only shows the no-data message when nothing is loaded. An empty later
            // page therefore leaves the rows already shown in place.
            if (semenAdapter.itemCount == 0) {
                rl_data!!.visibility = View.VISIBLE
                tv_no_data.visibility = View.VISIBLE
                news_listing.visibility = View.GONE
            }

        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }

            // Reopens the filter sheet with the current values. Its result comes back through
            // onComplete.
            R.id.img_slider -> {
                BullFilter.newInstance(
                    category_id,
                    breed_id,
                    milk_type,
                    price_min,
                    price_max,
                    dams_y_min,
                    dams_y_max,
                    category_name,
                    breed_name,
                    price_status,false
                )
                    .show(
                        supportFragmentManager,
                        "add_to_album"
                    )
            }

            // The cart opens only for a logged-in premium user. Guests see the sign-up dialog and
            // non-premium users see the upgrade dialog.
            R.id.btn_send -> {
                if (isLoggedIn()) {
                    if (isPremium()) {
                        // The cart is saved before the cart screen starts. The totals are passed
                        // as extras.
                        saveSemenCartList(all_selected_list!!)
                        val intent =
                            Intent(applicationContext, BullCartList::class.java)
                        intent.putExtra("total_item", total_item)
                        intent.putExtra("total_rupees", total_rupees)

                        startActivity(intent)

                    } else {
                        showUpgradeDialog()
                    }
                } else {
                    showSignUpDialog()
                }


            }

            // Switches to all-bulls mode. The list and paging are reset and the first page is
            // requested with empty coordinates, whether or not a location is known.
            R.id.tv_choose_state -> {
                isAllSelected = true
                semenAdapter.clearList()
                tv_near_by.setBackgroundColor(ContextCompat.getColor(this, R.color.pinkish_grey))
                tv_choose_state.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.colorPrimaryDark
                    )
                )
                page_start = 0
                page_total_count = 0

                if (mainScrollListener != null) {
                    mainScrollListener!!.resetState()
                }
                myPresenter.fetchPremiumBullListing(
                    users_id, "1", category_id,
                    page_limit,
                    page_start,
                    milk_type,
                    price_min,
                    price_max,
                    dams_y_min,
                    dams_y_max,
                    breed_id,
                    price_status,
                    "",
                    "",
                    true
                )
            }

            // With known coordinates, the nearby list is fetched at once. Without them, the client
            // is connected, and onConnected fetches once a last location is available.
            R.id.tv_near_by -> {
                if (!isStringEmpty(latitude) && !isStringEmpty(longitude)) {
                    isAllSelected = false
                    semenAdapter.clearList()
                    tv_near_by.setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.colorPrimaryDark
                        )
                    )
                    tv_choose_state.setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.pinkish_grey
                        )
                    )
                    page_start = 0
                    page_total_count = 0
                    if (mainScrollListener != null) {
                        mainScrollListener!!.resetState()
                    }
                    myPresenter.fetchPremiumBullListing(
                        users_id, "1", category_id,
                        page_limit,
                        page_start,
                        milk_type,
                        price_min,
                        price_max,
                        dams_y_min,
                        dams_y_max,
                        breed_id,
                        price_status,
                        latitude,
                        longitude,
                        true
                    )
                } else {
                    // Location services must be on before permissions are checked. If they are
                    // off, the settings alert opens instead.
                    if (CommonMethods.isLocationEnabled(this@BullListing)) {
                        permissionList.clear()
                        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
                        permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
                        // Only when both permissions are already granted does the client connect
                        // here. Otherwise the helper's permission flow continues through
                        // onRequestPermissionsResult.
                        if (checkAndRequestPermissions(this@BullListing, permissionList)) {
                            if (mGoogleApiClient != null) {
                                isAllSelected = false
                                mGoogleApiClient.connect()

                                semenAdapter.clearList()
                                tv_near_by.setBackgroundColor(
                                    ContextCompat.getColor(
                                        this,
                                        R.color.colorPrimaryDark
                                    )
                                )
                                tv_choose_state.setBackgroundColor(
                                    ContextCompat.getColor(
                                        this,
                                        R.color.pinkish_grey
                                    )
                                )
                            }
                        }
                    } else {
                        showAlert()
                    }
                }
            }
        }
    }

    /**
     * Same decision as the nearby tab, and onCreate and the settings and location callbacks also
     * use it. It fetches at once when coordinates are known, otherwise it sets up the location
     * lookup.
     */
    fun showNearBy() {
        if (!isStringEmpty(latitude) && !isStringEmpty(longitude)) {
            isAllSelected = false
            semenAdapter.clearList()

            tv_near_by.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
            tv_choose_state.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.pinkish_grey
                )
            )
            page_start = 0
            page_total_count = 0
            if (mainScrollListener != null) {
                mainScrollListener!!.resetState()
            }
            myPresenter.fetchPremiumBullListing(
                users_id, "1", category_id,
                page_limit,
                page_start,
                milk_type,
                price_min,
                price_max,
                dams_y_min,
                dams_y_max,
                breed_id,
                price_status,
                latitude,
                longitude,
                true
            )
        } else {
            if (CommonMethods.isLocationEnabled(this@BullListing)) {
                permissionList.clear()
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
                permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
                if (checkAndRequestPermissions(this@BullListing, permissionList)) {
                    if (mGoogleApiClient != null) {
                        isAllSelected = false
                        mGoogleApiClient.connect()
                        semenAdapter.clearList()
                        tv_near_by.setBackgroundColor(
                            ContextCompat.getColor(
                                this,
                                R.color.colorPrimaryDark
                            )
                        )
                        tv_choose_state.setBackgroundColor(
                            ContextCompat.getColor(
                                this,
                                R.color.pinkish_grey
                            )
                        )
                    }
                }
            } else {
                showAlert()
            }
        }
    }

    /**
     * Passes like or dislike events to the adapter, so the matching rows can update their
     * favourite state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun likeDislike(data: LikeDislikeData) {
        semenAdapter.favEvent(data)
    }

    override fun permissionDeclined() {

    }

    /**
     * Connecting here leads to onConnected, which reads the location and loads the nearby list.
     */
    override fun permissionGranted() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect()
            isAllSelected = false
            tv_near_by.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
            tv_choose_state.setBackgroundColor(ContextCompat.getColor(this, R.color.pinkish_grey))

        }
    }

    /**
     * Forwards every permission result to the shared helper, with this activity as the handler for
     * its callbacks.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        requestPermissionsResult(
            this@BullListing,
            requestCode,
            permissions,
            grantResults,
            this
        )
    }

    override fun settingDetail(data: SemenModel) {

    }

    override fun settingObjectDetail(data: SemenModel) {

    }

    /**
     * Asks for both location permissions again.
     */
    override fun againShowPermissionDialog() {
        permissionList.clear()
        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
        permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        checkAndRequestPermissions(this@BullListing, permissionList)
    }

    /**
     * Only the first permission still not granted is considered. The explanation is shown only
     * when that permission is a location permission, and the loop stops there either way.
     */
    override fun openSetting(permissions: Array<out String>) {
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION, ignoreCase = true) ||
                    permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION, ignoreCase = true)
                ) {
                    explain(getString(R.string.enable_location_msg))
                }
                break
            }
        }
    }

    /**
     * The positive button opens this app's details screen under request code 1, which
     * onActivityResult handles. Cancel closes the screen.
     */
    private fun explain(msg: String) {
        val dialog = androidx.appcompat.app.AlertDialog.Builder(this@BullListing)
        dialog.setMessage(msg)
            .setPositiveButton(
                getString(R.string.enable_location),
                DialogInterface.OnClickListener { paramDialogInterface, paramInt ->
                    val myIntent = Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + application.packageName)
                    )
                    startActivityForResult(myIntent, 1)
                })
            .setNegativeButton(
                getString(R.string.cancel),
                DialogInterface.OnClickListener { paramDialogInterface, paramInt ->
                    this@BullListing.finish()
                })
        dialog.show()
    }

    /**
     * Returns early unless at least one of the two location permissions is granted. With
     * permission, it starts periodic updates and also reads the last known location.
     */
    override fun onConnected(bundle: Bundle?) {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {

            return
        }

        startLocationUpdates()

        val mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)
        mFusedLocationProviderClient.lastLocation
            .addOnSuccessListener(this, object : OnSuccessListener<Location> {
                override fun onSuccess(location: Location?) {
                    // A known last location resets paging. In nearby mode it also clears the list
                    // and requests the first page through the shorter overload, which is given an
                    // empty category and no filter values. In all-bulls mode the coordinates are
                    // stored but the list is kept.
                    if (location != null) {
                        mLocation = location
                        latitude = "" + mLocation.latitude
                        longitude = "" + mLocation.longitude
                        page_start = 0
                        page_total_count = 0
                        if (mainScrollListener != null) {
                            mainScrollListener!!.resetState()
                        }
                        if (!isAllSelected) {
                            semenAdapter.clearList()
                            myPresenter.fetchPremiumBullListing(
                                users_id,
                                "1",
                                "",
                                page_limit,
                                page_start,
                                latitude,
                                longitude,
                                true
                            )
                        }
                    } else {
                        // With no last location, nothing is fetched here. The fix may still arrive
                        // through onLocationChanged.
                        Log.e("", "location null")
                    }


                }
            })
    }

    /**
     * Reconnects immediately after a suspension.
     */
    override fun onConnectionSuspended(i: Int) {
        Log.i("", "Connection Suspended")
        mGoogleApiClient.connect()
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {

    }

    private var mLocationRequest: LocationRequest? = null
    private var mLocationManager: LocationManager? = null
    lateinit var mLocation: Location
    lateinit var locationManager: LocationManager


    /**
     * Stores each new fix. It reloads the nearby list only when the adapter is empty,
     * IS_API_CALLED is false and the screen is alive, so later fixes do not replace a list already
     * shown.
     */
    override fun onLocationChanged(location: Location?) {
        // current location
        if (location != null) {
            val msg =
                "Updated Location: Latitude " + location.longitude.toString() + location.longitude
            Log.e("lat,lng", "" + msg)
            latitude = "" + location.latitude
            longitude = "" + location.longitude

            if (semenAdapter.itemCount <= 0 && !IS_API_CALLED && is_Visible) {
                showNearBy()
            }
        }
    }

    /**
     * Shared by every instance of the screen. The code shown here reads it in onLocationChanged
     * and resets it in onDestroy.
     */
    companion object {
        var IS_API_CALLED = false
    }


    /**
     * Builds a high-accuracy request using the two interval fields. It registers this activity as
     * the listener through the connected mGoogleApiClient, so it must run only after onConnected.
     */
    protected fun startLocationUpdates() {
        mLocationRequest = LocationRequest.create()
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            .setInterval(UPDATE_INTERVAL)
            .setFastestInterval(FASTEST_INTERVAL)

        // Same permission check as onConnected. Without either location permission, no updates are
        // requested.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(
            mGoogleApiClient, mLocationRequest,
            this
        )
    }

    /**
     * Handles the return from the two settings screens. Code 1 comes from explain, the app-details
     * screen, and REQUEST_CHECK_SETTINGS comes from showAlert, the location-settings screen.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // After the app-details screen, it retries only in nearby mode with an empty list. With
        // coordinates it reloads, and otherwise it checks location and permissions again before
        // connecting.
        if (requestCode == 1) {
            if (!isAllSelected) {
                if (semenAdapter.itemCount == 0) {
                    if (!isStringEmpty(latitude) && !isStringEmpty(longitude)) {
                        semenAdapter.clearList()
                        page_start = 0
                        page_total_count = 0
                        if (mainScrollListener != null) {
                            mainScrollListener!!.resetState()
                        }
                        showNearBy()
                    } else {
                        if (CommonMethods.isLocationEnabled(this@BullListing)) {
                            permissionList.clear()
                            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
                            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
                            if (checkAndRequestPermissions(this@BullListing, permissionList)) {
                                if (mGoogleApiClient != null) {
                                    mGoogleApiClient.connect()
                                }
                            }
                        } else {
                            showAlert()
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_CHECK_SETTINGS) {

            // Both branches call showNearBy, so a cancelled settings screen falls into the same
            // retry path. If location is still off, that path shows the alert again.
            when (resultCode) {
                RESULT_OK -> {

                    showNearBy()
                }
                else -> {
                    showNearBy()
                }

            }
        }

    }
}
