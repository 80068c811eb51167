/*
 * Shows an animal's yield records in a list. The presenter fetches the records and calls back
 * setYieldList, which appends them to the adapter. onCreate reads the intent extras and picks the
 * adapter mode, then sends a first request with date_from and date_to still empty. Tapping the
 * from or to field opens a date picker that writes into the shared calendar cal; isFromData, set
 * before the dialog opens, tells updateDateInView which field gets the formatted date. The search
 * button clears the adapter and requests again with the text of both fields.
 */
package com.it.livestoc.activities

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.adapter.ShowYeildAdapter
import com.it.livestoc.isStringEmpty
import com.it.livestoc.isLoggedIn
import com.it.livestoc.model.YieldSetterMain
import com.it.livestoc.presenter.AddYieldPresenter
import com.it.livestoc.presenter.AddYieldPresenterImp
import com.it.livestoc.utils.CommonMethods
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.views.AddYieldView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class YieldRecord : BaseActivity(), AddYieldView, View.OnClickListener {
    lateinit var mPresenter: AddYieldPresenter<AddYieldView>
    private var is_from_livestoc: Boolean = false
    lateinit var mAdapter: ShowYeildAdapter
    private var isFromData: Boolean = false
    var category_id = ""
    var animal_id = ""
    var title = ""
    private var users_id = ""
    var date_from = ""
    var date_to = ""
    var dateSet = ""
    /**
     * Shared by the picker and its listener: each pick changes it, so the next dialog opens on the
     * date picked last, whichever field that was for.
     */
    var cal = Calendar.getInstance()

    /**
     * Copies the chosen day into cal before formatting; monthOfYear is zero-based, matching
     * Calendar.MONTH.
     */
    val dateSetListener = object : DatePickerDialog.OnDateSetListener {
        override fun onDateSet(
            view: DatePicker, year: Int, monthOfYear: Int,
            dayOfMonth: Int
        ) {
            cal.set(Calendar.YEAR, year)
            cal.set(Calendar.MONTH, monthOfYear)
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            updateDateInView()
        }
    }

    /** on create function to inflate the layout and bind it to the ui */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.yield_record_screen)

        // Attached before any getYield call, so results can reach setYieldList; detached in
        // onDestroy.
        mPresenter = AddYieldPresenterImp()
        mPresenter.attachView(this)
       
        if (isLoggedIn()) {
            val mLogin = getInitialLogin()
            users_id = mLogin.users_id
        }

        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title") ?: ""
        }
        if (intent.hasExtra("animal_id")) {
            animal_id = intent.getStringExtra("animal_id") ?: ""
        }
        if (intent.hasExtra("is_from_livestoc")) {
            is_from_livestoc = intent.getBooleanExtra("is_from_livestoc", false)
        }
        // From livestoc (the user's own records) means adapter mode 1, yield and time, with "0" as
        // the last request argument; otherwise the vet's records, mode 2, with "1".
        if (is_from_livestoc) {
            mAdapter = ShowYeildAdapter(this, 1, this)
        } else {
            mAdapter = ShowYeildAdapter(this, 2, this)
        }

        initView()
        // No date has been picked yet, so date_from and date_to are passed as empty strings here.
        if (is_from_livestoc) {
            mPresenter.getYield(users_id, animal_id, date_from, date_to, "0")
        } else {
            mPresenter.getYield(users_id, animal_id, date_from, date_to, "1")
        }
    }


    /** on destroy function to detach the presenter */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }


    /** initializing  views for yeild page*/
    private fun initView() {
        findViewById<TextView>(R.id.title_name).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.white
            )
        )
        // A missing or empty title extra leaves the header blank, but it is still made visible
        // below.
        if (!isStringEmpty(title)) {
            findViewById<TextView>(R.id.title_name).text = title
        } else {
            findViewById<TextView>(R.id.title_name).text = ""
        }
        findViewById<TextView>(R.id.title_name).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.img_header_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_search).setOnClickListener(this)
        findViewById<EditText>(R.id.input_from).setOnClickListener(this)
        findViewById<EditText>(R.id.input_to).setOnClickListener(this)
        val mNotification = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.yield_listing).layoutManager = mNotification
        findViewById<RecyclerView>(R.id.yield_listing).adapter = mAdapter
        findViewById<RecyclerView>(R.id.yield_listing).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.yield_listing).itemAnimator = DefaultItemAnimator()
    }

    /** click function for the yield layout */
    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }
            R.id.tv_search -> {
                // Both fields must be non-empty. The request uses the field texts, not date_from
                // or date_to, and its last argument is empty.
                if (!isStringEmpty(findViewById<EditText>(R.id.input_from).text.toString()) && !isStringEmpty(
                        findViewById<EditText>(R.id.input_to).text.toString()
                    )
                ) {
                    // The adapter is cleared first because setYieldList only appends, so old rows
                    // would otherwise stay above the new ones.
                    mAdapter.deleteAll()
                    mPresenter.getYield(
                        users_id,
                        animal_id,
                        findViewById<EditText>(R.id.input_from).text.toString(),
                        findViewById<EditText>(R.id.input_to).text.toString(),
                        ""
                    )
                } else {
                    showError(getString(R.string.make_sure_you_entered_to_from_date))
                }
            }
            R.id.input_to -> {
                isFromData = false
                openDatePicker(isFromData, "", "")
            }

            R.id.input_from -> {
                isFromData = true
                openDatePicker(isFromData, "", "")
            }
        }
    }

    /** date picker to show the calender*/
    /** true - from date and false - to date*/
    private fun openDatePicker(isFromData: Boolean, title: String, temp: String) {
        // Stored on the field because the listener reads it later, when the user confirms a date.
        this.isFromData = isFromData
        val mDateDialog = DatePickerDialog(
            this,
            dateSetListener,
            // set DatePickerDialog to point to the calendar's current date when it loads up
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        )
        mDateDialog.show()
        val datePicker = mDateDialog.datePicker
        // Caps selection at one second before now, so future days cannot be picked.
        datePicker.maxDate = System.currentTimeMillis() - 1000
        mDateDialog.setOnCancelListener { }
    }

    // function to set date
    private fun updateDateInView() {
        val myFormat = "yyyy-MM-dd"
        // Locale.US keeps the digits ASCII whatever the device locale, matching the "yyyy-MM-dd"
        // pattern passed to checkFirstDateBigger.
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        dateSet = sdf.format(cal.time)
        // The from field always shows the new date first. If the to field is empty, date_from is
        // left unchanged. If it holds a date and checkFirstDateBigger returns true for the new
        // from date against it, the from field is cleared again. Otherwise date_from takes the new
        // date.
        if (isFromData) {
            findViewById<EditText>(R.id.input_from).setText(dateSet)
            if (!isStringEmpty(findViewById<EditText>(R.id.input_to).text.toString())) {
                if (CommonMethods.checkFirstDateBigger(
                        dateSet,
                        findViewById<EditText>(R.id.input_to).text.toString(),
                        "yyyy-MM-dd"
                    )
                ) {
                    findViewById<EditText>(R.id.input_from).setText(null)
                } else {
                    date_from = dateSet
                }
            }
        } else {
            // Mirrors the from branch, with the arguments swapped: the existing from text comes
            // first and the new to date second. True clears the to field; false stores the date in
            // date_to, and an empty from field leaves date_to unchanged.
            findViewById<EditText>(R.id.input_to).setText(dateSet)
            if (!isStringEmpty(findViewById<EditText>(R.id.input_from).text.toString())) {
                if (CommonMethods.checkFirstDateBigger(
                        findViewById<EditText>(R.id.input_from).text.toString(),
                        dateSet,
                        "yyyy-MM-dd"
                    )
                ) {
                    findViewById<EditText>(R.id.input_to).setText(null)
                } else {
                    date_to = dateSet
                }
            }
        }
    }

    /** sets the yield list in the adapter */
    override fun setYieldList(data: ArrayList<YieldSetterMain>) {
        // An empty result leaves the adapter untouched, so earlier rows stay on screen; a
        // non-empty one is appended.
        if (data.size > 0) {
            mAdapter.addingList(data)
        }


    }


}
