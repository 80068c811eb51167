/*
 * Lists the user's packages of one type, chosen by the "package_type_id" extra, and lets a package
 * be used to feature the animal given as "animal_id". onCreate preloads Razorpay Checkout,
 * attaches the presenter and reads the user id and extras, then initViews builds the adapter and
 * asks the presenter to check packages while a shimmer placeholder shows. The presenter answers
 * through the MyPackagesView methods: settListData fills the list, isPackageBuy shows the empty
 * state, hideShimmer ends loading and animalFeatureDone confirms the feature. The presenter is
 * detached in onDestroy.
 */
package com.it.livestoc.activities

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.it.livestoc.FEATURED_ANIMAL
import com.it.livestoc.PresenterImp.MyPackagesPresenterImp
import com.it.livestoc.R
import com.it.livestoc.SELLER_ACCESS_PACKAGE
import com.it.livestoc.adapter.MyPackagesAdapter
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AnimalFeature
import com.it.livestoc.model.MyPackagesObject
import com.it.livestoc.presenter.MyPackagesPresenter
import com.it.livestoc.showSnack
import com.it.livestoc.utils.dialogWithSingle
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.views.MyPackagesView
import com.razorpay.Checkout
import kotlinx.android.synthetic.main.buy_packages.*

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

class MyPackages : BaseActivity(), MyPackagesView, View.OnClickListener {
    /**
     * Set in onCreate before initViews runs, because initViews already calls checkPackage on it.
     */
    private lateinit var myPresenter: MyPackagesPresenter<MyPackagesView>
    /**
     * Created in initViews, so hideShimmer and settListData depend on initViews having run first.
     */
    private lateinit var myPackageAdapter: MyPackagesAdapter
    /**
     * Stays empty when no user is logged in, and checkPackage is still called with that empty id.
     */
    private var users_id: String = ""
    /**
     * Empty means there is no animal to feature, and consumePackage then does nothing.
     */
    private var animal_id: String = ""
    /**
     * Defaults to "0" when the extra is absent; initViews parses it with toInt(), so it must hold
     * a decimal integer.
     */
    var package_type_id: String = "0"
    override fun animalFeatureDone(animal_id: String, pos: Int, count_balance: String) {
        dialogWithSingle(
            this,
            getString(R.string.confirmation),
            getString(R.string.congratulation_your_animal_is_featured),
            getString(R.string.ok),
            object : DialogInterfaces.AlertCallBackWithButtonsInterface {

                override fun positiveClick() {
                    // Posts the animal id, its list position and "2" on the default EventBus for
                    // other screens, then closes this one; count_balance is not used.
                    val featureAnimal = AnimalFeature(animal_id, pos, "2")
                    EventBus.getDefault().post(featureAnimal)
                    onBackPressed()
                }

                override fun negativeClick() {

                }

                override fun neutralClick() {

                }
            })
    }

    override fun consumePackage(packageObject: MyPackagesObject) {
        if (!isStringEmpty(animal_id)) {
            // Sends the chosen package's own package_id and purchase_id together with the current
            // user id.
            myPresenter.makeFeature(animal_id, packageObject.package_id, users_id, packageObject.purchase_id, true)

        }
    }

    override fun settListData(data: ArrayList<MyPackagesObject>) {
        // A non-empty result is appended with addingList and reveals the list and its container;
        // an empty one shows tv_no_data instead.
        if (data.size>0){
            myPackageAdapter.addingList(data)
            tv_no_data.visibility=View.GONE
            animal_listing.visibility=View.VISIBLE
            rl_data.visibility=View.VISIBLE
        }else{
            tv_no_data.visibility=View.VISIBLE
            animal_listing.visibility=View.GONE
        }

    }

    override fun isPackageBuy(result: Boolean, pakcage_id: String) {
        // Only a false result changes the views, showing the no-data text inside rl_data; true
        // leaves the list to settListData.
        if (!result) {
            tv_no_data.visibility=View.VISIBLE
            animal_listing.visibility=View.GONE
            rl_data.visibility=View.VISIBLE

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Preloading Checkout before the layout lets Razorpay get ready early, before any payment
        // starts.
        Checkout.preload(applicationContext)
        setContentView(R.layout.buy_packages)
        myPresenter = MyPackagesPresenterImp()
        myPresenter.attachView(this)
        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
        }
        if(intent.hasExtra("package_type_id")){
            package_type_id = intent.getStringExtra("package_type_id") ?: ""
        }
        if (intent.hasExtra("animal_id")) {
            animal_id = intent.getStringExtra("animal_id") ?: ""
        }
        initViews()
    }

    private fun initViews() {

        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = getString(R.string.seller_access_pckages)
        title_name.visibility = View.VISIBLE
        img_center.visibility = View.GONE
        // The title depends on the kind of package being listed
        if (package_type_id == SELLER_ACCESS_PACKAGE) {
            title_name.text = getString(R.string.seller_access_pckages)
            title_name.visibility = View.VISIBLE
            img_center.visibility = View.GONE
        } else if (package_type_id == FEATURED_ANIMAL) {
            title_name.text = getString(R.string.featured_packages)
            title_name.visibility = View.VISIBLE
            img_center.visibility = View.GONE
        } else {
            title_name.text = getString(R.string.my_packages)
            title_name.visibility = View.VISIBLE
            img_center.visibility = View.GONE
        }
        img_header_back.setOnClickListener(this)
        val linearLayoutManager = LinearLayoutManager(this)
        animal_listing.layoutManager = linearLayoutManager
        // This is where package_type_id must parse as an integer.
        myPackageAdapter= MyPackagesAdapter(this,package_type_id.toInt(),this)
        animal_listing.adapter = myPackageAdapter
        animal_listing.setHasFixedSize(true)
        animal_listing.itemAnimator = DefaultItemAnimator()
        animal_listing.visibility =
            View.VISIBLE
        // The placeholder stays until the presenter calls hideShimmer, and rl_data is hidden
        // meanwhile.
        showShimmer()
        myPresenter.checkPackage(package_type_id, users_id, false)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the view reference the presenter got from attachView in onCreate.
        myPresenter.detachView()
    }

    override fun showSnackBarMsg(data: String) {
        showSnack(rl_data, data, false)
    }

    override fun hideShimmer() {
        place_holder.visibility=View.GONE
        shimmer_view_container.stopShimmerAnimation()
        rl_data.visibility=View.VISIBLE
        // If the adapter still has no rows when loading ends, for example after an empty
        // settListData, the container is hidden again and the no-data text is shown.
        if (myPackageAdapter.itemCount<=0){
            rl_data.visibility=View.GONE
            tv_no_data.visibility=View.VISIBLE
        }
    }

    override fun showShimmer() {
        place_holder.visibility=View.VISIBLE
        // Hiding rl_data keeps earlier content from showing while the placeholder animates.
        rl_data.visibility=View.GONE
        shimmer_view_container.startShimmerAnimation()
    }
}
