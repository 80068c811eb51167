/*
 * Lets the user search a list of service providers and pick one to hand back to the screen that
 * opened it. Search text, from the search button or the keyboard's Done action, goes to the
 * presenter, and its results return through settListData to the list adapter. While the screen is
 * resumed it listens on the default EventBus for an AiObject. Confirming the dialog for that
 * object returns its id, image, username and mobile as an OK result and closes the screen.
 */
package com.it.livestoc.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.it.livestoc.R
import com.it.livestoc.adapter.AiListAdap
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AiObject
import com.it.livestoc.PresenterImp.AiWorkerPresenterImp
import com.it.livestoc.presenter.AiWorkerPresenter
import com.it.livestoc.presenter.AiWorkerView
import com.it.livestoc.showSnack
import com.it.livestoc.utils.customDialogWithDouble
import com.it.livestoc.utils.getInitialLogin
import kotlinx.android.synthetic.main.ai_worker.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AiWorker : BaseActivity(), AiWorkerView, View.OnClickListener {


    /**
     * Created and attached in onCreate and detached in onDestroy, so it must not be used before
     * onCreate runs.
     */
    lateinit var mainPresenter: AiWorkerPresenter<AiWorkerView>
    private var users_id = ""
    var user_type = ""
    var purpose = ""

    /**
     * Created in initViews, so a presenter callback that arrived before initViews would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var listingAdapter: AiListAdap


    /**
     * Presenter callback that passes each result batch straight to the adapter's addingList.
     */
    override fun settListData(data: ArrayList<AiObject>) {
        listingAdapter.addingList(data)
    }


    override fun onClick(v: View?) {
        when {

            v?.id
                    == R.id.img_header_back -> {
                onBackPressed()
            }
            v?.id ==
                    R.id.tv_search -> {
                // The text is trimmed before both the check and the call, so whitespace-only input
                // shows an error, and "  cow " is searched as "cow".
                if (!isStringEmpty(et_search.text.toString().trim()))
                    mainPresenter.search("1", et_search.text.toString().trim())
                else
                    showError(getString(R.string.please_enter_text_to_search))

            }

        }
    }

    override fun showSnackBarMsg(data: String) {
        showSnack(ll_parent, data, false)
    }

    override fun showUpgradeDialog() {
        super<BaseActivity>.showUpgradeDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ai_worker)
        // The presenter is attached before initViews wires the search listeners, so those
        // listeners always find a presenter.
        mainPresenter = AiWorkerPresenterImp()
        mainPresenter.attachView(this)
        if (isLoggedIn())
            users_id = getInitialLogin().users_id

        // The value stays "" when the extra is missing or holds null.
        if (intent.hasExtra("purpose"))
            purpose = intent.getStringExtra("purpose") ?: ""

        initViews()


    }

    override fun onDestroy() {
        super.onDestroy()
        mainPresenter.detachView()
    }

    private fun initViews() {

        tv_search.setOnClickListener(this)
        img_header_back.setOnClickListener(this)


        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.visibility = View.VISIBLE

        listingAdapter = AiListAdap(this, "")
        var mLayoutManager = LinearLayoutManager(this)
        ai_listing.layoutManager = mLayoutManager
        ai_listing.adapter = listingAdapter
        title_name.text=getString(R.string.service_provider)

        ai_listing.setHasFixedSize(true)
        ai_listing.itemAnimator = DefaultItemAnimator()
        // Done repeats the search-button logic but shows a different error string. Returning true
        // consumes Done, and any other action returns false so the system handles it.
        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {

                if (!isStringEmpty(et_search.text.toString().trim()))
                    mainPresenter.search(
                        "1",
                        et_search.text.toString().trim()
                    )
                else
                    showError(getString(R.string.search_by_name_id_location))
                // Returned for Done whether the search ran or the error was shown.
                true
            } else
                false

        }

    }

    override fun onResume() {
        super.onResume()
        // Registering here and unregistering in onPause means selection events are delivered only
        // while this screen is in the foreground.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because it builds a dialog. Events posted while the screen is paused
     * are not received.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun aiSelected(bullObject: AiObject) {
        customDialogWithDouble(
            findViewById<ViewGroup>(android.R.id.content), this, "",
            getString(R.string.are_you_sure_you_want_to_change_your_service_provider_with_this_one),
            (getString(R.string.yes)),
            (getString(R.string.no)),
            false, object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun neutralClick() {

                }

                override fun negativeClick() {


                }

                // Only the positive button acts; neutral and negative leave the dialog's own
                // handling unchanged and keep this screen open.
                override fun positiveClick() {
                    var intent = Intent()
                    // The caller reads the provider's doctor_id under the key "vt_id".
                    intent.putExtra("vt_id", bullObject.doctor_id)
                    intent.putExtra("image", bullObject.image)
                    intent.putExtra("username", bullObject.username)
                    intent.putExtra("mobile", bullObject.mobile)
                    // The result is set before finish so the calling activity receives it together
                    // with these extras.
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }


            }
        )
    }


}
