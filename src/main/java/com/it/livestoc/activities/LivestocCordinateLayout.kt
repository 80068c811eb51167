/*
 * Runs the main livestock screen. A bottom navigation bar swaps fragments in a container or opens
 * other activities, and a location label opens a state picker. Timed prompts ask for an app
 * rating, a missing address, an overdue deworming and an app update. onCreate registers with
 * EventBus, attaches the presenter, reads the installed version code and starts API calls. Results
 * come back either through the LiveStocView callbacks or through @Subscribe handlers on the main
 * thread, which share this activity's fields (category_id, the state fields, currentVersion,
 * activity_resume). Registration in onCreate is matched by the presenter detach and EventBus
 * unregister in onDestroy.
 */
package com.it.livestoc.activities

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.google.gson.Gson
import com.it.livestoc.DEWORMING
import com.it.livestoc.PresenterImp.LiveStocPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.RatingToGiven
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.fragment.LivestocChangeFrag
import com.it.livestoc.fragment.MenuFragment
import com.it.livestoc.getCurrentDate
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AnimalCategoryListObject
import com.it.livestoc.model.AnimalListingData
import com.it.livestoc.model.CatChanged
import com.it.livestoc.model.CommonBannerObject
import com.it.livestoc.model.DashBoardDataObject
import com.it.livestoc.model.EventObject
import com.it.livestoc.model.ForceUpdateResponse
import com.it.livestoc.model.GetRatingListResponse
import com.it.livestoc.model.InitialSignupObject
import com.it.livestoc.model.NewsArticlesObject
import com.it.livestoc.model.RatingObjectModel
import com.it.livestoc.model.SectionsResponse
import com.it.livestoc.model.StateChangedModel
import com.it.livestoc.model.StateCodeObject
import com.it.livestoc.model.ZoneModel
import com.it.livestoc.presenter.LiveStocPresenter
import com.it.livestoc.showSnack
import com.it.livestoc.showSnackTop
import com.it.livestoc.utils.CommonApiHit
import com.it.livestoc.utils.HeightWrappingViewPager
import com.it.livestoc.utils.dialogWithSingleSelection
import com.it.livestoc.utils.initialLogin
import com.it.livestoc.utils.language
import com.it.livestoc.utils.playStoreRating
import com.it.livestoc.utils.saveDate
import com.it.livestoc.utils.saveZone
import com.it.livestoc.utils.sectionCatId
import com.it.livestoc.utils.deviceToken
import com.it.livestoc.utils.zone
import com.it.livestoc.utils.currentDate
import com.it.livestoc.utils.animalID
import com.it.livestoc.views.LiveStocView
import com.shuhart.bubblepagerindicator.BubblePageIndicator
import kotlinx.android.synthetic.main.livestoc_cordinate_layout.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LivestocCordinateLayout : BaseActivity(), LiveStocView,View.OnClickListener {
    /**
     * Created and attached in onCreate and detached in onDestroy, so any presenter call before
     * onCreate would fail on the lateinit.
     */
    private lateinit var livestocPresenter: LiveStocPresenter<LiveStocView>

    internal var packageinfo: PackageInfo? = null
    /**
     * Stays -1 until the installed versionCode is parsed in onCreate, and is compared with the
     * server version in forceUpadte.
     */
    private var currentVersion = -1
    /**
     * True between onResume and onPause, so the delayed rating check in onCreate only fires while
     * this screen is still in the foreground.
     */
    private var activity_resume = false
    /**
     * Index of the navigation item to re-check after a tap: 0 for home and 4 for menu, and kept
     * unchanged by items that open another activity.
     */
    private var previous_position=0
    /**
     * Seeded from sectionCatId in onCreate, replaced by each CatChanged event and forwarded to
     * BuySection.
     */
    private var category_id=""
    private var country_id:String?=null
    private var state_id:String?=null
    private var state_name:String?=null
    private var country_name:String?=null
    private var users_id: String = ""
    /**
     * Filled by openStateDialog, so later location taps reuse the list instead of requesting it
     * again; empty until the first list arrives.
     */
    var stateListCode = ArrayList<StateCodeObject>()
    /**
     * Created once in openRatingDialog and reused by every later call.
     */
    lateinit var builder : AlertDialog.Builder
    /**
     * A single instance that is mutated and reposted on every state pick, so subscribers get the
     * same object each time.
     */
    var stateChangedModel = StateChangedModel("", "", "", "", "")
    private var Version: String = ""
    companion object{
         /**
          * Shared through the companion object; it holds the time of the last back press in
          * milliseconds, and the 0 start means the first press never exits.
          */
         var back_pressed: Long = 0
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.livestoc_cordinate_layout)
        // Needed before any CatChanged, ForceUpdateResponse or GetRatingListResponse event can
        // reach the @Subscribe methods below.
        EventBus.getDefault().register(this)
        animalID = ""
        if (isLoggedIn()) {
        users_id = initialLogin.users_id
        CommonApiHit.updateLanguage(users_id, language)
    }
        sectionCatId
        // Throws if sectionCatId is null; otherwise it becomes the category passed to BuySection.
        category_id= sectionCatId!!
        livestocPresenter = LiveStocPresenterImp()
        livestocPresenter.attachView(this)
        try {
            packageinfo = packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // The versionCode is turned into a string and then parsed back in the next step; if
        // parsing fails, currentVersion stays -1.
        Version = packageinfo!!.versionCode.toString() + ""

        try {
            currentVersion = Version.toInt()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        CommonApiHit.getCategoriesList()
        // Only adds the fragment on a fresh start, because after recreation the fragment manager
        // restores the existing one and adding again would stack a second copy.
        if (supportFragmentManager.findFragmentById(R.id.containerView) == null)
            supportFragmentManager.beginTransaction().add(R.id.containerView, LivestocChangeFrag()).commit()
        initViews()
        // Requires both a login and a non-empty user id before sending the FCM token and
        // requesting delayed dewormings, whose result arrives in vaccinationDelayed.
        if (isLoggedIn() && !isStringEmpty(initialLogin.users_id)) {
        CommonApiHit.updateFcm(initialLogin.users_id, deviceToken)
         livestocPresenter.getDelayedDeworming(users_id)
    }
        // After 10000 ms, the rating and address prompts show only if playStoreRating is still
        // empty, the screen is still resumed and today's date differs from saveDate.
        Handler().postDelayed({
            Log.e("date",getCurrentDate())
            if (isStringEmpty(playStoreRating) && activity_resume && getCurrentDate()!= saveDate) {
                currentDate=getCurrentDate()
                showRating()
                checkForAddressDetail()
            }
        }, 10000)
    }
    private fun initViews()
    {
        rv_loaction.setOnClickListener(this)
        ll_k_bank.setOnClickListener(this)
        ll_gallery.setOnClickListener(this)
        ll_community.setOnClickListener(this)
        ll_wallet.setOnClickListener(this)
        ll_cart.setOnClickListener(this)
        img_refer.setOnClickListener(this)

        // The saved zone is read once here; its state name fills the label and its country_id is
        // used for later state requests.
        val zoneModel: ZoneModel = zone
        state_name = zoneModel.state_name
        country_name = zoneModel.country_name
        country_id = zoneModel.country_id
        state_id = zoneModel.state_id
        if (!isStringEmpty(state_name))
        {
            tv_state.text=state_name
        }
        menu_filter.visibility=View.GONE
        ll_filter.visibility=View.VISIBLE
        // The listener returns false, so the bar never checks the tapped item itself; each branch
        // re-checks previous_position, which keeps home or menu highlighted while add, buy or sell
        // open another activity.
        navigation.setOnNavigationItemSelectedListener { item ->
            when (item.itemId)
            {
                // Add and sell both open ChooseCategory and differ only in the for_sell flag.
                R.id.add_animal ->
                {
                    openAddAnimal(false)
                    navigation.menu.getItem(previous_position).isChecked = true
                }
                R.id.home ->
                {
                    menu_filter.visibility=View.GONE
                    ll_filter.visibility=View.VISIBLE
                    // 0 must match the position of the home item in the menu, just as 4 must match
                    // the menu item below.
                    previous_position = 0
                    supportFragmentManager.beginTransaction().replace(R.id.containerView, LivestocChangeFrag()).commit()
                    navigation.menu.getItem(previous_position).isChecked = true
                }
                R.id.buy_animal ->
                {
                    navigation.menu.getItem(previous_position).isChecked=true
                    // Passes the current category_id and the current state name, which reflect any
                    // CatChanged event or state pick made so far.
                    startActivity(Intent(this, BuySection::class.java)
                        .putExtra("category_id",category_id)
                        .putExtra("state_name",state_name)
                        .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION))

                }
                R.id.menu ->
                {
                    menu_filter.visibility=View.VISIBLE
                    ll_filter.visibility=View.GONE
                    previous_position=4
                    supportFragmentManager.beginTransaction().replace(R.id.containerView, MenuFragment()).commit()
                    navigation.menu.getItem(previous_position).isChecked = true

                }
                R.id.sell_animal ->
                {
                    openAddAnimal(true)
                    navigation.menu.getItem(previous_position).isChecked = true
                }
            }

            false
        }
    }
    override fun onPause() {
        super.onPause()
        activity_resume = false
    }
    fun openAddAnimal(forSell: Boolean)
    {
        // Category extras are blank and livestoc_section is true; forSell is false from add_animal
        // and true from sell_animal.
        startActivity(Intent(this,ChooseCategory::class.java)
            .putExtra("category_id","")
            .putExtra("category_name","")
            .putExtra("for_sell",forSell)
            .putExtra("category_link","")
            .putExtra("livestoc_section",true)
            .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the presenter and unregisters from EventBus, then reports recent use with an
        // empty second argument if the user is logged in.
        livestocPresenter.detachView()
        EventBus.getDefault().unregister(this)
        if (isLoggedIn()) {
            CommonApiHit.recentUseApp(users_id,"")
        }
    }

    override fun openLink(link: String, data: String) {

    }

    override fun setDashboard(
        category_image: String,
        categoryName: String,
        catId: String,
        dashBoard: DashBoardDataObject
    ) {
    }
    override fun setExpertise(data: SectionsResponse) {

    }

    override fun vaccinationDelayed(data: java.util.ArrayList<AnimalListingData>) {


        // The positive action serializes the whole overdue list to JSON and hands it to
        // SelectAnimal with the DEWORMING purpose; the negative and neutral actions do nothing.
        showSnackTop(rl_data,getString(R.string.deworming_message),true,object :DialogInterfaces.AlertCallBackWithButtonsInterface{
            override fun positiveClick() {
                startActivity(Intent(this@LivestocCordinateLayout, SelectAnimal::class.java)
                    .putExtra("purpose",DEWORMING)
                    .putExtra("gson_list", Gson().toJson(data))
                )
            }

            override fun negativeClick() {

            }
            override fun neutralClick() {

            }
        })

    }
    override fun setStateList(dataList: java.util.ArrayList<StateCodeObject>) {


    }

    override fun catSelected(catObject: AnimalCategoryListObject) {

    }

    override fun gotoArticleDeatil(data: NewsArticlesObject) {
    }

    override fun gotoEventDetail(data: EventObject) {
    }

    override fun gotoFeedListing(data: CommonBannerObject) {
    }

    override fun hideShimmer() {


    }

    override fun openAnimalDetail(
        categoryID: String,
        listingType: String,
        animal_id: String
    ) {

    }

    override fun showShimmer() {

    }

    override fun showSnackBarMsg(data: String) {

        showSnack(rl_data, data, false)
    }
    override fun openStateDialog(dataList: ArrayList<StateCodeObject>) {
        // Caches the list so the location click can reopen the dialog without a new request; the
        // dialog shows only the state names.
        stateListCode = dataList
        dialogWithSingleSelection(
            -1,
            this,
            getString(R.string.choose_state),
            dataList.map { it.name }.toTypedArray(),
            object : DialogInterfaces.AlertWithSelectionPosition {
                override fun clicked(pos: Int) {
                    // The picked position indexes the cached list; country values are copied
                    // unchanged from the zone read in initViews, and only the state fields change
                    // before saveZone.
                    state_id=stateListCode[pos].zone_id
                    state_name=stateListCode[pos].name
                    tv_state.text=stateListCode[pos].name
                    saveZone(ZoneModel("").apply {
                        country_id = this@LivestocCordinateLayout.country_id!!
                        country_name = this@LivestocCordinateLayout.country_name!!
                        state_id = this@LivestocCordinateLayout.state_id!!
                        state_name = this@LivestocCordinateLayout.state_name!!
                    })
                    // Copies code, country_id, name and zone_id into the shared model and posts it
                    // to every EventBus subscriber.
                    stateChangedModel.code = stateListCode[pos].code
                    stateChangedModel.country_id = stateListCode[pos].country_id
                    stateChangedModel.name = stateListCode[pos].name
                    stateChangedModel.zone_id = stateListCode[pos].zone_id
                    EventBus.getDefault().post(stateChangedModel)

                }

                override fun canceled() {
                }

            }
        )

    }
    override fun onClick(p0: View?) {
        when (p0?.id)
        {
            R.id.rv_loaction ->
            {
                // Reuses the cached states if there are any; otherwise it asks the presenter for
                // the states of the current country_id.
                if (stateListCode.size > 0) openStateDialog(stateListCode)
                else {
                        livestocPresenter.getState(this!!.country_id!!, true, true)


                }


            }
            R.id.img_refer -> {
                startActivity(Intent(this,Reffer::class.java))
            }
            R.id.ll_cart -> {
                // Cart and wallet both need a login; a guest gets the sign-up dialog instead.
                if (isLoggedIn())
                startActivity(Intent(this,ShoppingCartScreen::class.java))
                else
                showSignUpDialog()
            }
            R.id.ll_wallet -> {
                if (isLoggedIn())
                startActivity(Intent(this,AddMoney::class.java))
                else showSignUpDialog()
            }
            R.id.ll_community -> {
                // Community, gallery and k_bank all show the coming-soon text twice, as a snackbar
                // on rl_data and as a toast.
                showSnackBarMsg(getString(R.string.coming_soon))
                Toast.makeText(applicationContext,getString(R.string.coming_soon),Toast.LENGTH_SHORT).show()
            }
            R.id.ll_gallery -> {
                showSnackBarMsg(getString(R.string.coming_soon))
                Toast.makeText(applicationContext,getString(R.string.coming_soon),Toast.LENGTH_SHORT).show()
            }
            R.id.ll_k_bank -> {
                showSnackBarMsg(getString(R.string.coming_soon))
                Toast.makeText(applicationContext,getString(R.string.coming_soon),Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Runs on the main thread for CatChanged events; it is distinct from the
     * catSelected(AnimalCategoryListObject) view callback by parameter type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun catSelected(catChanged: CatChanged){
        category_id= catChanged.catID
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun forceUpadte(forceUpdate: ForceUpdateResponse){
        // The defaults apply when parsing fails. For example, version "45" with force_update "1"
        // and currentVersion 42 gives 42 < 45 and forcUpdate 1, so a forced dialog appears. A
        // version of "abc" leaves 100000 and 0, because the force parse never runs, and an
        // optional dialog appears.
        var newVersion = 100000
        var forcUpdate = 0
        try {
            newVersion = forceUpdate.version.toInt()
            forcUpdate = forceUpdate.force_update.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (currentVersion < newVersion) {
            if (forcUpdate == 1)
                showNewUpdate(true)
            else
                showNewUpdate(false)

        }

    }
    /**
     * A forced dialog hides OK and blocks dismissal by back press or outside touch, so the only
     * way out is the update button, which opens the store and dismisses the dialog.
     */
    private fun showNewUpdate(isForceUpdate: Boolean) {


        val alertLayout = LayoutInflater.from(this).inflate(R.layout.alertapp_update, null)
        val alertUpdateDialog = android.app.AlertDialog.Builder(this).create()
        alertUpdateDialog.setView(alertLayout)

        val content = alertLayout.findViewById<TextView>(R.id.content)
        val btn_Renue = alertLayout.findViewById<Button>(R.id.btn_Renue)
        val btnOk = alertLayout.findViewById<Button>(R.id.btn_ok)

        alertUpdateDialog.setCanceledOnTouchOutside(!isForceUpdate)
        alertUpdateDialog.setCancelable(!isForceUpdate)
        if (isForceUpdate)
            btnOk.visibility = View.GONE
        btnOk.setOnClickListener {
            alertUpdateDialog.dismiss()
        }
        content.setText(resources.getString(R.string.new_version_update))

        btn_Renue.setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.it.livestoc")
                )
            )

            alertUpdateDialog.dismiss()

        }

        alertUpdateDialog.show()
    }
    /**
     * Runs on every resume: it checks premium status, fetches the force-update data and premium
     * categories, and 10 seconds later requests the rating list if a user id is present.
     */
    override fun onResume() {
        super.onResume()
        activity_resume = true
        CommonApiHit.checkPremiumUser(initialLogin.mobile_code,initialLogin.mobile)
        CommonApiHit.getForceUpdate()
        CommonApiHit.getDashboardPremiumCat()
        Handler().postDelayed({
            if (isLoggedIn() && !isStringEmpty(initialLogin.users_id)) {
                livestocPresenter.getRatingList(initialLogin.users_id,"")

            }

        }, 10000)


    }

    /**
     * Exits only if the previous press was within 2000 ms. A press at 10000 stores 10000; a press
     * at 11500 exits because 12000 > 11500; a press at 12500 instead shows the toast again and
     * resets the stamp.
     */
    override fun onBackPressed() {
        if (back_pressed + 2000 > System.currentTimeMillis()) {

            super.onBackPressed()
        } else {
            Toast.makeText(applicationContext, getString(R.string.click_back_exit), Toast.LENGTH_SHORT).show()

        }
        back_pressed = System.currentTimeMillis()

    }

    fun showRating() {
        var dialogBuilder = android.app.AlertDialog.Builder(this);

        dialogBuilder.setTitle(getString(R.string.rate_this_app));
        dialogBuilder.setMessage(getString(R.string.rate_this_app_msg));
        // Tries the market: URI first and falls back to the web store URL if starting it throws;
        // both paths set playStoreRating so the delayed prompt is not shown again.
        dialogBuilder.setPositiveButton(getString(R.string.rate_now)) { _, _ ->
            try
            {
                val uri = Uri.parse("market://details?id=$packageName")
                val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                startActivity(goToMarket)
            }
            catch (e : Exception)
            {
                val uri = Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
                val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                startActivity(goToMarket)
            }
            playStoreRating="1"
        };
        // "Later" leaves playStoreRating empty, so the prompt can come back on a later date.
        dialogBuilder.setNegativeButton(getString(R.string.later)) { _, _ ->
        };
        dialogBuilder.setNeutralButton(getString(R.string.already_done)) { _, _ ->
            playStoreRating="1"
        }
        dialogBuilder.show();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun ratingResponse(ratingResponse: GetRatingListResponse)
    {
        // Only the first entry of a successful, non-empty list is used; its doctor and service
        // fields are passed to RateScreen.
        if (ratingResponse.success)
        {
            var data = ArrayList<RatingObjectModel>()
            if (ratingResponse.data != null && ratingResponse.data.size > 0)
            {
                data = ratingResponse.data
                startActivity(Intent(this,RateScreen::class.java)
                    .putExtra("doctor_id",data[0].doctor_id)
                    .putExtra("doctor_name",data[0].doctor_name)
                    .putExtra("doctor_photo",data[0].image)
                    .putExtra("service_id",data[0].id)
                    .putExtra("service_type",data[0].service_type)
                    .putExtra("users_type",data[0].users_type)
                    .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION))
            }
        }
    }
    /**
     * Builds a bottom-anchored, dimmed dialog whose pager lists the ratings to give, with a bubble
     * indicator bound to that pager; the view is inflated fresh on every call.
     */
    fun openRatingDialog(viewGroup: ViewGroup, mcontext: Context, titleText: String, isCancelable: Boolean, dataList: ArrayList<RatingObjectModel>, dialogInterface: DialogInterfaces.AlertWithRateSelection)
    {
        val termsDialog:AlertDialog
        var ratingAdap:RatingToGiven

        var dialogView = LayoutInflater.from(mcontext).inflate(R.layout.rating_listings_dialog, viewGroup, false)
        // The builder is created once with the translucent theme; later calls reset its view and
        // cancelable flag on the same builder.
        if (!::builder.isInitialized )builder = AlertDialog.Builder(mcontext, R.style.Theme_AppCompat_Translucent)

        builder.setView(dialogView)
        builder.setCancelable(isCancelable)

        val vpPlaylist = dialogView!!.findViewById(R.id.semen_viewpager) as HeightWrappingViewPager
        val indicator = dialogView!!.findViewById(R.id.indicator) as BubblePageIndicator
        termsDialog = builder.create()
         // The adapter is given the dialog before the list is added, and the indicator is bound
         // only after the pager has its adapter.
         ratingAdap =  RatingToGiven(mcontext, termsDialog)
        vpPlaylist.adapter = ratingAdap
        ratingAdap.addingList(dataList)

        indicator.setViewPager(vpPlaylist)
        val tv_cancel  = dialogView!!.findViewById(R.id.tv_cancel) as TextView
        val tv_later  = dialogView!!.findViewById(R.id.tv_later) as TextView


        // Width matches the parent and height wraps the content, with a 0.6 dim behind the dialog.
        val lp = termsDialog.window!!.attributes
        lp.dimAmount = 0.6f
        lp.gravity = Gravity.CENTER
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT


        termsDialog?.getWindow()?.setAttributes(lp)

        // Overrides the CENTER gravity set above, so the dialog finally sits at the bottom.
        termsDialog?.getWindow()?.setGravity(Gravity.BOTTOM)
        termsDialog?.getWindow()?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        tv_cancel.setOnClickListener {

            Log.e("ids",Gson().toJson(ratingAdap.getSelectedId()))
            // Sends the selected ids and their types to the presenter as JSON arrays before
            // closing; "Later" only closes.
            livestocPresenter.cancelRating(Gson().toJson(ratingAdap.getSelectedId()),Gson().toJson(ratingAdap.getSelectType()))
            termsDialog.cancel()
        }
        tv_later.setOnClickListener {

            termsDialog.cancel()
        }
        termsDialog.show()
    }

    private fun checkForAddressDetail()
    {
        val loginData: InitialSignupObject = initialLogin
        // A null address list shows nothing; only a present but empty list triggers the address
        // dialog.
        if (loginData.default_address != null && loginData.default_address.size <= 0)
        {
            showAddressDialog()
        }
    }
}
