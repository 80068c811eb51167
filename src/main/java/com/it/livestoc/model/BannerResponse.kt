/*
 * Carries a banner reply with a success flag, a banner list and error strings.
 */
package com.it.livestoc.model

data class BannerResponse(val success: Boolean, val data: ArrayList<BannerObject>  , val error : List<String>)
