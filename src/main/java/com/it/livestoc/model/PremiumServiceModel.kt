/*
 * Holds a premium service entry: an Int banner image, a title and a string small image.
 */
package com.it.livestoc.model

class PremiumServiceModel (var banner_img: Int, var title: String, var small_img: String)
