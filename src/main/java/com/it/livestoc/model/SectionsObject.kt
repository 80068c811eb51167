/*
 * Mutable section entry with selection and check flags, active string, image fields (drawable
 * defaults to -1) and nullable Hindi and Punjabi names.
 */
package com.it.livestoc.model

data class SectionsObject constructor(
    var id: String,
    var name: String,
    var isSelected: Boolean,
    var isactive: String,
    var category: String = "",
    var isChecked: Boolean = false,
    var imageDrawable: Int = -1,
    var image: String = "",
    var name_hindi: String? ="",
    var name_punjabi: String? = "")
