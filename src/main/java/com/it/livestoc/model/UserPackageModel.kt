/*
 * Holds a package record as thirteen mutable strings, prices and flags included, each defaulting
 * to empty.
 */
package com.it.livestoc.model

/**
 * Data class equality, hashing and copy cover all thirteen fields.
 */
data class UserPackageModel(
    var name: String = "",
    var id: String = "",
    var price: String = "",
    var offer_price: String = "",
    var per_animal_price: String = "",
    var animal_quantity: String = "",
    var description: String = "",
    var image: String = "",
    var promo_balance: String = "",
    var is_active: String = "",
    var created_on: String = "",
    var premium: String = "",
    var payble: String = ""

)
