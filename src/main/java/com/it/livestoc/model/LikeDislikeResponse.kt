/*
 * Immutable pair of a success flag and its LikeDislikeData payload, both required at construction.
 */
package com.it.livestoc.model

data class LikeDislikeResponse(val success:Boolean, val data:LikeDislikeData)
