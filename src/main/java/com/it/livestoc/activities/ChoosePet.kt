/*
 * Shows the signed-in user's animals as a list for a purpose passed in the launching intent, and
 * opens either a detail screen or a vaccination record screen when a row reports a tap. onCreate
 * reads the user id and intent extras, then creates and attaches the presenter. After that,
 * initViews sets up the header and adapter, starts the shimmer placeholder and asks the presenter
 * for vaccinated animals. The presenter then calls back into settListData to fill the list or show
 * the empty message, and into hideShimmer to swap the placeholder for the content. The presenter
 * is detached in onDestroy.
 */
package com.it.livestoc.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.it.livestoc.PresenterImp.AnimalLisitingPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.ChoosePetAdapter
import com.it.livestoc.isLoggedIn
import com.it.livestoc.VACCINE_HISTORY
import com.it.livestoc.VACCINATION_TYPE_ID
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AnimalListingData
import com.it.livestoc.model.BreedObject
import com.it.livestoc.presenter.AnimalLisitingPresenter
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.saveAnimalListingObject
import com.it.livestoc.views.AnimalLisitingView
import java.util.ArrayList

class ChoosePet : BaseActivity(), AnimalLisitingView, View.OnClickListener {

    private lateinit var animalPresenter: AnimalLisitingPresenter<AnimalLisitingView>
    /**
     * Stays empty when nobody is logged in, and that empty id is what reaches the adapter and the
     * presenter request.
     */
    private var users_id = ""
    private var animal_id = ""
    private var title = ""
    private var purpose = ""
    private var category_id = ""
    private var breed_id = ""
    private var gender = ""
    private var price_min = ""
    private var price_max = ""

    private lateinit var animalListingAdapter: ChoosePetAdapter
    /**
     * Fixed at "0" in this screen; its only use is as the listing_type extra sent to the detail
     * screen.
     */
    private var listing_type = "0"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.choose_pet)
        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
        }
        // Each extra is read only when present, and a null value becomes an empty string so later
        // isStringEmpty and equality checks work on non-null text.
        if (intent.hasExtra("category_id")) {
            category_id = intent.getStringExtra("category_id") ?: ""
        }
        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title") ?: ""
        }
        if (intent.hasExtra("purpose")) {
            purpose = intent.getStringExtra("purpose") ?: ""
        }
        // The presenter must be attached before initViews runs, because initViews may issue the
        // load request straight away and its callbacks come back through this view.
        animalPresenter = AnimalLisitingPresenterImp()
        animalPresenter.attachView(this)
        initViews()
    }

    /**
     * Detaching here ends the presenter's link to the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        animalPresenter.detachView()
    }

    private fun initViews() {
        findViewById<TextView>(R.id.title_name).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.white
            )
        )
        findViewById<TextView>(R.id.title_name).text = getString(R.string.choose_pet)
        // An intent title replaces the default choose_pet text only when it is non-empty.
        if (!isStringEmpty(title)) {
            findViewById<TextView>(R.id.title_name).text = title
        }
        findViewById<TextView>(R.id.title_name).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.img_center).visibility = View.GONE
        findViewById<ImageView>(R.id.img_header_back).setOnClickListener(this@ChoosePet)
        val manager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.animal_listing)!!.layoutManager = manager
        // The adapter receives this activity twice, along with users_id and the VACCINE_HISTORY
        // purpose constant.
        animalListingAdapter = ChoosePetAdapter(
            this@ChoosePet, true, users_id,
            0, this@ChoosePet, VACCINE_HISTORY
        )
        findViewById<RecyclerView>(R.id.animal_listing)!!.adapter = animalListingAdapter
        findViewById<RecyclerView>(R.id.animal_listing)!!.setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.animal_listing)!!.itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.animal_listing)!!.visibility = View.VISIBLE
        // The placeholder goes up before the request so the list area is covered while loading.
        // Only a VACCINE_HISTORY purpose sends a request from this screen, so no load is started
        // for any other purpose.
        showShimmer()
        if (purpose == VACCINE_HISTORY) {
            animalPresenter.getVaccinatedAnimals(
                users_id,
                VACCINATION_TYPE_ID, "", false
            )
        }
    }


    override fun settListData(data: ArrayList<AnimalListingData>) {

        // Data is taken only while the adapter is still empty, so the first non-empty result wins.
        // For example, a first call with 3 animals fills the list, and a later call with 5 changes
        // nothing. An empty first call shows tv_no_data and hides the list, but a later non-empty
        // call can still fill it because itemCount is still 0.
        if (animalListingAdapter.itemCount <= 0) {
            if (data.size > 0) {
                animalListingAdapter.firstAdd(data)
                findViewById<TextView>(R.id.tv_no_data).visibility = View.GONE
                findViewById<RecyclerView>(R.id.animal_listing)!!.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.rl_data)!!.visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_no_data).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.animal_listing)!!.visibility = View.GONE
            }

        }
    }


    override fun settListData(data: ArrayList<AnimalListingData>, count: Int) {
    }

    override fun settFavListData(data: ArrayList<AnimalListingData>) {
    }

    override fun hideShimmer() {
        findViewById<View>(R.id.place_holder).visibility = View.GONE
        findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).stopShimmerAnimation()
        // rl_data is shown first and then hidden again when the adapter holds no rows, so an empty
        // result ends with only the no-data text visible.
        findViewById<LinearLayout>(R.id.rl_data).visibility = View.VISIBLE
        if (animalListingAdapter.itemCount <= 0) {
            findViewById<LinearLayout>(R.id.rl_data).visibility = View.GONE
            findViewById<TextView>(R.id.tv_no_data).visibility = View.VISIBLE
        }
    }

    override fun checkPackage(
        animalID: String,
        phoneNumber: String,
        packageId: String,
        usersID: String,
        showProgress: Boolean
    ) {

    }

    override fun showSnackBarMsg(data: String) {

    }

    override fun sellAnimal(animalData: AnimalListingData) {

    }

    override fun historyVaccination(animalData: AnimalListingData) {
        // The whole animal object is saved before the record screen starts, and only purchase_id
        // and animal_id travel as extras.
        saveAnimalListingObject(animalData)
        val intent =
            Intent(
                this@ChoosePet
                        .applicationContext,
                PetVaccinationRecord::class.java
            )
        intent.putExtra("purchase_id", animalData.purchase_id)
        intent.putExtra("animal_id", animalData.animal_id)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    override fun orderVaccination(animalData: AnimalListingData) {

    }

    override fun setBreedList(data: ArrayList<BreedObject>, showDialog: Boolean) {
    }

    override fun isPackageBuy(phoneNumber: String, result: Boolean, pakcage_id: String, animalID: String) {

    }

    override fun favUnfav(animal_id: String, users_id: String, status: String, showProgress: Boolean) {

    }

    override fun showShimmer() {
        findViewById<View>(R.id.place_holder).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.rl_data).visibility = View.GONE
        findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).startShimmerAnimation()
    }


    /**
     * Forwards this screen's purpose and listing_type together with the tapped animal's ids, so
     * the detail screen gets the same context the list was loaded for.
     */
    override fun openDetail(data: AnimalListingData) {
        val intent =
            Intent(applicationContext, AnimalDetailChanged::class.java)
        intent.putExtra("category_id", data.category_id)
        intent.putExtra("listing_type", listing_type)
        intent.putExtra("animal_id", data.animal_id)
        intent.putExtra("purpose", purpose)
        intent.putExtra("purchase_id", data.purchase_id)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    override fun likeDislike(status: String, animalID: String, msg: String) {

    }

    override fun favDone(status: String, animalID: String, msg: String) {
    }

    override fun makelikeDislike(status: String, animalID: String, msg: String) {

    }

    override fun contactSeller(usersID: String, phone: String, mContext: Context) {
    }

    override fun onClick(v: View?) {
        // Only the header back image is registered with this listener. A null view matches no id
        // and is ignored.
        if (v?.id == R.id.img_header_back) {
            onBackPressed()
        }
    }


}
