/*
 * Bundles a success flag, a list of WalletBalanceLeadModel entries, and consume and error text,
 * each with a default.
 */
package com.it.livestoc.model

import java.util.ArrayList

data class WalletBalanceLeadModelResponse (

    var  success: Boolean = false,
    var  data: ArrayList<WalletBalanceLeadModel> = ArrayList<WalletBalanceLeadModel>(),
    var  consume: String = "",
    var  error: String = ""


)
