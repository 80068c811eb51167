/*
 * Search results screen that reads optional category_id, sub_category_id and preff_loc extras,
 * each defaulting to an empty string, and passes them to searchResume right after building the
 * list. Results do not come back through the view interface. They arrive as a CommonModelResponse
 * posted on EventBus, which profileUpdated receives on the main thread; it reveals the result area
 * and hands the data to JobSearchListingAdap. The activity registers with EventBus in onCreate,
 * and in onDestroy it unregisters and detaches from the presenter. The other AddJobProfileView
 * callbacks are empty here.
 */
package com.it.livestoc.activities

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.it.livestoc.PresenterImp.AddJobProfilePresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.JobSearchListingAdap
import com.it.livestoc.model.CityModel
import com.it.livestoc.model.CommonModelResponse
import com.it.livestoc.model.JobCategory
import com.it.livestoc.model.JobSearchResultObject
import com.it.livestoc.model.JobSubCategory
import com.it.livestoc.presenter.AddJobProfilePresenter
import com.it.livestoc.views.AddJobProfileView
import java.io.File
import kotlinx.android.synthetic.main.job_search_listing.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class JobSearchListing : BaseActivity(), View.OnClickListener, AddJobProfileView {

  /*
  * activity use to show results after filtered the items like city, category, subcategory.
  * */

  lateinit var mPresenter: AddJobProfilePresenter<AddJobProfileView>
  private var category_id: String = ""
  private var sub_category_id: String = ""
  private var preff_loc: String = ""
  lateinit var jobSearchListingAdap: JobSearchListingAdap


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Registered before searchResume is called, so a result posted after that call already finds
    // this subscriber.
    EventBus.getDefault().register(this)
    setContentView(R.layout.job_search_listing)
    // Built before initViews, which attaches it to the RecyclerView.
    jobSearchListingAdap = JobSearchListingAdap(this)
    mPresenter = AddJobProfilePresenterImp()
    mPresenter.attachView(this)
    if (intent.hasExtra("category_id")) {
      // getStringExtra can still return null when the key holds a non-String value, so the elvis
      // operator keeps the field non-null.
      category_id = intent.getStringExtra("category_id") ?: ""
    }
    if (intent.hasExtra("sub_category_id")) {
      sub_category_id = intent.getStringExtra("sub_category_id") ?: ""
    }
    if (intent.hasExtra("preff_loc")) {
      preff_loc = intent.getStringExtra("preff_loc") ?: ""
    }

    initViews()
    mPresenter.searchResume(category_id, sub_category_id, preff_loc, true)
  }

  private fun initViews() {
    img_header_back.setOnClickListener(this)
    title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
    title_name.text = getString(R.string.search_result)
    title_name.visibility = View.VISIBLE
    // The result area stays hidden until profileUpdated receives a successful response.
    rl_data.visibility = View.GONE
    var layoutManager = LinearLayoutManager(this)
    ai_listing.layoutManager = layoutManager
    ai_listing.adapter = jobSearchListingAdap
    ai_listing.setHasFixedSize(true)
    ai_listing.isNestedScrollingEnabled = false
    ai_listing.itemAnimator = DefaultItemAnimator()
    ai_listing.visibility = View.VISIBLE
  }

  override fun onDestroy() {
    super.onDestroy()
    mPresenter.detachView()
    // Pairs with the register call in onCreate; without it EventBus would keep a reference to the
    // destroyed activity and keep delivering events to it.
    EventBus.getDefault().unregister(this)
  }


  override fun onClick(view: View?) {
    when (view?.id) {
      R.id.img_header_back -> {
        onBackPressed()
      }
    }
  }

  /**
   * Empty, like the other AddJobProfileView callbacks below; this screen only reacts to the
   * EventBus result.
   */
  override fun selectedCategory(jobCategory: JobCategory) {
  }

  override fun selectedSubCategory(subcate_data: JobSubCategory) {
  }

  override fun selectedSubSubCategory(id: String, subcate_data: JobSubCategory) {
  }

  override fun removeSelectedSubCategory(subcate_data: JobSubCategory) {
  }

  override fun removeSelectedSubSubCategory(id: String, subcate_data: java.util.ArrayList<JobSubCategory>) {
  }

  override fun successFun(is_edit: Boolean, msg: String) {
  }

  override fun settingCategory(cat_data: java.util.ArrayList<JobCategory>) {
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun profileUpdated(jobSearch: CommonModelResponse<JobSearchResultObject>) {
    // An unsuccessful response changes nothing, so the result area stays hidden and no message is
    // shown.
    if (jobSearch.success) {
      rl_data.visibility = View.VISIBLE
      jobSearchListingAdap.addingList(jobSearch.data)
    }

  }

  override fun setPreferredLocation(ids: ArrayList<String>, names: ArrayList<String>) {
  }

  override fun ImageUploaded(link: String, file: File, id: String, isVideo: Boolean) {
  }

  override fun addSubCategory(id: String, temp: String, position: Int) {
  }

  override fun openAnother(id: String, dataList: ArrayList<JobSubCategory>) {
  }

  override fun openSubCategory(position: Int, sublist: ArrayList<JobSubCategory>) {
  }

  override fun hideSubCategory() {
  }

  override fun hideSubCategoryList() {
  }

  override fun openDialogToUpdate(level: Int, id: String, sub_sub_id: String) {
  }

  override fun settingCity(showList: Boolean, city_list: ArrayList<CityModel>) {
  }
}
