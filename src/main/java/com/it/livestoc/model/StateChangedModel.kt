/*
 * State record of five mutable strings; equality and copy cover all five fields.
 */
package com.it.livestoc.model

data class StateChangedModel(
   var zone_id : String,
    var country_id : String,
    var name : String,
    var code : String,
    var status: String)
