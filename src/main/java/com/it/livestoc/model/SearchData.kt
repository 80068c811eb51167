/*
 * Id and name pair.
 */
package com.it.livestoc.model

data class SearchData(
    var id: String,
    var name: String
) {
    /**
     * Rendering as text shows only the name, not the id.
     */
    override fun toString(): String {
        return name
    }
}
