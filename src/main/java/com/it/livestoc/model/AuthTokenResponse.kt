/*
 * Carries a token reply with a success flag and optional data and error strings.
 */
package com.it.livestoc.model

data class AuthTokenResponse(
    val success:Boolean,
    val data:String="",
    val error:String=""){
}
