/*
 * Wraps a single description string, which is empty by default.
 */
package com.it.livestoc.model

data class DescriptionObject(
    var  description : String=""
)
