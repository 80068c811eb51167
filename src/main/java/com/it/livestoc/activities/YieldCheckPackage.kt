package com.it.livestoc.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.it.livestoc.R
import com.it.livestoc.PresenterImp.YieldCheckPackagePresenterImp
import com.it.livestoc.adapter.YieldCheckAdapter
import com.it.livestoc.isLoggedIn
import com.it.livestoc.model.LabFormResponse
import com.it.livestoc.model.UserPackageModel
import com.it.livestoc.presenter.YieldCheckPackagePresenter
import com.it.livestoc.utils.HeightWrappingViewPager
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.saveLabFormResponse
import com.it.livestoc.views.YieldCheckPackageView

/**
 * Shows the user's packages in a pager and, when one is picked, requests a yield-checker price and
 * opens the price screen.
 */
class YieldCheckPackage : BaseActivity(), YieldCheckPackageView, View.OnClickListener {
    private lateinit var mPresenter: YieldCheckPackagePresenter<YieldCheckPackageView>
    private lateinit var mAdapter: YieldCheckAdapter
    /**
     * Stays empty when nobody is logged in, and is then sent as an empty string.
     */
    private var users_id = ""


    /** function is to get inflating the layout show package*/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.yield_check_package)

        // Must be built before initViews, which attaches it to the pager.
        mAdapter = YieldCheckAdapter(this, this)
        mPresenter = YieldCheckPackagePresenterImp()
        mPresenter.attachView(this)
        if (isLoggedIn()) {
            val mLogin = getInitialLogin()
            users_id = mLogin.users_id
        }
        initViews()

    }

    /** function to detach the presenter*/
    override fun onDestroy() {
        super.onDestroy()
        // Detached after super so no presenter callback reaches a destroyed screen.
        mPresenter.detachView()
    }

    /** function initializing the view*/
    private fun initViews() {
        findViewById<ImageView>(R.id.img_header_back).setOnClickListener(this@YieldCheckPackage)
        findViewById<TextView>(R.id.title_name).text = ""
        findViewById<TextView>(R.id.title_name).setTextColor(ContextCompat.getColor(this,R.color.white))
        findViewById<TextView>(R.id.title_name).visibility = View.GONE

        findViewById<HeightWrappingViewPager>(R.id.pack_viewpager).adapter =
            mAdapter
    }

    /** function is called when the view is clicked it will perform the click operation */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }
        }
    }

    /** function is called when the activity resumes it will perform the getting packages API call */
    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen, not only on first creation.
        mPresenter.getPackageList(users_id, "", "")
    }

    /** function is to set the package list and size of the package */
    override fun settingList(data: ArrayList<UserPackageModel>, count: Int) {
        // An empty result leaves the current pages untouched; count is not used.
        if (data.size > 0) {
            mAdapter.addingList(data)
        }
    }

    /** function called when a package is selected, requests the yield checker price */
    override fun packageSelected(data: UserPackageModel, position: Int) {
        // The picked package and position are not sent; every pick makes the same request.
        mPresenter.priceCalculationForYieldChecker(users_id, "1","")
    }

    override fun getPurchaseId(id: String, orderId: String, razorpayOrderId: String) {
    }
    override fun successMsg(msg: String) {
    }
    override fun calculationDone(response: LabFormResponse) {
        // The response is stored before the next screen is started.
        saveLabFormResponse(response)
        startActivity(Intent(this,PriceforYieldScreen::class.java))
    }

}
