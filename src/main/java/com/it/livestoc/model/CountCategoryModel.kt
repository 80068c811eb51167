/*
 * Holds one category's animal count and breed lists; every field has a default, so a no-argument
 * constructor exists.
 */
package com.it.livestoc.model

import java.util.ArrayList

data class CountCategoryModel(
         var category_id   : String="",
         var animal_count   : Int=0,
         var category_name   : String="",
         var breed_interested   : ArrayList<String> = ArrayList(),
         var breed_name   : ArrayList<String> = ArrayList()
)
