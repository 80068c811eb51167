/*
 * Holds seven string fields, all defaulting to empty, so callers can pass just the named arguments
 * they have.
 */
package com.it.livestoc.model

class AddbullModel2(
    var brochure: String = "",
    var health_certificate: String = "",
    var championship_images: String = "",
    var registration_certificate: String = "",
    var purchase_amount: String = "",
    var real_balance_consume: String = "",
    var livestoc_balence_consume: String = ""
)
