/*
 * Shows the vaccination history of one animal. `onCreate` reads the user id, only when logged in,
 * and the `animal_id` and `purchase_id` extras, each defaulting to an empty string. It then
 * attaches the presenter, builds a hidden list and a hidden empty-state text, and requests the
 * history. The presenter answers through `setVaccList`, which shows either the list or the empty
 * text, or through `errorShow`. `setList` is left empty.
 */
package com.it.livestoc.activities

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.PresenterImp.PetVaccinationRecordPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.PetVaccListingAdap
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.PetVaccResponseModel
import com.it.livestoc.model.VaccRecordHistoryObject
import com.it.livestoc.presenter.PetVaccinationRecordPresenter
import com.it.livestoc.showSnack
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.views.PetVaccinationRecordView

class PetVaccListing:BaseActivity(), PetVaccinationRecordView, View.OnClickListener {
    private lateinit var mAdapter:PetVaccListingAdap
    /**
     * Stays empty when the user is not logged in, and is still passed to the history request.
     */
    private var users_id = ""
    private  var animal_id = ""
    private  var purchase_id = ""
    private lateinit var petVaccinationRecordPresenter: PetVaccinationRecordPresenter<PetVaccinationRecordView>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pet_vac_listing)
        if(isLoggedIn()!!) {
            users_id = getInitialLogin()!!.users_id
        }
        if(intent.hasExtra("animal_id")){
            // An extra that is present but null also becomes an empty string.
            this.animal_id = intent?.getStringExtra("animal_id") ?: ""
        }
        if(intent.hasExtra("purchase_id"))
            this.purchase_id = intent?.getStringExtra("purchase_id") ?: ""
        petVaccinationRecordPresenter = PetVaccinationRecordPresenterImp()
        this.petVaccinationRecordPresenter.attachView(this)
        initView()
        // Called after `initView`, so `mAdapter` is already assigned if the response arrives
        // straight away.
        this.petVaccinationRecordPresenter.getAnimalVaccHistory(users_id,animal_id,purchase_id,true)
    }

    override fun onDestroy() {
        super.onDestroy()
        this.petVaccinationRecordPresenter.detachView()
    }
    private fun initView() {
        findViewById<ImageView>(R.id.img_header_back).setOnClickListener(this)
        val titleName = this.findViewById(R.id.title_name) as TextView
        titleName.setTextColor(ContextCompat.getColor(this, R.color.white))
        titleName!!.text = getString(R.string.vaccination_history)
        titleName.visibility = View.VISIBLE
        // The adapter receives this activity twice, as its context and as its second argument.
        mAdapter=PetVaccListingAdap(this,this)
        val custMgr = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.vacc_listing).let {
            it.layoutManager = custMgr
            it.adapter = mAdapter
            it.itemAnimator= DefaultItemAnimator()
            // The list and the empty text both start hidden, so neither shows until the presenter
            // answers.
            it.visibility= View.GONE
        }
        findViewById<TextView>(R.id.tv_no_data).visibility= View.GONE
    }
    override fun showSnackBarMsg(data:String) {
        // The snack bar is anchored on the `rl_data` `LinearLayout`, despite the variable name.
        var relativeLayout=findViewById<LinearLayout>(R.id.rl_data)
        showSnack(relativeLayout,data,false)
    }


    /**
     * A non-empty list is shown and passed to the adapter. An empty one hides the list and shows
     * the no-data text with whatever text it currently holds.
     */
    override fun setVaccList(dataList: ArrayList<PetVaccResponseModel>) {
        if(dataList.size>0){
            findViewById<TextView>(R.id.tv_no_data).visibility= View.GONE
            findViewById<RecyclerView>(R.id.vacc_listing).visibility= View.VISIBLE
            mAdapter.addingList(dataList)
        }else{
            findViewById<TextView>(R.id.tv_no_data).visibility= View.VISIBLE
            findViewById<RecyclerView>(R.id.vacc_listing).visibility= View.GONE
        }

    }

    /**
     * History delivered in this other model type is ignored.
     */
    override fun setList(dataList: ArrayList<VaccRecordHistoryObject>) {

    }

    override fun onClick(view: View?) {
        when(view?.id){
            R.id.img_header_back->{
                onBackPressed()
            }
        }
    }
    override fun errorShow(msg:String) {
        findViewById<TextView>(R.id.tv_no_data).visibility= View.VISIBLE
        // A blank message keeps the text already in `tv_no_data`, either the layout's default or
        // an earlier error.
        if(!msg.isStringEmpty())
            findViewById<TextView>(R.id.tv_no_data).text=msg
        findViewById<RecyclerView>(R.id.vacc_listing).visibility= View.GONE
    }
}
