/*
 * Profile update result: success flag, payload data and error strings.
 */
package com.it.livestoc.model

data class ProfileUpdateResponse(
    val success: Boolean,
    val data: ProfileUpdateData,
    val error: List<String>
)
