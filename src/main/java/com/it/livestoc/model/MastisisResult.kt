/*
 * Holds a read-only record for one animal with doctor, photo and location.
 */
package com.it.livestoc.model

/**
 * Only date lacks a default, so each construction must supply it.
 */
class MastisisResult(
    val id: String="",
    val animal_id: String="",
    val doctor_id: String="",
    val comments: String="",
    val strip_photo: String="",
    val latitude: String="",
    val longitude: String="",
    val address: String="",
    val created_time: String="",
    val record_date: String="",
    val date: String
)
