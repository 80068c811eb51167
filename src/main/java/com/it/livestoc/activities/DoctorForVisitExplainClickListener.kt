/*
 * Singleton dialog button listener whose onClick takes no action for any button pressed.
 */
package com.it.livestoc.activities

import android.content.DialogInterface

object DoctorForVisitExplainClickListener : DialogInterface.OnClickListener {
    //region override function

    override fun onClick(dialog: DialogInterface?, which: Int) {

    }

    //endregion

}
