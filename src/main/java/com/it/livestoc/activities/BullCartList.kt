/*
 * Shows the semen cart loaded from local storage, with a running straw count and advance-price
 * total. Both totals start from the launching intent and are adjusted by SemenCartObject events.
 * On send, the selected rows become JSON arrays and a booking-confirmation request goes to the
 * presenter. When a ConfirmAIPayment event with service charges arrives, the arrays kept in fields
 * are forwarded to SemenOrderConfirmation. EventBus registration in onCreate is paired with
 * unregistering in onDestroy, and the presenter must be attached before any click can reach it.
 */
package com.it.livestoc.activities

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.it.livestoc.getCurrency
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.showSnack
import com.it.livestoc.PresenterImp.SemenListPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.CartAdapter
import com.it.livestoc.model.ConfirmAIPayment
import com.it.livestoc.model.SemenCartObject
import com.it.livestoc.model.SemenModel
import com.it.livestoc.presenter.SemenListPresenter
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.getSemenCartList
import com.it.livestoc.utils.saveConfirmAIPayment
import com.it.livestoc.views.SemenListView

import kotlinx.android.synthetic.main.bull_cart_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("DEPRECATION")
class BullCartList : BaseActivity(), View.OnClickListener,
    SemenListView {
    private lateinit var myPresenter: SemenListPresenter<SemenListView>
    private lateinit var cartAdapter: CartAdapter
    private var total_item = 0
    private var total_rupees = 0.0
    /**
     * These three JSON array strings stay "[]" until the first send and are read later by
     * confirmationAI, so a confirmation event arriving before any send forwards empty arrays.
     */
    private var price_list:String = "[]"
    private var no_straws:String = "[]"
    private var distributor_id:String = "[]"
    /**
     * Stays empty when the user is not logged in, and is still passed to the booking request in
     * that case.
     */
    private var users_id:String = ""
    var all_selected_list: ArrayList<SemenModel>? = ArrayList<SemenModel>()

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }
            R.id.btn_send -> {
                val selectedList = ArrayList<SemenModel>()
                selectedList.addAll(cartAdapter.getSelectedData())
                if (selectedList.size > 0) {
                    // Every list is mapped from the same selectedList, so index i in each
                    // resulting JSON array refers to the same cart row.
                    val id_list = selectedList.map { it.id }
                    val no_straws_list = selectedList.map { it.stock_to_send }
                    val price_list_list = selectedList.map { it.advance_semen_booking_price }
                    val distributor_id_list = selectedList.map { it.admin_id }
                    price_list = Gson().toJson(price_list_list)
                    no_straws = Gson().toJson(no_straws_list)
                    distributor_id = Gson().toJson(distributor_id_list)
                    val bullId = Gson().toJson(id_list)
                    // Built from the same list as no_straws, so both strings hold identical JSON.
                    val noOfStraws = Gson().toJson(no_straws_list)
                    myPresenter.getConfirmationForSemenBooking(
                        "1",
                        bullId, users_id, noOfStraws
                    )
                } else {
                    showError(getString(R.string.please_select_the_bull_and_enter_number_of_straws))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        setContentView(R.layout.bull_cart_list)
        myPresenter = SemenListPresenterImp()
        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
        }
        myPresenter.attachView(this)
        // The totals below come from the intent and are not recomputed from this list, so they
        // match the rows only if the caller passed matching values.
        all_selected_list = getSemenCartList()
        // Without these extras the totals start at 0 and 0.0.
        if (intent.hasExtra("total_rupees")) {
            total_rupees = intent.getDoubleExtra("total_rupees",0.0)
        }
        if (intent.hasExtra("total_item")) {
            total_item = intent.getIntExtra("total_item",0)
        }
        cartAdapter = CartAdapter(this, this)
        initViews()
    }

    private fun initViews() {
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = getString(R.string.cart)
        title_name.visibility = View.VISIBLE
        img_center.visibility = View.GONE
        img_header_back.setOnClickListener(this@BullCartList)
        tv_no_data.text = getString(R.string.your_cart_is_empty)
        btn_send.setOnClickListener(this)
        cart_listing.layoutManager = LinearLayoutManager(this)
        cart_listing.adapter = cartAdapter
        cart_listing.setHasFixedSize(true)
        cart_listing.isNestedScrollingEnabled = false
        cart_listing.itemAnimator = DefaultItemAnimator()
        cart_listing.visibility = View.VISIBLE
        cartAdapter.addingList(all_selected_list!!)
        btn_send.visibility = View.VISIBLE
        // The header shows the intent totals as given, e.g. "4 items" and the currency prefix
        // followed by 1000.0.
        tv_item_count.text = "$total_item ${getString(R.string.items)}"
        tv_item_price.text = "${getCurrency()}$total_rupees"
    }

    override fun showSnackBarMsg(data: String) {
        showSnack(rl_data,data,false)
    }

    override fun settingDetail(data: SemenModel) {
    }

    override fun settingObjectDetail(data: SemenModel) {
    }

    override fun settListData(
        data: ArrayList<SemenModel>,
        total_records: Int
    ) {
    }

    override fun call(phone: String) {
    }

    override fun showShimmer() {
    }

    override fun hideShimmer() {
    }

    override fun openDetail(bull: SemenModel) {
    }

    override fun openLink(link: String,data:String) {
    }


    // 3: one straw added, 4: one straw removed, 2: whole item removed from the cart
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addMinus(cartObj: SemenCartObject) {
        // Example: with 2 items totalling 500.0 and a price of "250", the count becomes 3 and the
        // total 750.0. If the price does not parse, the count still rises but the total is
        // unchanged.
        if (cartObj.isAdd == 3) {
            total_item += 1
            try {
                total_rupees += cartObj.semenObject!!.advance_semen_booking_price.toDouble()
            } catch (ignored: Exception) {
            }
            if (total_item> 0) {
                btn_send.visibility = View.VISIBLE
                tv_item_count.text = "$total_item ${getString(R.string.items)}"
                tv_item_price.text = "${getCurrency()}$total_rupees"
            } else {
                btn_send.visibility = View.GONE
                cart_listing.visibility = View.GONE
                tv_no_data.visibility = View.VISIBLE
            }
        } else if (cartObj.isAdd == 4) {
            if (!isStringEmpty(cartObj.semenObject?.stock_to_send))
            try {
                // The count is decremented before the price is parsed, so an unparsable price
                // lowers total_item but leaves total_rupees as it was. An empty or unparsable
                // stock_to_send changes neither value.
                if (cartObj.semenObject?.stock_to_send!!.toInt() >= 0) {
                    total_item -= 1
                    total_rupees -= cartObj.semenObject!!.advance_semen_booking_price.toDouble()
                }
            } catch (ignored: Exception) {
            }
            // If the counts go to zero or below, the list is hidden and the empty-cart message is
            // shown.
            if (total_item > 0) {
                btn_send.visibility = View.VISIBLE
                tv_item_count.text = "$total_item ${getString(R.string.items)}"
                tv_item_price.text = "${getCurrency()}$total_rupees"
            } else {
                btn_send.visibility = View.GONE
                cart_listing.visibility = View.GONE
                tv_no_data.visibility = View.VISIBLE
            }
        } else if (cartObj.isAdd == 2) {
            // Removing a whole row subtracts its full straw count. Example: stock_to_send "3" at
            // price "100" lowers the count by 3 and the total by 300.0. A stock of 0 leaves both
            // values unchanged.
            if (!isStringEmpty(cartObj.semenObject?.stock_to_send)) {
                try {
                    val stock_to_send = cartObj.semenObject?.stock_to_send!!.toInt()
                    if(stock_to_send != 0) {
                        total_item -= stock_to_send
                        total_rupees -= (cartObj.semenObject!!.advance_semen_booking_price.toDouble() * stock_to_send.toDouble())
                    }
                } catch (ignored: Exception) {
                }
            }
            if (total_item> 0) {
                btn_send.visibility = View.VISIBLE
                tv_item_count.text = "$total_item ${getString(R.string.items)}"
                tv_item_price.text = "${getCurrency()}$total_rupees"
            } else{
                btn_send.visibility = View.GONE
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun confirmationAI(data: ConfirmAIPayment) {
        // The next screen opens only when the response carries at least one service charge;
        // otherwise the event is ignored.
        if(data.list.services_charges.size > 0) {
            saveConfirmAIPayment(data)
            val intent = Intent(applicationContext, SemenOrderConfirmation::class.java)
            // bull_id is taken from the event rather than from the bullId JSON built on send,
            // while the other three extras come from the fields set in onClick.
            intent.putExtra("bull_id", data.bull_id)
            intent.putExtra("price_list", price_list)
            intent.putExtra("no_straws", no_straws)
            intent.putExtra("distributor_id", distributor_id)
            startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops the view-updating subscribers from running after the activity
        // is gone, and detaching the presenter releases this view.
        EventBus.getDefault().unregister(this)
        myPresenter.detachView()
    }
}
