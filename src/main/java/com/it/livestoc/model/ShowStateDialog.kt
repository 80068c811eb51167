/*
 * Holds a Boolean flag and an ArrayList of StateCodeObject entries; the fields are val, but the
 * list itself can still change.
 */
package com.it.livestoc.model

data class ShowStateDialog(val showDialog : Boolean, val data: ArrayList<StateCodeObject>)
