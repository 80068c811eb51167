/*
 * Groups the callback contracts that dialogs, lists and location code use to hand a user's choice
 * back to the caller. Each nested interface pairs a confirm method, which carries the selected
 * data, with cancel or extra button methods. A caller implements the one it needs and passes it to
 * the code that shows the choice.
 */
package com.it.livestoc.common_interface

import android.location.Location
import com.it.livestoc.model.BreedObject
import com.it.livestoc.model.BreederModelObejct
import com.it.livestoc.model.ConsumeWalletModel
import com.it.livestoc.model.GetPharmacyObject
import com.it.livestoc.model.LanguageModel
import com.it.livestoc.model.RatingObjectModel
import com.it.livestoc.model.StateCodeObject
import com.it.livestoc.model.WalletBalanceLeadModel

interface DialogInterfaces {
    /**
     * Called when a list wants its next page of data.
     */
    interface OnLoadMoreListener {

        fun onLoadMore()

    }

    interface AlertWithSelectionPosition {

        /**
         * Receives the index of the chosen item in the list the dialog showed.
         */
        fun clicked(pos: Int)
        fun canceled()

    }

    interface AlertBreederListener {

        fun showMap(sValue: BreederModelObejct)
        fun call(sValue: BreederModelObejct)
        fun showAnimals(sValue: BreederModelObejct)
        /**
         * Carries plain ids and strings rather than the model, for sending a request about a
         * breeder or dealer.
         */
        fun showRequestDialog(breader_dealer_id: String, purpose: String, type: String)


    }

    interface AlertWithStateSelection {

        fun clicked(dataList: ArrayList<StateCodeObject>)
        fun canceled()

    }

    interface AlertCallBackWithSingle {

        fun positiveClick(dataList: ArrayList<GetPharmacyObject>, idList: ArrayList<String>)
        fun negativeClick()

    }

    interface RateCallDocInterface {

        fun positiveClick(rating: Float, comment: String)

        fun negativeClick()

    }

    interface AlertWithBreedSelection {

        /**
         * Passes the selected objects together with a separate list of their ids.
         */
        fun clicked(dataList: ArrayList<BreedObject>, ids: ArrayList<String>)
        fun canceled()

    }

    interface AlertWithLanguageSelection {

        fun clicked(dataList: ArrayList<LanguageModel>, ids: ArrayList<String>)
        fun canceled()

    }

    interface AlertWithRateSelection {

        fun clicked(dataList: ArrayList<RatingObjectModel>)
        fun canceled()

    }

    /**
     * The three wallet callbacks share add_money and the three buttons, and differ in the balance
     * model and trailing ids. This one gives a user and an animal, the lead variant gives a
     * lead_id, and the doctor variant gives available minutes.
     */
    interface AlertCallWalletInterface {

        fun positiveClick(add_money: Int, walletBalance: ConsumeWalletModel, action:String, users_id:String, animal_id:String)
        fun negativeClick()
        fun neutralClick()

    }

    interface AlertLeadWalletInterface {

        fun positiveClick(add_money: Int, walletBalance: WalletBalanceLeadModel,action:String, lead_id:String)
        fun negativeClick()
        fun neutralClick()

    }


    interface AlertCallDocInterface {

        fun positiveClick(add_money: Int, walletBalance: ConsumeWalletModel, action:String, users_id:String, available_minute:String)
        fun negativeClick()
        fun neutralClick()

    }


    interface AlertCallBackWithButtonsInterface {

        fun neutralClick()

        fun positiveClick()

        fun negativeClick()

    }


    interface LocationChanged {
        /**
         * The location may be null, so implementations must handle a missing fix.
         */
        fun onLocationChange(mCurrentLocation: Location?)
    }
}
