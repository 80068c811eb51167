/*
 * Implements the three-button alert callback with empty handlers, so every button press does
 * nothing.
 */
package com.it.livestoc.fragment

import com.it.livestoc.common_interface.DialogInterfaces

internal class InfoClickedCallback : DialogInterfaces.AlertCallBackWithButtonsInterface {

    override fun neutralClick() {


    }


    override fun negativeClick() {

    }

    override fun positiveClick() {

    }


}
