/*
 * Read-only state record of zone, country, name and code strings; unlike the other state models,
 * it has no status.
 */
package com.it.livestoc.model

data class StateDataModel(
    val zone_id: String,
    val country_id: String,
    val name: String,
    val code: String
)
