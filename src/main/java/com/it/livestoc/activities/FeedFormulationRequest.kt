/*
 * Shows a list of formulation items from the presenter, lets the user pick items while keeping a
 * running count and total price, and sends the picks on to a confirmation screen. onCreate
 * attaches the activity to the presenter, builds the adapter, sets up the views and then asks for
 * the listing of section "1". The presenter answers through settListData, and the adapter reports
 * each toggle through selectedItem. The send button shows only while the total is above zero.
 * onDestroy detaches the presenter and, for a logged-in user, reports a recent use of this
 * service.
 */
package com.it.livestoc.activities

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.it.livestoc.PresenterImp.FeedFormulationPresenterImp
import com.it.livestoc.R
import com.it.livestoc.SERVICE_FEED_FORMULATION_REQUEST
import com.it.livestoc.adapter.FormulationAdapter
import com.it.livestoc.currency
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isPremium
import com.it.livestoc.model.CompositionFeed
import com.it.livestoc.model.FeedFormulationModel
import com.it.livestoc.model.FormulationModel
import com.it.livestoc.presenter.FeedFormulationPresenter
import com.it.livestoc.showSnack
import com.it.livestoc.utils.CommonApiHit
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.views.FeedFormulationView

import kotlinx.android.synthetic.main.feedformultion_request.*

import java.util.ArrayList

class FeedFormulationRequest : BaseActivity(), FeedFormulationView, View.OnClickListener {
    private lateinit var mPresenter: FeedFormulationPresenter<in FeedFormulationView>
    private lateinit var mAdapter: FormulationAdapter
    /**
     * Passed as the section argument of the first listing request in onCreate.
     */
    private var section_id: String = "1"
    /**
     * totalAmount and count move only through selectedItem.
     */
    private var totalAmount: Double = 0.0
    private var count: Int = 0
    private var users_id: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.feedformultion_request)
        mPresenter = FeedFormulationPresenterImp()
        // The view is attached before any request goes out, so the presenter has a target for its
        // callbacks.
        mPresenter.attachView(this)
        mAdapter = FormulationAdapter(this, this, isPremium())
        if (isLoggedIn()) users_id = getInitialLogin().users_id
        initViews()
        // Called only after initViews, because the callbacks write to the list, the no-data text
        // and the check row that initViews sets up.
        mPresenter.fetchListing(section_id, "", true)
    }

    private fun initViews() {
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = getString(R.string.feed_formulation)
        title_name.visibility = View.VISIBLE
        img_center.visibility = View.GONE
        tv_title_line.visibility = View.GONE
        img_header_back.setOnClickListener(this)
        rl_check_formulation.setOnClickListener(this)
        // rv_feed stays hidden on this screen. The check-formulation row is hidden until a listing
        // result arrives.
        rv_feed.visibility = View.GONE
        rl_check_formulation.visibility = View.GONE
        val mLayoutManager = LinearLayoutManager(this)
        reequest_for.layoutManager = mLayoutManager
        reequest_for.adapter = mAdapter
        reequest_for.setHasFixedSize(true)
        reequest_for.itemAnimator = DefaultItemAnimator()
        reequest_for.visibility = View.VISIBLE
        // Hidden at start. Only selectedItem shows it, once the running total is above zero.
        btn_send.visibility = View.GONE
        btn_send.setOnClickListener(this)
    }

    override fun settListData(data: ArrayList<FormulationModel>) {
        // Shown for any result, including an empty list, so the user can always go on to
        // FormulationResult.
        rl_check_formulation.visibility = View.VISIBLE
        if (data.size > 0) {
            mAdapter.addingList(data)
            tv_no_data.visibility = View.GONE
            reequest_for.visibility = View.VISIBLE
            tv_title_line.visibility = View.VISIBLE
        } else {
            tv_no_data.visibility = View.VISIBLE
            reequest_for.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        if (isLoggedIn())
            CommonApiHit.Companion.recentUseApp(getInitialLogin().users_id, "" + SERVICE_FEED_FORMULATION_REQUEST)
    }

    override fun showSnackBarMsg(data: String) {
        showSnack(lnParent, data, false)
    }

    /**
     * With nothing selected a deselect is ignored, so the total and count never go negative. Example:
     * select 40 gives 40 and 1 item, deselect gives 0 and 0, and a later deselect at 0 changes
     * nothing.
     */
    override fun selectedItem(data: FormulationModel, price: Double) {
        if (totalAmount == 0.0 && count == 0) {
            if (data.isSelected) {
                totalAmount += price
                count += 1
            }
        } else {
            if (data.isSelected) {
                totalAmount += price
                count += 1
            } else {
                totalAmount -= price
                count -= 1
                // Forces the total back to exactly zero when the last item is deselected, so
                // leftover rounding can't keep the button visible. Example: adding 0.1 and 0.2,
                // then removing 0.1 and 0.2, leaves about 5.5e-17 instead of 0.
                if (count == 0) totalAmount = 0.0
            }
        }

        if (totalAmount > 0) {
            btn_send.visibility = View.VISIBLE
            tv_item_count.text = "$count " + getString(R.string.items)
            // The total is printed with Double's default text, so a total of 40 shows as "40.0"
            // after the currency.
            tv_item_price.text = currency + " " + totalAmount
        } else {
            btn_send.visibility = View.GONE
        }
    }

    override fun changeButtonText(name: String) {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            img_header_back.id -> {
                onBackPressed()
            }
            btn_send.id -> {
                if (isLoggedIn()) {
                    val intent = Intent(applicationContext, FeedFormulationConfirmation::class.java)
                    // All three extras are strings. A count of 2 and a total of 55.5 travel as "2"
                    // and "55.5", and all_ids is the JSON text of the adapter's selected items.
                    intent.putExtra("quantity", "" + count)
                    intent.putExtra("total_price", "" + totalAmount)
                    intent.putExtra("all_ids", "" + Gson().toJson(mAdapter.getSelected()))
                    startActivity(intent)
                } else
                    showSignUpDialog()
            }
            rl_check_formulation.id -> {
                // Opens the composition screen, which reuses this same layout.
                startActivity(Intent(applicationContext, FormulationResult::class.java))
            }
        }
    }

    /**
     * These callbacks are not used by this screen and only pass on to the inherited behaviour.
     */
    override fun settFormulation(data: ArrayList<FeedFormulationModel>) {
        super.settFormulation(data)
    }

    override fun showFormulationOnly(comp_data: ArrayList<CompositionFeed>, section_prop_name: String) {
        super.showFormulationOnly(comp_data, section_prop_name)
    }

    override fun requestSubmitted(msg: String) {
        super.requestSubmitted(msg)
    }
}
