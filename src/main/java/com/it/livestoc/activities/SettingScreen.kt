/*
 * Shows the settings screen. onCreate sets the layout and then calls initView, which fills in the
 * header title, makes this activity the one click listener for the back arrow and four text rows,
 * and shows the app's version name. onClick then picks an action by view id: going back, starting
 * another screen with extras, or opening an outside page.
 */
package com.it.livestoc.activities

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.it.livestoc.R
import com.it.livestoc.openLinkOutside

class SettingScreen : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting)

        // initView must run after setContentView, because findViewById only searches the layout
        // that has already been set.
        initView()

    }

    private fun initView() {

        findViewById<TextView>(R.id.title_name).text = getString(R.string.settings)
        findViewById<TextView>(R.id.title_name)
            .setTextColor(ContextCompat.getColor(this, R.color.white))
        findViewById<TextView>(R.id.title_name).visibility = View.VISIBLE

        // All five views share this activity's onClick, which tells them apart by id.
        findViewById<TextView>(R.id.tv_change_passwd).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_header_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_about_us).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_privacy_policy).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_notifications).setOnClickListener(this)

        try {
            // The flag 0 asks for no extra package details; the version name alone is used.
            val pInfo: PackageInfo =
                packageManager.getPackageInfo(packageName, 0)
            val version = pInfo.versionName

            findViewById<TextView>(R.id.tv_version).text = version
        } catch (e: PackageManager.NameNotFoundException) {
            // If the lookup fails, the version view keeps whatever text the layout gives it.
            e.printStackTrace()
        }

    }

    // General Call back triggered when a view is clicked.
    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so the tap is ignored; ids not
        // listed are ignored too.
        when (v?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }
            R.id.tv_change_passwd -> {
                val intent = Intent(applicationContext, ValdateLogin::class.java)
                // The flag and the change-password title are sent as extras under these string
                // keys, so the receiving screen must read them by the same names.
                intent.putExtra("isForgotPasscode", true)
                intent.putExtra("title", resources.getString(R.string.change_password))
                startActivity(intent)
            }
            R.id.tv_about_us -> {
                openLinkOutside(this, "https://www.company.example/about")
            }
            R.id.tv_privacy_policy -> {
                openLinkOutside(this, "https://www.company.example/privacy_policy")
            }
            R.id.tv_notifications -> {
                val intent = Intent(applicationContext, Notification::class.java)
                intent.putExtra("isForgotPasscode", true)
                intent.putExtra("title", resources.getString(R.string.change_password))
                startActivity(intent)
            }
        }
    }
}
