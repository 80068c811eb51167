/*
 * Mutable selectable item: an id and name with a selection flag.
 */
package com.it.livestoc.model

data class RecordItem(var id : String, var isSelected : Boolean, var name : String)
