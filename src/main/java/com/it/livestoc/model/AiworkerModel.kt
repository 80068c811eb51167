/*
 * Describes one selectable entry; isSelected starts false and is its only mutable field.
 */
package com.it.livestoc.model

data class AiworkerModel (
    val id: String,
    val name: String,
    val type: String,
    val speci_id: String,
    val discription: String,
    val image: String,
    var isSelected: Boolean = false
 )
