/*
 * Holds one review; rating and date stay strings, so callers must parse them before comparing or
 * sorting.
 */
package com.it.livestoc.model

class ProductReviewsModel(
    var id: String = "",
    var product_id: String = "",
    var user_id: String = "",
    var description: String = "",
    var rating: String = "",
    var is_active: String = "",
    var date: String = "",
    var users_name: String = ""
)
