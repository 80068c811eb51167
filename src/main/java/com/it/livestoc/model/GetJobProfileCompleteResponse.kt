/*
 * Wraps a job profile with a success flag, message and error text.
 */
package com.it.livestoc.model

data class GetJobProfileCompleteResponse(var success: Boolean,var data : GetJobProfileResponse,var msg : String,var error : String) {
}
