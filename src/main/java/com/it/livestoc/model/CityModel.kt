/*
 * One district record; only is_active and isSelected can be reassigned.
 */
package com.it.livestoc.model

data class CityModel(val dis_id:String,val state_id:String,val state_code:String,val dist_name:String,
                     val dist_code:String,var is_active:String,var isSelected:Boolean)
