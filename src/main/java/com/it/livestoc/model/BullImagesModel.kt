/*
 * Pairs an image link with a mutable selection flag; equality compares both values.
 */
package com.it.livestoc.model

data class BullImagesModel
    (
    var link: String,
    var isSelected: Boolean
)
