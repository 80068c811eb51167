/*
 * Shows the vaccination records of one animal, filtered by a medicine type. The animal id,
 * medicine type and title come from the launching intent. The presenter is asked for the records
 * once, at creation, and its reply switches between the list and a no-data message. Most other
 * view callbacks only forward to their inherited implementations or do nothing on this screen.
 */
package com.it.livestoc.activities

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.it.livestoc.PresenterImp.VaccPackagesPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.VaccDetailAdap
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AnimalVaccination
import com.it.livestoc.model.BuyPackagesObject
import com.it.livestoc.model.GetPharmacyObject
import com.it.livestoc.model.GetPurchaseIdObject
import com.it.livestoc.presenter.VaccPackagesPresenter
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.views.VaccPackagesView
import kotlinx.android.synthetic.main.animal_profile_vaccination.*

class AnimalProfileVaccination : BaseActivity(), VaccPackagesView, View.OnClickListener {
    // Attached in onCreate after the intent extras are read.
    private lateinit var mPresenter: VaccPackagesPresenter<VaccPackagesView>
    private lateinit var vaccAdapter: VaccDetailAdap
    private var users_id: String = ""
    // Defaults to "-1" when the extra is absent. It is sent as text to the presenter and parsed to
    // an Int for the adapter.
    var medicine_type = "-1"
    var animal_id = ""
    var title = ""


    // Like the other super-forwarding overrides here, this keeps the inherited behaviour; this
    // screen adds nothing for pharmacy or package callbacks.
    override fun settVaccListData(data: ArrayList<GetPharmacyObject>) {
        super.settVaccListData(data)
    }

    override fun otherVaccAdded(data: ArrayList<GetPharmacyObject>) {
        super.otherVaccAdded(data)
    }

    override fun dewormingAdded(msg: String) {
        super.dewormingAdded(msg)
    }

    // Snackbar messages from the presenter are ignored on this screen.
    override fun showSnackBarMsg(data: String) {
    }

    override fun settAnimalVaccListData(data: ArrayList<AnimalVaccination>) {
        // With an empty list the recycler is hidden and tv_no_data shown; with one or more records
        // the adapter receives them and the list is shown. The safe calls skip a view that
        // resolves to null.
        if (data.size > 0) {
            vaccAdapter.addingList(data)
            vacc_listing?.visibility = View.VISIBLE
            tv_no_data?.visibility = View.GONE
        } else {
            vacc_listing?.visibility = View.GONE
            tv_no_data?.visibility = View.VISIBLE
        }
    }

    override fun scrollToPositionWithOffset(pos: Int, offset: Int) {
        super.scrollToPositionWithOffset(pos, offset)
    }

    override fun getPackageID(
        packageType: String,
        price: String,
        userId: String,
        package_id: String,
        package_type: String,
        all_animals: Boolean
    ) {
        super.getPackageID(packageType, price, userId, package_id, package_type, all_animals)
    }


    override fun setPurchaseId(
        price: String,
        purchaseId: GetPurchaseIdObject
    ) {
        super.setPurchaseId(price, purchaseId)
    }


    override fun packSelected(data: BuyPackagesObject) {
        super.packSelected(data)
    }

    override fun settListData(data: ArrayList<BuyPackagesObject>) {
        super.settListData(data)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.animal_profile_vaccination)
        if (isLoggedIn())
            users_id = getInitialLogin().users_id

        if (intent.hasExtra("medicine_type"))
            medicine_type = intent.getStringExtra("medicine_type") ?: ""
        if (intent.hasExtra("animal_id"))
            animal_id = intent.getStringExtra("animal_id") ?: ""
        if (intent.hasExtra("title"))
            title = intent.getStringExtra("title") ?: ""
        mPresenter = VaccPackagesPresenterImp()
        mPresenter.attachView(this)

        // toInt needs medicine_type to hold an integer string; the default "-1" gives -1. The
        // adapter must exist before initView assigns it to the recycler.
        vaccAdapter = VaccDetailAdap(this, medicine_type.toInt(), false)
        initView()
        // Called after initView so the adapter is attached before the reply reaches
        // settAnimalVaccListData.
        mPresenter.animalVaccList(animal_id, medicine_type, "", true)
    }


    // The shimmer hooks are no-ops, so loading shows no placeholder.
    override fun showShimmer() {

    }

    override fun hideShimmer() {

    }


    private fun initView() {

        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        // An empty title extra leaves the header text blank.
        if (!isStringEmpty(title))
            title_name.text = title
        else
            title_name.text = ""
        title_name.visibility = View.VISIBLE
        img_header_back.setOnClickListener(this)


        var mLayoutManager = LinearLayoutManager(this)
        vacc_listing.layoutManager = mLayoutManager
        vacc_listing.adapter = vaccAdapter
        vacc_listing.setHasFixedSize(true)
        vacc_listing.itemAnimator = DefaultItemAnimator()
        // Visible at first; settAnimalVaccListData hides it when no records come back.
        vacc_listing.visibility = View.VISIBLE


    }

    // Back is the only click handled here.
    override fun onClick(v: View?) {
        when {
            v?.id == R.id.img_header_back -> {
                onBackPressed()
            }


        }
    }

}
