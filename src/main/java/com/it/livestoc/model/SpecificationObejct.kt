/*
 * Specification record of three mutable strings; data-class equality compares all three fields.
 */
package com.it.livestoc.model

data class SpecificationObejct(var speci_id : String,var quali_id: String,var speci_name:String)
