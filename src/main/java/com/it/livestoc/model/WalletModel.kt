/*
 * Holds two balance strings, both defaulting to "0"; not a data class, so equality is by
 * reference.
 */
package com.it.livestoc.model

class WalletModel (
   var livestoc_balence: String ="0",
    var real_balance: String ="0"

)
