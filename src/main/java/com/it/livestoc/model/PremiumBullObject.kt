/*
 * Describes a premium bull offer: id, name, price, active flag and its list of benefits.
 */
package com.it.livestoc.model

import java.util.ArrayList

class PremiumBullObject(
        var id: String,
        var name: String,
        var price: String,
        var isactive: String,
        var benefits: ArrayList<Benifits>)
