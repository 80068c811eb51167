/*
 * A plain class rather than a data class, so instances compare by reference; it carries a flag,
 * dashboard data and errors.
 */
package com.it.livestoc.model

class DashBoardResponse(
    val success: Boolean,
    val data: DashBoardDataObject,
    val error:List<String>
)
