/*
 * Describes an animal with its images; only breed has a default, so the other fields must be
 * supplied.
 */
package com.it.livestoc.model

data class FeaturedAnimal(
    var animal_id: String,
    var fullname: String,
    var gender: String,
    var price: String,
    var category: String,
    var breed: String = "",
    var animals_images: List<AnimalImages>
)
