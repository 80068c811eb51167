/*
 * A single callback that hands the implementer a list of banner objects.
 */
package com.it.livestoc.views

import com.it.livestoc.model.BannerObject

import java.util.ArrayList

interface TutorialView : BaseView {
    fun getListofScreens(
        data : ArrayList<BannerObject>
    )
}
