/*
 * One no-argument callback per menu entry, from purchase history and profile to language,
 * passcode, registrations, help and logout; none has a default body, so each must be implemented.
 */
package com.it.livestoc.views

interface MenuFragmentView : BaseView {
    fun myPurchaseHistory()
    fun myWhishList()
    fun myProfile()
    fun myAddress()
    fun myAnimals()
    fun addServiceProvider()
    fun advertiseWithUs()
    fun sellYourProducts()
    fun chooseLanguage()
    fun changePasscode()
    fun userPackage()
    fun sellSemenAtLivestoc()
    fun registerAiWorker()
    fun helpContactUs()
    fun aboutUs()
    fun logout()
    fun notification()
    fun registerAsVeternarian()
}
