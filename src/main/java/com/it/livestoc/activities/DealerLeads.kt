/*
 * Shows a dealer's list of leads, lets the user filter it by premium status and unlock one lead at
 * a time against lead credits or wallet money. onCreate builds the presenter and attaches this
 * activity as its view. The presenter then answers through settingData, setLeadCount,
 * showBalanceDialog and leadUnlocked. An unlock goes from checkWalletAmount to showBalanceDialog,
 * which either consumes the lead or offers a wallet top-up, and leadUnlocked then marks the row.
 * The leads list carries the single lead id sent to consumeLead, and leadUnlocked reads it back.
 */
package com.it.livestoc.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.it.livestoc.PresenterImp.DealerLeadsPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.LeadUserAdapter
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.isLoggedIn
import com.it.livestoc.model.LeadUserModel
import com.it.livestoc.model.WalletBalanceLeadModel
import com.it.livestoc.presenter.DealerLeadsPresenter
import com.it.livestoc.utils.CommonApiHit
import com.it.livestoc.utils.dialogForLeadWallet
import com.it.livestoc.utils.dialogWithSingleSelection
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.getLeadCount
import com.it.livestoc.views.DealerLeadsView
import kotlinx.android.synthetic.main.dealer_leads.*

class DealerLeads : BaseActivity(), DealerLeadsView, View.OnClickListener {

    // Filled from a string array in onCreate; openFilter treats positions 0, 1 and 2 of it as all,
    // premium and non-premium.
    internal lateinit var leads_status: Array<String>

    lateinit var mPresenter: DealerLeadsPresenter<DealerLeadsView>
    lateinit var mAdapter: LeadUserAdapter
    private var users_id = ""
    // An empty string requests leads with no premium filter; openFilter sets it to "1" or "0".
    private var is_premium = ""
    private val PRODUCT_TYPE: String = "25"
    private val TYPE: String = "25"
    private val USER_TYPE: String = "1"
    private val REQUEST_STATUS: String = "1"
    // Cleared and refilled with exactly one lead id before each consumeLead call, so leads[0] is
    // the lead that was being unlocked.
    private var leads: ArrayList<String> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dealer_leads)
        leads_status = resources.getStringArray(R.array.leads_status)

        mPresenter = DealerLeadsPresenterImp()
        mPresenter.attachView(this)
        // When not logged in, users_id stays empty, no lead check runs, and the list below is
        // still requested with the empty id.
        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
            mPresenter.checkAvailableLeads(users_id)
        }
        mPresenter.getLeads(users_id, is_premium, "")
        initView()
        CommonApiHit.getDistrictManager()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here keeps late presenter callbacks from reaching a destroyed activity.
        mPresenter.detachView()
    }


    private fun initView() {
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = getString(R.string.leads)
        title_name.visibility = View.VISIBLE
        img_header_back.setOnClickListener(this)
        ll_filter.setOnClickListener(this)
        ll_buy_leads.setOnClickListener(this)
        mAdapter = LeadUserAdapter(this, this)
        var manager = LinearLayoutManager(this)
        lab_listing.layoutManager = manager
        lab_listing.adapter = mAdapter
        lab_listing.isNestedScrollingEnabled = false
        lab_listing.itemAnimator = DefaultItemAnimator()

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_header_back -> {
                // If nothing sits below this screen in the task, the app starts
                // LivestocCordinateLayout in a fresh, cleared task instead of just finishing.
                if (isTaskRoot) {
                    var intent = Intent(applicationContext, LivestocCordinateLayout::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                } else
                    finish()
            }
            R.id.ll_filter -> {
                openFilter()
            }
            R.id.ll_buy_leads -> {
                var to = Intent(applicationContext, PurchaseBreederLeads::class.java)
                startActivity(to)
            }
        }
    }

    override fun settingData(data: ArrayList<LeadUserModel>) {

        mAdapter.addingList(data)
    }

    // lead_id, currency and rate come from the caller, while user id, product type, type, user
    // type and request status come from this activity's own fields and constants.
    override fun checkWalletAmount(
        userss_id: String, product_type: String, lead_id: String,
        type: String, currency: String, user_type: String, request_status: String, rate: String, showProgress: Boolean
    ) {

        mPresenter!!.checkWalletAmount(
            users_id, PRODUCT_TYPE, lead_id, TYPE, currency, USER_TYPE
            , REQUEST_STATUS
            , rate
            , "1"
            , true
        )
    }

    @SuppressLint("SetTextI18n")
    override fun showBalanceDialog(
        lead_id: String,
        walletBalanceLeadModel: WalletBalanceLeadModel
    ) {
        // The order of checks matters: remaining lead credits win first, then a positive wallet
        // difference asks for money, and any other case consumes the lead directly.
        var lead_count = walletBalanceLeadModel.lead_count
        var diff_amount = walletBalanceLeadModel.diffrence_amount.toDouble()
        if (lead_count > 0) {
            leads.clear()
            // Serialised by Gson as a one-element JSON array, for example ["17"] for lead id 17.
            leads.add(lead_id)
            mPresenter.consumeLead(
                users_id, PRODUCT_TYPE, walletBalanceLeadModel.log_id,
                Gson().toJson(leads), TYPE, true
            )


        } else if (diff_amount > 0) {

            // Reached only when lead_count is 0 or below and the difference is above zero, for
            // example a lead_count of 0 with a difference of 50.0.
            dialogForLeadWallet((findViewById<View>(android.R.id.content) as ViewGroup), this, getString(
                R.string.confirmation), getString(R.string.please_add_money_to_your_wallet)
                , getString(R.string.unlock)
                , getString(R.string.cancel), true, walletBalanceLeadModel, lead_id,
                lead_id, object : DialogInterfaces.AlertLeadWalletInterface {
                    override fun positiveClick(
                        add_money: Int,
                        walletBalance: WalletBalanceLeadModel,
                        action: String,
                        lead_id: String
                    ) {
                        // The dialog reports 0 to unlock with the current balance; any other value
                        // opens AddMoney instead.
                        when (add_money) {
                            0 -> {
                                leads.clear()
                                leads.add(lead_id)
                                mPresenter.consumeLead(
                                    users_id, PRODUCT_TYPE,
                                    walletBalance.log_id, Gson().toJson(leads), TYPE, true
                                )

                            }
                            else -> {
                                // Request code 89 and the finish_activity extra go to AddMoney; no
                                // lead is consumed on this path.
                                startActivityForResult(
                                    Intent(applicationContext, AddMoney::class.java)
                                        .putExtra("finish_activity", true), 89
                                )
                            }
                        }

                    }

                    override fun neutralClick() {

                    }

                    override fun negativeClick() {
                    }
                })

        } else {
            leads.clear()
            leads.add(lead_id)
            mPresenter.consumeLead(
                users_id, PRODUCT_TYPE, walletBalanceLeadModel.log_id,
                Gson().toJson(leads), TYPE, true
            )
        }
    }

    @SuppressLint("SetTextI18n")
    override fun leadUnlocked(lead_id: String, msg: String) {
        showMessage(msg)
        // Uses the id stored in leads rather than the lead_id argument, so showBalanceDialog must
        // have run first.
        mAdapter.changeStatus(leads[0])
        // The balance text is reread from getLeadCount, which reflects the unlock.
        tv_total_balance.text = getLeadCount()
    }

    private fun openFilter() {
        dialogWithSingleSelection(-1,
            this,
            getString(R.string.select),
            leads_status,
            object : DialogInterfaces.AlertWithSelectionPosition {
                override fun clicked(pos: Int) {
                    // A position outside 0 to 2 leaves is_premium unchanged but still sets the
                    // label and reloads.
                    when (pos) {
                        0 -> {
                            is_premium = ""
                        }
                        1 -> {
                            is_premium = "1"
                        }
                        2 -> {
                            is_premium = "0"
                        }
                    }
                    tv_choose_breed.text = leads_status[pos]
                    // Clearing first keeps the new results from being appended to rows of the
                    // previous filter; both branches refetch the list.
                    if (mAdapter.itemCount > 0) {
                        mAdapter.clearList()
                        mPresenter.getLeads(users_id, is_premium, "")
                    } else
                        mPresenter.getLeads(users_id, is_premium, "")
                }

                override fun canceled() {
                }

            })
    }

    // Back follows the same route as the header back button, so the task-root handling applies
    // here too.
    override fun onBackPressed() {
        img_header_back.performClick()
    }


    @SuppressLint("SetTextI18n")
    override fun setLeadCount(count: String) {
        tv_total_balance.text = count
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        // Refreshed on every resume, because the count may change on other screens such as
        // PurchaseBreederLeads or AddMoney.
        tv_total_balance.text = getLeadCount()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Covers the case where this activity is brought back with a new intent rather than
        // recreated.
        tv_total_balance.text = getLeadCount()
    }
}
