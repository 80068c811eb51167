/*
 * Shows the companies of one category in a list. onCreate builds the adapter, attaches a
 * presenter, reads the category from the launching intent and asks the presenter for its listing.
 * The presenter answers through settingList, which stores the list and hands it to the adapter.
 * The activity is also the adapter's callback for dialing a company's phone or opening its images.
 * It detaches from the presenter in onDestroy.
 */
package com.it.livestoc.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.it.livestoc.PresenterImp.CompanyListingPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.CompanyListAdapter
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.CompanyListingObejct
import com.it.livestoc.presenter.CompanyListingPresenter
import com.it.livestoc.views.CompanyListingView
import kotlinx.android.synthetic.main.company_listing.*
import java.io.Serializable

class CompanyListing : BaseActivity(), CompanyListingView, View.OnClickListener {

	/**
	 * Filled from the "cat_id" extra in initViews; stays empty when the extra is absent or null.
	 */
	private var cat_id = ""
	private var cat_name = ""

	private lateinit var companyPresenter: CompanyListingPresenter<CompanyListingView>
	/**
	 * Replaced, not appended to, each time the presenter delivers a list.
	 */
	private var premium_company_listing = arrayListOf<CompanyListingObejct>()
	private var normal_company_listing = arrayListOf<CompanyListingObejct>()
	private lateinit var premiumAdapter: CompanyListAdapter

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.company_listing)

		// Created before initViews because initViews installs it on the RecyclerView.
		premiumAdapter = CompanyListAdapter(this, 1, this)
		companyPresenter = CompanyListingPresenterImp()
		companyPresenter.attachView(this)

		initViews()
		// Must come after initViews, which is where cat_id is read from the intent; called
		// earlier, it would still be empty.
		companyPresenter.getListing(cat_id, "1", true)

	}

	override fun onDestroy() {
		super.onDestroy()
		companyPresenter.detachView()
	}

	private fun initViews() {
		tv_premium_tab.setOnClickListener(this)
		tv_normal_tab.setOnClickListener(this)

		title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
		title_name.text = getString(R.string.company_listing)
		img_header_back.setOnClickListener(this)
		title_name.visibility = View.VISIBLE
		ll_top.visibility = View.GONE

		if (intent.hasExtra("cat_id"))
			cat_id = intent.getStringExtra("cat_id") ?: ""

		if (intent.hasExtra("cat_name"))
			cat_name = intent.getStringExtra("cat_name") ?: ""

		val comp_layout = LinearLayoutManager(this)
		comp_listing.layoutManager = comp_layout
		comp_listing.adapter = premiumAdapter
		comp_listing.setHasFixedSize(true)
		comp_listing.itemAnimator = DefaultItemAnimator()
		comp_listing.visibility = View.VISIBLE
	}

	fun settingPremiumAdap() {
		comp_listing.adapter = premiumAdapter
		premiumAdapter.addingList(premium_company_listing)
	}

	/**
	 * Presenter callback; mType is ignored, so every delivered list is shown as the premium
	 * listing.
	 */
	override fun settingList(mType: String, company_listing: ArrayList<CompanyListingObejct>) {
		premium_company_listing = company_listing
		settingPremiumAdap()
	}

	override fun onClick(v: View?) {
		when (v?.id) {
			R.id.tv_premium_tab -> {
				tv_normal_tab.setBackgroundColor(ContextCompat.getColor(this, R.color.pinkish_grey))
				tv_premium_tab.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
				// A non-empty adapter is simply shown again; only an empty one triggers a fresh
				// request for the same category.
				if (premiumAdapter.itemCount > 0) {
					settingPremiumAdap()
				} else {
					premiumAdapter.clearList()
					companyPresenter.getListing(cat_id, "1", true)
				}
			}
			R.id.img_header_back -> onBackPressed()
		}
	}

	override fun call(phone: String) {
		if (!phone.isStringEmpty()) {
			// ACTION_DIAL opens the dialer with the number filled in rather than placing the call;
			// blank numbers do nothing.
			val intent = Intent(Intent.ACTION_DIAL)
			intent.data = Uri.parse("tel:$phone")
			try {
				startActivity(intent)
			} catch (e: ActivityNotFoundException) {
				e.printStackTrace()
				Toast.makeText(applicationContext, e.toString(), Toast.LENGTH_SHORT).show()
			}

		}
	}

	override fun openProductImages(detail: CompanyListingObejct) {
		val image_listing = arrayListOf<Any>()

		val galleryIntent = Intent(applicationContext, ShowingImages::class.java)
		// The same key is written again below, so the last putExtra wins: the company's images
		// when present, otherwise an empty list.
		galleryIntent.putExtra("image_listing", image_listing as Serializable)
		if (detail.images != null) {
			galleryIntent.putExtra("image_listing", detail.images as Serializable)
		} else {
			galleryIntent.putExtra("image_listing", image_listing as Serializable)
		}
		startActivity(galleryIntent)

	}
}
