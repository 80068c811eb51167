/*
 * Holds a name/value pair; both default to empty, so LabFormModel() also works.
 */
package com.it.livestoc.model

data class LabFormModel(var name:String = "" , var value:String = "")
