/*
 * Carries an upload response: a success flag, the returned strings and an error text.
 */
package com.it.livestoc.model

data class ImageUploadedJobPortal (


  val success : Boolean,
  val data    : ArrayList<String>,
  val error   : String


)
