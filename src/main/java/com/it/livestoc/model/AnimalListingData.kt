/*
 * Holds one animal listing as a mutable data class. Numeric-looking values such as price, counts
 * and ages are stored as strings that default to "0", and nested lists hold images, videos,
 * vaccinations, awards and herd breeds. Only constructor parameters take part in the generated
 * equals, hashCode, toString and copy.
 */
package com.it.livestoc.model

/**
 * Thirteen parameters have no default and must always be passed, among them animal_id, mobile and
 * the image, vaccination, award and herd-breed lists. Only meeting_status and flag_type accept
 * null.
 */
data class AnimalListingData (
    var animal_id: String,
var vaccination_date: String = "",
var vaccination_name: String = "",
var fullname: String,
var gender: String,
var price: String = "0",
var category: String,
    var lactation :String = "0",
    var peak_milk_yield :String = "0",
var created_on: String,
var breed_name: String,
var mobile: String,
var animal_month: String = "0",
var animal_age: String = "0",
var animals_images: ArrayList<AnimalImages>,
var category_id: String,
var breed_id: String,
var herd: String = "0",
var weight: String ="",
var height: String ="",
    var is_pregnant: String = "No",
var pregMonth: String = "0",
    var no_of_males: String = "",
    var no_of_females: String = "",
        var description: String = "",
    var animal_view_count: String = "0",
    var like_user: String = "0",
    var seller_contact: String = "",
    var pregDay: String = "",
    var seller_name: String = "",
    var isactivated: String = "",
    var isaccepted: String = "",
    var like_count: String = "0",
    var favorite_count: String = "0",
    var animal_purpose: String = "0",
    var users_id: String = "-1",
    var purchase_id: String = "",
    var no_nipples: String = "",
    var animals_video: ArrayList<AnimalVideos> = arrayListOf(),
    var animals_vaccination: ArrayList<AnimalVaccination>,
    var awards_json: ArrayList<AwardJson>,
    var herd_breeds: ArrayList<HerdBreedObject>,
var color: String = "",

    var fathers_breed: String = "",
    var mothers_breed:String ="",
    var father:String ="",
    var mother:String ="",
    var male_total:String ="",
    var female_total:String ="",
    var users_type_id:String ="",
    var ispremium:String ="",
    var age:String ="",
    var age_month:String ="",
    var address1:String ="",
    var state:String ="",
    var update_on:String ="",
    var meeting_charge:String ="",
    var full_name:String ="",
    var distance:String ="",
    var vaccination_certificate:String = "",
    var awb_certificate:String = "",
    var meeting_status:String? ="",
    var meating_payment_status:String ="0",
    var flag_type:String? =""
) {
    // Body property, so two listings differing only in this flag are still equal, and copy()
    // resets it to false.
    var isSelected = false

    var favorite_id: String = "0"

    var user_image: String = ""

    // Each instance builds its own default UserBullModel rather than sharing one.
    var bull_detail: UserBullModel = UserBullModel()
}
