/*
 * Holds image, id, title and name fields as strings, each defaulting to empty.
 */
package com.it.livestoc.model

data class DogMatingModel(
    var images: String = "",
    var images_hindi: String = "",
    var article_id: String = "",
    var title: String = "",
    var category_id: String = "",
    var name: String = ""
)
