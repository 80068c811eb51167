/*
 * Mutable data class pairing an integer type with a position, both required at construction.
 */
package com.it.livestoc.model

data class MaleAdapterValidate(var type: Int,var pos:Int) {
}
