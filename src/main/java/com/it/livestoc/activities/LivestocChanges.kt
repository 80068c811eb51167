/*
 * Hosts the livestock home screen, which has a side drawer and a LivestocFrag in the content area.
 * onCreate registers with EventBus, reads the installed version code, requests categories, builds
 * the UI and sends the device token when a user id exists. EventBus subscribers on the main thread
 * change the header, redraw the drawer after a profile event, and compare a ForceUpdateResponse
 * with the installed version to show an update dialog. Add and sell actions all start
 * ChooseCategory with empty category extras, livestoc_section set to true and a for_sell flag.
 */
package com.it.livestoc.activities

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.it.livestoc.adapter.DrawerAdapter
import com.it.livestoc.fragment.LivestocFrag
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.DrawerSideMenu
import com.it.livestoc.model.ForceUpdateResponse
import com.it.livestoc.model.HomeHeader
import com.it.livestoc.model.InitialSignupObject
import com.it.livestoc.utils.CommonApiHit
import com.it.livestoc.utils.deviceToken
import com.it.livestoc.utils.initialLogin
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LivestocChanges : BaseActivity(), View.OnClickListener {

    internal var packageinfo: PackageInfo? = null
    /**
     * Stays -1 if the version string cannot be parsed, so every positive latest version counts as
     * newer in forceUpadte.
     */
    private var currentVersion = -1
    private var Version = ""
    var drawerSideMenus : ArrayList<DrawerSideMenu> = ArrayList()
    internal lateinit  var drawerToggle : ActionBarDrawerToggle
    internal lateinit var navTitles: Array<String>
    lateinit var drawerAdapter: com.it.livestoc.adapter.DrawerAdapter

    /**
     * img_edit starts the flow with for_sell true and img_add with false; both show the sign-up
     * dialog instead when no user is logged in. This class registers itself as listener only on
     * img_header_back, which opens the drawer from the left edge.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_closeCategory -> onBackPressed()
            R.id.img_header_back -> findViewById<DrawerLayout>(R.id.drawerMainActivity).openDrawer(Gravity.LEFT)

            R.id.img_edit -> if (isLoggedIn()) {
                openAddAnimal(true)
            } else
                showSignUpDialog()
            R.id.img_add -> if (isLoggedIn()) {
                openAddAnimal(false)
            } else
                showSignUpDialog()


        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.livestoc_changed)
        // Registered before any work so the subscribers below can receive events; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this)
        try {
            packageinfo = packageManager.getPackageInfo(
                packageName,
                0
            )
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // The version code becomes a string through concatenation and is parsed back below, e.g.
        // versionCode 12 gives "12" and then 12.
        Version = "" + packageinfo!!.versionCode

        try {
            currentVersion = Version.toInt()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }



        CommonApiHit.getCategoriesList()
       initUi()
        // The token update runs only with a login and a non-empty users_id.
        if (isLoggedIn() && !isStringEmpty(initialLogin.users_id))
            CommonApiHit.updateFcm(initialLogin.users_id, deviceToken)

    }

    private fun initUi() {
        findViewById<TextView>(R.id.title_name).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_name).setTextColor(ContextCompat.getColor(this, R.color.white))
        findViewById<TextView>(R.id.title_name).text = getString(R.string.livestock_animals)
        findViewById<ImageView>(R.id.img_center).visibility = View.GONE
        findViewById<ImageView>(R.id.img_header_back).setImageResource(R.drawable.icon_menu)
        findViewById<ImageView>(R.id.img_center).setImageResource(R.drawable.logo_icon_white)
        // Must be loaded before addingLeftSidemenu, which builds one drawer row per entry.
        navTitles = resources.getStringArray(R.array.navDrawerItems)

        addingLeftSidemenu()

        drawerAdapter = com.it.livestoc.adapter.DrawerAdapter(
            drawerSideMenus,
            this
        )
        findViewById<RecyclerView>(R.id.recyclerView).adapter = drawerAdapter
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        // The drawer list takes 80% of the screen width, e.g. 1080 px gives 1080 * 80 / 100 = 864
        // px.
        findViewById<RecyclerView>(R.id.recyclerView).layoutParams.width =
            deviceWidth * 80 / 100
        findViewById<RecyclerView>(R.id.recyclerView).requestLayout()
        setupDrawerToggle()

        findViewById<ImageView>(R.id.img_header_back).setOnClickListener(this)
        // The fragment is added only when the container is empty, so a recreated activity keeps
        // its restored fragment instead of stacking a second one.
        if (supportFragmentManager.findFragmentById(R.id.containerView) == null)
            supportFragmentManager.beginTransaction().add(R.id.containerView, LivestocFrag()).commit()
    }
    /**
     * Has the (View) signature used by android:onClick; it matches openAddAnimal(true).
     */
    fun openSell(view: android.view.View) {
        val intent = Intent(applicationContext, ChooseCategory::class.java)
        intent.putExtra("category_id", "")
        intent.putExtra("category_name", "")
        intent.putExtra("for_sell", true)
        intent.putExtra("category_link", "")
        intent.putExtra("livestoc_section", true)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }
    /**
     * Same as openSell but with for_sell false, matching openAddAnimal(false).
     */
    fun openAdd(view: android.view.View) {
        val intent = Intent(applicationContext, ChooseCategory::class.java)
        intent.putExtra("category_id", "")
        intent.putExtra("category_name", "")
        intent.putExtra("for_sell", false)
        intent.putExtra("category_link", "")
        intent.putExtra("livestoc_section", true)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }
    fun backClick(view: android.view.View) {
        onBackPressed()
    }
    /**
     * No toolbar is passed, so the toggle only tracks drawer state; syncState aligns its indicator
     * with whether the drawer is open.
     */
    internal fun setupDrawerToggle() {
        drawerToggle = ActionBarDrawerToggle(
            this,
            findViewById<DrawerLayout>(R.id.drawerMainActivity)
            , null, R.string.app_name, R.string.app_name
        )
        drawerToggle.syncState()
    }


    /**
     * Only the first title starts checked. An empty array gives an empty menu, and each call
     * appends, so a second call would duplicate every row.
     */
    private fun addingLeftSidemenu() {
        for (i in navTitles.indices) {
            val slidingID = DrawerSideMenu()
            if (i == 0)
                slidingID.isChecked = true
            else
                slidingID.isChecked = false
            slidingID.name = (navTitles[i])
            drawerSideMenus.add(slidingID)

        }

    }

    /**
     * The blocks run in order, so showTitle wins: if showCenterDialog and showTitle are both true,
     * the logo is hidden again and the title shown. When showLeftIcon is false, the menu icon
     * keeps its current state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setHeader(homeHeader: HomeHeader) {
        if (homeHeader.showCenterDialog) {
            findViewById<ImageView>(R.id.img_center).visibility = View.VISIBLE
            findViewById<TextView>(R.id.title_name).visibility = View.GONE
            findViewById<ImageView>(R.id.img_center).setImageResource(R.drawable.logo_icon_white)
        } else {
            findViewById<ImageView>(R.id.img_center).visibility = View.GONE

        }
        if (homeHeader.showLeftIcon) {
            findViewById<ImageView>(R.id.img_header_back).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.img_header_back).setImageResource(R.drawable.icon_menu)
        }
        if (homeHeader.showTitle) {
            findViewById<ImageView>(R.id.img_center).visibility = View.GONE
            findViewById<TextView>(R.id.title_name).visibility = View.VISIBLE
            findViewById<TextView>(R.id.title_name).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )
            findViewById<TextView>(R.id.title_name).text = homeHeader.title
        } else
            findViewById<TextView>(R.id.title_name).visibility = View.GONE

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The event's fields are unused; every drawer row is simply rebound, so rows that read profile
     * data can update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun profileUpdated(profile: InitialSignupObject) {
        drawerAdapter.let {
            it.notifyDataSetChanged()
        }

    }
    /**
     * Defaults: latest 100000, flag 0. If version does not parse, force_update is never parsed, so
     * the check runs against 100000 with the optional dialog. Example: installed 12, version "15",
     * force_update "1" gives the forced dialog; an equal version shows nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun forceUpadte(forceUpdate: ForceUpdateResponse) {
        var latestVersionCode = 100000
        var forceUpdateFlag = 0
        try {
            latestVersionCode = forceUpdate.version.toInt()
            forceUpdateFlag = forceUpdate.force_update.toInt()

        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (currentVersion < latestVersionCode) {
            if (forceUpdateFlag == 1)
                showNewUpdate(true)
            else
                showNewUpdate(false)
        }
    }
    /**
     * A forced dialog cannot be cancelled by back or an outside touch and hides OK, so leaving it
     * is possible only through the store button. An optional dialog can be dismissed any of these
     * ways.
     */
    private fun showNewUpdate(isForceUpdate: Boolean) {
        val view: View
        view = LayoutInflater.from(this).inflate(R.layout.alertapp_update, null)
        val updateDialog = AlertDialog.Builder(this).create()
        updateDialog.setView(view)
        val content = view.findViewById<TextView>(R.id.content)

        val btn_renew = view.findViewById<Button>(R.id.btn_Renue)
        val btn_ok = view.findViewById<Button>(R.id.btn_ok)
        updateDialog.setCanceledOnTouchOutside(!isForceUpdate)
        updateDialog.setCancelable(!isForceUpdate)
        if (isForceUpdate)
            btn_ok.visibility = View.GONE
        btn_ok.setOnClickListener { updateDialog.dismiss() }

        content.text = resources.getString(R.string.new_version_update)
        btn_renew.setOnClickListener {
            val i = Intent(Intent.ACTION_VIEW)
            // Opens the store listing for this package through the market scheme, then closes the
            // dialog.
            i.data = Uri.parse("market://details?id=com.it.livestoc")
            startActivity(i)
            updateDialog.dismiss()
        }
        updateDialog.show()
    }

    /**
     * The update check is requested on every resume, not only on the first launch.
     */
    override fun onResume() {
        super.onResume()
        CommonApiHit.getForceUpdate()
    }

    /**
     * Category id, name and link are sent empty so ChooseCategory starts without a preselected
     * category.
     */
    fun openAddAnimal(forSell: Boolean) {
        val intent = Intent(applicationContext, ChooseCategory::class.java)
        intent.putExtra("category_id", "")
        intent.putExtra("category_name", "")
        intent.putExtra("for_sell", forSell)
        intent.putExtra("category_link", "")
        intent.putExtra("livestoc_section", true)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)


    }
}
