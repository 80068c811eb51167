/*
 * Shows bulls in two places, a vertical list and a two-column grid, and keeps a running cart of
 * the straws the user picks. The presenter loads listings in onCreate, and loads them again each
 * time the BullFilter dialog returns new filter values through onComplete. Results arrive in
 * settListData, which splits them by ispremium and re-applies counts from the saved cart. Count
 * changes arrive as SemenCartObject events on the EventBus, and addMinus updates total_item,
 * total_rupees and all_selected_list together through manageCartList. The cart is read from
 * storage in onCreate and written back in onDestroy and before BullCartList is opened.
 */
package com.it.livestoc.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.it.livestoc.PresenterImp.SemenListPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.ChangedBullAdapter
import com.it.livestoc.adapter.PremiumBullAdapter
import com.it.livestoc.adapter.PremiumGridAdapter
import com.it.livestoc.fragment.BullFilter
import com.it.livestoc.model.ConfirmAIPayment
import com.it.livestoc.model.SemenCartObject
import com.it.livestoc.model.SemenModel
import com.it.livestoc.presenter.SemenListPresenter
import com.it.livestoc.utils.SpacesItemDecoration
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.getSemenCartList
import com.it.livestoc.utils.saveSemenCartList
import com.it.livestoc.utils.saveSemenModel
import com.it.livestoc.views.BaseView
import com.it.livestoc.views.SemenListView
import com.it.livestoc.getCurrency
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.showSnack

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the presenter's view and as the listener that BullFilter calls back with its chosen
 * filters.
 */
class AdvanceSemenList : BaseActivity(), View.OnClickListener, SemenListView,
    BullFilter.OnCompleteListener {
    /**
     * Created and attached in onCreate before initViews runs, because ChangedBullAdapter receives
     * it there; detached in onDestroy.
     */
    private lateinit var myPresenter: SemenListPresenter<SemenListView>
    private lateinit var premiumAdapter: PremiumBullAdapter
    private lateinit var premiumGridAdapter: PremiumGridAdapter
    private lateinit var semenAdapter: ChangedBullAdapter
    /**
     * Counts straws, not distinct bulls: two straws of one bull and one straw of another give 3.
     * It is shown with total_rupees on the btn_send bar, which is visible only while this value is
     * above zero.
     */
    private var total_item: Int = 0
    /**
     * Sum of price times straw count. Single add or remove events move it by one price each, and a
     * cart deletion moves it by price times the count.
     */
    private var total_rupees: Double = 0.0
    /**
     * The filter fields start empty and are set only in onComplete. They are passed back into
     * BullFilter.newInstance so the dialog reopens with the last choices.
     */
    var milk_type: String = ""
    var price_min: String = ""
    var price_max: String = ""
    var dams_y_min: String = ""
    var dams_y_max: String = ""
    var breed_id: String = ""
    var category_name: String = ""
    var breed_name: String = ""
    var price_status: String = ""
    private var users_id: String = ""
    /**
     * Replaced by the category_id intent extra when one is present; an extra whose value is null
     * becomes an empty string.
     */
    private var category_id: String = "1"
    private var price_list: String = "[]"
    private var no_straws: String = "[]"
    /**
     * Holds one SemenModel per bull id, with stock_to_send as that bull's straw count. Outside the
     * load in onCreate, only manageCartList changes its contents. Every use force-unwraps it.
     */
    var all_selected_list: ArrayList<SemenModel>? = ArrayList()
    var latitude: String = ""
    var longitude: String = ""

    /**
     * Each of the ten keys is read with !!, so a bundle missing any key throws here. The values
     * are stored for the next dialog, and the listing is then fetched again with the new filters
     * and a final flag of true, where onCreate passes false.
     */
    override fun onComplete(bundle: Bundle?) {
        Log.e("bundle", "$bundle")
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
        myPresenter.fetchPremiumBullListing(
            users_id, "1", category_id, 0, 0, milk_type, price_min, price_max, dams_y_min,
            dams_y_max,
            breed_id, "", latitude, longitude, true
        )
    }

    override fun openDetail(data: SemenModel) {
        // Hands the model over through saveSemenModel instead of intent extras, then opens
        // SemenDetail with the same slide animation as openLink.
        saveSemenModel(data)
        startActivity(Intent(applicationContext, SemenDetail::class.java))
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    override fun call(phone: String) {
        if (!isStringEmpty(phone)) {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call
            // itself. An empty number does nothing, and a failure to start the dialer is caught
            // and shown as a toast.
            val callIntent = Intent(Intent.ACTION_DIAL)
            callIntent.data = Uri.parse("tel:$phone")
            try {
                startActivity(callIntent)
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(applicationContext, e.toString(), Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun openLink(link: String, data: String) {
        // Only link is forwarded to NewsArticlesWeb, tagged with link_type "web"; the data
        // argument is not put in the intent.
        val homeIntent = Intent(applicationContext, NewsArticlesWeb::class.java)
        homeIntent.putExtra("link_type", "web")
        homeIntent.putExtra("web_link", link)
        startActivity(homeIntent)
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    /**
     * Order matters here. The cart is loaded before any listing arrives, so settListData can apply
     * the saved counts. The presenter exists before initViews hands it to ChangedBullAdapter.
     * users_id stays empty when nobody is logged in.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.advance_semen_list)
        // Registration lets addMinus receive cart events on the main thread. It is balanced by the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this)
        all_selected_list = getSemenCartList()
        myPresenter = SemenListPresenterImp()
        myPresenter.attachView(this)
        if (intent.hasExtra("category_id"))
            category_id = intent.getStringExtra("category_id") ?: ""
        if (isLoggedIn())
            users_id = getInitialLogin().users_id
        initViews()
        // The placeholder shimmer runs until the presenter calls hideShimmer.
        showShimmer()
        myPresenter.fetchPremiumBullListing(
            users_id,
            "1",
            "",
            0,
            0,
            latitude,
            longitude,
            false
        )
    }

    /**
     * Unregistering stops cart events from reaching views that are being destroyed. The cart is
     * saved last, so changes made on this screen persist.
     */
    override fun onDestroy() {
        super.onDestroy()
        myPresenter.detachView()
        EventBus.getDefault().unregister(this)
        saveSemenCartList(all_selected_list!!)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun confirmationAI(pendingPayment: ConfirmAIPayment) {
    }

    /**
     * Dispatches on isAdd. Code 1 adds one straw and code 0 removes one. Code 2 deletes the bull
     * from the cart. Codes 3 and 4 push the event's stock_to_send into both adapters and then add
     * or subtract one straw. Each branch refreshes the btn_send bar and then calls manageCartList
     * with the same code; other codes do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addMinus(semenCartObject: SemenCartObject) {
        if (semenCartObject.isAdd == 1) {
            // TOTAL NO. OF STRAWS
            total_item += 1
            // TOTAL PRICE
            try {
                // A price that fails to parse is skipped silently, so total_item has gone up by
                // one while total_rupees stays unchanged.
                total_rupees += semenCartObject.semenObject!!.price.toDouble()
            } catch (e: Exception) {
            }
            if (total_item > 0) {
                findViewById<RelativeLayout>(R.id.btn_send).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_item_count).text =
                    "$total_item ${getString(R.string.items)}"
                findViewById<TextView>(R.id.tv_item_price).text = "${getCurrency()}$total_rupees"
            } else findViewById<RelativeLayout>(R.id.btn_send).visibility = View.GONE
            manageCartList(semenCartObject.isAdd, semenCartObject.semenObject)
        } else if (semenCartObject.isAdd == 0) {
            // Totals drop only when the event's stock_to_send parses to a non-zero number. An
            // empty or "0" count, or a count that fails to parse, leaves both totals as they were.
            if (!isStringEmpty(semenCartObject.semenObject?.stock_to_send)) {
                try {
                    var quantity = semenCartObject.semenObject?.stock_to_send!!.toInt()
                    if (quantity.toInt() != 0) {
                        total_item -= 1
                        total_rupees -= semenCartObject.semenObject!!.price.toDouble()
                    }
                } catch (e: Exception) {
                }
            }
            if (total_item > 0) {
                findViewById<RelativeLayout>(R.id.btn_send).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_item_count).text =
                    "$total_item ${getString(R.string.items)}"
                findViewById<TextView>(R.id.tv_item_price).text = "${getCurrency()}$total_rupees"
            } else findViewById<RelativeLayout>(R.id.btn_send).visibility = View.GONE
            manageCartList(semenCartObject.isAdd, semenCartObject.semenObject)
        } else if (semenCartObject.isAdd == 2) { // TO DELETE FROM CART
            // Both adapters receive the id because settListData puts premium bulls in the grid and
            // the others in the list.
            premiumAdapter.makeCountZero(semenCartObject.semenObject!!.id)
            premiumGridAdapter.makeCountZero(semenCartObject.semenObject!!.id)
            if (!isStringEmpty(semenCartObject.semenObject?.stock_to_send)) {
                try {
                    var quantity = semenCartObject.semenObject?.stock_to_send!!.toInt()
                    if (quantity.toInt() != 0) {
                        // Removes the bull's whole count at once: stock_to_send "3" at price 250.0
                        // lowers total_item by 3 and total_rupees by 750.0.
                        total_item -= quantity.toInt()
                        total_rupees -= (semenCartObject.semenObject!!.price.toDouble()) * (quantity.toDouble())
                    }
                } catch (e: Exception) {
                }
            }
            if (total_item > 0) {
                findViewById<RelativeLayout>(R.id.btn_send).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_item_count).text =
                    "$total_item ${getString(R.string.items)}"
                findViewById<TextView>(R.id.tv_item_price).text = "${getCurrency()}$total_rupees"
            } else findViewById<RelativeLayout>(R.id.btn_send).visibility = View.GONE
            manageCartList(semenCartObject.isAdd, semenCartObject.semenObject)
        } else if (semenCartObject.isAdd == 3) {
            // Pushes the event's count into both adapters by id before the totals gain one straw
            // at the event's price.
            premiumAdapter.makeCountUpdate(
                semenCartObject.semenObject!!.id,
                semenCartObject.semenObject!!.stock_to_send
            )
            premiumGridAdapter.makeCountUpdate(
                semenCartObject.semenObject!!.id,
                semenCartObject.semenObject!!.stock_to_send
            )
            // TOTAL NO. OF STRAWS
            total_item += 1
            // TOTAL PRICE
            try {
                total_rupees += semenCartObject.semenObject!!.price.toDouble()
            } catch (e: Exception) {
            }
            if (total_item > 0) {
                findViewById<RelativeLayout>(R.id.btn_send).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_item_count).text =
                    "$total_item ${getString(R.string.items)}"
                findViewById<TextView>(R.id.tv_item_price).text =
                    "${getCurrency()}$total_rupees"
            } else findViewById<RelativeLayout>(R.id.btn_send).visibility = View.GONE
            manageCartList(semenCartObject.isAdd, semenCartObject.semenObject)
        } else if (semenCartObject.isAdd == 4) {
            premiumAdapter.makeCountUpdate(
                semenCartObject.semenObject!!.id,
                semenCartObject.semenObject!!.stock_to_send
            )
            premiumGridAdapter.makeCountUpdate(
                semenCartObject.semenObject!!.id,
                semenCartObject.semenObject!!.stock_to_send
            )
            if (!isStringEmpty(semenCartObject.semenObject?.stock_to_send)) {
                try {
                    // The check is >= 0, so with stock_to_send "0" one straw is still subtracted,
                    // and manageCartList code 4 then drops the entry.
                    if (semenCartObject.semenObject?.stock_to_send!!.toInt() >= 0) {
                        total_item -= 1
                        total_rupees -= semenCartObject.semenObject!!.price.toDouble()
                    }
                } catch (e: Exception) {
                }
            }
            if (total_item > 0) {
                findViewById<RelativeLayout>(R.id.btn_send).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_item_count).text =
                    "$total_item ${getString(R.string.items)}"
                findViewById<TextView>(R.id.tv_item_price).text =
                    "${getCurrency()}$total_rupees"
            } else findViewById<RelativeLayout>(R.id.btn_send).visibility = View.GONE
            manageCartList(semenCartObject.isAdd, semenCartObject.semenObject)
        }
    }

    /**
     * Matches entries by id and applies the same codes that addMinus uses. When the list is empty,
     * only code 1 acts, appending the model; the other codes need an existing entry and otherwise
     * leave the list unchanged.
     */
    private fun manageCartList(add: Int, semenObject: SemenModel?) {
        if (all_selected_list!!.size > 0) {
            if (add == 1) { // ADD
                //FILTER IF THAT OBJECT IN LIST _ID IS IT THERE OR NOT
                var filterData = all_selected_list!!.filter {
                    // Only the first match is used; the later indexOf relies on SemenModel
                    // equality to find that entry's position.
                    it.id == semenObject!!.id
                }
                if (filterData.size > 0) {
                    var index = all_selected_list!!.indexOf(filterData[0])
                    var object_in_list = all_selected_list!!.get(index)
                    // An existing entry's count goes up by one, so "2" becomes "3". A non-numeric
                    // stock_to_send throws here, because this method has no try block.
                    object_in_list.stock_to_send =
                        ((object_in_list.stock_to_send.toInt()) + 1).toString()
                    all_selected_list!!.set(index, object_in_list)
                } else {
                    // A new bull is stored as the passed object itself, with its count changed in
                    // place. An empty count becomes "1"; otherwise the count is incremented, so an
                    // incoming "2" is stored as "3".
                    if (isStringEmpty(semenObject!!.stock_to_send)) {
                        semenObject.stock_to_send = "1"
                        all_selected_list!!.add(semenObject)
                    } else {
                        semenObject.stock_to_send = ((semenObject.stock_to_send.toInt()) + 1).toString()
                        all_selected_list!!.add(semenObject)
                    }
                }
            } else if (add == 0) { // REMOVE
                //FILTER IF THAT OBJECT IN LIST _ID IS IT THERE OR NOT
                var filterData =
                    all_selected_list!!.filter { it.id == semenObject!!.id }

                if (filterData.size > 0) {
                    var index = all_selected_list!!.indexOf(filterData[0])
                    var object_in_list = all_selected_list!!.get(index)
                    // Decrements without removing, so an entry can stay at "0"; removal happens
                    // only through codes 2 and 4.
                    object_in_list.stock_to_send =
                        ((object_in_list.stock_to_send.toInt()) - 1).toString()
                    all_selected_list!!.set(index, object_in_list)
                }
            } else if (add == 2) { // FOR REMOVE IN CART LIST
                //FILTER IF THAT OBJECT IN LIST _ID IS IT THERE OR NOT
                var filterData =
                    all_selected_list!!.filter { it.id == semenObject!!.id }
                if (filterData.size > 0) {
                    var index = all_selected_list!!.indexOf(filterData[0])
                    // Drops the bull entirely, matching the full-count subtraction that addMinus
                    // did for code 2.
                    all_selected_list!!.removeAt(index)
                }
            } else if (add == 3) { // REPLACE THE OBJECT IN LIST
                //FILTER IF THAT OBJECT IN LIST _ID IS IT THERE OR NOT
                var filterData =
                    all_selected_list!!.filter { it.id == semenObject!!.id }
                if (filterData.size > 0) {
                    var index = all_selected_list!!.indexOf(filterData[0])
                    var object_in_list = all_selected_list!!.get(index)
                    // Replaces the stored entry with the incoming object, so the cart takes
                    // whatever count the event carried.
                    all_selected_list!!.set(index, semenObject!!)
                }
            } else if (add == 4) { // REPLACE, OR REMOVE WHEN COUNT IS ZERO
                //FILTER IF THAT OBJECT IN LIST _ID IS IT THERE OR NOT
                var filterData =
                    all_selected_list!!.filter { it.id == semenObject!!.id }
                if (filterData.size > 0) {
                    var index = all_selected_list!!.indexOf(filterData[0])
                    var object_in_list = all_selected_list!!.get(index)
                    // A count of "0" removes the entry, and any other count replaces it with the
                    // incoming object.
                    if (semenObject!!.stock_to_send.toInt() == 0)
                        all_selected_list!!.removeAt(index)
                    else
                        all_selected_list!!.set(index, semenObject)
                }
            }
        } else if (add == 1) {
            // ADD
            if (isStringEmpty(semenObject!!.stock_to_send)) {
                semenObject.stock_to_send = "1"
                all_selected_list!!.add(semenObject)
            } else {
                semenObject.stock_to_send = ((semenObject.stock_to_send.toInt()) + 1).toString()
                all_selected_list!!.add(semenObject)
            }
        }
    }

    /**
     * Must run after myPresenter is assigned. news_listing gets PremiumBullAdapter in a vertical
     * list, and bull_grid gets PremiumGridAdapter in two columns. Nested scrolling is turned off
     * on both lists.
     */
    private fun initViews() {
        findViewById<TextView>(R.id.title_name).setTextColor(
            ContextCompat.getColor(
                this@AdvanceSemenList,
                R.color.white
            )
        )
        findViewById<TextView>(R.id.title_name).text = getString(R.string.select_bull)
        findViewById<TextView>(R.id.title_name).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.img_center).visibility = View.GONE
        findViewById<TextView>(R.id.note_1).visibility = View.GONE
        // Stays hidden until a cart event or saved cart counts bring total_item above zero.
        findViewById<RelativeLayout>(R.id.btn_send).visibility = View.GONE
        findViewById<ImageView>(R.id.img_header_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_slider).setOnClickListener(this)
        // Converts 22dp to pixels for this screen; at a density of 2.0 it becomes 44 px. The
        // result is used for both the width and the height of the filter icon.
        var drawableSize =
            Math.round(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 22f,
                    resources.displayMetrics
                )
            )
        findViewById<ImageView>(R.id.img_slider).setImageResource(R.drawable.filter_white)
        findViewById<ImageView>(R.id.img_slider).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.img_slider).requestLayout()
        findViewById<ImageView>(R.id.img_slider).layoutParams.height = drawableSize
        findViewById<ImageView>(R.id.img_slider).layoutParams.width = drawableSize
        var layoutManager = LinearLayoutManager(this@AdvanceSemenList)
        findViewById<RecyclerView>(R.id.news_listing).layoutManager = layoutManager
        semenAdapter =
            ChangedBullAdapter(
                this@AdvanceSemenList,
                this@AdvanceSemenList,
                myPresenter,
                deviceWidth
            )
        premiumAdapter =
            PremiumBullAdapter(this@AdvanceSemenList, this@AdvanceSemenList)
        (findViewById<RecyclerView>(R.id.news_listing)).adapter = premiumAdapter
        findViewById<RecyclerView>(R.id.news_listing).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.news_listing).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.news_listing).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.news_listing).visibility = View.VISIBLE
        // Two columns with vertical scrolling. SpacesItemDecoration(8) adds the spacing between
        // grid cells.
        var layoutManager2 = GridLayoutManager(this@AdvanceSemenList, 2, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.bull_grid).layoutManager = layoutManager2
        premiumGridAdapter = PremiumGridAdapter(
            this@AdvanceSemenList,
            this@AdvanceSemenList
        )
        (findViewById<RecyclerView>(R.id.bull_grid)).adapter = premiumGridAdapter
        findViewById<RecyclerView>(R.id.bull_grid).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.bull_grid).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.bull_grid).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.bull_grid)
            .addItemDecoration(SpacesItemDecoration(8))
        findViewById<RecyclerView>(R.id.bull_grid).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.img_header_back).setOnClickListener(this)
        // btn_send opens the cart screen through onClick.
        findViewById<RelativeLayout>(R.id.btn_send).setOnClickListener(this)
    }

    override fun showSnackBarMsg(data: String) {
        // Messages from the presenter are shown as a snackbar anchored to rl_data.
        showSnack(findViewById<LinearLayout>(R.id.rl_data), data, false)
    }

    override fun hideShimmer() {
        // Reveals the content first, then hides it again and shows tv_no_data when premiumAdapter
        // holds no items.
        findViewById<View>(R.id.place_holder).visibility = View.GONE
        findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)!!.stopShimmerAnimation()
        findViewById<NestedScrollView>(R.id.scrollView).visibility = View.VISIBLE
        if (premiumAdapter.itemCount <= 0) {
            findViewById<NestedScrollView>(R.id.scrollView).visibility = View.GONE
            findViewById<TextView>(R.id.tv_no_data).visibility = View.VISIBLE
        }
    }

    override fun showShimmer() {
        // Hides the content while the placeholder animates; hideShimmer undoes each of these
        // steps.
        findViewById<View>(R.id.place_holder).visibility = View.VISIBLE
        findViewById<NestedScrollView>(R.id.scrollView).visibility = View.GONE
        findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)!!.startShimmerAnimation()
    }

    override fun settListData(data: ArrayList<SemenModel>, count: Int) {
        // Bulls with ispremium "1" go to the grid and all others go to the list; a half with no
        // bulls clears its adapter. An empty result leaves both adapters as they were.
        if (data.size > 0) {
            var premiumList = data.filter { it.ispremium == "1" }
            var simpleList = data.filter { it.ispremium != "1" }
            if (simpleList.size > 0) premiumAdapter.addingList(ArrayList(simpleList))
            else premiumAdapter.clearData()
            if (premiumList.size > 0) premiumGridAdapter.addingList(ArrayList(premiumList))
            else premiumGridAdapter.clearData()
            // ADDED ITEM CHECK
            if (all_selected_list!!.size > 0) {
                // The saved cart is split with the same ispremium rule, so each entry's count goes
                // to the adapter that shows that bull.
                var extra_premiumList = all_selected_list!!.filter { it.ispremium == "1" }
                var extra_simpleList = all_selected_list!!.filter { it.ispremium != "1" }
                if (extra_premiumList.size > 0)
                    for (i in 0 until extra_premiumList.size)
                        premiumGridAdapter.makeCountUpdate(
                            extra_premiumList[i].id,
                            extra_premiumList[i].stock_to_send
                        )
                if (extra_simpleList.size > 0)
                    for (i in 0 until extra_simpleList.size)
                        premiumAdapter.makeCountUpdate(
                            extra_simpleList[i].id,
                            extra_simpleList[i].stock_to_send
                        )
                // The totals are rebuilt from what each adapter reports as selected once the
                // counts are applied. For example, a selected bull with stock_to_send "2" and
                // price 100.0 adds 2 items and 200.0.
                var premiumGridSelectedData = premiumGridAdapter.getSelectedData()
                var premiumSelectedData = premiumAdapter.getSelectedData()
                var selected_data: ArrayList<SemenModel> = ArrayList()
                selected_data.addAll(premiumGridSelectedData)
                selected_data.addAll(premiumSelectedData)
                if (selected_data.size > 0) {
                    for (i in 0 until selected_data.size) {
                        try {
                            total_item += (selected_data[i].stock_to_send.toInt())
                            // A selected bull whose price or count fails to parse is skipped,
                            // although a parsed count may already have been added to total_item.
                            total_rupees += (selected_data[i].price.toDouble()) * (selected_data[i].stock_to_send.toInt())
                        } catch (e: Exception) {
                        }
                    }
                }
                if (total_item > 0) {
                    findViewById<RelativeLayout>(R.id.btn_send).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_item_count).text =
                        "$total_item ${getString(R.string.items)}"
                    findViewById<TextView>(R.id.tv_item_price).text =
                        "${getCurrency()}$total_rupees"
                } else findViewById<RelativeLayout>(R.id.btn_send).visibility = View.GONE
            }
            findViewById<TextView>(R.id.tv_no_data).visibility = View.GONE
            findViewById<RecyclerView>(R.id.news_listing).visibility = View.VISIBLE
            findViewById<NestedScrollView>(R.id.scrollView).visibility = View.VISIBLE
        } else {
            // With no data, only tv_no_data and news_listing change; scrollView and bull_grid keep
            // their current visibility.
            findViewById<TextView>(R.id.tv_no_data).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.news_listing).visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_slider -> {
                // Opens the filter dialog with the current values; the chosen filters come back
                // through onComplete.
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
                    price_status,
                    true
                )
                    .show(supportFragmentManager, "add_to_album")
            }
            R.id.img_header_back -> {
                onBackPressed()
            }
            R.id.btn_send -> {
                // Saves the cart here as well as in onDestroy, because this activity stays alive
                // underneath BullCartList. The totals are passed as extras so the cart screen does
                // not recount them.
                saveSemenCartList(all_selected_list!!)
                var homeIntent =
                    Intent(applicationContext, BullCartList::class.java)
                homeIntent.putExtra("total_item", total_item)
                homeIntent.putExtra("total_rupees", total_rupees)
                startActivity(homeIntent)
            }
        }
    }

    override fun settingDetail(data: SemenModel) {
    }
    override fun settingObjectDetail(data: SemenModel) {
    }
}
