/*
 * Builds a navigation drawer list in which adapter position 0 is a profile header bound from
 * initialLogin and each later position shows the DrawerSideMenu entry one index lower. The host
 * activity type passed as context decides the home fragment and title used by the first menu row.
 * ViewHolder clicks close the drawer, then act by position. Some rows post a HomeHeader on
 * EventBus and replace the fragment in containerView. Others call BaseActivity methods, and most
 * fall back to showSignUpDialog when not logged in. After any non-header click the checked flag
 * moves inside the shared drawerSideMenus list, and posSelected follows it on the next bind.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.it.livestoc.activities.BaseActivity
import com.it.livestoc.activities.DashBoard
import com.it.livestoc.activities.LivestocChanges
import com.it.livestoc.activities.PetsActivityChanged
import com.it.livestoc.fragment.BaseFragment
import com.it.livestoc.fragment.Favourite
import com.it.livestoc.fragment.HomeFragment
import com.it.livestoc.fragment.LivestocFrag
import com.it.livestoc.fragment.MyListing
import com.it.livestoc.fragment.PetsFragment
import com.it.livestoc.model.DrawerSideMenu
import com.it.livestoc.model.HomeHeader
import com.it.livestoc.utils.BorderCircleTransformation
import com.it.livestoc.utils.initialLogin
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.squareup.picasso.Picasso
import org.greenrobot.eventbus.EventBus

/**
 * Click handling needs context to be LivestocChanges, DashBoard or PetsActivityChanged, because
 * only then is mainActivity set, and onClick dereferences it with !!.
 */
class DrawerAdapter(
    var drawerSideMenus: ArrayList<DrawerSideMenu>,
    val context: Context
) :
    RecyclerView.Adapter<DrawerAdapter.ViewHolder>() {
    /**
     * Starts as a HomeFragment and is replaced in init according to the host activity; menu row 1
     * commits this single instance each time it is clicked.
     */
    var home: BaseFragment = HomeFragment()
    /**
     * Index into drawerSideMenus, not an adapter position, of the last checked entry seen while
     * binding; stays -1 until a checked entry has been bound.
     */
    var posSelected = -1
    var mainActivity: BaseActivity? = null
    /**
     * Stays null when context matches none of the three activities, and row 1 reads it with !!.
     */
    var title_screen: String? = null


    /**
     * The checks run in order and the first matching activity type wins, setting mainActivity, the
     * row 1 title and the home fragment together.
     */
    init {
        if (context is LivestocChanges) {
            mainActivity = context
            title_screen = context.getString(R.string.livestock_animals)
            home = LivestocFrag()
        } else if (context is DashBoard) {
            mainActivity = context
            title_screen = ""
            home = HomeFragment()
        } else if (context is PetsActivityChanged) {
            mainActivity = context
            title_screen = context.getString(R.string.pets)
            home = PetsFragment()
        }
    }

    override fun getItemCount(): Int {
        // one extra row for the header at position 0
        return drawerSideMenus.size + 1
    }

    /**
     * getItemViewType only returns 0 or 1, so the final else inflates the same item layout as type
     * 1. The viewType is passed on so the ViewHolder knows which child views to look up.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        if (viewType == 1) {
            val itemHolder = inflater.inflate(R.layout.drawer_item_layout, parent, false)
            return ViewHolder(itemHolder, viewType, context)
        } else if (viewType == 0) {
            val itemHolder = inflater.inflate(R.layout.header_layout, parent, false)
            return ViewHolder(itemHolder, viewType, context)
        } else {
            val itemHolder = inflater.inflate(R.layout.drawer_item_layout, parent, false)
            return ViewHolder(itemHolder, viewType, context)
        }
    }

    /**
     * Rows after the header read drawerSideMenus[position - 1], so position 3 shows index 2. A
     * checked entry also records its index in posSelected, which onClick later uses to find the
     * entry to uncheck.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position != 0) {
            holder.navTitle!!.text = drawerSideMenus.get(position - 1).name
            if (drawerSideMenus.get(position - 1).isChecked) {
                holder.navTitle!!.setTextColor(ContextCompat.getColor(context, R.color.white))
                posSelected = position - 1
            } else {
                holder.navTitle!!.setTextColor(ContextCompat.getColor(context, R.color.white))

            }


        } else {

            // Header views are filled only when a login is present, and each empty field leaves
            // that view as the layout or a previous bind set it.
            if (initialLogin != null) {
                if (!isStringEmpty(initialLogin?.full_name)) {
                    holder.doc_name!!.text = initialLogin?.full_name


                }
                if (!isStringEmpty(initialLogin?.email)) {
                    holder.speciality!!.text = initialLogin?.email
                }

                // The profile image is center-cropped to at most 200x200 without upscaling and
                // drawn with a circular border, with the stub shown while it loads.
                if (!isStringEmpty(initialLogin?.profile_img)) {
                    Picasso.get().load(initialLogin?.profile_img)
                        .transform(BorderCircleTransformation())
                        .centerCrop().resize(200, 200)
                        .onlyScaleDown()
                        .placeholder(R.drawable.profile_stub)
                        .into(holder.profile_image)

                } else {
                    Picasso.get().load(R.drawable.profile_stub).placeholder(R.drawable.profile_stub)
                        .into(holder.profile_image)

                }
                // The listener is set again on every header bind. It closes the drawer before
                // either opening notifications or asking the user to sign up.
                holder.img_edit!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        mainActivity!!.findViewById<DrawerLayout>(R.id.drawerMainActivity).closeDrawers()
                        if (isLoggedIn()) {
                            mainActivity!!.openNotifications()

                        } else {
                            mainActivity!!.showSignUpDialog()
                        }
                    }

                })
            }
        }
    }

    /**
     * Only the first position is the header; every other position uses the menu item layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) 0 else 1
    }

    /**
     * Only the views for the given itemType are looked up, and the rest stay null. navTitle is
     * therefore set only in type 1 rows, and the header fields only in type 0 rows.
     */
    inner class ViewHolder(drawerItem: View, itemType: Int, internal var context: Context) :
        androidx.recyclerview.widget.RecyclerView.ViewHolder(drawerItem),
        View.OnClickListener {


        internal var navTitle: TextView? = null
        internal var v_line: View? = null
        internal var navIcon: ImageView? = null
        internal var doc_name: TextView? = null
        internal var speciality: TextView? = null
        internal var profile_image: ImageView? = null
        internal var img_edit: ImageView? = null


        init {
            // The whole row, including the header, routes taps to onClick below.
            drawerItem.setOnClickListener(this)
            if (itemType == 1) {
                navTitle = drawerItem.findViewById<TextView>(R.id.tv_NavTitle)
                v_line = drawerItem.findViewById<View>(R.id.v_line)
                navIcon = drawerItem.findViewById<ImageView>(R.id.iv_NavIcon)

            } else if (itemType == 0) {
                doc_name = drawerItem.findViewById<TextView>(R.id.doc_name)
                speciality = drawerItem.findViewById<TextView>(R.id.speciality)
                profile_image = drawerItem.findViewById<ImageView>(R.id.profile_image)
                img_edit = drawerItem.findViewById<ImageView>(R.id.img_edit)

            }
        }

        /**
         * The drawer is closed before dispatching on adapterPosition, which is the menu index plus
         * one. A transaction is begun on every click, but only rows 1, 2 and 4 commit it.
         * Positions above 7 match no branch yet still move the check mark.
         */
        override fun onClick(v: View) {


            val fragmentManager = mainActivity!!.supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            Log.e("getAdapterPosition", "" + adapterPosition)

            mainActivity!!.findViewById<DrawerLayout>(R.id.drawerMainActivity).closeDrawers()
            when (adapterPosition) {
                0 -> {
                    if (isLoggedIn()) {
                        mainActivity!!.openProfile()
                    } else {
                        mainActivity!!.showSignUpDialog()

                    }
                }

                // The HomeHeader carrying the screen title is posted before the fragment swap for
                // the home row.
                1 -> {
                    EventBus.getDefault().post(
                        HomeHeader(
                            title_screen!!,
                            false,
                            true,
                            true
                        )
                    )
                    transaction.replace(
                        R.id.containerView,
                        home
                    )
                    transaction.commit()

                }

                // The listing, purchase, shortlist, profile and logout rows all check isLoggedIn
                // first; the language row at position 6 does not.
                2 -> {
                    if (isLoggedIn()) {
                        EventBus.getDefault().post(
                            HomeHeader(
                                context.getString(R.string.my_animal_listing), false, true, true
                            )
                        )
                        transaction.replace(
                            R.id.containerView,
                            MyListing().newInstance("", "", "", "")
                        )
                        transaction.commit()
                    } else {
                        mainActivity!!.showSignUpDialog()
                    }
                }

                3 -> {
                    if (isLoggedIn()) {
                        mainActivity!!.openPurchase()
                    } else {
                        mainActivity!!.showSignUpDialog()

                    }

                }
                4 -> {
                    if (isLoggedIn()) {
                        EventBus.getDefault().post(
                            HomeHeader(
                                context.getString(R.string.shortlist), false, true, true
                            )
                        )
                        transaction.replace(
                            R.id.containerView,
                            Favourite()
                        )
                        transaction.commit()
                    } else {
                        mainActivity!!.showSignUpDialog()
                    }
                }

                5 -> {

                    if (isLoggedIn()) {
                        mainActivity!!.openProfile()
                    } else {
                        mainActivity!!.showSignUpDialog()
                    }
                }

                6 -> {
                    mainActivity!!.chooseLanguae()

                }

                7 -> {
                    if (isLoggedIn()) {
                        mainActivity!!.logout()
                    } else {
                        mainActivity!!.showSignUpDialog()

                    }
                }


            }



            // move the checked mark to the clicked menu item (list index is position - 1)
            if (adapterPosition != 0) {
                // With no checked entry bound yet, the clicked entry is checked and index 0 is
                // cleared. For example, clicking position 3 checks index 2 and unchecks index 0.
                // Otherwise the entry at posSelected is cleared and the clicked one checked. With
                // posSelected 1, clicking position 4 clears index 1 and checks index 3. Clicking
                // the entry already selected clears and then rechecks the same object, so it stays
                // checked.
                if (posSelected < 0) {
                    val list = drawerSideMenus[adapterPosition - 1]
                    list.setChecked(true)

                    val list1 = drawerSideMenus[0]
                    list1.setChecked(false)
                    drawerSideMenus.set(0, list1)
                    drawerSideMenus.set(adapterPosition - 1, list)
                    // The entries are changed in place, so the set calls store the same objects
                    // again. The rebind triggered here is what updates posSelected to the new
                    // index.
                    notifyDataSetChanged()
                } else {
                    val list = drawerSideMenus[posSelected]
                    list.setChecked(false)

                    val list1 = drawerSideMenus[adapterPosition - 1]
                    list1.setChecked(true)

                    drawerSideMenus.set(adapterPosition - 1, list1)
                    drawerSideMenus.set(posSelected, list)
                    notifyDataSetChanged()
                }
            }

        }


    }
}
