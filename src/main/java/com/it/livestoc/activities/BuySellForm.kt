/*
 * Collects a livestock buy or sell request as a list of rows, each with an animal category and
 * breed, plus an amount and an animal count, and sends it through a presenter. The rows live in
 * CategoryCountAdapter, which calls openCategory and openBreed with the row position and count.
 * Each call uses the cached category or breed list if it has entries; otherwise the presenter
 * fetches it and returns it through settingCategory or setBreedList, which open the dialog only
 * when asked to. The chosen value goes back into the adapter through addCategory or addBreed. On
 * submit, the adapter's selected rows are sent as JSON, and formSubmitted shows the reply before
 * returning to LivestocCordinateLayout.
 */
package com.it.livestoc.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.it.livestoc.getSELL_ANIMALS_LIVESTOC
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.showSnack
import com.it.livestoc.PresenterImp.BuySellFormPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.CategoryCountAdapter
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.model.AddAddressModel
import com.it.livestoc.model.AnimalCategoryListObject
import com.it.livestoc.model.BreedObject
import com.it.livestoc.model.CountCategoryModel
import com.it.livestoc.presenter.BuySellFormPresenter
import com.it.livestoc.utils.customDialogWithSingle
import com.it.livestoc.utils.dialogWithSingleSelection
import com.it.livestoc.utils.getAddressModel
import com.it.livestoc.utils.getAnimalCategoryList
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.views.BuySellFormView
import kotlinx.android.synthetic.main.buy_sell_form.*

class BuySellForm : BaseActivity(), BuySellFormView, View.OnClickListener {
    // Attached in onCreate before any request and detached in onDestroy, so presenter callbacks
    // can reach this view only between those two points.
    private lateinit var mPresenter: BuySellFormPresenter<BuySellFormView>
    private var purpose: String = ""
    // Stays empty when no one is logged in, and is sent unchanged with the form.
    private var users_id: String = ""
    // Empty until a category is picked, and while it is empty openBreed shows an error instead of
    // loading breeds.
    private var category_id: String = ""
    // Set in initViews to "0" for the sell purpose and "1" for any other purpose, then sent as the
    // form's status.
    private var status: String = ""
    // Created in onCreate before initViews runs, which the non-null assertions throughout the
    // class rely on.
    private var mAdapter: CategoryCountAdapter? = null
    lateinit var addressModel: AddAddressModel
    var categoryList: ArrayList<AnimalCategoryListObject>? = ArrayList<AnimalCategoryListObject>()
    var breddList: ArrayList<BreedObject>? = ArrayList<BreedObject>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.buy_sell_form)
        categoryList = getAnimalCategoryList() as ArrayList<AnimalCategoryListObject>
        addressModel = getAddressModel()
        mAdapter = CategoryCountAdapter(this, -1, this)
        mPresenter = BuySellFormPresenterImp()
        mPresenter.attachView(this as BuySellFormView)
        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
        }
        if (intent.hasExtra("purpose")) {
            purpose = intent.getStringExtra("purpose") ?: ""
        }
        if (categoryList != null) {
            if (categoryList!!.size > 0) {
                // keep only the supported animal categories
                categoryList = ArrayList(categoryList!!.filter { (it.category_id == "1" || it.category_id == "2" || it.category_id == "2" || it.category_id == "3" || it.category_id == "7" || it.category_id == "8" || it.category_id == "10" || it.category_id == "14" || it.category_id == "5" || it.category_id == "2" || it.category_id == "4" || it.category_id == "9") })
            }
            // Runs when the cache was empty or the filter kept nothing. showDialog is false and
            // the position is -1, so the result is only cached and no dialog opens.
            if (categoryList!!.size <= 0) {
                mPresenter.getCategoryList(false, true, -1, -1)
            }
        }

        initViews()
    }

    private fun initViews() {
        img_header_back.setOnClickListener(this)
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = getString(R.string.fill_details)
        title_name.visibility = View.VISIBLE
        tv_add_male.setOnClickListener(this)
        btn_submit.setOnClickListener(this)
        tt_business_name.visibility = View.GONE
        val manager = LinearLayoutManager(this)
        recycler_detail.layoutManager = manager
        recycler_detail.adapter = mAdapter
        recycler_detail.isNestedScrollingEnabled = false;
        recycler_detail.itemAnimator = DefaultItemAnimator()

        // Both branches set the same hint, so the purpose only decides status.
        if (purpose == getSELL_ANIMALS_LIVESTOC()) {
            tt_amount.hint = getString(R.string.budget_per_animal)
            status = "0"
        } else {
            tt_amount.hint = getString(R.string.budget_per_animal)
            status = "1"
        }
        // Starts the form with one empty row, so the adapter has something to select into.
        val model = CountCategoryModel("", 0, "", ArrayList<String>(), java.util.ArrayList<String>())
        mAdapter!!.addingOneitem(model)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()

    }

    // type is not used. When the cache is empty, the fetch is made with showDialog true, so the
    // dialog opens for this row when the list arrives.
    override fun openCategory(type: Int, position: Int, count: Int) {
        if (categoryList!!.size > 0) {
            openCategoryDialog(categoryList!!, position, count)
        } else {
            mPresenter.getCategoryList(true, true, position, count)
        }
    }

    override fun openBreed(type: Int, position: Int, count: Int) {
        // Breeds are listed for this row's own category; breeds cached for another are dropped.
        if (mAdapter!!.dataList!![position].category_id != category_id) {
            category_id = mAdapter!!.dataList!![position].category_id
            breddList?.clear()
        }
        // For example, if row 0 holds category "3" and category_id was "", category_id becomes
        // "3", the breed cache is cleared and breeds are fetched. A second tap on the same row
        // then reuses the cache. A row with no category leaves category_id empty and shows the
        // error.
        if (!isStringEmpty(category_id)) {
            if (breddList!!.size > 0) {
                openBreedDialog(position, count)

            } else {
                mPresenter.getBreedList(category_id, true, true, position, count)
            }
        } else {
            showError(getString(R.string.choose_category))
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }
            R.id.tv_add_male -> {
                // A row is added only while the count is 5 or less. Starting from one row, taps
                // take it to 2, 3, 4, 5 and then 6, after which taps do nothing.
                val itemCount = mAdapter?.itemCount
                if (itemCount!! <= 5) {
                    val model = CountCategoryModel("", 0, "", ArrayList<String>(), java.util.ArrayList<String>())
                    mAdapter!!.addingOneitem(model)
                }

            }
            R.id.btn_submit -> {
                // Checks run in this order: first the amount, then that at least one row is
                // selected. The number of animals is not checked.
                if (isStringEmpty(et_amount.text.toString())) {
                    et_amount.error = tt_amount.hint
                } else if (mAdapter!!.getSelectedList().size == 0) {
                    showSnackBarMsg(getString(R.string.please_select_category_first))
                } else {
                    val gson = Gson()
                    Log.e("JSON", gson.toJson(mAdapter!!.getSelectedList()))
                    if (mAdapter!!.getSelectedList().size > 0) {
                        // The selected rows are sent as a JSON array string in the last argument,
                        // alongside the saved address and the status.
                        mPresenter.submitForm(
                                addressModel, et_no_animals.text.toString(), status,
                                et_amount.text.toString(),
                                users_id, Gson().toJson(mAdapter!!.getSelectedList())
                        )
                    } else {
                        mPresenter.submitForm(
                                addressModel, et_no_animals.text.toString(), status,
                                et_amount.text.toString(),
                                users_id, ""
                        )
                    }
                }
            }
        }
    }


    override fun showSnackBarMsg(data: String) {
        showSnack(rl_data, data, false)
    }

    // Replaces the breed cache whatever it held. When showDialog is false, the list is only stored
    // for later openBreed calls.
    override fun setBreedList(data: ArrayList<BreedObject>, showDialog: Boolean, position: Int, count: Int) {
        breddList = data
        if (showDialog) {
            openBreedDialog(position, count)
        }
    }

    // The dialog items follow breddList order, so the clicked index points back into the same
    // list.
    private fun openBreedDialog(position: Int, count: Int) {
        dialogWithSingleSelection(
                -1,
                this@BuySellForm,
                getString(R.string.choose_breed),
                breddList?.map { it.breed_name }?.toTypedArray()!!,
                object : DialogInterfaces.AlertWithSelectionPosition {
                    override fun clicked(pos: Int) {
                        // The adapter gets one-element lists holding just the chosen breed's name
                        // and id, along with the row position and count from the request.
                        val names = ArrayList<String>()
                        val id = ArrayList<String>()
                        id.add(breddList!![pos].breed_id)
                        names.add(breddList!![pos].breed_name)
                        mAdapter!!.addBreed(position, names, id, count)
                    }

                    override fun canceled() {

                    }

                })
    }

    // The field keeps a filtered copy of the list. A dialog opens only when one was requested and
    // that filtered copy is not empty.
    override fun settingCategory(categoryList: ArrayList<AnimalCategoryListObject>, showDialog: Boolean, position: Int, count: Int) {
        this.categoryList = categoryList
        this.categoryList = ArrayList(this.categoryList!!.filter { (it.category_id == "1" || it.category_id == "2" || it.category_id == "2" || it.category_id == "3" || it.category_id == "7" || it.category_id == "8" || it.category_id == "10" || it.category_id == "14") })
        if (this.categoryList!!.size > 0 && showDialog) {
            openCategoryDialog(categoryList, position, count)
        }
    }

    // Names are built in the same order as the list, so the clicked index finds both the name and
    // the id of that category.
    private fun openCategoryDialog(categoryList: ArrayList<AnimalCategoryListObject>, position: Int, count: Int) {
        val categoryName = categoryList.map { it.category }
        dialogWithSingleSelection(-1, this@BuySellForm, getString(R.string.choose_category), categoryName.toTypedArray(),
                object : DialogInterfaces.AlertWithSelectionPosition {
                    override fun clicked(pos: Int) {
                        // category_id holds the category whose breeds are cached; openBreed
                        // sets it to the row's own before loading.
                        category_id = categoryList[pos].category_id!!
                        mAdapter!!.addCategory(position, categoryName[pos], categoryList[pos].category_id!!, count)
                        // Cached breeds belonged to the previous category, so they are dropped and
                        // the next openBreed fetches fresh ones.
                        breddList?.clear()
                    }

                    override fun canceled() {

                    }

                })
    }

    // Shows the presenter's message with a single OK button. Only the positive button does
    // anything.
    override fun formSubmitted(msg: String) {
        customDialogWithSingle(
                findViewById<ViewGroup>(android.R.id.content),
                this,
                "",
                msg,
                getString(R.string.ok),
                false,
                object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                    override fun positiveClick() {
                        val intent = Intent(applicationContext, LivestocCordinateLayout::class.java)
                        // CLEAR_TOP removes the activities above an existing
                        // LivestocCordinateLayout in the task, so this form is not left on the
                        // back stack behind it.
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        startActivity(intent)
                    }

                    override fun neutralClick() {
                    }

                    override fun negativeClick() {
                    }
                }
        )
    }

}
