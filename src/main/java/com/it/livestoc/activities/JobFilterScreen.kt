/*
 * Lets the user pick a job category, some of its subcategories and preferred districts, then opens
 * JobSearchListing with the chosen ids as intent extras. Categories come from the locally saved
 * list or, when that is empty, from the presenter, which hands them back through settingCategory.
 * The category adapters report taps through the AddJobProfileView callbacks, which build up
 * seleect_category and mirror it into postJobDetail. onResume rereads the saved city selection
 * each time the screen comes to the front. selectedCategory must run before any subcategory
 * callback, because those callbacks dereference seleect_category with !!.
 */
package com.it.livestoc.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.it.livestoc.isStringEmpty
import com.it.livestoc.PresenterImp.AddJobProfilePresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.JobCategoryAdap
import com.it.livestoc.adapter.JobSubCategoryAdap
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.model.CityModel
import com.it.livestoc.model.JobCategory
import com.it.livestoc.model.JobSubCategory
import com.it.livestoc.model.PostJobDetail
import com.it.livestoc.presenter.AddJobProfilePresenter
import com.it.livestoc.utils.CommonApiHit
import com.it.livestoc.utils.CommonMethods
import com.it.livestoc.utils.dialogWithSingleSelection
import com.it.livestoc.utils.getJobCategoryList
import com.it.livestoc.utils.getSelectedCity
import com.it.livestoc.utils.saveJobCategoryList
import com.it.livestoc.utils.saveSelectedCity
import com.it.livestoc.views.AddJobProfileView

import kotlinx.android.synthetic.main.job_filter_screen.*

import java.io.File
import java.util.ArrayList

class JobFilterScreen : BaseActivity(), View.OnClickListener, AddJobProfileView {


    lateinit var jobCategoryAdap: JobCategoryAdap
    lateinit var jobSubCategoryAdap: JobSubCategoryAdap
    lateinit var mPresenter: AddJobProfilePresenter<AddJobProfileView>
    /**
     * Screen-owned copy of the tapped category; its subcate_data collects the subcategories picked
     * here. It stays null until selectedCategory runs.
     */
    private var seleect_category: JobCategory? = null
    var city_lists: ArrayList<CityModel> = ArrayList()
    var category_list: ArrayList<JobCategory> = ArrayList()


    /**
     * Filter values sent to JobSearchListing; an empty string means no filter was chosen.
     */
    private var category_id = ""
    private var sub_category_id = ""
    private var preff_loc = ""


    /**
     * Mirrors the current category and location choices; this screen only writes to it.
     */
    private val postJobDetail: PostJobDetail = PostJobDetail("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.job_filter_screen)

        // city_lists is still empty at this point, so the empty list is what gets passed to
        // saveSelectedCity before any location is picked.
        saveSelectedCity(city_lists)
        category_list = getJobCategoryList()


        // The presenter must be attached before initView and the category request, and it is
        // detached again in onDestroy.
        mPresenter = AddJobProfilePresenterImp()
        mPresenter.attachView(this)

        initView()


        // With cached categories the list is shown at once and CommonApiHit is asked for
        // categories; otherwise the content stays hidden until the presenter's result reaches
        // settingCategory.
        if (category_list != null) {
            if (category_list!!.size > 0) {
                scrollView.visibility = View.VISIBLE
                ll_botom.visibility = View.VISIBLE
                CommonApiHit.getJobCategories("", "")
            } else {
                scrollView.visibility = View.GONE
                ll_botom.visibility = View.GONE
                mPresenter.getCategories("", "",true)
            }
        } else {
            scrollView.visibility = View.GONE
            ll_botom.visibility = View.GONE
            mPresenter.getCategories("", "",true)
        }

    }

    /**
     * Wires headers, click targets and both RecyclerViews; every content section starts hidden and
     * is revealed by the category and subcategory callbacks.
     */
    private fun initView() {

        /** Setting Name in header  */
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = getString(R.string.livestoc_recruitor)
        title_name.visibility = View.VISIBLE


        scrollView.visibility = View.GONE
        ll_botom.visibility = View.GONE
        ll_sub_category.visibility = View.GONE
        ll_add_sub.visibility = View.GONE





        rv_preferred_location.setOnClickListener(this)
        img_header_back.setOnClickListener(this)
        et_pref_location.setOnClickListener(this)
        ll_botom.setOnClickListener(this)


        // Both adapters receive this activity twice; the last flag is the only difference between
        // them.
        jobCategoryAdap = JobCategoryAdap(this, this, false)
        jobSubCategoryAdap = JobSubCategoryAdap(this, this, true)


        val mLayoutManager = LinearLayoutManager(this)
        cat_listing.layoutManager = mLayoutManager
        cat_listing.adapter = jobCategoryAdap
        cat_listing.setHasFixedSize(true)
        cat_listing.isNestedScrollingEnabled = false
        cat_listing.itemAnimator = DefaultItemAnimator()
        cat_listing.visibility = View.VISIBLE
        jobCategoryAdap.addingList(category_list!!)


        // Subcategories are laid out in a two-column vertical grid.
        val mLayoutManager1 = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
        cat_sub_listing.layoutManager = mLayoutManager1
        cat_sub_listing.adapter = jobSubCategoryAdap
        cat_sub_listing.setHasFixedSize(true)
        cat_sub_listing.isNestedScrollingEnabled = false
        cat_sub_listing.itemAnimator = DefaultItemAnimator()

        jobCategoryAdap.addingList(category_list!!)

    }


    override fun onClick(view: View?) {

        when (view?.id) {


            // Tapping either location view opens SelectPrefLocation; its result is read back in
            // onResume, not through an activity result.
            R.id.et_pref_location, R.id.rv_preferred_location -> {
                startActivity(Intent(applicationContext, SelectPrefLocation::class.java))
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }

            R.id.img_header_back -> {
                onBackPressed()
            }

            R.id.ll_botom -> {


                // Builds the search extras. Only sub_category_id is reset here, so category_id
                // keeps whatever value it last had, or "" if no category with an id was ever
                // chosen.
                Log.e("cat", Gson().toJson(seleect_category))


                sub_category_id = ""
                if (seleect_category != null) {
                    if (!isStringEmpty(seleect_category!!.id)) {
                        category_id = seleect_category!!.id

                        if (seleect_category!!.subcategory != null) {
                            // The subcategory ids are joined by
                            // CommonMethods.getCommaSepratedStrings; for picked ids "4" and "9"
                            // the extra is that helper's single joined string of both.
                            if (seleect_category!!.subcate_data.size > 0) {
                                val sub_cats = seleect_category!!.subcate_data
                                val sub_min_list = sub_cats.map { it.id }
                                val newsub_min_list = ArrayList(sub_min_list)
                                sub_category_id =
                                    CommonMethods.getCommaSepratedStrings(newsub_min_list)
                            }
                        }

                    }
                }


                val intent = Intent(
                    applicationContext,
                    JobSearchListing::class.java
                )

                intent.putExtra("category_id", category_id)
                intent.putExtra("sub_category_id", sub_category_id)
                intent.putExtra("preff_loc", preff_loc)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
            }


        }

    }


    override fun setPreferredLocation(ids: ArrayList<String>, names: ArrayList<String>) {
    }

    /**
     * Presenter callback with fresh categories: it saves them for the next launch, fills the
     * category list and shows the content only when at least one category came back.
     */
    override fun settingCategory(cat_data: ArrayList<JobCategory>) {
        category_list = cat_data


        sub_category_id = ""
        saveJobCategoryList(category_list!!)
        jobCategoryAdap.addingList(category_list!!)


        if (category_list != null) {
            if (category_list!!.size > 0) {
                scrollView.visibility = View.VISIBLE
                ll_botom.visibility = View.VISIBLE
            } else {
                scrollView.visibility = View.GONE
                ll_botom.visibility = View.GONE
            }
        } else {
            scrollView.visibility = View.GONE
            ll_botom.visibility = View.GONE
        }


    }

    /**
     * Only reveals the add-subcategory row; the arguments are not used.
     */
    override fun addSubCategory(id: String, temp: String, position: Int) {

        ll_add_sub.visibility = View.VISIBLE

    }

    override fun settingCity(showList: Boolean, city_list: ArrayList<CityModel>) {

    }

    /**
     * Shows the tapped category's subcategories, or hides and empties the grid when it has none.
     */
    override fun openSubCategory(position: Int, sublist: ArrayList<JobSubCategory>) {

        if (sublist.size > 0) {
            jobSubCategoryAdap.addingList(sublist)
            ll_sub_category.visibility = View.VISIBLE
        } else {
            ll_sub_category.visibility = View.GONE
            jobSubCategoryAdap.clearData()
        }


    }

    /**
     * Hides the add row and clears its text field so the next opening starts blank.
     */
    override fun hideSubCategory() {

        ll_add_sub.visibility = View.GONE
        et_sub_cat.setText(null)
    }

    override fun removeSelectedSubSubCategory(id: String, subcate_data: ArrayList<JobSubCategory>) {

    }


    override fun hideSubCategoryList() {
        jobSubCategoryAdap.clearData()
        ll_sub_category.visibility = View.GONE
        ll_add_sub.visibility = View.GONE
    }

    /**
     * A new JobCategory is built from the tapped one's id, name and isactivated, so subcategory
     * picks are added to this object rather than to the adapter's item. Choosing another category
     * starts with an empty subcategory list.
     */
    override fun selectedCategory(jobCategory: JobCategory) {
        seleect_category = JobCategory(
            jobCategory.id,
            jobCategory.category_name,
            jobCategory.isactivated,
            false,
            ArrayList()
        )


        postJobDetail.selected_category = seleect_category!!
    }

    /**
     * Adds a copy that carries only id, name, job_category_id and isactivated. A repeat tap adds a
     * second entry with the same id, and the call throws if no category was selected first.
     */
    override fun selectedSubCategory(subcate_data: JobSubCategory) {
        val subcate_data_new =
            JobSubCategory(subcate_data.id)
        subcate_data_new.sub_cat_name = subcate_data.sub_cat_name
        subcate_data_new.job_category_id = subcate_data.job_category_id
        subcate_data_new.isactivated = subcate_data.isactivated
        seleect_category!!.subcate_data.add(subcate_data_new)
        postJobDetail.selected_category = seleect_category!!

    }

    /**
     * Finds the first picked subcategory whose id matches and appends the chosen item to its
     * sub_sub_cat. With no match nothing changes. Writing the same object back at idx leaves the
     * list as it was.
     */
    override fun selectedSubSubCategory(id: String, subcate_data: JobSubCategory) {

        val subCatList = ArrayList<JobSubCategory>()
        val subCatId = id
        val subList = seleect_category!!.subcate_data.filter {
            it.id == subCatId
        }
        subCatList.addAll(subList)
        if (subCatList.size > 0) {
            val idx = seleect_category!!.subcate_data.indexOf(subCatList[0])
            val updatedSubCate = seleect_category!!.subcate_data[idx]
            updatedSubCate.sub_sub_cat.add(subcate_data)
            seleect_category!!.subcate_data[idx] = updatedSubCate
            postJobDetail.selected_category = seleect_category!!
        }
    }

    /**
     * Offers dataList names in a single-choice dialog; because arrays is built from dataList in
     * the same order, the returned pos indexes dataList directly. Cancelling does nothing.
     */
    override fun openAnother(id: String, dataList: ArrayList<JobSubCategory>) {
        val stringList = dataList.map { it.sub_cat_name }
        val arrays = stringList.toTypedArray()
        dialogWithSingleSelection(
            -1,
            this,
            getString(R.string.select_sub_category),
            arrays,
            object : DialogInterfaces.AlertWithSelectionPosition {
                override fun clicked(pos: Int) {
                    selectedSubSubCategory(id, dataList[pos])
                }

                override fun canceled() {

                }
            })
    }

    /**
     * Removes only the first picked subcategory with the same id. Later duplicates stay, and an
     * unmatched id is ignored.
     */
    override fun removeSelectedSubCategory(subcate_data: JobSubCategory) {

        val subCatList = ArrayList<JobSubCategory>()

        val subList = seleect_category!!.subcate_data.filter {
            it.id == subcate_data.id
        }
        subCatList.addAll(subList)
        if (subCatList.size > 0) {
            val idx = seleect_category!!.subcate_data.indexOf(subCatList[0])
            seleect_category!!.subcate_data.removeAt(idx)
            postJobDetail.selected_category = seleect_category!!
        }


    }

    override fun ImageUploaded(link: String, file: File, id: String, isVideo: Boolean) {

    }


    /**
     * Rebuilds the location filter from the saved cities every time the screen resumes, for
     * example after SelectPrefLocation closes.
     */
    override fun onResume() {
        super.onResume()

        city_lists = getSelectedCity()
        // Reset first so that, with no city selected, the search gets an empty preff_loc instead
        // of a stale one.
        preff_loc = ""

        val filteredListed = city_lists.filter {
            it.isSelected
        }

        val newFilteredListed = ArrayList(filteredListed)
        if (newFilteredListed.size > 0) {
            // For selected districts with dis_id 7 and 12, postJobDetail.preferred_language gets
            // their ids as a JSON array, and preff_loc gets the joined string of the same ids.
            val preferredLocation = newFilteredListed.map { it.dis_id }
            val prefLocation = ArrayList(preferredLocation)
            postJobDetail.preferred_language = Gson().toJson(prefLocation)
            preff_loc = CommonMethods.getCommaSepratedStrings(prefLocation)
        }

        // The field is cleared and refilled in selection order. Two districts, A then B, show as
        // "A, B", and no selection leaves it empty.
        et_pref_location.text = null
        for (size in newFilteredListed.indices) {
            if (size == 0) {
                et_pref_location.text = newFilteredListed[size].dist_name
            } else {
                et_pref_location.append(", " + newFilteredListed[size].dist_name)
            }
        }
    }


    override fun successFun(is_edit: Boolean, msg: String) {

    }


    override fun openDialogToUpdate(level: Int, id: String, sub_sub_id: String) {
    }


    /**
     * Detaching releases the view reference held by the presenter once the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
