/*
 * Hosts one of three fragments in container_view, picked by comparing the "title" intent extra
 * with the shortlist and my-address strings, and shows that title in a white header with a back
 * button. A fragment is added only when the container is empty, so a recreated activity keeps the
 * restored fragment. The activity also receives Razorpay payment callbacks: an error message goes
 * to a snackbar, and a success shows a one-button congratulation dialog.
 */
package com.it.livestoc.activities

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.it.livestoc.R
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.fragment.Favourite
import com.it.livestoc.fragment.MyAddress
import com.it.livestoc.fragment.MyListing
import com.it.livestoc.showSnack
import com.it.livestoc.utils.dialogWithSingle
import com.razorpay.PaymentResultListener
import kotlinx.android.synthetic.main.my_farm_list.*

class MyFarmAnimal : BaseActivity(), View.OnClickListener, PaymentResultListener {
    // Stays empty when the extra is absent, and an empty title selects MyListing in initViews.
    var st_title: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.my_farm_list)
        if (intent.hasExtra("title"))
            // A present but null extra falls back to the empty string through the elvis operator.
            st_title = intent.getStringExtra("title") ?: ""
        initViews()

    }

    private fun initViews() {
        title_name.visibility = View.VISIBLE
        title_name.text = st_title
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        img_header_back.setOnClickListener(this)
        // After a configuration change the fragment manager restores the previous fragment itself,
        // so returning here keeps a second one from being added on top.
        if (supportFragmentManager.findFragmentById(R.id.container_view) != null) return
        // The screen title decides which fragment is shown
        if (st_title == getString(R.string.shortlist)) {
            supportFragmentManager.beginTransaction().add(R.id.container_view,Favourite()).commit()
        } else if (st_title == getString(R.string.my_address)) {
            supportFragmentManager.beginTransaction().add(R.id.container_view,MyAddress()).commit()
        } else {
            // Any other title, including an empty one, reaches this branch and shows MyListing
            // built with four empty arguments.
            supportFragmentManager.beginTransaction().add(R.id.container_view,MyListing().newInstance("", "", "", "")).commit()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }
        }
    }

    override fun onPaymentError(code: Int, message: String?) {
        showSnack(rl_data, message!!, false)
    }

    override fun onPaymentSuccess(paymentId: String?) {
        // All three callbacks of this dialog are empty, so closing it leaves the screen as it was.
        dialogWithSingle(
                this,
                getString(R.string.congratulation),
                getString(R.string.seller_access_package_success),
                getString(R.string.ok),
                object :
                        DialogInterfaces.AlertCallBackWithButtonsInterface {
                    override fun positiveClick() {
                        ////Do nothing

                    }

                    override fun neutralClick() {
                        ////Do nothing
                    }

                    override fun negativeClick() {
                        ////Do nothing
                    }
                }
        )
    }
}
