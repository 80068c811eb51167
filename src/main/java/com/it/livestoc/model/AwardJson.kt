/*
 * Holds one mutable award entry; every parameter has a default, giving a no-argument constructor.
 */
package com.it.livestoc.model

data class AwardJson(var id: String = "", var animal_id: String = "", var award_name: String = "",
                     var event_organized_by: String = "", var date: String = "",
                     var image_path: String = ""){

}
