/*
 * District record linking dis_id to state_id and a name; all three are required.
 */
package com.it.livestoc.model

data class DistrictObject(
    val dis_id:String,
    val state_id:String,
    val dist_name:String
)
