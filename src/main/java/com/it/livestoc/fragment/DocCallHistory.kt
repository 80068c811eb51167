/*
 * Shows a paged list of the user's doctor call history in a RecyclerView, filled by a presenter
 * that calls back into setListing. The first page is requested in onActivityCreated. More pages
 * are requested by an endless scroll listener, which uses the adapter's item count as the offset.
 * A search button click, clearing the name field, and filter events from EventBus each clear the
 * list, reset the scroll listener and request from page 0 again. The fields page, search_param,
 * the filter ids and total_page_count are shared by all these paths, and the presenter and adapter
 * must exist before any of them run.
 */
package com.it.livestoc.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.PresenterImp.CallingDoctorsPresenterImp
import com.it.livestoc.R
import com.it.livestoc.activities.TutorialScreen
import com.it.livestoc.adapter.CallingDoctorsAdapter
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.common_interface.EndlessRVScrollListener
import com.it.livestoc.model.CallingDocEventModel
import com.it.livestoc.model.CallingDocModel
import com.it.livestoc.model.LanguageModel
import com.it.livestoc.model.SectionsResponse
import com.it.livestoc.presenter.CallingDoctorsPresenter
import com.it.livestoc.utils.dialogWithTwoButtons
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.views.BaseView
import com.it.livestoc.views.CallingDoctorsView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the CallingDoctorsView for its presenter, but only setListing and showSignUpDialog do
 * anything. The other view callbacks are left empty.
 */
class DocCallHistory : BaseFragment(), CallingDoctorsView, View.OnClickListener {

    private lateinit var mAdapter: CallingDoctorsAdapter
    private lateinit var mPresenter: CallingDoctorsPresenter<CallingDoctorsView>
    private var isVisibleToUsers = false
    private var page = 0
    private var users_id = ""
    private var speci_id = ""
    private var expertise = ""
    private var qualification = ""
    private var language = ""
    /**
     * Holds the total count last reported by the presenter. onLoadMore compares it with the
     * adapter's item count to decide whether to ask for more.
     */
    private var total_page_count = 10
    private var search_param = ""
    private var activity: Activity? = null
    var price_status = ""
    var language_id = ""
    var expertise_id = ""
    private var mainScrollListener: EndlessRVScrollListener? = null

    /**
     * The first non-empty batch goes in through addingList and later batches are appended with
     * afterPagination. An empty batch shows tv_no_data only when the adapter is empty, so running
     * out of pages keeps the existing list on screen.
     */
    override fun setListing(data: ArrayList<CallingDocModel>, total_count: Int) {
        // Example: with total_count 23 and 20 items loaded, 20 < 23 triggers loadMore(20). Once 23
        // items are loaded, no more requests are made.
        total_page_count = total_count

        if (data.size > 0) {
            view!!.findViewById<RecyclerView>(R.id.doc_listing).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_no_data).visibility = View.GONE
            if (mAdapter.getItemCount() == 0) {
                mAdapter.addingList(data)
            } else {
                mAdapter.afterPagination(data)
            }
        } else {
            if (mAdapter.getItemCount() == 0) {
                view!!.findViewById<RecyclerView>(R.id.doc_listing).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tv_no_data).visibility = View.VISIBLE
            } else {
                view!!.findViewById<RecyclerView>(R.id.doc_listing).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_no_data).visibility = View.GONE
            }
        }
    }

    override fun showProgressDialog(msg: String) {

    }

    override fun showSnackBarMsg(data: String) {

    }

    override fun setExpertise(data: SectionsResponse) {

    }

    override fun setLanguage(data: ArrayList<LanguageModel>) {
    }

    override fun docTypeSelected(speci_id: String) {

    }

    override fun showCallConfirmation(msg: String) {

    }

    /**
     * The positive button opens TutorialScreen. The neutral and negative buttons only close the
     * dialog.
     */
    override fun showSignUpDialog() {
        dialogWithTwoButtons(activity!!, getString(R.string.alert), getString(R.string.please_sign_up), getString(R.string.sign_up), getString(R.string.cancel), object : DialogInterfaces.AlertCallBackWithButtonsInterface {
            override fun neutralClick() {

            }

            override fun positiveClick() {
                val intent = Intent(activity!!, TutorialScreen::class.java)
                // CLEAR_TASK together with NEW_TASK empties the current task, so back does not
                // return to this screen.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)

            }

            override fun negativeClick() {
            }
        })
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.doc_listing_call_frag, container, false)
        // Registration here is paired with unregister in onDestroyView, so each created view is
        // registered exactly once.
        EventBus.getDefault().register(this)
        initViews(view)
        return view
    }

    private fun initViews(screen: View) {
        screen.findViewById<TextView>(R.id.tv_search).setOnClickListener(this)
        // The search bar is hidden, but the tv_search click listener is still attached above.
        screen.findViewById<RelativeLayout>(R.id.rl_search).visibility = View.GONE

    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cached activity is force-unwrapped later by the adapter constructor and the sign-up
        // dialog.
        activity = getActivity()
        mPresenter = CallingDoctorsPresenterImp()
        mPresenter.attachView(this)
        mAdapter = CallingDoctorsAdapter(activity!!, 0, this, mPresenter)
        val layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.doc_listing).layoutManager = layoutManager
        view!!.findViewById<RecyclerView>(R.id.doc_listing).adapter = mAdapter
        view!!.findViewById<RecyclerView>(R.id.doc_listing).setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.doc_listing).itemAnimator = DefaultItemAnimator()
        // When the user is not logged in, users_id stays empty and is sent as is.
        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
        }
        // The first request asks for page 0 with a size of 10, using whatever filters are
        // currently set.
        mPresenter.getCallHistory(users_id, speci_id, expertise_id, qualification, page, 10, language_id, search_param, price_status, true)

        // Removes any listener left from an earlier call, so listeners do not pile up on the
        // RecyclerView.
        if (mainScrollListener != null)
            view!!.findViewById<RecyclerView>(R.id.doc_listing).removeOnScrollListener(mainScrollListener!!)


        mainScrollListener = object : EndlessRVScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                Log.e("page", "" + page)
                Log.e("totalItemsCount", "" + totalItemsCount)

                // The listener's own page argument is only logged. The offset sent is the
                // adapter's item count, e.g. 10 after the first batch.
                if (mAdapter.getItemCount() < total_page_count) {
                    loadMore(mAdapter.getItemCount())
                }
            }
        }
        view!!.findViewById<RecyclerView>(R.id.doc_listing).addOnScrollListener(mainScrollListener!!)

        view!!.findViewById<EditText>(R.id.tv_name).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Only clearing the field triggers a reload. Typing a name does not search until
                // tv_search is clicked.
                if (isStringEmpty(s.toString())) {
                    if (mAdapter != null) {
                        mAdapter.clearList()

                        if (mainScrollListener != null)
                            mainScrollListener!!.resetState()
                    }
                    // Resetting page and search_param makes the reload return the unfiltered
                    // history.
                    page = 0
                    search_param = ""
                    mPresenter.getCallHistory(users_id, speci_id, expertise_id, qualification, page, 10, language_id, search_param, price_status, true)

                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
    }

    /**
     * Stores the given item offset in page, so later requests continue from it until a reset sets
     * page back to 0.
     */
    private fun loadMore(pages: Int) {
        page = pages
        mPresenter.getCallHistory(users_id, speci_id, expertise_id, qualification, page, 10, language_id, search_param, price_status, true)
    }


    /**
     * The presenter is detached here, so callbacks that arrive after the view is gone are not
     * delivered to this fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.detachView()
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_search -> {
                // The name field is read from the current view at click time.
                val name = view!!.findViewById<EditText>(R.id.tv_name).text.toString()
                // A blank name is ignored, leaving the list and paging state unchanged.
                if (!isStringEmpty(name)) {
                    page = 0
                    search_param = name
                    if (mAdapter != null) {
                        mAdapter.clearList()

                        if (mainScrollListener != null)
                            mainScrollListener!!.resetState()
                    }
                    mPresenter.getCallHistory(users_id, speci_id, expertise_id, qualification, page, 10, language_id, search_param, price_status, true)
                }
            }
        }
    }

    /**
     * Runs on the main thread because it touches the adapter and views. It copies the filter
     * fields from the event, then reloads from page 0 and keeps the current search_param.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun favEvent(callDoc: CallingDocEventModel) {
        language = callDoc.language
        language_id = callDoc.language_id
        expertise = callDoc.expertise
        expertise_id = callDoc.expertise_id
        price_status = callDoc.price_status
        speci_id = callDoc.speci_id
        page = 0
        // The list is cleared and the scroll listener reset here, the same way as in the search
        // and clear-text paths, so paging restarts for the new filters.
        if (mAdapter != null) {
            mAdapter.clearList()
            if (mainScrollListener != null)
                mainScrollListener!!.resetState()
        }
        mPresenter.getCallHistory(users_id, speci_id, expertise_id, qualification, page, 10, language_id, search_param, price_status, true)
    }

}
