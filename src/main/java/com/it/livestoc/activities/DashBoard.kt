/*
 * Hosts the main screen: it places a HomeFragment in the container once, keeps the navigation
 * drawer locked closed and listens on the default EventBus between onCreate and onDestroy. The
 * installed version code is read at creation. Each onResume asks the server for update info and
 * premium categories. A ForceUpdateResponse event compares the server version with the installed
 * one and may show an update dialog, which cannot be dismissed when the update is forced. Back
 * must be pressed twice within two seconds to leave.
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
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.drawerlayout.widget.DrawerLayout
import com.it.livestoc.R
import com.it.livestoc.adapter.DrawerAdapter
import com.it.livestoc.fragment.HomeFragment
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.DrawerSideMenu
import com.it.livestoc.model.ForceUpdateResponse
import com.it.livestoc.model.HomeHeader
import com.it.livestoc.model.InitialSignupObject
import com.it.livestoc.utils.CommonApiHit
import com.it.livestoc.utils.deviceToken
import com.it.livestoc.utils.initialLogin
import kotlinx.android.synthetic.main.dashboard.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DashBoard : BaseActivity(), View.OnClickListener {

	internal lateinit var navTitles: Array<String>
	var drawerSideMenus: ArrayList<DrawerSideMenu> = arrayListOf()

	lateinit var drawerAdapter: DrawerAdapter
	internal var packageinfo: PackageInfo? = null
	/**
	 * Stays -1 if the version string cannot be parsed, so any server version looks newer.
	 */
	private var currentVersion = -1
	private var Version = ""
	internal lateinit var drawerToggle: ActionBarDrawerToggle

	override fun onClick(v: View?) {
		when (v?.id) {
			R.id.img_header_back -> drawerMainActivity.openDrawer(Gravity.LEFT)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Registered first, before any of the requests below are started; unregistered in
		// onDestroy.
		EventBus.getDefault().register(this)
		try {
			packageinfo = packageManager.getPackageInfo(packageName, 0)
		} catch (e: PackageManager.NameNotFoundException) {
			e.printStackTrace()
		}
		Version = packageinfo!!.versionCode.toString() + ""
		try {
			currentVersion = Version.toInt()
		} catch (e: NumberFormatException) {
			e.printStackTrace()
		}
		CommonApiHit.getCategoriesList()
		setContentView(R.layout.dashboard)
		initUi()

		// The FCM token is only sent for a logged-in user with a non-empty id.
		if (isLoggedIn() && !initialLogin.users_id.isStringEmpty()) {
			CommonApiHit.updateFcm(initialLogin.users_id, deviceToken)
		}
	}

	private fun initUi() {
		drawerMainActivity.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
		img_center.visibility = View.GONE
		img_header_back.setImageResource(R.drawable.icon_menu)
		img_header_back.visibility = View.GONE
		img_center.setImageResource(R.drawable.logo_icon_white)
		navTitles = resources.getStringArray(R.array.navDrawerItems)
		setupDrawerToggle()
		// The fragment manager restores fragments after recreation, so adding only when the
		// container is empty avoids stacking a second HomeFragment.
		if (supportFragmentManager.findFragmentById(R.id.containerView) == null)
			supportFragmentManager.beginTransaction().add(R.id.containerView, HomeFragment()).commit()
	}

	internal fun setupDrawerToggle() {

		drawerToggle = ActionBarDrawerToggle(this, drawerMainActivity, null, R.string.app_name, R.string.app_name)
		//this is necessary to change the icon of the Drawer Toggle upon state change.
		drawerToggle.syncState()
	}

	private fun addingLeftSidemenu() {
		// Appends one entry per drawer title with only the first checked; the list is not cleared,
		// so each call adds another full set.
		for (i in navTitles.indices) {
			val drawerSideMenu = DrawerSideMenu()
			if (i == 0) {
				drawerSideMenu.checked = true
			} else {
				drawerSideMenu.checked = false
			}
			drawerSideMenu.name = navTitles[i]
			drawerSideMenus.add(drawerSideMenu)
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		EventBus.getDefault().unregister(this)
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun setHeader(homeHeader: HomeHeader) {

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun profileUpdated(profile: InitialSignupObject) {
		drawerAdapter.notifyDataSetChanged()
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun forceUpadte(forceUpdate: ForceUpdateResponse) {

		// Defaults used when parsing fails: a very large version makes the dialog appear, and
		// force_update 0 keeps it optional.
		var version = 100000
		var force_update = 0

		try {
			version = Integer.parseInt(forceUpdate.version)
			force_update = Integer.parseInt(forceUpdate.force_update)
		} catch (e: Exception) {
			force_update = 0
			e.printStackTrace()
		}

		// Example: installed 12 with server "15" and "1" gives a forced dialog; server "abc"
		// leaves version at 100000 and shows an optional one.
		if (currentVersion < version)
			showNewUpdate(force_update == 1)
	}

	private fun showNewUpdate(isForceUpdate: Boolean) {

		val mDialogView = LayoutInflater.from(this).inflate(R.layout.alertapp_update, null)
		val mBuilder = AlertDialog.Builder(this).create()
		mBuilder.setView(mDialogView)
		val tv_content = mDialogView.findViewById(R.id.content) as TextView
		val tv_btn = mDialogView.findViewById(R.id.btn_Renue) as Button
		val btnok = mDialogView.findViewById(R.id.btn_ok) as Button

		// A forced update cannot be closed by back or an outside touch and hides OK, leaving only
		// the store button.
		mBuilder.setCanceledOnTouchOutside(!isForceUpdate)
		mBuilder.setCancelable(!isForceUpdate)
		if (isForceUpdate)
			btnok.visibility = View.GONE

		btnok.setOnClickListener { mBuilder.dismiss() }
		tv_content.text = resources.getString(R.string.new_version_update)
		tv_btn.setOnClickListener {
			val intent = Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=com.it.livestoc"))
			startActivity(intent)
			mBuilder.dismiss()
		}
		mBuilder.show()
	}

	override fun onResume() {
		super.onResume()
		// Runs on every resume, so returning to the screen checks for updates again.
		CommonApiHit.getForceUpdate()
		CommonApiHit.getDashboardPremiumCat()
	}

	companion object {

		/**
		 * Kept in the companion object, so the timestamp is shared by all DashBoard instances.
		 */
		var back_pressed: Long = 0
	}

	override fun onBackPressed() {
		// Example: a first press at 0 ms shows the toast; a second at 1500 ms exits because 0 +
		// 2000 > 1500; the time is recorded after every press.
		if (back_pressed + 2000 > System.currentTimeMillis())
			super.onBackPressed()
		else
			Toast.makeText(applicationContext, getString(R.string.click_back_exit), Toast.LENGTH_SHORT)
					.show()
		back_pressed = System.currentTimeMillis()
	}
}
