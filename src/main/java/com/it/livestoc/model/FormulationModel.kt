/*
 * Holds a selectable formulation; only id is required, and isSelected starts false.
 */
package com.it.livestoc.model

data class FormulationModel(
    var id:String ,
    var isSelected :Boolean =false,
    var name :String ="",
    var price:Double=0.0,
    var non_premium_price:Double=0.0

)
