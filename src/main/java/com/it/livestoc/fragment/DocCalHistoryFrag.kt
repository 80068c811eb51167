/*
 * Shows a paged list of doctors in a RecyclerView and re-queries it whenever the search text, the
 * filters or the scroll position change. onActivityCreated attaches the presenter, builds the
 * adapter and scroll listener, and asks for the first rows at offset 0. The presenter answers
 * through setListing, which either fills the empty adapter or appends to it. A search click,
 * clearing the search box, or a filter event arriving over EventBus each reset the offset, empty
 * the adapter, reset the scroll listener and then issue a new request. A wallet event opens a
 * balance dialog that either places a doctor call through the presenter or opens the add-money
 * screen.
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

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.PresenterImp.CallingDoctorsPresenterImp
import com.it.livestoc.R
import com.it.livestoc.activities.AddMoney
import com.it.livestoc.activities.TutorialScreen
import com.it.livestoc.adapter.CallingDoctorsAdapter
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.common_interface.EndlessRVScrollListener
import com.it.livestoc.model.CallingDocEventModel
import com.it.livestoc.model.CallingDocModel
import com.it.livestoc.model.CheckWalletResponse
import com.it.livestoc.model.ConsumeWalletModel
import com.it.livestoc.model.LanguageModel
import com.it.livestoc.model.SectionsResponse
import com.it.livestoc.presenter.CallingDoctorsPresenter
import com.it.livestoc.utils.checkBalanceBeforeDocCall
import com.it.livestoc.utils.dialogWithTwoButtons
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.views.CallingDoctorsView

import java.util.ArrayList

import kotlinx.android.synthetic.main.doc_listing_call_frag.*
import kotlinx.android.synthetic.main.doc_listing_call_frag.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DocCalHistoryFrag : BaseFragment(), CallingDoctorsView, View.OnClickListener {

    /**
     * Row offset sent to getDocListing. It is reset to 0 for every new query, and loadMore sets it
     * to the adapter's item count. So after 10 rows are shown, the next request passes 10, not a
     * page index of 1.
     */
    private var page = 0
    private var users_id = ""
    private var speci_id = ""
    private var expertise = ""
    private var qualification = ""
    private var language = ""
    var price_status = ""
    var language_id = ""
    var expertise_id = ""
    private var str_lattitude = ""
    private var str_longitude = ""
    private lateinit var mAdapter: CallingDoctorsAdapter
    private var search_param=""
    private lateinit var mPresenter: CallingDoctorsPresenter<in CallingDoctorsView>
    /**
     * Total row count last reported by the presenter through setListing. onLoadMore stops asking
     * for rows once the adapter holds this many.
     */
    private var total_page_count = 10
    private var mainScrollListener: EndlessRVScrollListener? = null
    private var activity: Activity?=null
    private var isVisibleToUsers = false
    /**
     * True from onCreateView until onDestroyView, and contactWalletBalance only opens its dialog
     * while it is true.
     */
    var is_screen_visible = false

    override fun docTypeSelected(speci_id: String) {
    }

    override fun showProgressDialog(msg: String) {
    }

    override fun showSnackBarMsg(data: String) {
    }

    /**
     * When the adapter is empty, a non-empty result goes through addingList, and any later page
     * goes through afterPagination. An empty result shows the no-data text only if nothing is
     * listed yet, so an empty final page keeps the earlier rows on screen.
     */
    override fun setListing(data: ArrayList<CallingDocModel>,total_count:Int) {
        total_page_count=total_count
        if (data.size>0){
            doc_listing.visibility=View.VISIBLE
            tv_no_data.visibility=View.GONE
            if (mAdapter.itemCount == 0) {
                mAdapter.addingList(data)
            } else {
                mAdapter.afterPagination(data)
            }
        }else{
            if (mAdapter.itemCount == 0) {
                doc_listing.visibility=View.GONE
                tv_no_data.visibility=View.VISIBLE
            }else{
                doc_listing.visibility=View.VISIBLE
                tv_no_data.visibility=View.GONE
            }
        }
    }

    override fun setExpertise(data: SectionsResponse) {
    }

    override fun setLanguage(data: ArrayList<LanguageModel>) {
    }

    override fun showCallConfirmation(msg: String) {
    }

    /**
     * The positive button starts TutorialScreen with NEW_TASK and CLEAR_TASK, which clears the
     * current task, so Back cannot return to this screen.
     */
    override fun showSignUpDialog() {
        dialogWithTwoButtons(activity!!,
            getString(R.string.alert),getString(R.string.please_sign_up),
            getString(R.string.sign_up),getString(R.string.cancel),object :
                DialogInterfaces.AlertCallBackWithButtonsInterface{
                override fun positiveClick() {
                    val intent = Intent(activity!!,TutorialScreen::class.java)
                    intent.flags=Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                }
                override fun negativeClick() {
                }
                override fun neutralClick() {
                }
            })
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.doc_listing_call_frag, container, false)
        is_screen_visible = true
        // This registration is matched by the unregister in onDestroyView. EventBus throws if the
        // same subscriber registers twice, so the two must stay paired across view recreation.
        EventBus.getDefault().register(this)
        initViews(view)
        return view
    }


    private fun initViews(screen: View) {
        screen.tv_search.setOnClickListener(this)
        // The search row is hidden on this screen, but tv_search still gets its click listener.
        screen.rl_search.visibility=View.GONE
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity=getActivity()

        // The presenter must be created and attached before the adapter, because the adapter is
        // handed the same instance.
        mPresenter = CallingDoctorsPresenterImp()
        mPresenter.attachView(this)

        mAdapter = CallingDoctorsAdapter(activity!!, 0, this, mPresenter)

        var layoutManager:LinearLayoutManager
        layoutManager=LinearLayoutManager(activity!!)


        doc_listing.setLayoutManager(layoutManager)

        doc_listing.adapter = mAdapter

        doc_listing.setHasFixedSize(true)
        doc_listing.itemAnimator = DefaultItemAnimator()


        // When no user is logged in, users_id stays empty, and every request in this class sends
        // it that way.
        if (isLoggedIn()){
            users_id=getInitialLogin().users_id
        }

        // First load, at offset 0 with a page size of 10 and the filters as they stand. Rows
        // arrive later through setListing.
        mPresenter.getDocListing(users_id, speci_id,expertise_id,qualification,page, 10,language_id,
            search_param,price_status,str_lattitude?:"",str_longitude?:"",true)

        // mainScrollListener is a fragment field, so it outlives a destroyed view. The old
        // listener is detached before a new one is built.
        if (mainScrollListener != null)
            view!!.findViewById<RecyclerView>(R.id.doc_listing).removeOnScrollListener(mainScrollListener!!)

        mainScrollListener = object : EndlessRVScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                Log.e("page", page.toString() + "")
                Log.e("totalItemsCount", totalItemsCount.toString() + "")

                // Example: total 25 and 20 rows shown gives loadMore(20). At 25 rows no further
                // request is made.
                if (mAdapter.itemCount < total_page_count) {
                    loadMore(mAdapter.itemCount)
                }
            }

        }

        doc_listing.addOnScrollListener(mainScrollListener!!)


        // Only an emptied search box reloads the unfiltered list at once. Typed text is not
        // searched until tv_search is clicked.
        tv_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (isStringEmpty(s.toString())) {
                    if (mAdapter != null) {
                        mAdapter.clearList()
                        if (mainScrollListener != null) {
                            mainScrollListener!!.resetState()
                        }
                    }
                    // The offset and query are cleared after the adapter and listener reset, so
                    // the request below starts from the first row with no search term.
                    page = 0
                    search_param=""
                    mPresenter.getDocListing(users_id, speci_id,expertise_id,qualification,page, 10,language_id,
                        search_param,price_status,str_lattitude?:"",str_longitude?:"",true)
                }
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int,count: Int) {
            }
        })
    }
    /**
     * The next page is requested with the current filters and search_param, so scrolling keeps the
     * active query.
     */
    private fun loadMore(pages: Int) {
        page=pages
        mPresenter.getDocListing(users_id, speci_id,expertise_id,qualification,page, 10,language_id,
            search_param,price_status,str_lattitude?:"",str_longitude?:"",true)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is detached and EventBus unregistered, so neither the presenter's view
        // callbacks nor events reach this fragment after its view is gone.
        mPresenter.detachView()
        is_screen_visible = false

        EventBus.getDefault().unregister(this)
    }

    override fun onClick(v: View?) {
        when (v?.getId()) {
            R.id.tv_search -> {
                // This local shadows the field. It is copied into this.search_param so that later
                // loadMore pages keep the same query. Empty input is ignored, and the current list
                // stays.
                val search_param=tv_name.text.toString()
                if (!isStringEmpty(search_param)){
                    page = 0
                    this.search_param=search_param
                    if (mAdapter != null) {
                        mAdapter.clearList()
                        if (mainScrollListener != null) {
                            mainScrollListener!!.resetState()
                        }
                    }

                    mPresenter.getDocListing(users_id, speci_id,expertise_id,qualification,page, 10,language_id,
                        search_param,price_status,str_lattitude?:"",str_longitude?:"",true)
                }
            }
        }
    }
    /**
     * The filter values are replaced from the event. qualification and the current search_param
     * are kept, and the list restarts at offset 0 with those combined criteria.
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
            if (mainScrollListener != null) {
                mainScrollListener!!.resetState()
            }
        }
        mPresenter.getDocListing(users_id, speci_id,expertise_id,qualification,page, 10,language_id,
            search_param,price_status,str_lattitude?:"",str_longitude?:"",true)

    }

    /**
     * The dialog reads only the first entry of checkWalletResponse.data, so that list must not be
     * empty. Nothing is shown once is_screen_visible is false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun contactWalletBalance(checkWalletResponse: CheckWalletResponse) {
        if (is_screen_visible){
            checkBalanceBeforeDocCall(activity!!.findViewById<ViewGroup>(android.R.id.content) as ViewGroup,
                activity!!,getString(R.string.confirmation),getString(R.string.please_add_money_to_your_wallet),
                getString(R.string.call), getString(R.string.cancel),true, checkWalletResponse.data.get(0),
                users_id, "","", object :
                    DialogInterfaces.AlertCallDocInterface {
                    override fun positiveClick(add_money: Int,walletBalance:ConsumeWalletModel, action: String, userss_id: String,avialable_balance:String) {
                        // An add_money value of 0 from the dialog goes on to the call. Any other
                        // value opens AddMoney instead.
                        if(add_money==0){
                            var mobile= getInitialLogin().mobile
                            val mobile_code = getInitialLogin().mobile_code
                            if(isStringEmpty(mobile_code)){
                            }
                            val docPhone=checkWalletResponse.phoneNumber
                            // The call request is sent only when the event carries a non-empty
                            // doctor phone number. It passes the caller's mobile and the dialog's
                            // total_call_by_balance along to the presenter.
                            if (!isStringEmpty(docPhone)){
                                mPresenter.callDoctorAPI(users_id,checkWalletResponse.doctor_id,docPhone,mobile,walletBalance.total_call_by_balance,"1")
                            }
                        }else{
                            startActivity(  Intent(activity!!,AddMoney::class.java))
                        }
                    }
                    override fun negativeClick() {}
                    override fun neutralClick() {}
                })
        }
    }
}
