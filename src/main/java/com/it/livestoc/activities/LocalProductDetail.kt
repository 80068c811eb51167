/*
 * Shows one product that arrives as JSON in the "product_info" extra, then fills an image pager, a
 * localized category label, seller details, optional description and business sections, and a
 * price list. onCreate must resolve users_id and seller_id before it builds the PriceAdapter,
 * because the adapter's boolean depends on whether the logged-in user is the seller. Only after
 * that can initViews attach the adapter and settingData feed it prices. openDialogToUpdate takes a
 * new price and hands it to the presenter's priceUpdate, and updatedPrice applies the result to
 * the adapter. The submit button opens the dialer with the product's phone number.
 */
package com.it.livestoc.activities

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.it.livestoc.PresenterImp.SelectProductCategoryPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.ImagePagerAdapter
import com.it.livestoc.adapter.PriceAdapter
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.model.ProductListData
import com.it.livestoc.presenter.SelectProductCategoryPresenter
import com.it.livestoc.utils.customDialogWithSingle
import com.it.livestoc.utils.initialLogin
import com.it.livestoc.utils.language
import com.it.livestoc.views.SelectProductCategoryView
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import kotlinx.android.synthetic.main.local_product_detail.*

import java.io.Serializable

class LocalProductDetail : BaseActivity(), SelectProductCategoryView, View.OnClickListener {
    /**
     * Attached in onCreate and detached in onDestroy, so presenter calls are only made while this
     * activity is alive.
     */
    private lateinit var mPresenter: SelectProductCategoryPresenter<in SelectProductCategoryView>
    private lateinit var priceAdapter: PriceAdapter
    /**
     * Raw JSON from the intent; it stays empty when the extra is absent.
     */
    private var product_info: String = ""
    private var title: String = ""
    private var seller_id: String = ""
    /**
     * Set in settingData only when the product has a non-empty phone_number; while it is empty,
     * tapping tv_submit does nothing.
     */
    private var contact_number: String = ""
    /**
     * Stays empty for a user who is not logged in, so that user never matches a seller_id that is
     * set.
     */
    private var users_id: String = ""
    private var productListData: ProductListData? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.local_product_detail)
        mPresenter = SelectProductCategoryPresenterImp()
        mPresenter.attachView(this)
        if (isLoggedIn()) {
            users_id = initialLogin.users_id
        }
        if (intent.hasExtra("product_info")) {
            product_info = intent.getStringExtra("product_info") ?: ""

            // Gson returns null for empty JSON, which leaves productListData null and every later
            // field lookup null-safe.
            productListData = Gson().fromJson(product_info, ProductListData::class.java)
            productListData?.let {
                // The JSON must carry users_id; if it is null, the !! throws and the screen never
                // opens.
                seller_id = it.users_id!!
            }
        }
        // The seller viewing their own product gets the editable price list
        priceAdapter = if (seller_id == users_id) {
            PriceAdapter(this, 2, this, true)
        } else {
            PriceAdapter(this, 2, this, false)
        }
        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title") ?: ""
        }
        // Order matters: initViews reads the lateinit priceAdapter, and settingData needs both the
        // views and the adapter to be ready.
        initViews()
        settingData(productListData)
    }

    private fun initViews() {
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = title
        title_name.visibility = View.VISIBLE
        img_center.visibility = View.GONE
        img_header_back.setOnClickListener(this)
        tv_submit.setOnClickListener(this)
        price_list.layoutManager = LinearLayoutManager(this)
        price_list.adapter = priceAdapter
        price_list.setHasFixedSize(true)
        price_list.isNestedScrollingEnabled = false
        price_list.itemAnimator = DefaultItemAnimator()
        price_list.visibility = View.VISIBLE

    }

    private fun settingData(productListData: ProductListData?) {
        // The image list may be null when no product was parsed.
        image_pager.adapter = ImagePagerAdapter(
            this@LocalProductDetail, R.layout.product_pager_item, productListData?.image,
            object : ImagePagerAdapter.OnImageClick {
                override fun showDetail() {
                    // Passes the current pager index so the full view opens on the image the user
                    // tapped; putExtra needs the list as Serializable.
                    startActivity(
                        Intent(this@LocalProductDetail, FullViewActivity::class.java)
                            .putExtra("curr_pos", image_pager.currentItem)
                            .putExtra("animal_name", "")
                            .putExtra("photos", productListData?.image as Serializable?)
                    )
                }
            }
        )
        indicator.setViewPager(image_pager)
        // The label is chosen by language, falling back to category_name. For example, language
        // "hi" with an empty cat_name_hindi, category_name "Cattle" and type "Cow" gives
        // "Cattle/Cow".
        if (!isStringEmpty(productListData?.type)) {
            if (language.equals("en")) {
                item_name.text = productListData?.category_name
            } else if (language.equals("hi") && !isStringEmpty(productListData?.cat_name_hindi)) {
                item_name.text = productListData?.cat_name_hindi
            } else if (language.equals("pa") && !isStringEmpty(productListData?.cat_name_punjabi)) {
                item_name.text = productListData?.cat_name_punjabi
            } else {
                item_name.text = productListData?.category_name
            }
            // Runs after whichever branch set the name, so the type suffix is added in every
            // language.
            item_name.append("/" + productListData?.type)
            item_name.visibility = View.VISIBLE
        } else {
            // Without a type, the same language choice applies but no suffix is added.
            item_name.text = productListData?.category_name
            item_name.visibility = View.VISIBLE
            if (language.equals("en")) {
                item_name.text = productListData?.category_name
            } else if (language.equals("hi") && !isStringEmpty(productListData?.cat_name_hindi)) {
                item_name.text = productListData?.cat_name_hindi
            } else if (language.equals("pa") && !isStringEmpty(productListData?.cat_name_punjabi)) {
                item_name.text = productListData?.cat_name_punjabi
            } else {
                item_name.text = productListData?.category_name
            }
        }
        seller_name.text = productListData?.contact_person
        location.text = productListData?.address
        seller_name.text = productListData?.contact_person
        seller_name.text = productListData?.contact_person
        seller_name.text = productListData?.contact_person


        // Sections with no content are hidden rather than shown blank.
        if (!isStringEmpty(productListData?.description)) {
            description.text = productListData?.description
            ll_description.visibility = View.VISIBLE
        } else {
            ll_description.visibility = View.GONE
        }
        if (!isStringEmpty(productListData?.business_name)) {
            tv_business_name.text = productListData?.business_name
            ll_business_name.visibility = View.VISIBLE
        } else {
            ll_business_name.visibility = View.GONE
        }
        // This is the number that tv_submit dials.
        if (!isStringEmpty(productListData?.phone_number)) {
            productListData?.phone_number?.let {
                contact_number = it
            }
        }
        // A null price list leaves the adapter as it is.
        productListData?.price?.let { priceAdapter.addingList(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }
            R.id.tv_submit -> {
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call itself.
                if (!isStringEmpty(contact_number)) {
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:$contact_number")
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                        Toast.makeText(
                            applicationContext, e.toString(),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }

    override fun showSnackBarMsg(data: String) {

    }

    /**
     * Every identifier is passed unchanged to priceUpdate, together with the current users_id.
     */
    override fun openDialogToUpdate(product_id: String, id: String, position: Int, unit_id: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.price))
        builder.create()
        val inflater = layoutInflater
        // Inflated with no parent because the dialog builder takes ownership of the view.
        val dialogLayout = inflater.inflate(R.layout.edit_price_dialog, null)
        val categoryEdittext = dialogLayout.findViewById<TextInputEditText>(R.id.categoryEditText)
        builder.setView(dialogLayout)
        builder.setPositiveButton(
            android.R.string.ok
        ) { dialogInterface, i ->
            val price = categoryEdittext.text.toString()
            // Rejects blank input and the exact text "0"; any other text is sent to the presenter
            // as entered.
            if (!isStringEmpty(price) && price != "0") {
                mPresenter.priceUpdate(product_id, id, position, unit_id, users_id, price)
            } else {
                showError(getString(R.string.enter_price))
            }
        }
        builder.setNegativeButton(
            android.R.string.cancel
        ) { di, i -> di.cancel() }
        builder.show()
    }


    override fun updatedPrice(product_id: String, id: String, position: Int, unit_id: String, msg: String) {
        // Refreshes the adapter's row using only product_id and unit_id; the presenter's message
        // is then shown.
        priceAdapter.updatePrice(product_id, unit_id)
        // The callbacks are empty, so this dialog only reports msg and takes no further action.
        customDialogWithSingle(findViewById(android.R.id.content),
            this, getString(R.string.alert),
            msg,
            getString(R.string.ok),
            false, object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun negativeClick() {

                }

                override fun neutralClick() {

                }

                override fun positiveClick() {

                }
            })
    }

}
