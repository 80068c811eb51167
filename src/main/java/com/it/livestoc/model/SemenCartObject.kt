/*
 * Pairs a nullable SemenModel with an integer isAdd defaulting to zero.
 */
package com.it.livestoc.model

class SemenCartObject(
    var isAdd: Int = 0,
    var semenObject: SemenModel?
)
