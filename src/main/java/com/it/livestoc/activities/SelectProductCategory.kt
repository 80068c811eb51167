/*
 * Shows product categories fetched through a presenter and, when one is tapped, opens either a
 * detail screen or a buying screen for it. onCreate reads the extras, asks the presenter for
 * categories and sets up the list; the presenter hands results back through setCategories, which
 * filters them by for_which before giving them to the adapter. Taps arrive as FarmerProductModel
 * events on the default EventBus, so the activity registers in onCreate and unregisters in
 * onDestroy. for_sell picks the next screen.
 */
package com.it.livestoc.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.it.livestoc.FODDER_FEED
import com.it.livestoc.PresenterImp.SelectProductCategoryPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.SelectProductCatAdapter
import com.it.livestoc.model.FarmerProductModel
import com.it.livestoc.model.IdName
import com.it.livestoc.presenter.SelectProductCategoryPresenter
import com.it.livestoc.views.SelectProductCategoryView
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SelectProductCategory : BaseActivity(), SelectProductCategoryView, View.OnClickListener {


    private lateinit var mPresenter: SelectProductCategoryPresenter<SelectProductCategoryView>
    private var data_list = ArrayList<FarmerProductModel>()
    private lateinit var mAdapter: SelectProductCatAdapter<FarmerProductModel>
    private var for_sell = false
    /**
     * -1 stands for a missing "for_which" extra; it and any other value besides FODDER_FEED take
     * the non-fodder branch of the filter.
     */
    private var for_which : Int = -1

    /**
     * Each of these getters calls findViewById on every access, so they work only after
     * setContentView and repeat the lookup each time.
     */
    private val title_name: TextView
        get() = findViewById(R.id.title_name)
    private val img_center: ImageView
        get() = findViewById(R.id.img_center)
    private val img_header_back: ImageView
        get() = findViewById(R.id.img_header_back)
    private val product_listing: RecyclerView
        get() = findViewById(R.id.product_listing)
    private val tv_no_data: TextView
        get() = findViewById(R.id.tv_no_data)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.select_product_category)
        mPresenter = SelectProductCategoryPresenterImp()
        mPresenter.attachView(this);

        // The adapter exists before getCategories runs, so setCategories can add to it even if the
        // presenter answers before initViews attaches it to the RecyclerView.
        mAdapter = SelectProductCatAdapter(this)

        // Registration lets itemClicked receive events and must be matched by the unregister in
        // onDestroy, or the bus keeps a reference to the finished activity.
        EventBus.getDefault().register(this);

        if (intent.hasExtra("for_sell")) {
            for_sell = intent.getBooleanExtra("for_sell", false)
        }

        if (intent.hasExtra("for_which")) {
            for_which = intent.getIntExtra("for_which", -1)
        }

        mPresenter.getCategories("", "", true)

        initViews()
    }

    private fun initViews() {
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = getString(R.string.select_category)
        title_name.visibility = View.VISIBLE
        img_center.visibility = View.GONE
        img_header_back.setOnClickListener(this)
        settingRecycle()
    }

    private fun settingRecycle() {
        val mLayoutManager = LinearLayoutManager(this)
        product_listing.adapter = mAdapter
        product_listing.setHasFixedSize(true)
        product_listing.layoutManager = mLayoutManager
        product_listing.itemAnimator = DefaultItemAnimator()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.run { detachView() }
        EventBus.getDefault().unregister(this);
    }

    override fun setCategories(data: ArrayList<FarmerProductModel>, show: Boolean) {
        data_list = data
        // The size check runs on the unfiltered list, so a filter that removes every item still
        // hides tv_no_data and shows an empty list.
        if (data_list.size > 0) {
            // Categories "1" and "68" are shown only for fodder/feed, all others otherwise
            if (for_which == FODDER_FEED) {
                // For ids "1", "5" and "68", this branch keeps "1" and "68", while the other
                // branch keeps only "5".
                data_list = ArrayList(data.filter { it.category_id == "1" || it.category_id == "68" })
            } else {
                data_list = ArrayList(data.filter { it.category_id != "1" && it.category_id != "68" })
            }
            mAdapter.addingList(data_list)
            tv_no_data.visibility = View.GONE
            product_listing.visibility = View.VISIBLE
        } else {
            tv_no_data.visibility = View.VISIBLE
            product_listing.visibility = View.GONE
        }

    }


    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so starting an activity here is allowed
     * whichever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun itemClicked(item: FarmerProductModel) {
        val intent: Intent
        if (for_sell) {
            intent = Intent(applicationContext, ProductCatDetail::class.java)
        } else {
            intent = Intent(applicationContext, BuyLocalProducts::class.java)
        }
        val gson = Gson()
        // The whole item travels as a JSON string, with its name and id also passed as separate
        // extras for the next screen.
        intent.putExtra("product_info", gson.toJson(item))
        intent.putExtra("title", item.category_name)
        intent.putExtra("category_id", item.category_id)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)


    }

    /**
     * Only the back icon is given this listener, so no other view reaches this branch.
     */
    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }
        }
    }

    /**
     * These view callbacks do nothing on this screen.
     */
    override fun showSnackBarMsg(data: String) {

    }

    override fun ImageUploaded(link: String, file: File, id: String, isVideo :Boolean) {

    }

    override fun categorySelected(mValue: IdName, position: Int, level: Int) {


    }

    override fun subcategory_category_selected(mValue: IdName, position: Int, level: Int) {

    }
}
