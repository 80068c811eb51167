/*
 * Gives fragments one shared implementation of the view contract: messages and errors appear in a
 * single-button alert dialog, and a progress dialog can be shown and hidden. The host activity is
 * captured in onActivityCreated and kept in activityContext. Every dialog method dereferences it
 * with !!, so they must run only after that callback.
 */
package com.it.livestoc.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.it.livestoc.R
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.utils.dialogWithSingle
import com.it.livestoc.utils.hideDialog
import com.it.livestoc.utils.progressDialog
import com.it.livestoc.views.BaseView

abstract class BaseFragment : Fragment(), BaseView {
    /**
     * The resource-id overloads of showMessage and showError do nothing here. Only the String
     * overloads show a dialog.
     */
    override fun showMessage(srtResId: Int) = Unit
    override fun showError(stringResId: Int) = Unit


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activityContext = activity
    }

    /**
     * This stays null until onActivityCreated assigns it, so a dialog call made earlier throws.
     */
    var activityContext: Activity? = null

    override fun showUpgradeDialog() {
        super.showUpgradeDialog()
    }

    /**
     * A null error shows the dialog with an empty message.
     */
    override fun showError(error: String?) {
        dialogWithSingle(
            activityContext!!, getString(R.string.alert), error.orEmpty(),
            getString(R.string.ok), object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                // All three button callbacks are empty, so no button press triggers any follow-up
                // action.
                override fun positiveClick() {
                }

                override fun negativeClick() {
                }

                override fun neutralClick() {
                }
            }
        )
    }

    override fun showMessage(message: String) {
        dialogWithSingle(
            activityContext!!, getString(R.string.alert), message,
            getString(R.string.ok), object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun positiveClick() {
                }

                override fun negativeClick() {
                }

                override fun neutralClick() {
                }
            }
        )
    }

    override fun showProgressDialog() {
        // The progress dialog reuses the alert title and has an empty message.
        progressDialog(activityContext!!, getString(R.string.alert), "")
    }

    override fun hideProgressDialog() {
        hideDialog()
    }
}
