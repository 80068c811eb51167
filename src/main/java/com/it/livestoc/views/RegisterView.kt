/*
 * Adds to BaseView one register callback that takes no arguments.
 */
package com.it.livestoc.views

interface RegisterView:BaseView {
    fun register()
}
