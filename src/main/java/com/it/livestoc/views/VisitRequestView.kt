/*
 * A single callback that passes the implementer a sections response for expertise.
 */
package com.it.livestoc.views

import com.it.livestoc.model.SectionsResponse

interface VisitRequestView : BaseView {
    fun setExpertise(data : SectionsResponse)
}
