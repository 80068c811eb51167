/*
 * Pairs a price with aniaml_id; both default to empty strings.
 */
package com.it.livestoc.model

data class PriceChangedModel(var price: String = "",
                             var aniaml_id: String = "")
