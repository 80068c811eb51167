/*
 * Pairs an ArrayList of AnimalCategoryListObject with a total that defaults to zero.
 */
package com.it.livestoc.model

import java.util.ArrayList

class AnimalCategoryData(
    var items:ArrayList<AnimalCategoryListObject>,
    var total:Int=0)
