/*
 * Mutable record of one language option and whether it is selected; every field must be given.
 */
package com.it.livestoc.model

data class LanguageModel(
    var lang_id: String,
    var lang_name: String,
    var lang_code: String,
    var isSelected: Boolean
)
