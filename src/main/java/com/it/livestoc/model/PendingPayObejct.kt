/*
 * Pairs a price, kept as a string, with a service key.
 */
package com.it.livestoc.model

data class PendingPayObejct(
    var price : String,
    var service_key : String
)
