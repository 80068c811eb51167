/*
 * Shows a screen for buying lead packages, with a benefits-points list and a referral spinner.
 * onCreate reads the login and intent extras, builds both adapters, attaches the presenter, wires
 * the views, and then asks the presenter for the price list. The presenter answers through
 * settingPoints and settingLeadPackage, which fill the two adapters. Tapping a package calls
 * buyLeadPackage, which opens LeadPackageConfirmation. Choosing a spinner entry stores referal_id.
 */
package com.it.livestoc.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.it.livestoc.PresenterImp.UpgradeUserPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.DealerBreederAdapter
import com.it.livestoc.adapter.PurchaseLeadAdapter
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.DistrictObject
import com.it.livestoc.model.DropDownDistrictManager
import com.it.livestoc.model.PurchaseLeadModel
import com.it.livestoc.model.StateDataModel
import com.it.livestoc.presenter.UpgradeUserPresenter
import com.it.livestoc.utils.CommonApiHit
import com.it.livestoc.utils.getDistrictManager
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.utils.getLanguage
import com.it.livestoc.views.BaseView
import com.it.livestoc.views.UpgradeUserView
import kotlinx.android.synthetic.main.purchase_breeder_package.*

class PurchaseBreederLeads : BaseActivity(), UpgradeUserView ,View.OnClickListener{
    // Each value is joined to an empty string so it travels as a String extra, so the confirmation
    // screen must read it with getStringExtra. For example, a lead_qty of 10 arrives as "10".
    override fun buyLeadPackage(modelData: PurchaseLeadModel) {
        val leadIntent = Intent(applicationContext,LeadPackageConfirmation::class.java)
        leadIntent.putExtra("quantity",""+modelData!!.lead_qty)
        leadIntent.putExtra("total_price",""+modelData!!.offre_price)
        leadIntent.putExtra("package_id",""+modelData!!.id)
        startActivity(leadIntent)
    }

    override fun chooseBreed(
        pos: Int,
        category_id: String,
        category_name: String,
        category_link: String,
    ) {
    }


    private var type_name:String = ""
    private var type_id:String = ""
    override fun requestSubmitted(msg: String) {
        super.requestSubmitted(msg)
    }
    private var dealerBreederPointsAdapter:DealerBreederAdapter?=null
    private var dealerBreederPurchaseAdapter:PurchaseLeadAdapter?=null
    // Assigned in onCreate before any presenter call, and detached in onDestroy, so no access may
    // come before onCreate.
    private lateinit var mPresenter:UpgradeUserPresenter<UpgradeUserView>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.purchase_breeder_package)
        // users_id keeps its default of "" when nobody is logged in.
        if(isLoggedIn()){
            users_id = getInitialLogin().users_id;
        }
        // Each extra is read only when present, and a null value falls back to "", so these fields
        // are never null.
        if(intent.hasExtra("category_id")){
            category_id = intent.getStringExtra("category_id") ?: ""
        }
        if(intent.hasExtra("type_name")){
            type_name = intent.getStringExtra("type_name") ?: ""
        }
        if(intent.hasExtra("type_id")){
            type_id = intent.getStringExtra("type_id") ?: ""
        }
        // The adapters must exist before initViews, because initViews attaches them to the
        // RecyclerView and the pager.
        dealerBreederPointsAdapter = DealerBreederAdapter(this, 0)
        dealerBreederPurchaseAdapter = PurchaseLeadAdapter(this,this)
        mPresenter = UpgradeUserPresenterImp()
        // The view is attached before the request below, so the presenter has a target for its
        // settingPoints and settingLeadPackage callbacks.
        mPresenter.attachView(this)
        initViews()
        CommonApiHit.getDistrictManager()
        mPresenter.getLeadsPriceList("1", getLanguage())
    }
    private lateinit var mAdapter:ReferralDropDown
    private fun initViews(){
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = getString(R.string.buy_package)
        title_name.visibility = View.GONE
        img_center.visibility = View.VISIBLE
        img_center.setImageResource(R.drawable.logo_icon_white)
        img_header_back.setOnClickListener(this)
        val layoutManager = LinearLayoutManager(this);
        recycle_points.layoutManager = layoutManager

        recycle_points.adapter = dealerBreederPointsAdapter;
        recycle_points.setHasFixedSize(true);
        recycle_points.itemAnimator = DefaultItemAnimator();
        recycle_points.visibility = View.VISIBLE

        recycle_listing.adapter = dealerBreederPurchaseAdapter
        // The indicator is bound only after recycle_listing has its adapter, so it can read the
        // page count.
        indicator.setViewPager(recycle_listing)


        // Index 0 is a "select" placeholder with an empty value. The spinner listener skips it,
        // and getView colours it differently.
        drop_down_list.add(DropDownDistrictManager(getString(R.string.select),""))
        // Stored district-manager entries are appended only when the list is non-null and
        // non-empty. Otherwise the spinner shows just the placeholder.
        if(getDistrictManager()!=null&&getDistrictManager()!!.size>0){
            drop_down_list.addAll(getDistrictManager()!!)
        }
        mAdapter = ReferralDropDown(this, drop_down_list)
        spinner.adapter = mAdapter
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long,
            ) {

                // The placeholder at position 0 never sets referal_id, so going back to it keeps
                // the last chosen id.
                if(position!=0){
                    referal_id = drop_down_list.get(position).admin_id
                }
            }

        }
    }

    override fun settingPoints(dealers_points : ArrayList<DealerBenifitsPointsObject>,
                               which_type:Int) {
        // This replaces or extends the points list through the adapter created in onCreate. The !!
        // throws if the callback comes before onCreate has run.
        dealerBreederPointsAdapter!!.addingList(dealers_points!!)
    }

    override fun settingLeadPackage(dealers_points : ArrayList<PurchaseLeadModel>) {
        dealerBreederPurchaseAdapter!!.addingList(dealers_points!!)
    }

    override fun freeBreederRegistered(msg: String) {
    }

    override fun getPurchaseId(id: String, orderId: String, razorpayOrderId: String) {
    }

    // Only the header back button registers this listener, so other ids are ignored.
    override fun onClick(view: View?) {
        when(view?.id){
            R.id.img_header_back->{
                onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is detached on destroy so the presenter holds no reference to a finished
        // activity.
        mPresenter.detachView()
    }








    override fun setDistrictList(data: ArrayList<DistrictObject>, showDialog: Boolean) {

    }
    override fun setStateList(data: java.util.ArrayList<StateDataModel>, showList: Boolean) {
    }
    // This list is shared by reference with ReferralDropDown, so changes to it show in the spinner
    // after notifyDataSetChanged.
    var drop_down_list = java.util.ArrayList<DropDownDistrictManager>()
    var category_id = ""
    var referal_id = ""

    private var users_id = ""
    // Spinner adapter that shows each district-manager entry by name, with the referral code when
    // one exists.
    class ReferralDropDown(val context: Context,var dataSource:java.util.ArrayList<DropDownDistrictManager>): BaseAdapter(){
        private val inflater: LayoutInflater
                = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        /**
         * Recycles convertView through the ItemHolder kept in its tag. The label is user_name plus
         * " (#code)" when refral_code is not empty, so name "A" with code "12" shows "A (#12)".
         * The colour is set on every call because a recycled row keeps its old colour.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view: View
            val holder: ItemHolder
            if (convertView == null) {
                // inflate the layout
                view = inflater.inflate(R.layout.custom_spinner_item, parent, false)
                holder = ItemHolder(view)
                view.tag = holder
            } else {
                view = convertView
                holder = convertView.tag as ItemHolder
            }
            holder.tv_name.text = dataSource.get(position).user_name
            if(!isStringEmpty(dataSource.get(position).refral_code)){
                holder.tv_name.append(" (#"+dataSource.get(position).refral_code+")")
            }
            if(position==0){
                holder.tv_name.setTextColor(ContextCompat.getColor(context, R.color.expert_back_sky_blue_dark))
            }else{
                holder.tv_name.setTextColor(ContextCompat.getColor(context, R.color.black))
            }
            return view
        }
        override fun getItem(position: Int): Any {
            return dataSource[position]
        }
        override fun getCount(): Int {
            return dataSource.size
        }
        /**
         * The row id is simply the position.
         */
        override fun getItemId(p0: Int): Long {
            return p0.toLong()
        }
        /**
         * Caches the tv_name lookup once per inflated row. The cast throws if the row is null or
         * has no tv_name.
         */
        private inner class ItemHolder(row: View?) {
            val tv_name : TextView
            init {
                this.tv_name = row?.findViewById(R.id.tv_name) as TextView
            }
        }
    }

}
