/*
 * Carries a replaceable list of ratings with status text; count is a String defaulting to "10".
 */
package com.it.livestoc.model

import java.util.ArrayList

class GetRatingListResponse(
    val success: Boolean,
    var data: ArrayList<RatingObjectModel>,
    val msg: String,
    val error: String,
    val count: String = "10"
)
