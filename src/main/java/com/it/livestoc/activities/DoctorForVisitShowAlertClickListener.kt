package com.it.livestoc.activities

import android.content.DialogInterface

/**
 * Dialog button listener; every click is ignored.
 */
object DoctorForVisitShowAlertClickListener : DialogInterface.OnClickListener {

    //region override function

    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        //do nothing
    }

    //endregion

}
