/*
 * Contract for a PetVaccinationRecordView presenter that fetches an animal's general history and
 * its vaccination history. Both calls take the same identifiers and flag.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.PetVaccinationRecordView

interface PetVaccinationRecordPresenter<V : PetVaccinationRecordView> : BasePresenter<V> {
   fun getAnimalHistory(users_id: String, animal_id: String, purchase_id: String, showProgress: Boolean)
    fun getAnimalVaccHistory(users_id: String, animal_id: String, purchase_id: String, showProgress: Boolean)
}
