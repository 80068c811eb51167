/*
 * Holds one feed listing record; every field is a required constructor parameter, and rating is
 * the only numeric one.
 */
package com.it.livestoc.model

/**
 * Latitude and longitude are kept as strings rather than numbers.
 */
data class FeedListModel(
    var id: String,
    var emp_id: String,
    var type: String,
    var name: String,
    var contact_person: String,
    var phone: String,
    var location: String,
    var product: String,
    var address: String,
    var latitude: String,
    var longitude: String,
    var email: String,
    var url: String,
    var brand: String,
    var rating: Float,
    var logo: String,
    var banner: String,
    var description: String

)
