/*
 * Extends the base view contract with delivery of a breed list.
 */
package com.it.livestoc.fragment

import com.it.livestoc.model.BreedObject
import com.it.livestoc.views.BaseView
import java.util.ArrayList

interface BullFilterView : BaseView {
    fun setBreedList(data: ArrayList<BreedObject>, showDialog: Boolean)
}
