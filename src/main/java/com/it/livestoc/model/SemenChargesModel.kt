/*
 * Data class pairing a service key with its price, both strings.
 */
package com.it.livestoc.model

data class SemenChargesModel(
    var service_key: String,
    var price: String)
