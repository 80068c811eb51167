/*
 * Shows the logged-in user's referral code and shares it as a download link. onCreate calls
 * initView first, which disables sharing and hides the earnings text. If a code is already stored,
 * it is shown at once, sharing is enabled and fetchReferLink is called with false. If no code is
 * stored, it is called with true, and sharing stays disabled until the presenter calls
 * setReferCode. setReferCode writes the code back to the stored login, so a later visit takes the
 * stored-code path. When nobody is logged in, nothing is fetched and sharing stays disabled.
 */
package com.it.livestoc.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.it.livestoc.DEEP_LINK_1
import com.it.livestoc.DEEP_LINK_2
import com.it.livestoc.PresenterImp.RefferPresenterImp
import com.it.livestoc.R
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.presenter.RefferPresenter
import com.it.livestoc.showSnack
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.saveInitialLogin
import com.it.livestoc.views.RefferView

class Reffer : BaseActivity(), RefferView, View.OnClickListener {

    private lateinit var refferPresenter: RefferPresenter<RefferView>
    private var users_id: String = ""
    private var refferal_code: String = ""

    override fun setReferCode(code: String, note: String) {
        findViewById<TextView>(R.id.tv_reffral_code).text = code
        findViewById<TextView>(R.id.tv_title_1).text = note
        // Sharing becomes possible only once a code has been shown, so the share text never
        // carries the layout's placeholder text.
        findViewById<LinearLayout>(R.id.ll_share).isEnabled = true

        if (isLoggedIn()) {
            val initialObject = getInitialLogin()
            // Saving the code here means the next onCreate finds a non-empty referal_code and
            // shows it before any fetch.
            initialObject.referal_code = code
            saveInitialLogin(initialObject)
        }

    }

    /**
     * Messages from the presenter appear as a non-indefinite snackbar on the root layout.
     */
    override fun showSnackBarMsg(data: String) {
        showSnack(findViewById<RelativeLayout>(R.id.parent_view), data, false)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.reffer_layout)

        refferPresenter = RefferPresenterImp()
        refferPresenter.attachView(this)

        // This must run before the login branch, because the branch may re-enable the share button
        // that initView has just disabled.
        initView()
        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
            refferal_code = getInitialLogin().referal_code

            // The flag passed to fetchReferLink is true only when no code is stored locally.
            if (!isStringEmpty(refferal_code)) {
                findViewById<TextView>(R.id.tv_reffral_code).text = refferal_code
                findViewById<TextView>(R.id.tv_total_earning).text = getString(R.string.total_earnings) + " " + getInitialLogin().total_referral_earning
                refferPresenter.fetchReferLink(users_id, false)
                findViewById<LinearLayout>(R.id.ll_share).isEnabled = true
            } else {
                refferPresenter.fetchReferLink(users_id, true)
            }
        }
    }

    private fun initView() {

        findViewById<TextView>(R.id.title_name).setTextColor(ContextCompat.getColor(this, R.color.white))
        findViewById<TextView>(R.id.title_name).text = getString(R.string.refer_and_earn)
        findViewById<TextView>(R.id.title_name).visibility = View.VISIBLE

        findViewById<LinearLayout>(R.id.ll_share).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_header_back).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_share).isEnabled = false

        findViewById<TextView>(R.id.tv_how_does).visibility = View.GONE
        findViewById<TextView>(R.id.tv_total_earning).visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        refferPresenter.detachView()
    }


    override fun onClick(v: View?) {

        when (v?.id) {

            R.id.img_header_back -> {
                this.onBackPressed()
            }

            R.id.ll_share -> {
                // The code is read back from the TextView, so it reflects the newest value set by
                // setReferCode or by onCreate.
                val str_ref_code = findViewById<TextView>(R.id.tv_reffral_code).text.toString()
                shareRefferCode(str_ref_code)

            }
        }
    }


    fun shareRefferCode(code: String) {
        val share = Intent()
        share.action = Intent.ACTION_SEND
        share.type = "text/plain"
        // The message is the fixed prefix followed by DEEP_LINK_1, DEEP_LINK_2 and the code,
        // joined with no separator.
        share.putExtra(Intent.EXTRA_TEXT,"Download Livestoc app at: "+DEEP_LINK_1+DEEP_LINK_2+code)
        share.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(Intent.createChooser(share, ""))
    }

}
