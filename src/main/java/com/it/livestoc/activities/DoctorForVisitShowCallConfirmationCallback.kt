package com.it.livestoc.activities

import com.it.livestoc.common_interface.DialogInterfaces

/**
 * Positive, neutral and negative choices are all ignored here.
 */
internal class DoctorForVisitShowCallConfirmationCallback : DialogInterfaces.AlertCallBackWithButtonsInterface {

    //region override function

    override fun positiveClick() {
        //do nothing
    }

    override fun neutralClick() {
        //do nothing
    }

    override fun negativeClick() {
        //do nothing
    }

    //endregion
}
