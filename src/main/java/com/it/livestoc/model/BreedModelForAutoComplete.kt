/*
 * Describes a breed with names in several languages, a selection flag and ordering fields, while
 * identity rests only on breed_id.
 */
package com.it.livestoc.model

data class BreedModelForAutoComplete(
        var breed_id:String )
{
    var category_id:String=""
    var parent_id:String=""

    var breed_type:String=""
    var breed_name:String=""
    var breed_name_punjabi:String=""
    var breed_name_hindi:String=""
    var breed_name_urdu:String=""
    var breed_name_gujarati:String=""
    var breed_name_tamil:String=""
    var breed_name_marathi:String=""
    var breed_name_kannada:String=""
    var breed_name_bengali:String=""
    var breed_name_malayalam:String=""
    var breed_name_telugu:String=""
    var breed_name_french:String=""
    var breed_name_portuguese:String=""
    var breed_name_spanish:String=""
    var isSelected:Boolean=false
    var isactivated:String=""
    var display_order:String=""
    var created:String=""
    /**
     * Returns breed_name, so any display relying on toString shows the name, or "" if it was never
     * set.
     */
    override fun toString(): String {
      return breed_name
    }

    /**
     * A null argument passes the type check but then compares breed_id with null, giving false;
     * equal ids mean equal objects whatever the other fields hold.
     */
    override fun equals(other: Any?): Boolean {
        return ((other is BreedModelForAutoComplete?) && breed_id == other?.breed_id)


    }

    /**
     * Hashes breed_id alone, matching equals.
     */
    override fun hashCode(): Int {
        return breed_id.hashCode()
    }
}
