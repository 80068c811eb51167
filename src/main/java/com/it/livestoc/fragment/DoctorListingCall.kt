/*
 * Shows a paged, filterable list of doctors the user can call. It uses a presenter that is
 * attached in onActivityCreated and detached in onDestroyView. Every fetch goes through
 * mPresenter.getDocListing with the current filters, search text, coordinates and page, and
 * results return through setListing, which fills or extends the adapter. Scrolling, the search
 * button, clearing the search field, and EventBus filter and location events each either advance
 * page or reset it to 0 and clear the list before requesting again. EventBus registration in
 * onCreateView and unregistration in onDestroyView bracket the subscribers, and a wallet event
 * opens a dialog that either places a call or opens the top-up screen.
 */
package com.it.livestoc.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.it.livestoc.R
import com.it.livestoc.activities.AddMoney
import com.it.livestoc.activities.TutorialScreen
import com.it.livestoc.adapter.CallingDoctorsAdapter
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.common_interface.EndlessRVScrollListener
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.CallingDocEventModel
import com.it.livestoc.model.CallingDocModel
import com.it.livestoc.model.CheckWalletResponse
import com.it.livestoc.model.ConsumeWalletModel
import com.it.livestoc.model.LanguageModel
import com.it.livestoc.model.LocationGet
import com.it.livestoc.model.SectionsResponse
import com.it.livestoc.PresenterImp.CallingDoctorsPresenterImp
import com.it.livestoc.presenter.CallingDoctorsPresenter
import com.it.livestoc.utils.checkBalanceBeforeDocCall
import com.it.livestoc.utils.customDialogWithSingle
import com.it.livestoc.utils.dialogWithTwoButtons
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.views.CallingDoctorsView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("DEPRECATION")
class DoctorListingCall : BaseFragment(), CallingDoctorsView, View.OnClickListener {

    /**
     * Cached in onActivityCreated; the dialog and wallet paths dereference it with !!, so they
     * depend on that call having run.
     */
    private var activity: Activity? = null

    private var isVisibleToUsers: Boolean = false
    private lateinit var mAdapter: CallingDoctorsAdapter
    private lateinit var mPresenter: CallingDoctorsPresenter<CallingDoctorsView>
    private var mainScrollListener: EndlessRVScrollListener? = null
    /**
     * Value sent as the page argument. Every new query resets it to 0, and loadMore sets it to the
     * adapter's current item count.
     */
    private var page = 0
    /**
     * True from onCreateView until onDestroyView; contactWalletBalance shows its dialog only while
     * this is true.
     */
    var is_screen_visible = false
    private var users_id: String = ""
    private var speci_id: String = ""
    private var expertise: String = ""
    private var qualification: String = ""
    private var language: String = ""
    /**
     * Replaced by total_count on every setListing. The scroll listener stops requesting more once
     * the adapter holds this many items.
     */
    private var total_page_count: Int = 10
    /**
     * Kept across pages so loadMore repeats the last submitted search. It is set by the search
     * button and cleared when the field is emptied.
     */
    private var search_param: String = ""
    var price_status: String = ""
    var language_id: String = ""
    var expertise_id: String = ""
    /**
     * Filled from arguments or by the first LocationUpdate; a null is sent to the presenter as an
     * empty string.
     */
    private var str_lattitude: String? = ""
    private var str_longitude: String? = ""

    /**
     * An empty adapter gets the first batch through addingList and later batches go through
     * afterPagination. For example, 10 rows then 5 rows gives 15 rows. An empty result hides the
     * list only when nothing is shown yet, so an empty last page keeps the existing rows visible.
     */
    override fun setListing(data: ArrayList<CallingDocModel>, total_count: Int) {
        total_page_count = total_count
        if (data.size > 0) {
            (requireView().findViewById<View>(R.id.doc_listing) as RecyclerView).visibility = View.VISIBLE
            (requireView().findViewById<View>(R.id.tv_no_data) as TextView).visibility = View.GONE
            if (mAdapter.itemCount == 0) {
                mAdapter.addingList(data)
            } else {
                mAdapter.afterPagination(data)
            }
        } else {
            if (mAdapter.itemCount == 0) {
                (requireView().findViewById<View>(R.id.doc_listing) as RecyclerView).visibility = View.GONE
                (requireView().findViewById<View>(R.id.tv_no_data) as TextView).visibility = View.VISIBLE

            } else {
                (requireView().findViewById<View>(R.id.doc_listing) as RecyclerView).visibility = View.VISIBLE
                (requireView().findViewById<View>(R.id.tv_no_data) as TextView).visibility = View.GONE
            }
        }
    }

    override fun showCallConfirmation(msg: String) {
        // The dialog is attached to the activity's content view and shows msg with a single OK
        // button; all three callbacks are empty.
        activity!!.findViewById<View>(android.R.id.content).let {
            customDialogWithSingle(
                    it as ViewGroup,
                    activity!!,
                    "",
                    msg,
                    activity!!.getString(R.string.ok),
                    false,
                    object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                        override fun positiveClick() {

                        }

                        override fun negativeClick() {
                        }

                        override fun neutralClick() {

                        }
                    }
            )
        }
    }

    /**
     * Prompts a guest to sign up; only the positive button acts.
     */
    override fun showSignUpDialog() {
        dialogWithTwoButtons(
                activity!!,
                getString(R.string.alert),
                getString(R.string.please_sign_up),
                getString(R.string.sign_up),
                getString(R.string.cancel),
                object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                    override fun positiveClick() {
                        val mIntent = Intent(activity!!, TutorialScreen::class.java)
                        // CLEAR_TASK with NEW_TASK starts TutorialScreen as the root of a fresh
                        // task, so the back button cannot return to this screen.
                        mIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(mIntent)
                    }

                    override fun negativeClick() {

                    }

                    override fun neutralClick() {

                    }
                }
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val parentView = inflater.inflate(R.layout.doc_listing_call_frag, container, false)
        is_screen_visible = true
        // Must be matched by the unregister in onDestroyView; EventBus throws if the same
        // subscriber registers twice.
        EventBus.getDefault().register(this)
        initViews(parentView)
        return parentView
    }

    private fun initViews(screen: View) {
        screen.findViewById<TextView>(R.id.tv_search).setOnClickListener(this)
    }


    /**
     * Order matters here: the presenter is created and attached before the adapter, because the
     * adapter is given the presenter.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity = getActivity()
        mPresenter = CallingDoctorsPresenterImp()
        mPresenter.attachView(this)
        mAdapter = CallingDoctorsAdapter(activity!!, 1, this, mPresenter)
        val llm = LinearLayoutManager(activity!!)
        (requireView().findViewById<View>(R.id.doc_listing) as RecyclerView).layoutManager = llm
        (requireView().findViewById<View>(R.id.doc_listing) as RecyclerView).adapter = mAdapter
        (requireView().findViewById<View>(R.id.doc_listing) as RecyclerView).setHasFixedSize(true)
        (requireView().findViewById<View>(R.id.doc_listing) as RecyclerView).itemAnimator = DefaultItemAnimator()
        // users_id stays an empty string for a guest and is sent that way.
        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
        }

        // The first fetch runs only when both coordinates came in arguments. Otherwise the list
        // stays empty until LocationUpdate supplies a location.
        if (arguments != null) {
            if (arguments!!.containsKey("expertise_id"))
                expertise_id = arguments!!.getString("expertise_id") ?: ""
            str_lattitude = arguments!!.getString("str_lattitude")
            str_longitude = arguments!!.getString("str_longitude")
            if (!isStringEmpty(str_lattitude) && !isStringEmpty(str_longitude))
                mPresenter.getDocListing(
                        users_id,
                        speci_id,
                        expertise_id,
                        qualification,
                        page,
                        10,
                        language_id,
                        search_param,
                        price_status,
                        str_lattitude ?: "",
                        str_longitude ?: "",
                        true
                )
        }
        // Removes an earlier listener so that a repeated call does not leave two listeners both
        // loading pages.
        if (mainScrollListener != null) {
            requireView().findViewById<RecyclerView>(R.id.doc_listing).removeOnScrollListener(mainScrollListener!!)
        }
        mainScrollListener = object : EndlessRVScrollListener(llm) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                Log.e("page", "" + page)
                Log.e("totalItemsCount", "" + totalItemsCount)
                // For example, with total_count 25 and 20 rows shown, loadMore(20) runs; once 25
                // rows are shown no further request is made.
                if (mAdapter.itemCount < total_page_count) {
                    loadMore(mAdapter.itemCount)
                }
            }
        }
        (requireView().findViewById<View>(R.id.doc_listing) as RecyclerView).addOnScrollListener(mainScrollListener!!)

        requireView().findViewById<EditText>(R.id.tv_name).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // Emptying the field restores the unsearched list from page 0. Typing text alone does
            // nothing until the search button is tapped.
            override fun afterTextChanged(s: Editable) {
                if (isStringEmpty(s.toString())) {
                    page = 0
                    if (mAdapter != null) {
                        mAdapter.clearList()
                        if (mainScrollListener != null) mainScrollListener!!.resetState()
                    }
                    search_param = ""
                    mPresenter.getDocListing(
                            users_id,
                            speci_id,
                            expertise_id,
                            qualification,
                            page,
                            10,
                            language_id,
                            search_param,
                            price_status,
                            str_lattitude ?: "",
                            str_longitude ?: "",
                            true
                    )
                }
            }
        })
    }

    /**
     * The adapter's item count is passed in and stored as page, so the next request starts after
     * the rows already shown.
     */
    private fun loadMore(pages: Int) {
        page = pages
        mPresenter.getDocListing(
                users_id,
                speci_id,
                expertise_id,
                qualification,
                page,
                10,
                language_id,
                search_param,
                price_status,
                str_lattitude ?: "",
                str_longitude ?: "",
                true
        )
    }

    /**
     * Left empty on purpose; the view interface requires it, but this screen takes the
     * specialisation only from favEvent.
     */
    override fun docTypeSelected(speci_id: String) {
    }

    override fun setExpertise(data: SectionsResponse) {

    }

    override fun setLanguage(data: ArrayList<LanguageModel>) {

    }

    /**
     * Detaching stops presenter callbacks into a destroyed view, and unregistering stops events
     * from reaching it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.detachView()
        is_screen_visible = false
        EventBus.getDefault().unregister(this)
    }


    override fun showProgressDialog(msg: String) {

    }

    override fun showSnackBarMsg(data: String) {

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_search -> {
                val search = requireView().findViewById<EditText>(R.id.tv_name).text.toString()
                // A blank search is ignored. Otherwise the list is cleared and the scroll state
                // reset before fetching from page 0, so old rows don't mix with the new results.
                if (!isStringEmpty(search)) {
                    page = 0
                    search_param = search
                    if (mAdapter != null) {
                        mAdapter.clearList()
                        if (mainScrollListener != null) mainScrollListener!!.resetState()
                    }
                    mPresenter.getDocListing(
                            users_id,
                            speci_id,
                            expertise_id,
                            qualification,
                            page,
                            10,
                            language_id,
                            search_param,
                            price_status,
                            str_lattitude ?: "",
                            str_longitude ?: "",
                            true
                    )
                }
            }
        }
    }


    /**
     * Replaces every filter from the event but keeps the search text and location, then restarts
     * the list from page 0.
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
        if (mAdapter != null) {
            mAdapter.clearList()
            if (mainScrollListener != null) mainScrollListener!!.resetState()
        }
        mPresenter.getDocListing(users_id, speci_id, expertise_id, qualification, page, 10, language_id, search_param, price_status, str_lattitude ?: "", str_longitude ?: "", true)

    }

    /**
     * Takes a location only while the stored longitude is empty, so the first location applied is
     * kept and later ones are logged but ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun LocationUpdate(locationGet: LocationGet) {
        Log.e("location_get", Gson().toJson(locationGet))
        if (isStringEmpty(str_longitude) && isStringEmpty(str_longitude)) {
            str_lattitude = locationGet.latitute
            str_longitude = locationGet.langitute
            page = 0
            if (mAdapter != null) {
                mAdapter.clearList()
                if (mainScrollListener != null) mainScrollListener!!.resetState()
            }
            mPresenter.getDocListing(users_id, speci_id, expertise_id, qualification, page, 10, language_id, search_param, price_status, str_lattitude ?: "", str_longitude ?: "", true)
        }
    }

    /**
     * Reads data[0] from the response, which throws if the list is empty. The dialog is skipped if
     * the view is already destroyed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun contactWalletBalance(checkWalletResponse: CheckWalletResponse) {
        if (is_screen_visible) {
            activity!!.findViewById<View>(android.R.id.content).let {
                checkBalanceBeforeDocCall(
                        (it as ViewGroup), activity!!,
                        getString(R.string.confirmation),
                        getString(R.string.please_add_money_to_your_wallet),
                        getString(R.string.call),
                        getString(R.string.cancel),
                        true, checkWalletResponse.data[0],
                        users_id, "", "",
                        object : DialogInterfaces.AlertCallDocInterface {
                            override fun positiveClick(add_money: Int, walletBalance: ConsumeWalletModel, action: String, userss_id: String, avialable_balance: String) {
                                // add_money of 0 places the call through the presenter; any other
                                // value opens AddMoney to top up the wallet.
                                if (add_money == 0) {
                                    // The logged-in user's mobile value is what is sent as the
                                    // deviceId argument.
                                    val deviceId = getInitialLogin().mobile
                                    isStringEmpty(getInitialLogin().mobile_code)
                                    // No call is made without a phone number.
                                    // walletBalance.duration is forced with !!, so a null duration
                                    // throws here.
                                    if (!isStringEmpty(checkWalletResponse.phoneNumber)) {
                                        mPresenter.callDoctorAPI(users_id, checkWalletResponse.doctor_id, checkWalletResponse.phoneNumber, deviceId, walletBalance.duration!!, "1")
                                    }
                                } else {
                                    startActivity(Intent(activity!!, AddMoney::class.java))
                                }
                            }

                            override fun negativeClick() {

                            }

                            override fun neutralClick() {

                            }
                        }
                )
            }
        }
    }

}
