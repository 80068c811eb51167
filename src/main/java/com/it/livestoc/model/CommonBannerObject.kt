/*
 * A mutable banner record built from banners_id alone; every other field starts as an empty
 * string.
 */
package com.it.livestoc.model

class CommonBannerObject(var banners_id: String) {

    var title: String = ""
    var image: String = ""
    var link: String = ""
    var isactivated: String = ""
    var created_on: String = ""
    var banners_type: String = ""
    var category_id: String = ""
    /**
     * The only nullable field.
     */
    var product_id: String? = ""
}
