/*
 * Shows a two-row menu for the logged-in user's farm and animals. The "my animals" row opens
 * MyFarmAnimal directly. The farm row asks the presenter for the user's farms, and the answer
 * comes back through setFormListing. That callback opens AddFarmerForm when there is one farm, or
 * a SelectAny picker when there are several. The presenter is attached in onCreate and detached in
 * onDestroy, so callbacks only reach this screen in between.
 */
package com.it.livestoc.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.it.livestoc.FARM_LIST
import com.it.livestoc.PresenterImp.AddFarmerFormPresnterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.SelectProductCatAdapter
import com.it.livestoc.isLoggedIn
import com.it.livestoc.model.FormGetModel
import com.it.livestoc.presenter.AddFarmerFormPresnter
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.views.AddFarmerFormView

class FarmScreen : BaseActivity(), AddFarmerFormView, View.OnClickListener {
    private val data_list: ArrayList<String> = ArrayList()
    private lateinit var mAdapter: SelectProductCatAdapter<String>
    lateinit var mPresenter: AddFarmerFormPresnter<AddFarmerFormView>
    /**
     * Stays empty when nobody is logged in, and that empty id is still sent by the farm row's
     * request.
     */
    private var users_id = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.farm_screen)
        mAdapter = SelectProductCatAdapter(this)
        mPresenter = AddFarmerFormPresnterImp()
        if (isLoggedIn())
            users_id = getInitialLogin().users_id
        // Attached before initViews registers click listeners, so a farm request can never run
        // before the view exists for its callback.
        mPresenter.attachView(this)
        addingData()
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * Must run before initViews, because that is where addingList hands these two labels to the
     * adapter.
     */
    private fun addingData() {
        data_list.add(getString(R.string.farm_detail))
        data_list.add(getString(R.string.my_animals))
    }

    private fun initViews() {

        findViewById<ImageView>(R.id.img_header_back).setOnClickListener(this)
        findViewById<TextView>(R.id.title_name).setTextColor(ContextCompat.getColor(this, R.color.white))
        findViewById<TextView>(R.id.title_name).text = getString(R.string.my_animal_listing)
        findViewById<TextView>(R.id.title_name).visibility = View.VISIBLE

        findViewById<RelativeLayout>(R.id.rl_myAnimals).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_farm).setOnClickListener(this)
        mAdapter.addingList(data_list)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }
            R.id.rl_myAnimals -> {
                startActivity(Intent(this, MyFarmAnimal::class.java)
                        .putExtra("title", getString(R.string.my_animals)))
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
            }
            R.id.rl_farm -> {
                // Starts nothing by itself; navigation happens only once the presenter delivers
                // the list to setFormListing.
                mPresenter.getFarmsApi(users_id, "", true)
            }
        }
    }

    /**
     * Has no body, so a single-form result delivered here leaves this screen unchanged.
     */
    override fun setForm(data: FormGetModel) {

    }

    override fun setFormListing(data: ArrayList<FormGetModel>) {
        // An empty list opens nothing, so tapping the farm row with no farms gives no visible
        // response here.
        if (data.size > 0) {
            // With exactly one farm, its JSON goes straight to the edit form. With three, for
            // example, the whole list goes to SelectAny tagged FARM_LIST so the user can pick one.
            if (data.size == 1) {
                startActivity(Intent(this, AddFarmerForm::class.java)
                        .putExtra("title", getString(R.string.farm_detail))
                        .putExtra("data", Gson().toJson(data[0])))
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
            } else {
                startActivity(Intent(this, SelectAny::class.java)
                        .putExtra("title", getString(R.string.select))
                        .putExtra("for_which", FARM_LIST)
                        .putExtra("data", Gson().toJson(data)))
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
            }
        }
    }
}
