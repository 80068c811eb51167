/*
 * Lets the user enter yield rows for one animal, pick a date and submit them through a presenter.
 * onCreate attaches the presenter, reads the logged-in user id and the "animal_id" extra, builds
 * the adapter, then binds the views and seeds one empty row. Rows call back into openTimePicker to
 * fill in a time at their list position, while the date picker writes into the shared calendar and
 * the date label. On submit, the adapter's yields and times go to the presenter as JSON with the
 * date, and yieldAdded shows a one-button dialog whose OK closes the screen.
 */
package com.it.livestoc.activities

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.it.livestoc.R
import com.it.livestoc.adapter.YieldAdapter
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.getCurrentDate
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.YieldSetter
import com.it.livestoc.presenter.AddYieldPresenter
import com.it.livestoc.presenter.AddYieldPresenterImp
import com.it.livestoc.utils.TimePickerHelper
import com.it.livestoc.utils.customDialogWithSingle
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.views.AddYieldView
import kotlinx.android.synthetic.main.add_yield.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class AddYield : BaseActivity(), AddYieldView, View.OnClickListener {


    /**
     * Stays empty when no user is logged in, and is then sent empty on submit.
     */
    private var users_id: String = ""
    var category_id: String = ""
    /**
     * Left empty when the launching intent carries no "animal_id" extra.
     */
    var animal_id: String = ""
    // Getter renamed so it does not clash with Activity.getTitle()
    @get:JvmName("getTitle_2")
    var title: String = ""


    lateinit var mPresenter: AddYieldPresenter<AddYieldView>
    lateinit var timePicker: TimePickerHelper


    //////////////////////  DATE PROPERTIES HERE  /////////////////
    val DATE_FORMAT = "yyyy-MM-dd"
    /**
     * Starts at the current moment and is shared by the date picker's initial values and
     * updateDateInView.
     */
    var cal = Calendar.getInstance()
    ////////////// END OF DATE PROPERTIES  ///////////////////////



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_yield)
        mPresenter = AddYieldPresenterImp()
        mPresenter.attachView(this)
        timePicker = TimePickerHelper(this, false, true)

        if (isLoggedIn()){
            users_id = getInitialLogin().users_id
        }

        if (intent.hasExtra("animal_id"))
            animal_id = intent.getStringExtra("animal_id") ?: ""

        // Must be created before initView, which hands mAdapter to the list; reading the lateinit
        // field earlier would throw.
        mAdapter =  YieldAdapter(this,1, this, true)
        initView()
        addStartItem()
    }


    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    private fun initView(){
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        if(!isStringEmpty(title))
            title_name.text = title
        else
            title_name.text = ""

        title_name.visibility = View.VISIBLE
        img_header_back.setOnClickListener(this)
        tv_date.setOnClickListener(this)
        tv_add_more.setOnClickListener(this)

        addBtn.setOnClickListener(this)

        val mLayoutManager2 = LinearLayoutManager(this)
        yeild_listing.layoutManager = mLayoutManager2
        yeild_listing.adapter = mAdapter
        yeild_listing.setHasFixedSize(true)
        yeild_listing.isNestedScrollingEnabled = false
        yeild_listing.itemAnimator = DefaultItemAnimator()
        yeild_listing.visibility = View.VISIBLE

        // Defaults to today in the same pattern that updateDateInView uses, so the field is never
        // empty at first.
        tv_date.text = getCurrentDate(DATE_FORMAT)

    }


    private lateinit var mAdapter: YieldAdapter
    private fun addStartItem() {
        mAdapter.addingList(YieldSetter("", ""))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_header_back ->{
                onBackPressed()
            }

            R.id.tv_date ->{
                openDatePicker()
            }


            R.id.tv_add_more ->{
                // Caps the list at three rows; with three rows already shown, the tap does
                // nothing.
                if (mAdapter.itemCount < 3)
                    addStartItem()
            }

            R.id.addBtn ->{

                // An empty selection blocks the request with an error, and the date check runs
                // only after the selection check passes.
                if (mAdapter.getSelectedYield()!!.size == 0) {
                    showError(getString(R.string.please_enter_milk_yiled_and_time))
                } else if (isStringEmpty(tv_date.text.toString())) {
                    showError(getString(R.string.please_select_date))
                } else {
                    // Yields and times are sent as separate JSON strings that come from the
                    // adapter's two lists.
                    mPresenter.addYield(users_id, animal_id, "", Gson().toJson(mAdapter.getSelectedYield()), tv_date.text.toString(), Gson().toJson(mAdapter.getSelectedTime()), "")
                }

            }
        }
    }

    private fun openDatePicker() {
        val datePickDialog = DatePickerDialog(this, dateSetListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))
        datePickDialog.show()
        // minDate and maxDate are both set one second before now, which limits the picker to the
        // current day.
        datePickDialog.datePicker.minDate = System.currentTimeMillis() - 1000
        datePickDialog.datePicker.maxDate = System.currentTimeMillis() - 1000
        datePickDialog.setOnCancelListener {
            // Do nothing
        }

    }



    val dateSetListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, monthOfYear)
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        updateDateInView()
    }

    private fun updateDateInView() {
        // Locale.US keeps the digits and separators in the fixed yyyy-MM-dd form whatever the
        // device language.
        val sdf = SimpleDateFormat(DATE_FORMAT, Locale.US)
        tv_date!!.text = sdf.format(cal.time)
    }


    override fun openTimePicker(position: Int, temp: String) {
        var currentTime = Calendar.getInstance()
        var currentHour = currentTime.get(Calendar.HOUR_OF_DAY)
        var currentMinute = currentTime.get(Calendar.MINUTE)

        timePicker.showDialog(currentHour, currentMinute, object : TimePickerHelper.Callback {
            override fun onTimeSelected(hourOfDay: Int, minute: Int) {
                // Zero-pads both parts, so 9 and 5 become "09:05" and 14 and 30 become "14:30".
                val hour = if (hourOfDay < 10) "0$hourOfDay" else "$hourOfDay"
                val min = if (minute < 10) "0$minute" else "$minute"
                val time = "$hour:$min"
                // The position given by the caller routes the time back to the row that asked for
                // it.
                mAdapter.addTime(position, time)
            }
        })
    }

    override fun yieldAdded(msg: String) {
        customDialogWithSingle(
            findViewById<ViewGroup>(android.R.id.content),
            this,
            "",
            msg,
            getString(R.string.ok),
            false,
            object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun positiveClick() {
                    // Closes the screen only after the user confirms the success message; the
                    // other two callbacks do nothing.
                    finish()
                }

                override fun negativeClick() {}
                override fun neutralClick() {}

            }
        )
    }
}
