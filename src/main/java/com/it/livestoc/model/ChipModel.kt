/*
 * Holds a chip's cat_name, id and isactive value, all Strings.
 */
package com.it.livestoc.model

data class ChipModel(val cat_name:String, val id:String, val isactive:String)
