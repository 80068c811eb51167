/*
 * Wraps one TimePickerDialog, built once and starting at the current time, and forwards the chosen
 * hour and minute to the Callback passed to the most recent showDialog call.
 */
package com.it.livestoc.utils

import android.app.TimePickerDialog
import android.content.Context
import android.widget.TimePicker

import com.it.livestoc.R

import java.util.Calendar

class TimePickerHelper(
    context: Context,
    is24HourView: Boolean,
    isSpinnerType: Boolean = false
) {

    private val dialog: TimePickerDialog
    private var callback: Callback? = null
    private val listener = TimePickerDialog.OnTimeSetListener { _, hour, minute -> callback?.onTimeSelected(hour, minute) }

    init {
        // Theme 0 makes the dialog use the context's default time picker theme.
        val theme = if (isSpinnerType) R.style.SpinnerTimePickerDialog else 0
        val now = Calendar.getInstance()
        dialog = TimePickerDialog(context, theme, listener, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), is24HourView)
    }

    fun showDialog(hourOfDay: Int, minute: Int, callback: Callback?) {
        // The callback is replaced on each call; the listener reads it only when a time is set,
        // and a null callback drops the selection.
        this.callback = callback
        dialog.updateTime(hourOfDay, minute)
        dialog.show()
    }

    interface Callback {
        fun onTimeSelected(hourOfDay: Int, minute: Int)
    }
}
