/*
 * Holds one benefit's description, linked to a premium by id.
 */
package com.it.livestoc.model

data class Benifits(val id:String,
                    val premium_id:String,
                    var description: String)
