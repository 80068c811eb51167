/*
 * Shows the package points for the breeder and dealer account types and lets the user switch
 * between them before moving on to the UpgradeUser screen. onCreate reads the starting type from
 * the intent, attaches an UpgradeUserPresenter and calls initViews, which highlights one type and
 * requests its points. Point lists arrive through settingPoints, which caches them per type,
 * records the selected type_id, redraws both highlights and fills the adapter. Taps on a type
 * reuse its cached list or request it again, and the continue button forwards the current type,
 * name and category.
 */
package com.it.livestoc.activities

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.it.livestoc.PresenterImp.UpgradeUserPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.DealerBreederAdapter
import com.it.livestoc.isLoggedIn
import com.it.livestoc.model.DistrictObject
import com.it.livestoc.model.StateDataModel
import com.it.livestoc.presenter.UpgradeUserPresenter
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.views.UpgradeUserView
import kotlinx.android.synthetic.main.dealer_breeder_points.*

class DealerBreederPoints : BaseActivity(), View.OnClickListener, UpgradeUserView {

    // Attached in onCreate and detached in onDestroy; only the view callbacks settingPoints and
    // onClick act on its results here.
    private lateinit var mPresenter: UpgradeUserPresenter<UpgradeUserView>
    private lateinit var dealerBreederAdapter: DealerBreederAdapter
    private var type_name = ""
    // Holds "0" or "1" once settingPoints runs, and the value passed on to UpgradeUser by the
    // continue button.
    private var type_id = ""
    // Filled only when a user is logged in; otherwise it stays empty.
    private var users_id = ""
    // Per-type caches that start empty. An empty list makes a tap request points again, while a
    // non-empty one is shown straight away.
    private var dealers_points: ArrayList<DealerBenifitsPointsObject> = ArrayList()
    private var breeders_points: ArrayList<DealerBenifitsPointsObject> = ArrayList()
    var category_id = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dealer_breeder_points)

        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
        }
        // Each extra is read only when present, and a null value falls back to an empty string.
        if (intent.hasExtra("category_id"))
            category_id = intent.getStringExtra("category_id") ?: ""
        if (intent.hasExtra("type_name"))
            type_name = intent.getStringExtra("type_name") ?: ""
        if (intent.hasExtra("type_id"))
            type_id = intent.getStringExtra("type_id") ?: ""

        // Must be created and attached before initViews, because initViews calls getPackagePoints
        // on it.
        mPresenter = UpgradeUserPresenterImp()
        mPresenter.attachView(this)
        // Created before initViews so the RecyclerView gets a ready adapter.
        dealerBreederAdapter = DealerBreederAdapter(this, 0)
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onCreate.
        mPresenter.detachView()
    }


    // Type 0 is breeder, type 1 is dealer
    private fun initViews() {
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = getString(R.string.buy_package)
        title_name.visibility = View.GONE
        img_center.visibility = View.VISIBLE
        img_center.setImageResource(R.drawable.logo_icon_white)
        img_header_back.setOnClickListener(this)
        ll_dealer.setOnClickListener(this)
        ll_breader.setOnClickListener(this)
        val mLayoutManager = LinearLayoutManager(this)
        recycle_listing!!.layoutManager = mLayoutManager
        recycle_listing!!.adapter = dealerBreederAdapter
        recycle_listing!!.setHasFixedSize(true)
        recycle_listing!!.itemAnimator = DefaultItemAnimator()
        recycle_listing!!.visibility = View.VISIBLE
        btn_continue!!.visibility = View.GONE
        // Only the exact string "0" selects breeder. Any other value, including the empty default
        // or "2", highlights dealer and requests type 1.
        if (type_id == "0") {
            img_tick_dealer.visibility = View.GONE
            ll_dealer.setBackgroundColor(
                ContextCompat.getColor(
                    this, R.color.orange_pack_list_light
                )
            )
            img_tick_breader.visibility = View.VISIBLE
            ll_breader.setBackgroundColor(
                ContextCompat.getColor(
                    this, R.color.orange_pack_list
                )
            )
            // The highlight is set here before any points arrive, and settingPoints sets the same
            // colours again when they do.
            mPresenter.getPackagePoints(0, true, true)
        } else {
            img_tick_dealer.visibility = View.VISIBLE
            ll_dealer.setBackgroundColor(
                ContextCompat.getColor(
                    this, R.color.orange_pack_list
                )
            )
            img_tick_breader.visibility = View.GONE
            ll_breader.setBackgroundColor(
                ContextCompat.getColor(
                    this, R.color.orange_pack_list_light
                )
            )
            mPresenter.getPackagePoints(1, true, true)
        }
        btn_continue!!.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }

            R.id.ll_dealer -> {
                // With cached dealer points the list is shown at once. Otherwise a request is
                // sent, and its second argument is false, unlike the true used in initViews.
                if (dealers_points.size > 0) {
                    settingPoints(dealers_points, 1)
                } else {
                    mPresenter.getPackagePoints(1, false, true)
                }
            }

            R.id.ll_breader -> {
                if (breeders_points.size > 0) {
                    settingPoints(breeders_points, 0)
                } else {
                    mPresenter.getPackagePoints(0, false, true)
                }
            }

            // Forwards type_id as last set by settingPoints or the intent. For example, after the
            // dealer list is shown it is "1".
            R.id.btn_continue -> {
                val i = Intent(this, UpgradeUser::class.java)
                i.putExtra("type_name", type_name)
                i.putExtra("type_id", type_id)
                i.putExtra("category_id", category_id)
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                startActivity(i)
            }
        }
    }

    // These view callbacks are not used by this screen and do nothing.
    override fun setStateList(data: ArrayList<StateDataModel>, showList: Boolean) {
    }

    override fun setDistrictList(data: ArrayList<DistrictObject>, showDialog: Boolean) {
    }

    override fun getPurchaseId(id: String, orderId: String, razorpayOrderId: String) {
    }

    override fun freeBreederRegistered(msg: String) {
    }

    // which_type 0 caches the list as breeder points and selects "0". Any other value caches it as
    // dealer points and selects "1".
    override fun settingPoints(dataModel: ArrayList<DealerBenifitsPointsObject>, which_type: Int) {
        if (which_type == 0) {
            breeders_points = dataModel
            type_id = "0"
            img_tick_dealer.visibility = View.GONE
            ll_dealer.setBackgroundColor(
                ContextCompat.getColor(
                    this, R.color.orange_pack_list_light
                )
            )
            img_tick_breader.visibility = View.VISIBLE
            ll_breader.setBackgroundColor(
                ContextCompat.getColor(
                    this, R.color.orange_pack_list
                )
            )
        } else {
            dealers_points = dataModel
            type_id = "1"
            img_tick_dealer.visibility = View.VISIBLE
            ll_dealer.setBackgroundColor(
                ContextCompat.getColor(
                    this, R.color.orange_pack_list
                )
            )
            img_tick_breader.visibility = View.GONE
            ll_breader.setBackgroundColor(
                ContextCompat.getColor(
                    this, R.color.orange_pack_list_light
                )
            )
        }
        // The adapter receives the same list object that is now cached.
        dealerBreederAdapter.addingList(dataModel)
    }

    override fun chooseBreed(
        pos: Int, category_id: String, category_name: String, category_link: String
    ) {
    }
}
