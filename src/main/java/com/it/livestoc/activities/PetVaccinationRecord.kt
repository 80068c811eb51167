/*
 * Shows one animal's vaccination history, split into pending, completed and overdue tabs. onCreate
 * builds three adapters, reads the stored animal listing, the logged-in user id and the intent
 * extras, attaches the presenter and asks it for the history. The presenter answers through
 * setList or showSnackBarMsg. setList sorts the records by status and opens the first tab that has
 * records. onClick switches tabs by recolouring the three labels and swapping the RecyclerView
 * adapter, and onDestroy detaches the presenter.
 */
package com.it.livestoc.activities

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.it.livestoc.PresenterImp.PetVaccinationRecordPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.VaccineHistoryAdap
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AnimalListingData
import com.it.livestoc.model.VaccRecordHistoryObject
import com.it.livestoc.presenter.PetVaccinationRecordPresenter
import com.it.livestoc.showSnack
import com.it.livestoc.utils.BorderCircleTransformation
import com.it.livestoc.utils.getAnimalListingObject
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.views.PetVaccinationRecordView
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.pet_vaccination_record.*

class PetVaccinationRecord : BaseActivity(), PetVaccinationRecordView, View.OnClickListener {
    // The three lists start empty in onCreate and are replaced only by setList; onClick reads
    // them, so a tab tapped before data arrives shows an empty list.
    lateinit var completed: ArrayList<VaccRecordHistoryObject>
    lateinit var over_dew:ArrayList<VaccRecordHistoryObject>
    lateinit var pending:ArrayList<VaccRecordHistoryObject>
    private var animalLisitingData: AnimalListingData? = null
    private lateinit var petVaccinationRecordPresenter:PetVaccinationRecordPresenter<PetVaccinationRecordView>
    // Each adapter is built once in onCreate with a different second argument: 0 for pending, 1
    // for completed and 2 for overdue.
    private var pendingdAdapter:VaccineHistoryAdap?=null
    private var completedAdapter:VaccineHistoryAdap?=null
    private var over_dewAdapter:VaccineHistoryAdap?=null

    private var users_id = ""


    private var purchase_id:String=""
    private var animal_id:String=""

    // Status "0" and "1" both count as pending, "2" as completed and "3" as overdue, so a record
    // with any other status appears in no tab. For example, statuses 1, 3, 2, 0 give two pending,
    // one completed and one overdue record, and the pending tab opens. An empty list changes
    // nothing, so the earlier lists and adapter stay in place.
    override fun setList(dataList:ArrayList<VaccRecordHistoryObject>){
        if(dataList.size>0){
            pending=ArrayList(dataList.filter{it.status.equals("0", true) || it.status.equals("1", true)})
            completed=ArrayList(dataList.filter{it.status.equals("2", true)})
            over_dew=ArrayList(dataList.filter{it.status.equals("3", true)})
            // Tabs are tried in the order pending, completed, overdue. If all three lists are
            // empty, the highlight and adapter stay as they were, but the lists are now empty.
            if(pending.size>0){
                tv_completed.setBackgroundColor(ContextCompat.getColor(this, R.color.light_grey))
                tv_pending.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                tv_over_due.setBackgroundColor(ContextCompat.getColor(this, R.color.light_grey))
                animal_listing.adapter = pendingdAdapter
                pendingdAdapter!!.addingList(pending)

            }else if(completed.size>0){
                tv_completed.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                tv_pending.setBackgroundColor(ContextCompat.getColor(this, R.color.light_grey))
                tv_over_due.setBackgroundColor(ContextCompat.getColor(this, R.color.light_grey))
                animal_listing.adapter = completedAdapter
                completedAdapter!!.addingList(completed)


            }else if(over_dew.size>0){
                tv_completed.setBackgroundColor(ContextCompat.getColor(this, R.color.light_grey))
                tv_pending.setBackgroundColor(ContextCompat.getColor(this, R.color.light_grey))
                tv_over_due.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                animal_listing.adapter = over_dewAdapter
                over_dewAdapter!!.addingList(over_dew)
            }


        }


    }

    override fun showSnackBarMsg(data:String){
        showSnack(ll_parent, data, false)
    }

    // Each tab branch colours its own label colorPrimaryDark and the other two light_grey, then
    // sets that tab's adapter and pushes the matching list into it. A null view or any other id
    // does nothing.
    override fun onClick(p0: View?) {
        when(p0?.id){
            R.id.img_header_back -> onBackPressed()

            R.id.tv_completed ->{

                tv_completed.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                tv_pending.setBackgroundColor(ContextCompat.getColor(this, R.color.light_grey))
                tv_over_due.setBackgroundColor(ContextCompat.getColor(this, R.color.light_grey))
                animal_listing.adapter = completedAdapter
                completedAdapter!!.addingList(completed)


            }
            R.id.tv_over_due ->{

                tv_completed.setBackgroundColor(ContextCompat.getColor(this, R.color.light_grey))
                tv_pending.setBackgroundColor(ContextCompat.getColor(this, R.color.light_grey))
                tv_over_due.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                animal_listing.adapter = over_dewAdapter
                over_dewAdapter!!.addingList(over_dew)

            }

            R.id.tv_pending ->{

                tv_completed.setBackgroundColor(ContextCompat.getColor(this, R.color.light_grey))
                tv_pending.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))


                tv_over_due.setBackgroundColor(ContextCompat.getColor(this, R.color.light_grey))
                animal_listing.adapter = pendingdAdapter
                pendingdAdapter!!.addingList(pending)


            }



        }

    }

    // The order matters: the lists and adapters must exist before initView attaches
    // pendingdAdapter and before the presenter can call setList. attachView must also come before
    // getAnimalHistory so that the callbacks reach this view.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pet_vaccination_record)
        completed= ArrayList()
        over_dew=ArrayList()
        pending=ArrayList()
        over_dewAdapter = VaccineHistoryAdap(this, 2)
        completedAdapter = VaccineHistoryAdap(this, 1)
        pendingdAdapter = VaccineHistoryAdap(this,0)
        animalLisitingData = getAnimalListingObject()
        // users_id stays empty when the user is not logged in. In the same way, animal_id and
        // purchase_id stay empty when their extras are missing or null, and all three are passed
        // to getAnimalHistory as they are.
        if (isLoggedIn()){
            val loginData = getInitialLogin()
            users_id = loginData.users_id
        }
        if(intent.hasExtra("animal_id")){
            animal_id= intent.getStringExtra("animal_id")?:""
        }
        if(intent.hasExtra("purchase_id")){
            purchase_id= intent.getStringExtra("purchase_id")?:""
        }
        petVaccinationRecordPresenter = PetVaccinationRecordPresenterImp()
        petVaccinationRecordPresenter.attachView(this)
        initView()
        petVaccinationRecordPresenter.getAnimalHistory(users_id,animal_id,purchase_id, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        petVaccinationRecordPresenter.detachView()
    }

    // Sets up the header, the list and the animal card. The pending adapter is attached first so
    // the RecyclerView already has an adapter before any data arrives.
    private fun initView() {
        tv_completed.setOnClickListener(this)
        tv_pending.setOnClickListener(this)
        tv_over_due.setOnClickListener(this)
        img_header_back.setOnClickListener(this)
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = getString(R.string.vaccination_history)
        title_name.visibility = View.VISIBLE
        val gridlayoutmanager =
            LinearLayoutManager(this)
        animal_listing.layoutManager = gridlayoutmanager
        animal_listing.adapter = pendingdAdapter
        animal_listing.setHasFixedSize(true)
        animal_listing.itemAnimator = DefaultItemAnimator()
        animalLisitingData?.let {
            if(!isStringEmpty(it.fullname)){
                tv_name.text = it.fullname
            }
            if(!isStringEmpty(it.category)) tv_category.text = it.category
            if (!isStringEmpty(it.breed_name)) tv_breed.text = it.breed_name
            // Builds the age text. Age "2" with month "3" gives "2 year 3 month", and age "2" with
            // month "0" gives "2 year". When the age is "0" or the month is empty, only months are
            // shown, and an empty month is first written back as "0" on the listing object, giving
            // "0 month".
            val age = if (it.animal_month != "" && it.animal_age != "0") {
                if (it.animal_month != "0") {
                    "${it.animal_age} ${resources.getString(R.string.year)} ${it.animal_month} ${resources.getString(
                        R.string.month
                    )}"
                } else {
                    "${it.animal_age} ${resources.getString(R.string.year)}"
                }
            } else {
                if (it.animal_month == "") it.animal_month = "0"
                "${it.animal_month} ${resources.getString(R.string.month)}"
            }
            tv_age.text = age
            val arr = it.animals_images
            val pohtos = arr.map { imageList -> imageList.images }
            // Only the first image is used. It gets a bordered circle transformation and a centre
            // crop, and it is scaled down to at most 200 by 200 pixels, never enlarged. When there
            // is no image or the first one is empty, the profile stub drawable is loaded instead.
            if (pohtos.isNotEmpty() && !isStringEmpty(pohtos[0])) {
                Picasso.get().load(pohtos[0])
                    .transform(BorderCircleTransformation())
                    .centerCrop()
                    .resize(200, 200)
                    .onlyScaleDown()
                    .placeholder(R.drawable.profile_stub)
                    .into(image_list)
            } else {
                Picasso.get().load(R.drawable.profile_stub).placeholder(R.drawable.profile_stub)
                    .into(image_list)
            }
        }


    }

}
