/*
 * Holds one image string; bull_id and for_ai stay outside equals and copy.
 */
package com.it.livestoc.model

data class AnimalImages(val images: String) {
    var bull_id: String = ""
    var for_ai: Boolean = false
}
