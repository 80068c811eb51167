/*
 * Pairs a success flag with address entries and error strings.
 */
package com.it.livestoc.model

import java.util.ArrayList

data class AddressLisitingResponse(
    val success:Boolean,
    val data:ArrayList<AddressLisitingObject>,
    val error:List<String>
)
