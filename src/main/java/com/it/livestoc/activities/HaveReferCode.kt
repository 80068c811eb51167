/*
 * Screen where a user types a referral code and submits it through a RefferPresenter that is
 * attached in onCreate and detached in onDestroy. Tapping submit with non-empty text calls
 * validateReferalCode. When the presenter answers through the RefferView callback setReferCode,
 * the activity shows a toast, posts a ReferralResponse on the default EventBus for any screen
 * listening for it, and closes itself.
 */
package com.it.livestoc.activities

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.it.livestoc.PresenterImp.RefferPresenterImp
import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.ReferralResponse
import com.it.livestoc.presenter.RefferPresenter
import com.it.livestoc.views.RefferView
import kotlinx.android.synthetic.main.have_reffer_code.*
import org.greenrobot.eventbus.EventBus

class HaveReferCode : BaseActivity(), View.OnClickListener, RefferView {
  /*
  *
  * this activity to manage reffer code.
  * */

  var error: ArrayList<String>? = null
  /**
   * Created and attached in onCreate, so it must not be used before that runs.
   */
  private lateinit var refferPresenter: RefferPresenter<RefferView>
  private var users_id = ""


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.have_reffer_code)
    error = ArrayList<String>()
    refferPresenter = RefferPresenterImp()
    refferPresenter.attachView(this)
    initView()
  }


  override fun setReferCode(code: String, total_referral_earning: String) {
    Toast.makeText(applicationContext, getString(R.string.code_applied), Toast.LENGTH_SHORT).show()
    // toList makes a copy, so the posted event does not share the activity's mutable error list.
    var localEr = error!!.toList()
    val referralResponse = ReferralResponse(true, code, total_referral_earning, localEr)
    EventBus.getDefault().post(referralResponse)
    finish()
  }

  override fun onDestroy() {
    super.onDestroy()
    refferPresenter.detachView()
  }

  private fun initView() {
    title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
    title_name.text = getString(R.string.referal_code)
    title_name.visibility = View.VISIBLE
    img_header_back.setOnClickListener(this)
    btn_submit.setOnClickListener(this)
  }

  override fun onClick(view: View?) {
    when (view?.id) {
      R.id.img_header_back -> {
        onBackPressed()
      }
      R.id.btn_submit -> {
        // Blank input is silently ignored: no presenter call is made and no message is shown.
        if (!isStringEmpty(et_reffer!!.text.toString()))
          refferPresenter.validateReferalCode(et_reffer!!.text.toString(), true)
      }
    }
  }

  override fun showSnackBarMsg(data: String) {
  }
}
