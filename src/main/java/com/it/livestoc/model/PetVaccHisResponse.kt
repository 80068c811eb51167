/*
 * Wraps a vaccination-history reply; as a plain class, it compares by reference.
 */
package com.it.livestoc.model

import java.util.ArrayList

class PetVaccHisResponse(
    val success: Boolean,
    val data: ArrayList<VaccRecordHistoryObject>,
    val error: List<String>
)
