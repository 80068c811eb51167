/*
 * Shows the current user's feed compositions on the same layout the request screen uses, with the
 * selection controls kept hidden. onCreate attaches the activity to the presenter, puts a
 * CheckFormulationAdapter on the list and then asks for compositions by users_id. That id stays an
 * empty string when the user is not logged in. The presenter answers through settFormulation,
 * which fills the list or shows the no-data text, and through showFormulationOnly, which opens a
 * composition dialog. Only the back button is handled here, and the selection callbacks do
 * nothing.
 */
package com.it.livestoc.activities

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.it.livestoc.PresenterImp.FeedFormulationPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.CheckFormulationAdapter
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.isLoggedIn
import com.it.livestoc.model.CompositionFeed
import com.it.livestoc.model.FeedFormulationModel
import com.it.livestoc.model.FormulationModel
import com.it.livestoc.model.GetPharmacyObject
import com.it.livestoc.presenter.FeedFormulationPresenter
import com.it.livestoc.showSnack
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.showFeedFormulation
import com.it.livestoc.views.FeedFormulationView

import kotlinx.android.synthetic.main.feedformultion_request.*

import java.util.ArrayList

class FormulationResult : BaseActivity(), FeedFormulationView, View.OnClickListener {
    private lateinit var mPresenter: FeedFormulationPresenter<in FeedFormulationView>
    private lateinit var mAdapter: CheckFormulationAdapter
    private var users_id: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This layout is shared with FeedFormulationRequest, which is why initViews hides the
        // check row, rv_feed and the send button.
        setContentView(R.layout.feedformultion_request)
        mPresenter = FeedFormulationPresenterImp()
        mPresenter.attachView(this)
        mAdapter = CheckFormulationAdapter(this, this)
        if (isLoggedIn()) users_id = getInitialLogin().users_id
        initViews()
        // The request is made even when the user is logged out, in which case users_id is the
        // empty string.
        mPresenter.getFeedComposition(users_id, true, "")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the presenter is detached. Unlike the request screen, this screen sends no
        // recent-use report.
        mPresenter.detachView()
    }

    private fun initViews() {
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = getString(R.string.feed_formulation)
        title_name.visibility = View.VISIBLE
        img_center.visibility = View.GONE
        tv_title_line.visibility = View.GONE
        img_header_back.setOnClickListener(this)
        rl_check_formulation.setOnClickListener(this)
        rv_feed.visibility = View.GONE
        rl_check_formulation.visibility = View.GONE
        btn_send.visibility = View.GONE
        val mLayoutManager = LinearLayoutManager(this)
        reequest_for.layoutManager = mLayoutManager
        reequest_for.adapter = mAdapter
        reequest_for.setHasFixedSize(true)
        reequest_for.itemAnimator = DefaultItemAnimator()
        reequest_for.visibility = View.VISIBLE
        btn_send.visibility = View.GONE
        btn_send.setOnClickListener(this)
    }

    override fun settFormulation(data: ArrayList<FeedFormulationModel>) {
        // A non-empty result is handed to the adapter. An empty one swaps the list for the no-data
        // text.
        if (data.size > 0) {
            mAdapter.addingList(data)
            tv_no_data.visibility = View.GONE
            reequest_for.visibility = View.VISIBLE
        } else {
            tv_no_data.visibility = View.VISIBLE
            reequest_for.visibility = View.GONE
        }
    }

    /**
     * The item listing and selection callbacks have no work on this screen, since it shows
     * compositions and not selectable items.
     */
    override fun settListData(data: ArrayList<FormulationModel>) {
    }

    override fun showSnackBarMsg(data: String) {
        showSnack(lnParent, data, false)
    }

    override fun showFormulationOnly(comp_data: ArrayList<CompositionFeed>, section_prop_name: String) {
        // Opens a composition dialog over the activity's content root, titled with
        // section_prop_name and labelled OK and "Cancel". Both callbacks are empty, so neither
        // button starts any further action in this activity.
        showFeedFormulation(findViewById<ViewGroup>(android.R.id.content), this, section_prop_name, "", getString(R.string.ok), "Cancel", true, comp_data, object : DialogInterfaces.AlertCallBackWithSingle {
            override fun positiveClick(dataList: ArrayList<GetPharmacyObject>, idList: ArrayList<String>) {
            }

            override fun negativeClick() {

            }
        })
    }

    override fun selectedItem(data: FormulationModel, price: Double) {
    }

    override fun changeButtonText(name: String) {
    }

    override fun onClick(v: View?) {
        // Only the back button is matched. Clicks on the send button or the check row fall through
        // the when without any effect.
        when (v?.id) {
            img_header_back.id -> {
                onBackPressed()
            }
        }
    }

    override fun requestSubmitted(msg: String) {
        super.requestSubmitted(msg)
    }

}
