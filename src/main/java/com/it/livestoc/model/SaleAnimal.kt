/*
 * Mutable record of an animal's id, name, gender, string price, category and images; breed
 * defaults empty.
 */
package com.it.livestoc.model

class SaleAnimal(
    var animal_id: String,
    var fullname: String,
    var gender: String,
    var price: String,
    var category: String,
    var users_type_id: String,
    var breed: String = "",
    var animals_images: MutableList<AnimalImages>
)
