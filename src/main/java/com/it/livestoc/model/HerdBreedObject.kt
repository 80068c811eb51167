/*
 * Pairs mutable lists of male and female herd breed names.
 */
package com.it.livestoc.model

import java.util.ArrayList

data class HerdBreedObject
    (
    var herd_male_breed: ArrayList<String>,
    var herd_female_breed: ArrayList<String>
)
