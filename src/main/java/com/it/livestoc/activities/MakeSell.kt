/*
 * Collects a price, a price type and the seller address for an animal sale, then hands one shared
 * PostAnimal to the presenter. onCreate fills that object from intent extras and the logged-in
 * user. Each onResume copies the first default address of the initial login into it, so returning
 * from ChangeAddress refreshes it. The submit button validates the form before calling sellAnimal.
 * When the presenter reports success through animalPosted(msg), a dialog is shown, and its OK
 * button posts animal_id on the default EventBus and leaves the screen.
 */
package com.it.livestoc.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton

import androidx.core.content.ContextCompat

import com.it.livestoc.R
import com.it.livestoc.PresenterImp.AnimalPresenterImp
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.showSnack
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.model.AddAnimalResData
import com.it.livestoc.model.AddressLisitingObject
import com.it.livestoc.model.PostAnimal
import com.it.livestoc.presenter.AnimalPresenter
import com.it.livestoc.utils.dialogWithSingle
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.views.AddAnimalView

import java.io.File

import kotlinx.android.synthetic.main.make_sell.*

import org.greenrobot.eventbus.EventBus

class MakeSell : BaseActivity(), AddAnimalView, View.OnClickListener {

    private lateinit var animalPresenter: AnimalPresenter<in AddAnimalView>
    private var category_id = ""
    private var animal_id = ""
    /**
     * Built up across callbacks: ids in onCreate, address fields in each settingAddress run, price
     * fields on each submit; sellAnimal receives the object as it stands at that moment.
     */
    private var animal = PostAnimal()
    // "0" for a fixed price, "1" otherwise
    private var price_type = "0"

    private var addressLisitingObject: AddressLisitingObject? = null
    private var users_id: String = ""
    private var category_name: String? = null

    override fun ImageUploaded(link: String, file: File, id: String, isVideo: Boolean) {
    }

    /**
     * Only the positive button does anything: the animal_id String goes to the default EventBus,
     * where subscribers to String events receive it, and the screen then closes through
     * onBackPressed.
     */
    override fun animalPosted(msg: String) {
        val alertMessage = resources.getString(R.string.successfully_added_animal)
        val title = resources.getString(R.string.confirmation)
        val okBtn = resources.getString(R.string.ok)

        dialogWithSingle(this, title, alertMessage, okBtn, object : DialogInterfaces.AlertCallBackWithButtonsInterface {
            override fun positiveClick() {
                EventBus.getDefault().post(animal_id)
                onBackPressed()
            }

            override fun neutralClick() {
            }

            override fun negativeClick() {
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.make_sell)

        // A missing extra, or one that is null, leaves the empty-string default in place, and that
        // empty value is then copied into the animal.
        if (intent.hasExtra("category_id")) {
            category_id = intent.getStringExtra("category_id") ?: ""
        }
        if (intent.hasExtra("animal_id")) {
            animal_id = intent.getStringExtra("animal_id") ?: ""
        }

        animalPresenter = AnimalPresenterImp()
        animalPresenter.attachView(this)

        // When no user is logged in, users_id stays empty and animal.users_id keeps whatever
        // default PostAnimal has.
        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
            animal.users_id = users_id
        }

        animal.category_id = category_id
        animal.animal_id = animal_id
        // Every post made from this screen sends animal_purpose "1".
        animal.animal_purpose = "1"

        initViews()
    }

    override fun animalPosted(data: AddAnimalResData) {
    }

    override fun addImage(pos: Int) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView call in onCreate, so the presenter no longer holds this
        // activity after it is destroyed.
        animalPresenter.detachView()
    }

    private fun initViews() {

        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = getString(R.string.sell_animal)
        title_name.visibility = View.VISIBLE

        img_header_back.setOnClickListener(this)
        btn_submit.setOnClickListener(this)
        tv_change_address.setOnClickListener(this)

        // Any checked id other than rb_fixed sets "1". The value only reaches the animal on
        // submit, so the last choice made before pressing submit wins.
        rg_price_type.setOnCheckedChangeListener { _, i ->
            val radioButton: RadioButton = findViewById(i)
            if (i == R.id.rb_fixed) {
                price_type = "0"
            } else {
                price_type = "1"
            }
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }
            R.id.btn_submit -> {
                animal.price_type = price_type
                val price = et_price.text.toString()
                // The price is stored only when it is non-empty. An empty entry fails the next
                // check, so nothing is sent with it.
                if (!isStringEmpty(price)) {
                    animal.price = price
                }

                if (isStringEmpty(price)) {
                    showError(resources.getString(R.string.please_enter_animal_price))
                    et_price.requestFocus()
                } else if (price == "0") {
                    showError(resources.getString(R.string.please_enter_valid_animal_price))
                    et_price.requestFocus()
                } else if (tv_address.text.toString().equals(resources.getString(R.string.no_address), ignoreCase = true)) {
                    showError(resources.getString(R.string.no_address))
                } else {
                    animalPresenter.sellAnimal(animal, true)
                }
            }
            R.id.tv_change_address -> {
                // ChangeAddress gets the current label of tv_change_address as its "title" extra;
                // after an address has loaded, that label is the change string.
                val userInputIntent = Intent(this, ChangeAddress::class.java)
                startActivity(userInputIntent.putExtra("title", tv_change_address.text.toString()))
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
            }
        }
    }

    override fun showSnackBarMsg(data: String) {
        showSnack(lnParent, data, false)
    }

    override fun onResume() {
        super.onResume()

        val initiallogin = getInitialLogin()
        // Only the first default address is used. A null or empty list leaves the earlier address,
        // text and animal fields as they were.
        if (null != initiallogin.default_address && initiallogin.default_address.size > 0) {
            addressLisitingObject = initiallogin
                .default_address[0]
            if (null != addressLisitingObject) {
                settingAddress()
            }
        }
    }

    /**
     * The multi-line text built first is overwritten by the one-line form whenever address1 is
     * non-empty, so the multi-line form survives only when address1 is empty.
     */
    private fun settingAddress() {
        tv_address.text = addressLisitingObject!!.address1

        if (!isStringEmpty(addressLisitingObject!!.address2)) {
            tv_address.append("," + addressLisitingObject!!.address2)
        }

        tv_address.append(
            "\n" + addressLisitingObject!!.city + ", " + addressLisitingObject!!.district + ", " + addressLisitingObject!!
                .state_name + "-" + addressLisitingObject!!.postal_code
        )

        tv_address.append(", " + addressLisitingObject!!.country_name)
        tv_address.append("\n" + addressLisitingObject!!.fullname)
        tv_change_address.text = resources.getString(R.string.change)

        // One-line address, adding only the parts address1 does not already contain
        var address = addressLisitingObject!!.address1
        // Example: address1 "12 Main Rd, Pune", city "Pune", district "Pune", state "MH", postal
        // "411001" gives "12 Main Rd, Pune, MH, 411001", because city and district are already in
        // the text.
        if (!isStringEmpty(address)) {
            if (!isStringEmpty(addressLisitingObject!!.city)) {
                if (!address!!.contains(addressLisitingObject!!.city)) {
                    address += ", " + addressLisitingObject!!.city
                }
            }
            if (!isStringEmpty(addressLisitingObject!!.district)) {
                if (!address!!.contains(addressLisitingObject!!.district)) {
                    address += ", " + addressLisitingObject!!.district
                }
            }
            if (!isStringEmpty(addressLisitingObject!!.state_name)) {
                if (!address!!.contains(addressLisitingObject!!.state_name)) {
                    address += ", " + addressLisitingObject!!.state_name
                }
            }
            if (!isStringEmpty(addressLisitingObject!!.postal_code)) {
                if (!address!!.contains(addressLisitingObject!!.postal_code)) {
                    address += ", " + addressLisitingObject!!.postal_code
                }
            }
            tv_address.text = address
        }

        animal.seller_name = (addressLisitingObject!!.fullname)
        animal.country = (addressLisitingObject!!.country_name)
        animal.state = (addressLisitingObject!!.state_name)
        animal.latitude = (addressLisitingObject!!.latitude)
        animal.longitude = (addressLisitingObject!!.longitude)
        animal.sale_district = (addressLisitingObject!!.district)
        // Takes whichever form ended up in tv_address, one-line or multi-line, rather than the raw
        // address1.
        animal.address1 = tv_address.text.toString()
        // The mobile code is joined to the number with no separator, for example "+91" and
        // "9876543210" give "+919876543210".
        animal.seller_contact = (addressLisitingObject!!.mobile_code + addressLisitingObject!!.mobile)
    }
}
