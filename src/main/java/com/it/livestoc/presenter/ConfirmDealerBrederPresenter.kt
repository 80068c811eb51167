/*
 * Contract for a ConfirmDealerBrederView presenter that submits free dog listings, free breeder
 * upgrades and free bull posts.
 */
package com.it.livestoc.presenter

import com.it.livestoc.model.AddbullModel
import com.it.livestoc.model.UpgradeUserData
import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.ConfirmDealerBrederView

interface ConfirmDealerBrederPresenter<V : ConfirmDealerBrederView> : BasePresenter<V> {
    /**
     * Takes a prebuilt field map rather than typed parameters, which is the same shape
     * DogMatingPresenter.freeDogListing accepts.
     */
    fun freeDogListing(post: HashMap<String, String>)
    fun freeBreeder(upgradeUserData: UpgradeUserData)
    /**
     * Of all the parameters, only addModel is nullable.
     */
    fun postForFreeBull(addModel: AddbullModel?, latitude: String, longitude: String, contact_name: String, contact_number: String, users_id: String, user_type: String, purchase_id: String, livestoc_balence_consume: String, real_balance_consume: String, registration_certificate: String, health_certificate: String, championship_images: String, brochure: String)
}
