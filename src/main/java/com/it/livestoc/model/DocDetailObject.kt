/*
 * Profile record with contact, location, fee, experience and qualification data, whose constructor
 * takes only doc_id.
 */
package com.it.livestoc.model

import java.util.ArrayList

data class DocDetailObject(
    var doc_id: String = ""
) {
   /**
    * Body properties stay out of equals and hashCode, so two objects with the same doc_id are
    * equal.
    */
   var image:String =""
   var mobile:String=""
   var refral_code:String =""
   var state:String =""
   var district:String=""
   var username:String = ""
   var city:String = ""
   var subdistrict:String = ""
   var pincode:String=""
   var experience_desc:String=""
   var  address_full  :String =""
   /**
    * Unlike most strings here, this one is nullable, as are languages, distance,
    * priscription_amount and request_id.
    */
   var  address  : String? =""
   var  expertise_list   : ArrayList<String> = ArrayList()
   var  experience   : ArrayList<ExperienceModel> = ArrayList()
   var  total_experience   : String = ""
   var  visiting_fee   : String= ""
   var  consul_fee   : String = ""
   var  qualification   :  ArrayList<QualificationGetModel> = ArrayList()
   var  rating   : String = ""
   /**
    * This field, is_premium and online_for_visit default to "0" rather than empty.
    */
   var  service_data   : String ="0"
   var  is_premium : String ="0"
   var  languages :String? =""
   var  distance : String? = ""
   var online_for_visit:String ="0"
   var priscription_amount :String? =""
   var request_id :String? =""
}
