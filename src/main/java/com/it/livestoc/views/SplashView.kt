/*
 * A single callback that tells the implementing screen which screen comes next, as an integer.
 */
package com.it.livestoc.views

interface SplashView : BaseView {
    fun gotoNextScreen(
        whichScreen : Int
    )
}
