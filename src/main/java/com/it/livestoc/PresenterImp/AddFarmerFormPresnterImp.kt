/*
 * Presenter that links a farm form screen to the backend service held in LiveStocApp.HPKD, for
 * loading farm types, loading saved farms and saving farm edits. attachView must come before any
 * request, because each operation casts the view to Context to check connectivity and read string
 * resources. Every network call subscribes on the io scheduler and delivers its result on the
 * Android main thread. Results go through mView?.let, so a response that arrives after detachView
 * is dropped without touching the screen. addFarm and updateAIWorker both send their data to
 * editFarm and differ only in which fields the map carries.
 */
package com.it.livestoc.PresenterImp

import android.content.Context
import com.it.livestoc.LiveStocApp
import com.it.livestoc.R
import com.it.livestoc.isConnectedToInternet
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.FarmHouseModel
import com.it.livestoc.presenter.AddFarmerFormPresnter
import com.it.livestoc.views.AddFarmerFormView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AddFarmerFormPresnterImp:AddFarmerFormPresnter<AddFarmerFormView> {

    /**
     * Set by attachView and cleared by detachView; response callbacks read it again when they run
     * rather than capturing it at subscribe time.
     */
    var mView:AddFarmerFormView?=null
    override fun attachView(view: AddFarmerFormView) {
        mView=view
    }

    override fun detachView() {
        mView=null
    }


    override fun getAnimalStatus() {
        if((mView as Context).isConnectedToInternet()){
            mView!!.showProgressDialog()


        }else{
            // Offline branch: only the localized network message is shown and no request is made;
            // every other operation below handles being offline the same way.
            mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }
    }


    /**
     * Loads the list of farm types and hands response.data to setFarmType on success, or
     * response.error to showError otherwise.
     */
    override fun getFarmType() {
        if((mView as Context).isConnectedToInternet()){
            mView!!.showProgressDialog()

            (LiveStocApp.HPKD!!.getFormType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mView?.let { v ->
                        v.hideProgressDialog()
                        // The progress dialog is hidden before the success check, so it closes on
                        // both the success and the server error paths.
                        if (response.success) {
                            mView?.setFarmType(response.data)

                        } else {
                            mView?.showError(response.error)
                        }
                    }
                }, { e ->
                    e.printStackTrace()
                    // A failed stream, such as a network or parsing exception, only prints the
                    // trace and closes the dialog; the view gets no message.
                    mView?.let { v ->
                        v.hideProgressDialog()
                    }
                })


        }else{
            mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }
    }

    /**
     * Flattens the whole model into string form fields and sends every field on each save,
     * whatever the farm type, so fields for other species go along with whatever values the model
     * holds.
     */
    override fun addFarm(farmHouseModel: FarmHouseModel) {
        if((mView as Context).isConnectedToInternet()){
            mView!!.showProgressDialog()

            // Keys are the request parameter names exactly as written and must match what
            // editFarm's endpoint expects, so rename them only together with the server.
            val map: HashMap<String, String> = hashMapOf()
            map["users_id"]=farmHouseModel.users_id
            map["doc_id"]=farmHouseModel.doc_id
            map["vt_id"]=farmHouseModel.vt_id
            map["form_name"]=farmHouseModel.farm_name
            map["total_no_animal"]=farmHouseModel.no_of_animals
            map["calf_male"]=farmHouseModel.no_of_calf_male
            map["calf_female"]=farmHouseModel.no_of_calf_female
            map["type_of_shed"]=farmHouseModel.type_of_shed
            map["ventilation"]=farmHouseModel.ventilations
            map["exposer_sun_light"]=farmHouseModel.exposer_to_sun_light
            map["type_of_floring"]=farmHouseModel.type_of_flooring
            map["green_fodder"]=farmHouseModel.green_fodder
            map["feed"]=farmHouseModel.feed
            map["dry_fodder"]=farmHouseModel.dry_fodder
            map["minral_mixture"]=farmHouseModel.mineral_mixture
            map["others"]=farmHouseModel.other_notes

            map["milking"]=farmHouseModel.no_of_milking_animals
            map["non_milking"]=farmHouseModel.no_of_non_milking_animals
            map["dry"]=farmHouseModel.no_of_dry_animals
            map["pregnent"]=farmHouseModel.no_of_pregnant_animals
            map["non_pregnent"]=farmHouseModel.no_of_non_pregnant_animals
            map["heifer"]=farmHouseModel.no_of_heifer
            map["repeat_breeders"]=farmHouseModel.no_of_repeatbreeders
            map["no_of_fattening_pig"]=farmHouseModel.no_fattening_pig
            map["no_of_sow"]=farmHouseModel.sow
            map["no_of_piglets"]=farmHouseModel.piglets
            map["no_of_boar"]=farmHouseModel.boar
            // The sunlight, ventilation and flooring values are each sent a second time under
            // these keys, and rearing_system is also sent twice (rearing_system and
            // system_of_rearing).
            map["sunlight_enposure"]=farmHouseModel.exposer_to_sun_light
            map["adequate_ventilalion"]=farmHouseModel.ventilations
            map["type_of_flooring"]=farmHouseModel.type_of_flooring
            map["creep_space"]=farmHouseModel.creep_space
            map["farrawing_pen"]=farmHouseModel.farrowing_pen
            map["adequate_drainage"]=farmHouseModel.drianage
            map["type_of_form"]=farmHouseModel.farm_type
            map["total_no_of_birds"]=farmHouseModel.no_of_birds
            map["no_of_broiler"]=farmHouseModel.no_of_broiler
            map["no_of_layer"]=farmHouseModel.no_of_layer
            map["no_of_breeder"]=farmHouseModel.no_of_breeder
            map["rearing_system"]=farmHouseModel.rearing_system
            map["type_of_bedding"]=farmHouseModel.type_of_bedding

            map["animals_reared_for_meat"]=farmHouseModel.reared_for_meat
            map["animals_reared_for_wool"]=farmHouseModel.reared_for_wool
            map["milch_animals"]=farmHouseModel.milch_animals
            map["system_of_rearing"]=farmHouseModel.rearing_system

            map["type_of_housing"]=farmHouseModel.type_of_housing
            map["no_of_fish"]=farmHouseModel.no_of_fish
            map["type_of_pond"]=farmHouseModel.type_of_pond
            map["sige_of_pond"]=farmHouseModel.size_of_pond
            map["type_of_aeration"]=farmHouseModel.type_of_aer
            map["poultry_type"]=farmHouseModel.poultry_farm_type

            map["species"]=farmHouseModel.species

            // id selects which stored farm record editFarm changes.
            map["id"]=farmHouseModel.id



            (LiveStocApp.HPKD!!.editFarm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mView?.let { v ->
                        v.hideProgressDialog()
                        if (response.success) {

                            // On success the view receives the server's msg together with the
                            // fixed string "1".
                            mView?.formSubmitted(response.msg,"1")

                        } else {
                            mView?.showError(response.error)
                        }
                    }
                }, { e ->
                    e.printStackTrace()
                    mView?.let { v ->
                        v.hideProgressDialog()
                    }
                })


        }else{
            mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }

    }

    /**
     * Only users_id goes to the server; form_id is used on the client to pick one farm out of the
     * returned list.
     */
    override fun getFarmsApi(users_id: String, form_id: String, showProgress: Boolean) {
        if((mView as Context).isConnectedToInternet()){
            if (showProgress)
            // With showProgress false no dialog is opened, but hideProgressDialog still runs when
            // the response arrives.
            mView!!.showProgressDialog()

            val map: HashMap<String, String> = hashMapOf()
            map["users_id"]=users_id



            (LiveStocApp.HPKD!!.getFarm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mView?.let { v ->
                        v.hideProgressDialog()
                        if (response.success) {

                            // A non-empty form_id selects a single farm; an empty one passes the
                            // whole list to setFormListing.
                            if (!isStringEmpty(form_id)){

                                // Example: if data holds farms with ids "3" and "7" and form_id is
                                // "7", the filter returns one element, the farm with id "7".
                                var list= response.data!!.filter {
                                    it.id==form_id

                                }.toList()

                                // If no farm matches, the dialog is closed and the view receives
                                // nothing else.
                                if (list.isNotEmpty()){
                                    // indexOf finds the first element equal to the match and reads
                                    // it back, so setForm receives the first farm whose id equals
                                    // form_id.
                                    val index = response.data!!.indexOf(list.get(0))
                                    val formGetModel=response.data!!.get(index)
                                    mView?.setForm(formGetModel)

                                }


                            }else{
                                mView?.setFormListing(response.data)
                            }


                        } else {
                            mView?.showError(response.error)
                        }
                    }
                }, { e ->
                    e.printStackTrace()
                    mView?.let { v ->
                        v.hideProgressDialog()
                    }
                })


        }else{
            mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }
    }

    /**
     * Reassigns the doc and vt workers of an existing farm through the same editFarm call that
     * addFarm uses, sending only the ids given here.
     */
    override fun updateAIWorker(users_id: String, form_id: String, vt_id: String, doc_id: String) {
        if((mView as Context).isConnectedToInternet()){
            mView!!.showProgressDialog()
            val map: HashMap<String, String> = hashMapOf()
            map["users_id"]=users_id
            // Empty ids are left out of the request instead of being sent as empty strings, so one
            // worker can be changed without sending the other.
            if (!isStringEmpty(doc_id)){
                map["doc_id"]=doc_id
            }
            if (!isStringEmpty(vt_id)){
                map["vt_id"]=vt_id
            }
            // id identifies the farm record being updated.
            map["id"]=form_id

            (LiveStocApp.HPKD!!.editFarm(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mView?.let { v ->
                        v.hideProgressDialog()
                        if (response.success) {
                            // Success is reported to the view with no payload; the caller has to
                            // reload data if it needs the new values.
                            v.updatedAiWorker()
                        } else {
                            v.showError(response.error)
                        }
                    }
                }, { e ->
                    e.printStackTrace()
                    mView?.let { v ->
                        v.hideProgressDialog()
                    }
                })


        }else{
            mView?.showMessage((mView as Context).resources.getString(R.string.check_your_network))
        }
    }
}
