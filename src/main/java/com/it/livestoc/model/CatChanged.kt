/*
 * Carries a single mutable category ID as text, empty by default.
 */
package com.it.livestoc.model

data class CatChanged(
    var catID:String = ""

)
