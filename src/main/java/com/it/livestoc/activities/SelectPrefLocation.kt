/*
 * Lets the user pick preferred cities from a two-column grid that can be narrowed by typing, and
 * then stores the choice. onCreate starts from the list that getSelectedCity returns and asks the
 * presenter for cities through getCities only when that list is empty. The presenter answers
 * through settingCity, which replaces the adapter's list. Of the AddJobProfileView callbacks, only
 * settingCity does anything here. Tapping ll_botom passes the adapter's full data to
 * saveSelectedCity before going back, while the header back arrow leaves without saving.
 */
package com.it.livestoc.activities

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.COUNTRY_ID
import com.it.livestoc.PresenterImp.AddJobProfilePresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.PreferredLocationAdapter
import com.it.livestoc.model.CityModel
import com.it.livestoc.model.JobCategory
import com.it.livestoc.model.JobSubCategory
import com.it.livestoc.presenter.AddJobProfilePresenter
import com.it.livestoc.utils.getSelectedCity
import com.it.livestoc.utils.saveSelectedCity
import com.it.livestoc.views.AddJobProfileView

import kotlinx.android.synthetic.main.select_pref_location.*

import java.io.File

class SelectPrefLocation : BaseActivity(), AddJobProfileView, View.OnClickListener {
    lateinit var mPresenter: AddJobProfilePresenter<AddJobProfileView>
    lateinit var preferredLocationAdapter: PreferredLocationAdapter
    /**
     * Starts as the earlier saved selection and is replaced as a whole when the presenter delivers
     * cities.
     */
    var city_lists: ArrayList<CityModel> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.select_pref_location)

        city_lists = getSelectedCity()
        mPresenter = AddJobProfilePresenterImp()
        // The view is attached before initViews and getCities, so a presenter reply can reach this
        // activity; it is detached again in onDestroy.
        mPresenter.attachView(this)
        initViews()
        // An empty saved list is the only case that triggers a fetch; a non-empty list is shown as
        // it is.
        if (city_lists.size <= 0) {
            mPresenter.getCities("", COUNTRY_ID, true, true)
        }
    }

    private fun initViews() {
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = getString(R.string.select_location)
        title_name.visibility = View.VISIBLE

        img_header_back.setOnClickListener(this)
        ll_botom.setOnClickListener(this)
        preferredLocationAdapter = PreferredLocationAdapter(this, this,true)
        val lManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
        recycler_location.layoutManager = lManager
        recycler_location.adapter = preferredLocationAdapter
        recycler_location.setHasFixedSize(true)
        recycler_location.isNestedScrollingEnabled = false
        recycler_location.itemAnimator = DefaultItemAnimator()

        // Shows the saved cities at once. When that list is empty, the grid stays empty until
        // settingCity fills it.
        preferredLocationAdapter.addingList(city_lists)

        et_sub_cat.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Each change hands the whole current field text to the adapter's filter, not just the
            // changed characters. For example, typing a second letter filters on both letters.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // filter your list from your input
                preferredLocationAdapter.getFilter().filter(s.toString())
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * This and the other empty overrides below only satisfy AddJobProfileView and have no effect
     * on this screen.
     */
    override fun settingCategory(cat_data: ArrayList<JobCategory>) {
    }

    /**
     * The new list replaces city_lists and the adapter contents together, so later saves and
     * filters work on the fetched cities.
     */
    override fun settingCity(showList: Boolean, city_list: ArrayList<CityModel>) {
        city_lists = city_list
        preferredLocationAdapter.addingList(city_lists)
        // showList can only make the grid visible; a false value leaves its current visibility
        // unchanged.
        if (showList) {
            recycler_location.visibility = View.VISIBLE
        }
    }

    override fun hideSubCategoryList() {
    }

    override fun openAnother(id: String, dataList: ArrayList<JobSubCategory>) {
    }

    override fun addSubCategory(id: String, temp: String, position: Int) {
    }

    override fun removeSelectedSubSubCategory(id: String, subcate_data: ArrayList<JobSubCategory>) {
    }

    override fun setPreferredLocation(ids: ArrayList<String>, names: ArrayList<String>) {
    }

    override fun removeSelectedSubCategory(subcate_data: JobSubCategory) {
    }

    override fun openDialogToUpdate(level: Int, id: String, sub_sub_id: String) {
    }

    override fun openSubCategory(position: Int, sublist: ArrayList<JobSubCategory>) {
    }

    override fun selectedCategory(jobCategory: JobCategory) {
    }

    override fun ImageUploaded(link: String, file: File, id: String, isVideo: Boolean) {
    }

    override fun selectedSubCategory(subcate_data: JobSubCategory) {
    }

    override fun selectedSubSubCategory(id: String, subcate_data: JobSubCategory) {
    }

    override fun successFun(is_edit: Boolean, msg: String) {
    }

    override fun hideSubCategory() {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_botom -> {
                // The list to save is taken from the adapter, not from city_lists, so what gets
                // stored is whatever data the adapter holds at the moment of the tap.
                saveSelectedCity(preferredLocationAdapter.getAllData())
                onBackPressed()
            }
            R.id.img_header_back -> {
                onBackPressed()
            }
            else -> {
            }
        }
    }


}
