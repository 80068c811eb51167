/*
 * Holds one dealer benefit entry; description and isactive can be changed.
 */
package com.it.livestoc.activities

data class DealerBenifitsPointsObject(val id: String, val type: String, var description: String, var isactive: String)
