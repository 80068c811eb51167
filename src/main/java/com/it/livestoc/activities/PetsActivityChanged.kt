/*
 * Hosts the pets screen: a header bar, a left navigation drawer and a container that receives a
 * PetsFragment. onCreate registers with EventBus, reads the installed versionCode into
 * currentVersion, requests the category list and builds the UI. For a logged-in user with a
 * non-empty users_id, it also sends the device token through CommonApiHit. Header changes, profile
 * updates and force-update responses arrive as EventBus events on the main thread until onDestroy
 * unregisters. Every onResume asks CommonApiHit for force-update data, and forceUpadte compares
 * that data with currentVersion to decide whether to show the update dialog.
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
import android.widget.TextView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.it.livestoc.R
import com.it.livestoc.adapter.DrawerAdapter
import com.it.livestoc.fragment.PetsFragment
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.DrawerSideMenu
import com.it.livestoc.model.ForceUpdateResponse
import com.it.livestoc.model.HomeHeader
import com.it.livestoc.model.InitialSignupObject
import com.it.livestoc.utils.CommonApiHit
import com.it.livestoc.utils.deviceToken
import com.it.livestoc.utils.initialLogin

import java.util.ArrayList

import kotlinx.android.synthetic.main.livestoc_changed.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PetsActivityChanged : BaseActivity(), View.OnClickListener {
    internal lateinit var drawerToggle: ActionBarDrawerToggle
    internal lateinit var navTitles: Array<String>
    lateinit var drawerAdapter: DrawerAdapter
    /**
     * Filled in onCreate; stays null if the package lookup throws NameNotFoundException.
     */
    internal var packageinfo: PackageInfo? = null
    /**
     * Installed versionCode compared in forceUpadte; it stays -1 when parsing fails, so any parsed
     * server version counts as newer.
     */
    private var currentVersion = -1
    private var Version = ""
    /**
     * Backing list handed to DrawerAdapter; addingLeftSidemenu appends to it, so each call adds a
     * full new set of entries.
     */
    var drawerSideMenus = ArrayList<DrawerSideMenu>()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.livestoc_changed)
        // Registration lasts until onDestroy, so the @Subscribe methods below can still run while
        // the activity is stopped but not yet destroyed.
        EventBus.getDefault().register(this)

        try {
            packageinfo = packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // versionCode is turned into a string here and parsed back to an Int below; a parse
        // failure leaves currentVersion at -1.
        Version = "" + packageinfo!!.versionCode

        try {
            currentVersion = Integer.parseInt(Version)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

        CommonApiHit.getCategoriesList()

        initUi()

        // The FCM token is sent only for a logged-in user whose users_id is not empty.
        if (isLoggedIn() && !isStringEmpty(initialLogin!!.users_id))
            CommonApiHit.updateFcm(initialLogin!!.users_id, deviceToken)
    }

    private fun initUi() {
        title_name.visibility = View.VISIBLE
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.text = getString(R.string.pets)
        img_center.visibility = View.GONE
        img_header_back.setImageResource(R.drawable.icon_menu)
        img_center.setImageResource(R.drawable.logo_icon_white)

        // Menu entries come from the navDrawerItems array and are added to drawerSideMenus before
        // the adapter below is created from that list.
        navTitles = resources.getStringArray(R.array.navDrawerItems)
        addingLeftSidemenu()

        drawerAdapter = DrawerAdapter(drawerSideMenus, this)
        recyclerView.adapter = drawerAdapter
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Drawer list width is 80 percent of deviceWidth using integer division, e.g. 1080 * 80 /
        // 100 = 864 pixels; requestLayout applies the changed LayoutParams.
        recyclerView.layoutParams.width = this.deviceWidth * 80 / 100
        recyclerView.requestLayout()

        setupDrawerToggle()

        img_header_back.setOnClickListener(this)

        // After a configuration change the fragment manager restores the existing fragment into
        // containerView, so a new PetsFragment is added only when the container is empty, which
        // avoids a second copy.
        if (supportFragmentManager.findFragmentById(R.id.containerView) == null)
            supportFragmentManager.beginTransaction().add(R.id.containerView, PetsFragment()).commit()
    }

    override fun onClick(v: View?) {
        // Sell and adopt both open ChooseCategory through openAddAnimal and differ only in
        // for_sell; a user who is not logged in gets showSignUpDialog instead.
        when (v?.id) {
            R.id.img_header_back -> drawerMainActivity.openDrawer(Gravity.LEFT)
            R.id.title_name -> onBackPressed()
            R.id.btn_sell -> {
                if (isLoggedIn()) {
                    openAddAnimal(true)
                } else {
                    showSignUpDialog()
                }
            }
            R.id.btn_adopt -> {
                if (isLoggedIn()) {
                    openAddAnimal(false)
                } else {
                    showSignUpDialog()
                }
            }
        }
    }


    internal fun setupDrawerToggle() {
        // No toolbar is passed, so the toggle only tracks drawer state; the same app_name string
        // serves as both the open and close description.
        drawerToggle = ActionBarDrawerToggle(this, drawerMainActivity, null, R.string.app_name, R.string.app_name)
        drawerToggle.syncState()
    }

    fun openSell(v: View) {
        val intent = Intent(applicationContext, ChooseCategory::class.java)
        intent.putExtra("category_id", "")
        intent.putExtra("category_name", "")
        intent.putExtra("for_sell", true)
        intent.putExtra("category_link", "")
        intent.putExtra("livestoc_section", false)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    fun openAdd(v: View) {
        val intent = Intent(applicationContext, ChooseCategory::class.java)
        intent.putExtra("category_id", "")
        intent.putExtra("category_name", "")
        intent.putExtra("for_sell", false)
        intent.putExtra("category_link", "")
        intent.putExtra("livestoc_section", false)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    fun backClick(view: View) {
        onBackPressed()
    }

    private fun addingLeftSidemenu() {
        var menu: DrawerSideMenu
        for (i in navTitles.indices) {
            menu = DrawerSideMenu()
            // Only the first title starts checked; every other entry is unchecked.
            if (i == 0) {
                menu.checked = true
            } else
                menu.checked = false
            menu.name = navTitles[i]
            drawerSideMenus.add(menu)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setHeader(homeHeader: HomeHeader) {
        // showTitle is applied last and wins: with showCenterDialog and showTitle both true, the
        // logo is hidden again and the title text is shown.
        if (homeHeader.showCenterDialog) {
            img_center.visibility = View.VISIBLE
            title_name.visibility = View.GONE
            img_center.setImageResource(R.drawable.logo_icon_white)
        } else
            img_center.visibility = View.GONE

        // When showLeftIcon is false the left icon keeps whatever visibility it already had.
        if (homeHeader.showLeftIcon) {
            img_header_back.visibility = View.VISIBLE
            img_header_back.setImageResource(R.drawable.icon_menu)
        }

        if (homeHeader.showTitle) {
            img_center.visibility = View.GONE
            title_name.visibility = View.VISIBLE
            title_name.setTextColor(ContextCompat.getColor(this,R.color.white))
            title_name.text = homeHeader.title
        } else
            title_name.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun profileUpdated(profile: InitialSignupObject) {
        // Only redraws the drawer rows; the event's contents are not read here.
        drawerAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun forceUpadte(forceUpdate: ForceUpdateResponse) {
        // Defaults apply when parsing fails: if version is not a number, appVersion stays 100000
        // and isForceUpdate stays 0, so any installed versionCode below 100000 gets the optional
        // dialog. A bad force_update alone also leads to the optional dialog.
        var appVersion = 100000
        var isForceUpdate = 0
        try {
            appVersion = Integer.parseInt(forceUpdate.version)
            isForceUpdate = Integer.parseInt(forceUpdate.force_update)
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // Example: installed 12, server version 13 and force_update 1 show the forced dialog;
        // server version 12 shows nothing.
        if (currentVersion < appVersion) {
            if (isForceUpdate == 1)
                showNewUpdate(true)
            else
                showNewUpdate(false)
        }
    }

    private fun showNewUpdate(isForceUpdate: Boolean) {
        val inflater = LayoutInflater.from(this)
        val subView = inflater.inflate(R.layout.alertapp_update, null)
        val mBuilder: AlertDialog = AlertDialog.Builder(this).create()
        mBuilder.setView(subView)
        val content = subView.findViewById<TextView>(R.id.content)
        val btn_update = subView.findViewById<Button>(R.id.btn_Renue)
        val btn_ok = subView.findViewById<Button>(R.id.btn_ok)

        // A forced dialog cannot be closed by touching outside or by back, and its OK button is
        // hidden, so only the update button dismisses it.
        mBuilder.setCanceledOnTouchOutside(!isForceUpdate)
        mBuilder.setCancelable(!isForceUpdate)

        if (isForceUpdate)
            btn_ok.visibility = View.GONE

        btn_ok.setOnClickListener { mBuilder.dismiss() }

        content.text = resources.getString(R.string.new_version_update)

        btn_update.setOnClickListener {
            // Opens the app's store listing through the market scheme, then closes the dialog.
            val `in` = Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.it.livestoc"))
            startActivity(`in`)

            mBuilder.dismiss()
        }

        mBuilder.show()

    }

    public override fun onResume() {
        super.onResume()
        // Runs on every resume, so the force-update request is made again each time the screen
        // returns to the foreground.
        CommonApiHit.getForceUpdate()
    }
    /**
     * Shared launcher for sell and adopt: empty category values and livestoc_section false, with
     * forSell deciding for_sell.
     */
    fun openAddAnimal(forSell:Boolean) {
        val intent = Intent(applicationContext, ChooseCategory::class.java)
        intent.putExtra("category_id", "")
        intent.putExtra("category_name", "")
        intent.putExtra("for_sell", forSell)
        intent.putExtra("category_link", "")
        intent.putExtra("livestoc_section", false)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }
}
