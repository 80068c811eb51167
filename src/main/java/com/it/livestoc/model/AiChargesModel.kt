/*
 * Holds two string fields that default to the text "0", not empty.
 */
package com.it.livestoc.model

class AiChargesModel(var no_strow: String = "0" ,
                     var price: String="0"){

}
