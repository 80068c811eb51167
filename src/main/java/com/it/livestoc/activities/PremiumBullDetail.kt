/*
 * Shows the detail screen for one bull's semen listing: it reads the bull id and pricing options
 * from the launching Intent, asks SemenListPresenter for the record, and fills the layout once the
 * presenter calls back. Data flows from fetchBullDoc through settListData into settingDetail,
 * which rebuilds the image pager, the stats list and every label from the SemenModel it receives.
 * Like or dislike events arriving on EventBus update the cached model and run settingDetail again,
 * so that method must tolerate repeated calls. Registration with the presenter and EventBus
 * happens in onCreate and is undone in onDestroy.
 */
package com.it.livestoc.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.it.livestoc.CURRENCY_SYMBAL
import com.it.livestoc.R
import com.it.livestoc.adapter.DamsAdapter
import com.it.livestoc.adapter.ImageListPager
import com.it.livestoc.getAnimalGroupColor
import com.it.livestoc.getBitmap
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AnimalImages
import com.it.livestoc.model.DamsObject
import com.it.livestoc.model.ImagePickerModeil
import com.it.livestoc.model.LikeDislikeData
import com.it.livestoc.model.SemenModel
import com.it.livestoc.openLinkOutside
import com.it.livestoc.PresenterImp.SemenListPresenterImp
import com.it.livestoc.presenter.SemenListPresenter
import com.it.livestoc.shareImage
import com.it.livestoc.showSnack
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.views.SemenListView

import kotlinx.android.synthetic.main.premium_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the SemenListView for its presenter and handles its own header clicks through onClick.
 */
class PremiumBullDetail : BaseActivity(), View.OnClickListener, SemenListView{
    /**
     * Attached in onCreate and detached in onDestroy, so presenter callbacks only reach this
     * screen while it is alive.
     */
    private lateinit var myPresenter: SemenListPresenter<SemenListView>
    /**
     * Stays empty when the Intent has no "bull_id" extra, and is then passed to fetchBullDoc as
     * is.
     */
    private var bull_id=""
    private lateinit var damsAdap: DamsAdapter
    var damsList=ArrayList<DamsObject>()
    var bull_images=ArrayList<AnimalImages>()
    /**
     * Holds the record last shown, so likeDislike can compare its id with incoming events; null
     * until the first settingDetail call.
     */
    private var semenModelData:SemenModel?=null
    private var users_id=""
    /**
     * Chooses between the AI price branch and the semen price branch in settingDetail.
     */
    private var for_ai=false
    /**
     * Only its emptiness matters in settingDetail, where it decides what to show when farmer_price
     * is empty.
     */
    private var ai_price=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before any data is requested so like events are not missed; onDestroy
        // unregisters it to avoid leaking this Activity.
        EventBus.getDefault().register(this)
        setContentView(R.layout.premium_detail)
        myPresenter = SemenListPresenterImp()
        myPresenter.attachView(this)
        if(intent.hasExtra("bull_id")){
            bull_id=intent.getStringExtra("bull_id")?:""
        }
        if(intent.hasExtra("ai_price")){
            ai_price=intent.getStringExtra("ai_price")?:""

        }
        if(intent.hasExtra("for_ai")){
            for_ai=intent.getBooleanExtra("for_ai",false)

        }
        // users_id stays empty for guests, and fetchBullDoc is then called with an empty user id.
        if(isLoggedIn()){
            users_id=getInitialLogin().users_id
        }
        // Hides the detail sections before the fetch starts, so only the header is visible until
        // settingDetail fills in the data.
        initViews()
        myPresenter.fetchBullDoc(bull_id,users_id,true)
    }

    /**
     * Sets the header title and click listeners and hides every section that settingDetail later
     * shows when the record has data for it.
     */
    private fun initViews() {
        ll_platinum.visibility=View.GONE
        tv_dams_detail.visibility=View.GONE
        title_name.setTextColor(ContextCompat.getColor(this,R.color.white))
        title_name.text=getString(R.string.bull_deail)
        title_name.visibility=View.VISIBLE
        img_center.visibility=View.GONE
        img_header_back.setOnClickListener(this)
        tv_upgrade.setOnClickListener(this)
        ll_description.visibility=View.GONE
        ll_normal_view.visibility=View.GONE
        ll_control.visibility=View.GONE
        tv_vew_more.visibility=View.GONE
        ai_price_symbol.visibility=View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        myPresenter.detachView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because it changes views through settingDetail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun likeDislike(data: LikeDislikeData) {
        if(semenModelData!=null) {
            semenModelData?.let {
                // Events for other records are ignored; on a match the count and status are copied
                // into the cached model and the whole screen is rebuilt from it.
                if (it.id==data.id) {
                    it.like = data.count
                    it.like_status = data.status
                    settingDetail(it)
                }
            }
        }
    }

    /**
     * A null view or any other id falls through the when and does nothing.
     */
    override fun onClick(p0: View?) {
        when(p0?.id){
            R.id.img_header_back->onBackPressed()
            R.id.tv_upgrade->{
                startActivity(Intent(this,MakeUserPremium::class.java))
            }
        }
    }

    override fun showSnackBarMsg(data: String) {
        showSnack(rl_data, data, false)
    }

    /**
     * Uses only the first record; an empty list leaves the screen as initViews set it, and
     * totalCount is not used.
     */
    override fun settListData(mlist: ArrayList<SemenModel>, totalCount: Int) {
        if(mlist.size>0){
            settingDetail(mlist[0])
        }
    }

    /**
     * Called again on every matching like event, so each step resets or overwrites the state left
     * by the previous call.
     */
    override fun settingDetail(s: SemenModel) {
        semenModelData =s
        // Without clearing, repeated calls would add the same images and stat rows again.
        bull_images.clear()
        damsList.clear()
        // A fresh adapter is bound on each call, so the list only shows rows added by this call.
        damsAdap = DamsAdapter(this, 0)
        var mLayoutManager = LinearLayoutManager(this)
        invoice.adapter = damsAdap
        invoice.setHasFixedSize(true)
        invoice.layoutManager = mLayoutManager
        invoice.isNestedScrollingEnabled =false
        invoice.itemAnimator = DefaultItemAnimator()
        // Pager order is the bull image, then the health certificate, then the championship images
        // in list order.
        if(!isStringEmpty(s.bull_image)){
            val images= AnimalImages(s.bull_image)
            bull_images.add(images)
        }
        // The link opens outside the app; when the field is empty the view is hidden so a stale
        // listener from an earlier record cannot be tapped.
        if(!isStringEmpty(s.registration_certificate)){
            tv_animal_certificate.visibility=View.VISIBLE
            tv_animal_certificate.setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View?) {
                    openLinkOutside(this@PremiumBullDetail,s.registration_certificate)
                }
            })
        }else{
            tv_animal_certificate.visibility=View.GONE
        }
        if(!isStringEmpty(s.brochure)){
            tv_brochure.visibility=View.VISIBLE
            tv_brochure.setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View?) {
                    openLinkOutside(this@PremiumBullDetail,s.brochure)
                }
            })
        }else{
            tv_brochure.visibility=View.GONE
        }
        if(!isStringEmpty(s.health_certificate)){
            val images= AnimalImages(s.health_certificate)
            bull_images.add(images)

    }
        if(s.championship_images!=null && s.championship_images.size>0){
            for(i in 0..(s.championship_images.size-1)){
                val images= AnimalImages(s.championship_images[i])
                bull_images.add(images)

            }
        }
        // Each of the five stats adds exactly one row, using the not_given text when the field is
        // empty, so the list always holds five rows in this fixed order.
        if(!isStringEmpty(s.bull_bank_name)) {
            val obj = DamsObject(getString(R.string.semen_bank), s.bull_bank_name)
            damsList.add(obj)
        }
        else{
            val obj = DamsObject(getString(R.string.semen_bank), getString(R.string.not_given))
            damsList.add(obj)
        }
        if(!isStringEmpty(s.avvg_milk_fat)) {
            val obj = DamsObject(getString(R.string.avg_yield_percentage), s.avvg_milk_fat)
            damsList.add(obj)
        }
        else{
            val obj = DamsObject(getString(R.string.avg_yield_percentage), getString(R.string.not_given))
            damsList.add(obj)
        }
        if(!isStringEmpty(s.total_milk_fat)) {
            val obj = DamsObject(getString(R.string.total_milk_kg), s.total_milk_fat)
            damsList.add(obj)
        }
        else{
            val obj = DamsObject(getString(R.string.total_milk_kg), getString(R.string.not_given))
            damsList.add(obj)
        }
        if(!isStringEmpty(s.avg_milk_proteen)) {
            val obj = DamsObject(getString(R.string.avg_milk_protin), s.avg_milk_proteen)
            damsList.add(obj)
        }
        else{
            val obj = DamsObject(getString(R.string.avg_milk_protin), getString(R.string.not_given))
            damsList.add(obj)
        }
        if(!isStringEmpty(s.total_milk_proteen)) {
            val obj = DamsObject(getString(R.string.total_milk_protein), s.total_milk_proteen)
            damsList.add(obj)
        }
        else{
            val obj = DamsObject(getString(R.string.total_milk_protein), getString(R.string.not_given))
            damsList.add(obj)
        }

        // The description block is only made visible here; initViews is what hides it.
        if(!isStringEmpty(s.description)){
            tv_description.text=s.description
            ll_description.visibility=View.VISIBLE
        }

        damsAdap.addingList(damsList)
        if(damsList.size>0){
            tv_dams_detail.visibility=View.VISIBLE
        }
        // For AI with farmer_price "500" and farmer_offer_price "450", the main price reads
        // CURRENCY_SYMBAL plus " 500" and the special price block shows " 450"; an offer of "0" or
        // an empty offer hides that block.
        if(for_ai){
            tv_straw_price.text= getString(R.string.ai_price)
            if(!isStringEmpty(s.farmer_price)) {
                tv_prem_price_val.text = CURRENCY_SYMBAL+" "+s.farmer_price
                tv_straw_price.text= getString(R.string.ai_price)
                if(!isStringEmpty(s.farmer_offer_price)&& !s.farmer_offer_price.equals("0")) {
                    tv_premium_price.text = CURRENCY_SYMBAL+" "+s.farmer_offer_price
                    ll_special_price.visibility=View.VISIBLE


                }else{
                    ll_special_price.visibility=View.GONE

                }

            }
            else{
                // With an empty farmer_price, an empty ai_price extra still shows the symbol
                // followed by the empty value, while any non-empty ai_price shows "N.A".
                if(isStringEmpty(ai_price)) {
                    tv_prem_price_val.text = CURRENCY_SYMBAL + " " + s.farmer_price
                    ll_special_price.visibility = View.GONE

                }else{
                    tv_prem_price_val.text = "N.A"
                    ll_special_price.visibility = View.GONE
                }
            }

        }else{
            // The semen price path never shows the special price and falls back to "N.A" when
            // advance_semen_booking_price is empty.
            ll_special_price.visibility=View.GONE
            tv_straw_price.text= getString(R.string.semen_price)
            if(!isStringEmpty(s.advance_semen_booking_price)) {
                tv_prem_price_val.text = CURRENCY_SYMBAL+" "+s.advance_semen_booking_price

            }
            else{
                tv_prem_price_val.text ="N.A"

            }
        }
        if(!isStringEmpty(s.lat_yield)) {
            tv_dam_yeild_val.text =
                s.lat_yield + " " + getString(R.string.kg)
        }else{
            tv_dam_yeild_val.text = null
        }
        if(!isStringEmpty(s.semen_type)){
            tv_semen_type.text=s.semen_type
            tv_semen_type.visibility=View.VISIBLE
        }else{
            tv_semen_type.visibility=View.GONE
        }
        // Each badge appears only for "yes" compared case-insensitively, so "YES" and "Yes" also
        // count.
        if(!isStringEmpty(s.progini_test)&& s.progini_test.equals("yes",true)){
            tv_progeny_tested.visibility=View.VISIBLE
        }else{
            tv_progeny_tested.visibility=View.GONE
        }
        if(!isStringEmpty(s.is_certified)&& s.is_certified.equals("yes",true)){
            tv_certified.visibility=View.VISIBLE
        }else{
            tv_certified.visibility=View.GONE
        }
        if(!isStringEmpty(s.is_imported)&& s.is_imported.equals("yes",true)){
            tv_imported.visibility=View.VISIBLE
        }else{
            tv_imported.visibility=View.GONE
        }
        // This text is replaced further down by the group name or the premium label.
        if (!isStringEmpty(s.semen_bank_name)) {
            tv_prem_semen_bank.text=s.semen_bank_name
        }else{
            tv_prem_semen_bank.text=null
        }

        Log.e("all_list", Gson().toJson(bull_images))
        // In every branch, whatever the ispremium value, the platinum layout is made visible and
        // the normal view is hidden.
        if(!isStringEmpty(s.ispremium)&& s.ispremium.equals("1",true)) {
            ll_platinum.visibility = View.VISIBLE
            ll_normal_view.visibility = View.GONE
        }else if(!isStringEmpty(s.ispremium)&& (s.ispremium.equals("3",true)||s.ispremium.equals("2",true))){
            ll_platinum.visibility = View.VISIBLE
            ll_normal_view.visibility = View.GONE
        }else{
            ll_platinum.visibility = View.VISIBLE
            ll_normal_view.visibility = View.GONE
        }
        if(isStringEmpty(s.groups)){
            tv_prem_semen_bank.text=getString(R.string.premium)
        }else{
            tv_prem_semen_bank.text=s.groups
        }
        // The same group color is applied to the label, the tab bar and the stats list, so they
        // always match.
        tv_prem_semen_bank.setBackgroundColor(getAnimalGroupColor(s.groups,this))
        ll_main_tab.setBackgroundColor(getAnimalGroupColor(s.groups,this))
        invoice.setBackgroundColor(getAnimalGroupColor(s.groups,this))

        // The name defaults to "#" plus the id; bull_no "B12" with bull_id "77" gives "B12 (77)",
        // while an empty bull_no with id "5" gives "#5 (77)".
        tv_prem_name.text="#"+s.id
        if(!isStringEmpty(s.bull_no)){
            tv_prem_name.text=s.bull_no
            if(!isStringEmpty(s.bull_id)){
                tv_prem_name.append(" (" + s.bull_id + ")")
            }
        }else if(!isStringEmpty(s.bull_id)){
            tv_prem_name.append(" (" + s.bull_id + ")")
        }
        if(!isStringEmpty(s.bull_bread_name)) {
            tv_prem_breed.text = s.bull_bread_name
        }else{
            tv_prem_breed.text = ""
        }
        if(!isStringEmpty(s.daughter_yield)) {
            tv_dau_yeild_val.text = s.daughter_yield + " " + getString(R.string.kg)
        }else{
            tv_dau_yeild_val.text = getString(R.string.not_given)

        }
        // Shares a bitmap taken from the platinum layout at tap time, so it captures whatever that
        // layout shows then.
        ll_share.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                shareImage(this@PremiumBullDetail,getBitmap(ll_platinum),"")
            }
        })
        // The video field is checked at tap time; an empty value shows a snack bar message instead
        // of opening PlayVideo.
        ll_video.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                if(!isStringEmpty(s.video)){
                    startActivity(Intent(this@PremiumBullDetail,PlayVideo::class.java).putExtra("path", s.video).putExtra("isLocalVideo",false))
                }else{
                    showSnackBarMsg(getString(R.string.video_is_not_available_for_this_bull))
                }
            }
        })
        // The arrows only appear when there is more than one image.
        if(bull_images.size>1){
            img_right_arrow.visibility=View.VISIBLE
            img_left_arrow.visibility=View.VISIBLE
        }else{
            img_right_arrow.visibility=View.GONE
            img_left_arrow.visibility=View.GONE
        }
            // A new pager adapter is built on each call from the rebuilt bull_images list.
            val adapterViewPager = ImageListPager(this,deviceWidth,bull_images)
            item_image.adapter = adapterViewPager

    }

    /**
     * These view callbacks and the ImagePickerModeil subscriber below have empty bodies, so calls
     * to them do nothing on this screen.
     */
    override fun openLink(link: String, data: String) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeImage(semenModel: ImagePickerModeil) {
    }

    override fun call(phone: String) {

    }

    override fun hideShimmer() {
    }

    override fun openDetail(data: SemenModel) {
    }

    override fun settingObjectDetail(data: SemenModel) {
    }

    override fun showShimmer() {
    }
}
