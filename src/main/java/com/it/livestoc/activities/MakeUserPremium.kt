/*
 * Shows the user's subscription packages in a height-wrapping pager and opens the purchase screen
 * for the package they pick. onCreate builds the adapter, attaches the presenter and sets up the
 * views. onResume then asks the presenter for the package list, and the presenter delivers it to
 * settingList, which fills the adapter. packageSelected persists the chosen model and starts
 * BuyUserPackage. The presenter is detached in onDestroy.
 */
package com.it.livestoc.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.it.livestoc.R
import com.it.livestoc.PresenterImp.MakeUserPremiumPresenterImp
import com.it.livestoc.adapter.MakeUserPremiumAdap
import com.it.livestoc.model.UserPackageModel
import com.it.livestoc.presenter.MakeUserPremiumPresenter
import com.it.livestoc.utils.CommonApiHit
import com.it.livestoc.utils.HeightWrappingViewPager
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.saveUserPackageModel
import com.it.livestoc.isLoggedIn
import com.it.livestoc.views.MakeUserPremiumView

class MakeUserPremium : BaseActivity(), MakeUserPremiumView,
    View.OnClickListener {

    private lateinit var mPresenter: MakeUserPremiumPresenter<MakeUserPremiumView>
    private lateinit var mAdapter: MakeUserPremiumAdap
    /**
     * Stays empty when the user is not logged in, and that empty id is what onResume sends with
     * the package request.
     */
    private var users_id = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.make_user_prem)
        // The adapter has to exist before initViews, because initViews assigns it to the pager.
        mAdapter = MakeUserPremiumAdap(this, this)
        mPresenter = MakeUserPremiumPresenterImp()
        mPresenter.attachView(this)
        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
        }
        initViews()
        CommonApiHit.getDistrictManager()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    private fun initViews() {

        findViewById<ImageView>(R.id.img_header_back).setOnClickListener(this)
        findViewById<TextView>(R.id.title_name).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.white
            )
        )
        findViewById<TextView>(R.id.title_name).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_name).text = getString(R.string.premium_member)
        findViewById<HeightWrappingViewPager>(R.id.pack_viewpager).adapter = mAdapter
    }

    /**
     * An empty result leaves the adapter untouched, so any packages already shown stay on screen;
     * count is not read.
     */
    override fun settingList(data: java.util.ArrayList<UserPackageModel>, count: Int) {
        if (data.size > 0) {
            mAdapter.addingList(data)
        }
    }

    override fun packageSelected(data: UserPackageModel, position: Int) {
        // The chosen package is persisted through saveUserPackageModel before BuyUserPackage
        // starts, and only promo_balance travels as an intent extra.
        saveUserPackageModel(data)
        val intent = Intent(applicationContext, BuyUserPackage::class.java)
        intent.putExtra("promo_balance", data.promo_balance)
        startActivity(intent)
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.img_header_back -> onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so the list is requested again after returning
        // from BuyUserPackage. The two empty strings are passed through unchanged.
        mPresenter.getPackageList(users_id, "", "")
    }

    override fun getPurchaseId(id: String, orderId: String, razorpayOrderId: String) {
    }
}
