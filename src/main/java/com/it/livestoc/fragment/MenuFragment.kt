/*
 * Builds a side navigation menu and handles what happens when each item is picked. The layout is
 * inflated and the refer row is hidden first. Once the activity exists, titles and icons are read
 * from two parallel resource arrays, turned into DrawerSideMenu items on a background thread, and
 * handed to MenuListAdapter on the main thread. The adapter gets this fragment as its
 * MenuFragmentView, so item clicks come back to the handlers below. Account-bound handlers check
 * isLoggedIn and show the sign-up prompt when it is false; the other handlers open their screen or
 * helper directly.
 */
package com.it.livestoc.fragment

import android.content.Intent
import android.content.res.TypedArray
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.it.livestoc.CONTACT_US
import com.it.livestoc.ABOUT_US
import com.it.livestoc.isLoggedIn
import com.it.livestoc.openLivestocBusiness
import com.it.livestoc.openLpro
import com.it.livestoc.R
import com.it.livestoc.activities.AddSp
import com.it.livestoc.activities.ChooseLanguage
import com.it.livestoc.activities.EditInfo
import com.it.livestoc.activities.FarmScreen
import com.it.livestoc.activities.MakeUserPremium
import com.it.livestoc.activities.MyFarmAnimal
import com.it.livestoc.activities.MyPurchase
import com.it.livestoc.activities.Notification
import com.it.livestoc.activities.Reffer
import com.it.livestoc.activities.TutorialScreen
import com.it.livestoc.activities.ValdateLogin
import com.it.livestoc.activities.NewsArticlesWeb
import com.it.livestoc.adapter.MenuListAdapter
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.model.DrawerSideMenu
import com.it.livestoc.utils.CommonApiHit
import com.it.livestoc.utils.deviceToken
import com.it.livestoc.utils.dialogWithTwoButtons
import com.it.livestoc.utils.initialLogin
import com.it.livestoc.utils.logouot
import com.it.livestoc.views.MenuFragmentView

import kotlinx.android.synthetic.main.menu_fragment.view.*

class MenuFragment : BaseFragment(), MenuFragmentView {
    // Titles indexed in step with navTitlesImages, so title i is paired with icon i. Both are
    // assigned in onActivityCreated before addMenu reads them.
    internal lateinit var navTitles: Array<String>
    // Icon resource ids. getResourceId(i, -1) yields -1 for an entry that is not a resource, and
    // also when the icon array is shorter than the title array.
    internal lateinit var navTitlesImages: TypedArray
    private lateinit var menuAdapter: MenuListAdapter
    // Filled by addMenu and passed to the adapter. Code here only appends to this list and never
    // clears it.
    private var menuList = ArrayList<DrawerSideMenu>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.menu_fragment, container, false)
        initViews(view)
        return view
    }

    // The refer row is hidden but still wired to open Reffer, so making it visible is enough to
    // bring it back into use.
    private fun initViews(screen: View) {
        screen.ll_refer.visibility = View.GONE
        screen.ll_refer.setOnClickListener {
            startActivity(Intent(activity!!, Reffer::class.java))
        }

    }

    // Runs after onCreateView has returned the inflated layout, which is why view!! is non-null
    // here. The task starts last so that navTitles, navTitlesImages and menuAdapter are all set
    // before it runs.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        navTitles = resources.getStringArray(R.array.newMenu)
        navTitlesImages = resources.obtainTypedArray(R.array.newMenuIcons)
        view!!.recycler_menu.layoutManager = LinearLayoutManager(activity!!)
        menuAdapter = MenuListAdapter(activity!!, this)
        view!!.recycler_menu.adapter = menuAdapter
        // Fixed size lets RecyclerView skip re-measuring itself when items change. Disabling
        // nested scrolling stops it from passing scroll events to an enclosing scrolling parent.
        view!!.recycler_menu.setHasFixedSize(true)
        view!!.recycler_menu.isNestedScrollingEnabled = false
        view!!.recycler_menu.itemAnimator = DefaultItemAnimator()
        addMenu().execute()
    }

    // Inner class so it can read the fragment's arrays and list. doInBackground builds the items
    // on a worker thread, and onPostExecute hands them to the adapter on the main thread. The
    // String result is always null.
    inner class addMenu : AsyncTask<Void, Void, String>() {
        override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun doInBackground(vararg params: Void?): String? {
            for (i in navTitles.indices) {
                val menuItem = DrawerSideMenu()
                // Both branches clear the checked flag, so every item starts unchecked.
                if (i == 0) {
                    menuItem.setChecked(false)
                } else {
                    menuItem.setChecked(false)

                }
                menuItem.setName(navTitles[i])
                // With 3 titles and 3 icons, item 2 gets the title at index 2 and the icon id at
                // index 2.
                menuItem.setImageResource(navTitlesImages.getResourceId(i, -1))
                menuList.add(menuItem)
            }
            return null
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            menuAdapter.addingList(menuList)
        }

    }

    // The same gate is used by most handlers below: a logged-in user is sent to the screen, and
    // anyone else gets the sign-up prompt.
    override fun myProfile() {
        if (isLoggedIn()) {
            startActivity(Intent(activity!!, EditInfo::class.java))
        } else {
            showSignUpDialog()
        }
    }

    override fun myAnimals() {
        if (isLoggedIn()) {
            // The "title" extra passes the heading text to the opened screen. The slide-from-right
            // transition marks forward navigation.
            startActivity(Intent(activity!!, FarmScreen::class.java).putExtra("title", getString(R.string.my_animal_listing)))
            activity!!.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
        } else {
            showSignUpDialog()
        }
    }

    override fun myWhishList() {
        if (isLoggedIn()) {
            startActivity(Intent(activity!!, MyFarmAnimal::class.java).putExtra("title", getString(R.string.shortlist)))
            activity!!.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
        } else {
            showSignUpDialog()
        }
    }

    override fun userPackage() {
        if (isLoggedIn()) {
            startActivity(Intent(activity!!, MakeUserPremium::class.java).putExtra("title", getString(R.string.shortlist)))
            activity!!.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
        } else {
            showSignUpDialog()
        }
    }

    override fun myPurchaseHistory() {
        if (isLoggedIn()) {
            startActivity(Intent(activity!!, MyPurchase::class.java))
            activity!!.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
        } else {
            showSignUpDialog()
        }
    }

    override fun chooseLanguage() {
        if (isLoggedIn()) {
            startActivity(Intent(activity!!, ChooseLanguage::class.java))
            activity!!.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
        } else {
            showSignUpDialog()
        }
    }

    override fun myAddress() {
        if (isLoggedIn()) {
            // Opens the same MyFarmAnimal screen as myWhishList; only the "title" extra differs.
            startActivity(Intent(activity!!, MyFarmAnimal::class.java).putExtra("title", getString(R.string.my_address)))
            activity!!.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
        } else {
            showSignUpDialog()
        }
    }

    override fun addServiceProvider() {
        if (isLoggedIn()) {
            startActivity(Intent(activity!!, AddSp::class.java))
            activity!!.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)

        } else {
            showSignUpDialog()
        }
    }

    override fun advertiseWithUs() {
    }

    // No login check here, and the same holds for the two register handlers, help and about.
    override fun sellSemenAtLivestoc() {
        openLivestocBusiness(activity!!)
    }

    override fun sellYourProducts() {
    }

    override fun registerAsVeternarian() {
        openLpro(activity!!)
    }

    override fun registerAiWorker() {
        openLpro(activity!!)
    }


    override fun helpContactUs() {
        // NewsArticlesWeb receives link_type "web" and the CONTACT_US link. The slide-from-left
        // animation runs in the opposite direction to the forward screens.
        startActivity(Intent(activity!!, NewsArticlesWeb::class.java).putExtra("link_type", "web").putExtra("web_link", CONTACT_US))
        activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    override fun notification() {
        if (isLoggedIn())
            // also runs the transition after startActivity returns, with the same order as the
            // two-statement handlers.
            startActivity(Intent(activity!!, Notification::class.java)).also { activity!!.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left) }
        else showSignUpDialog()
    }

    override fun aboutUs() {
        startActivity(Intent(activity!!, NewsArticlesWeb::class.java).putExtra("link_type", "web").putExtra("web_link", ABOUT_US))
        activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    // Logout only happens after the confirmation dialog. Cancel and neutral do nothing.
    override fun logout() {
        if (isLoggedIn())
            dialogWithTwoButtons(activity!!, getString(R.string.alert), getString(R.string.logout_msg), getString(R.string.logout), getString(R.string.cancel),
                object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                    override fun positiveClick() {
                        // users_id and deviceToken are read for the API call before logouot()
                        // runs.
                        CommonApiHit.logoutAPI(initialLogin.users_id, deviceToken)
                        logouot()
                        // CLEAR_TASK together with NEW_TASK replaces the whole task with
                        // TutorialScreen, so Back cannot return to the menu. finish() then closes
                        // the host activity as well.
                        startActivity(Intent(activity!!, TutorialScreen::class.java).addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
                        activity!!.finish()
                        activity!!.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
                    }

                    override fun neutralClick() {}

                    override fun negativeClick() {}
                })
        else
            showSignUpDialog()

    }

    // Reuses ValdateLogin in its forgot-passcode mode, with a change-password heading. This
    // handler sets no transition animation.
    override fun changePasscode() {
        if (isLoggedIn()) {
            val intent = Intent(activity!!, ValdateLogin::class.java)
            intent.putExtra("isForgotPasscode", true)
            intent.putExtra("title", resources.getString(R.string.change_password))
            startActivity(intent)
        } else
            showSignUpDialog()
    }

    // Shared fallback for logged-out users. Sign up restarts the app at TutorialScreen in a
    // cleared task, but unlike logout it does not call finish() on the host.
    override fun showSignUpDialog() {
        dialogWithTwoButtons(activity!!, getString(R.string.alert), getString(R.string.please_sign_up), getString(R.string.sign_up), getString(R.string.cancel),
            object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                override fun negativeClick() {}

                override fun neutralClick() {}

                override fun positiveClick() {
                    val intent: Intent = Intent(activity!!, TutorialScreen::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }

            })
    }

    override fun showProgressDialog(msg: String) {

    }
}
