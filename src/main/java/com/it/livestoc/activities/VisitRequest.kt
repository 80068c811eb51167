/*
 * Lets the user pick a doctor's area of expertise and then go on to choose an animal. Tapping
 * rv_section loads the sections through the presenter the first time. setExpertise stores them,
 * opens the picker and shows the visit charge, the total and the choose-animal button, which
 * initViews hid at start. A pick in the dialog sets category_id, section_id and the section label.
 * The choose-animal button then opens SelectAnimal with category_id.
 */
package com.it.livestoc.activities

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.it.livestoc.R
import com.it.livestoc.PresenterImp.VisitRequestPresenterImp
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.model.SectionsObject
import com.it.livestoc.model.SectionsResponse
import com.it.livestoc.presenter.VisitRequestPresenter
import com.it.livestoc.views.VisitRequestView
import com.it.livestoc.currency
import com.it.livestoc.utils.dialogWithSingleSelection
import kotlinx.android.synthetic.main.visit_request.*

/**
 * this class deal with doctor visit request
 *
 */
class VisitRequest : BaseActivity(), VisitRequestView, View.OnClickListener {
    private lateinit var mPresenter: VisitRequestPresenter<VisitRequestView>
    private var section_id = ""
    // Empty until a section is picked. The choose-animal button appears once sections load, so it
    // can be tapped before any pick and pass an empty id.
    private var category_id = ""
    /**
     * Array List for sections
     */
    private var section_list = ArrayList<SectionsObject>()
    /**
     * call back for onClick Views
     */
    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }
            /**
             * Click on Choose section
             */
            R.id.rv_section -> {
                // A non-empty list means the sections were already loaded, so the dialog opens
                // without a new request. If the load returned no sections, each tap asks again.
                if (section_list.size > 0)
                    showSectionDialog()
                else
                    mPresenter.getExpertSections()

            }
            /**
             * click on button to choose animal
             */
            R.id.btn_choose_Animal -> {
                // Only category_id is passed on. section_id is kept here but not sent to
                // SelectAnimal.
                val intent = Intent(this, SelectAnimal::class.java)
                intent.putExtra("category_id", category_id)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)

            }
        }
    }

    /**
     * call back to deal with fetched sections
     */
    override fun setExpertise(data: SectionsResponse) {
        // Replaces any earlier list, so dialog positions always index this latest response.
        section_list = data.data
        showSectionDialog()
        tv_visit_charge.visibility = View.VISIBLE
        rl_total.visibility = View.VISIBLE
        btn_choose_Animal.visibility = View.VISIBLE
        // Shows the currency value, then a space, then the price. For example, a doc_treat_price
        // of 500 shows as the currency followed by " 500".
        tv_total.text = "$currency " + data.doc_treat_price
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.visit_request)
        mPresenter = VisitRequestPresenterImp()
        mPresenter.attachView(this)
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    private fun initViews() {
        img_header_back.setImageResource(R.drawable.back_white)
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.visibility = View.VISIBLE
        btn_choose_Animal.visibility = View.GONE
        tv_visit_charge.visibility = View.GONE
        rl_total.visibility = View.GONE
        rv_section.setOnClickListener(this)
        btn_choose_Animal.setOnClickListener(this)
        img_header_back.setOnClickListener(this)
    }

    /**
     * Showing Section Dialog to select section from Categories
     */
    private fun showSectionDialog() {
        // Dialog entries follow list order, so a clicked position indexes section_list directly.
        val section = section_list.map { x -> x.name }.toTypedArray()
        dialogWithSingleSelection(
            -1, this,
            getString(R.string.choose_doc_expertise), section,
            object : DialogInterfaces.AlertWithSelectionPosition {
                override fun clicked(pos: Int) {
                    // Stores both ids from the same entry, so category and section always stay
                    // matched.
                    category_id = section_list[pos].category
                    section_id = section_list[pos].id
                    tv_section.text = section_list[pos].name

                }

                // Cancelling keeps the earlier selection and label unchanged.
                override fun canceled() {}
            })
    }
}
