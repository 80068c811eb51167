/*
 * Screen for recording a vaccination or deworming entry for one animal, driven by intent extras
 * and a presenter that handles the network calls and answers through the VaccPackagesView
 * callbacks. Tapping the chooser fetches the medicine list the first time and caches it, and the
 * user picks from a single-selection dialog. Submitting checks the fields. A listed medicine goes
 * straight to addingVaccDewar, while "others" first calls addingMedicine, and otherVaccAdded then
 * chains to addingVaccDewar with the new id. The presenter is attached in onCreate before any call
 * and detached in onDestroy.
 */
package com.it.livestoc.activities

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.it.livestoc.PresenterImp.VaccPackagesPresenterImp
import com.it.livestoc.R
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.getCurrentDate
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AnimalVaccination
import com.it.livestoc.model.BuyPackagesObject
import com.it.livestoc.model.GetPharmacyObject
import com.it.livestoc.model.GetPurchaseIdObject
import com.it.livestoc.presenter.VaccPackagesPresenter
import com.it.livestoc.showSnackTop
import com.it.livestoc.utils.customDialogSingleSelection
import com.it.livestoc.utils.customDialogWithSingle
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.views.VaccPackagesView
import kotlinx.android.synthetic.main.add_medicine.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class AddMedicine : BaseActivity(), View.OnClickListener, VaccPackagesView {
    private lateinit var mPresenter: VaccPackagesPresenter<VaccPackagesView>
    var selected_medicine: GetPharmacyObject? = null

    /**
     * Cached medicine list. Empty means nothing has been fetched yet, so the chooser asks the
     * presenter instead of opening the dialog.
     */
    var medicines_name = ArrayList<GetPharmacyObject>()
    var category_id = ""
    var medicine_type = ""
    var animal_id = ""
    // Getter renamed so it does not clash with Activity.getTitle()
    @get:JvmName("getTitle_2")
    var title = ""
    private var users_id = ""
    /**
     * Id of the chosen listed medicine. It is empty when "others" is picked, and that empty value
     * routes submit through addingMedicine first.
     */
    var selected_med_id = ""
    /**
     * Message for a missing date, set once in onCreate from medicine_type.
     */
    var date_error = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_medicine)
        // When the user is not logged in, users_id stays empty and is still sent with every
        // presenter call.
        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
        }
        mPresenter = VaccPackagesPresenterImp()
        mPresenter.attachView(this)
        if (intent.hasExtra("category_id"))
            category_id = intent.getStringExtra("category_id") ?: ""
        if (intent.hasExtra("animal_id"))
            animal_id = intent.getStringExtra("animal_id") ?: ""
        if (intent.hasExtra("medicine_type"))
            medicine_type = intent.getStringExtra("medicine_type") ?: ""

        // Only "1" selects the deworming message. Any other value, including a missing extra (""),
        // gets the vaccination message.
        if (medicine_type == "1") {
            date_error = getString(R.string.dewarming_date)
        } else {
            date_error = getString(R.string.enter_vacc_date)
        }
        if (intent.hasExtra("title"))
            title = intent.getStringExtra("title") ?: ""
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    private fun initView() {
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        // The custom-name row stays hidden until "others" is chosen. Submit only checks its text
        // while the row is visible.
        ll_type_name.visibility = View.GONE
        if (!isStringEmpty(title)) {
            title_name.text = title
        } else {
            title_name.text = ""
        }
        title_name.visibility = View.VISIBLE
        img_header_back.setOnClickListener(this)
        et_choose_medicine.setOnClickListener(this)
        rv_date.setOnClickListener(this)
        et_choose_medicine.setOnClickListener(this)
        tv_add_medicine.setOnClickListener(this)
        // The date starts as today, in the same pattern updateDateInView writes.
        tv_date.text = getCurrentDate(DATE_FORMAT)
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }
            R.id.rv_date -> {
                openDatePicker()

            }
            R.id.tv_add_medicine -> {
                // Checks run in order: medicine chosen, then custom name, then date. The first
                // failure shows a snack and nothing is sent.
                if (isStringEmpty(et_choose_medicine.text.toString())) {
                    showSnackTop(ll_parent, getString(R.string.please_choose_medicine), false)
                } else if (ll_type_name.visibility == View.VISIBLE && isStringEmpty(et_type_name.text.toString())) {
                    showSnackTop(ll_parent, getString(R.string.please_medicine_name), false)
                    et_type_name.requestFocus()
                    et_type_name.hint = getString(R.string.please_medicine_name)
                } else if (isStringEmpty(tv_date.text.toString())) {
                    showSnackTop(ll_parent, date_error, false)
                } else {
                    // No id selected means a custom ("others") medicine must be created first
                    if (isStringEmpty(selected_med_id)) {
                        mPresenter.addingMedicine(
                            medicine_type,
                            et_type_name.text.toString(),
                            category_id,
                            users_id
                        )
                    } else {
                        mPresenter.addingVaccDewar(
                            selected_med_id,
                            medicine_type,
                            animal_id,
                            users_id,
                            tv_date.text.toString()
                        )
                    }
                }
            }

            R.id.et_choose_medicine -> {
                // After the first non-empty fetch the dialog opens from the cache. An empty
                // response leaves the cache empty, so the next tap fetches again.
                if (medicines_name.size > 0) {
                    openMedicineDialog()
                } else {
                    mPresenter.getVaccDewarListing(medicine_type, category_id, users_id, true)
                }
            }
        }
    }

    val DATE_FORMAT = "yyyy-MM-dd"
    var interval = ArrayList<String>()

    /**
     * Holds the picked date. It lives as long as the activity, so the picker reopens on the last
     * choice.
     */
    var cal: Calendar = Calendar.getInstance()

    /**
     * Writes the picked day into cal, then refreshes tv_date from it.
     */
    val dateSetListener =
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                cal.set(Calendar.YEAR, year)
                cal.set(Calendar.MONTH, monthOfYear)
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                updateDateInView()
            }

    private fun openDatePicker() {

        var datePickerDialog = DatePickerDialog(
            this, dateSetListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        )
        datePickerDialog.show()
        // Min and max are both set to the same instant, so the picker only offers the current day.
        datePickerDialog.datePicker.minDate = System.currentTimeMillis() - 1000
        datePickerDialog.datePicker.maxDate = System.currentTimeMillis() - 1000
        datePickerDialog.setOnCancelListener {
        }
    }

    private fun updateDateInView() {

        // Locale.US keeps the digits in ASCII whatever the device locale, so the text sent to
        // addingVaccDewar stays in yyyy-MM-dd.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        tv_date.text = sdf.format(cal.time)
    }

    override fun showShimmer() {
    }

    override fun hideShimmer() {
    }

    override fun showSnackBarMsg(data: String) {
        showSnackTop(ll_parent, data, false)
    }

    /**
     * Empty results are ignored: the cache keeps its old contents and no dialog opens.
     */
    override fun settVaccListData(data: ArrayList<GetPharmacyObject>) {
        if (data.size > 0) {
            medicines_name = data
            openMedicineDialog()
        }
    }

    /**
     * Shows the cached list in a single-selection dialog. The positive callback reads only the
     * first selected item.
     */
    fun openMedicineDialog() {
        val dialogView = findViewById<ViewGroup>(android.R.id.content)
        customDialogSingleSelection(dialogView,
            this, getString(R.string.choose_medicines),
            "", "Ok", "Cancel", true,
            medicines_name,
            object : DialogInterfaces.AlertCallBackWithSingle {
                override fun positiveClick(data: java.util.ArrayList<GetPharmacyObject>, idList: java.util.ArrayList<String>) {
                    et_choose_medicine.text = data[0].name
                    selected_medicine = data[0]
                    // "others" lets the user type a medicine name of their own
                    if (data[0].name.equals("others", true)) {
                        ll_type_name.visibility = View.VISIBLE
                        selected_med_id = ""
                    } else {
                        ll_type_name.visibility = View.GONE
                        // Clears any typed custom name so hidden text cannot be sent later.
                        et_type_name.setText(null)
                        // Throws if the chosen item has no id.
                        selected_med_id = data[0].id!!
                    }
                }

                override fun negativeClick() {

                }
            })
    }

    /**
     * Called after addingMedicine creates the custom medicine. Its first returned id is recorded
     * with the date shown at that moment.
     */
    override fun otherVaccAdded(data: java.util.ArrayList<GetPharmacyObject>) {
        selected_med_id = data[0].id!!
        mPresenter.addingVaccDewar(selected_med_id, medicine_type, animal_id, users_id, tv_date.text.toString())

    }

    /**
     * Shows the result message with one OK button. Pressing it closes the screen.
     */
    override fun dewormingAdded(msg: String) {
        val dialogView = findViewById<ViewGroup>(android.R.id.content)
        customDialogWithSingle(dialogView, this,
            "", msg, getString(R.string.ok),
            false, object : DialogInterfaces.AlertCallBackWithButtonsInterface {
            override fun positiveClick() {
                finish()
            }

            override fun negativeClick() {

            }

            override fun neutralClick() {

            }

        })
    }
}
