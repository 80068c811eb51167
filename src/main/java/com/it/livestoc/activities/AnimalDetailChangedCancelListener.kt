/*
 * Dialog button handler that cancels the dialog it was attached to.
 */
package com.it.livestoc.activities

import android.content.DialogInterface

internal object AnimalDetailChangedCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, id: Int) {
        dialog.cancel()
    }
}
