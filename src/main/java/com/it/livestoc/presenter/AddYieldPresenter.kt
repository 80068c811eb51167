/*
 * Presenter contract for milk-yield screens: adding a yield entry, reading yield by date range,
 * and loading AI and mastitis records for an animal.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.AddYieldView
import com.it.livestoc.views.BasePresenter

interface AddYieldPresenter<V : AddYieldView> : BasePresenter<V> {
    /**
     * The name yield is reserved in Kotlin, hence the backticks; the implementation names this
     * parameter yieldd.
     */
    fun addYield(users_id: String, animal_id: String, video: String, `yield`: String, created_date: String, created_time: String, temp: String)
    /**
     * The implementation renames by_livestoc to flag, so named arguments depend on whether a call
     * goes through the interface or the class.
     */
    fun getYield(users_id: String, animal_id: String, date_from: String, dateTo: String, by_livestoc: String)
    fun getAiRecord(animal_id: String, users_id: String)
    fun getYieldByDoctor(users_id: String, animal_id: String, date_from: String, dateTo: String, by_livestoc: String)
    fun getMastisisRecord(animal_id: String, users_id: String)
}
