/*
 * Carries a success flag, a list of error messages and a mutable list of category records.
 */
package com.it.livestoc.model

class AnimalCategoryResponce(val success: Boolean, val error: List<String>, var data: ArrayList<AnimalCategoryListObject>)
