/*
 * Pairs booked semen data with a bull id, which defaults empty.
 */
package com.it.livestoc.model

class ConfirmAIPayment(
    var list: BookSemenData,
    var bull_id: String="",

)
