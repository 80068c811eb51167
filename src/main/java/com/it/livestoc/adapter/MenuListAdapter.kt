/*
 * Lists DrawerSideMenu entries in a side menu, with each row showing the entry's name and an icon
 * loaded by Picasso from imageResource. A click on a row calls one of eighteen MenuFragmentView
 * methods, chosen only by the row's position and not by the entry's content. So the order of
 * entries passed to addingList must match the order of the when branches for each row to trigger
 * its own action.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.model.DrawerSideMenu
import com.it.livestoc.views.MenuFragmentView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.menu_list_item.view.*

class MenuListAdapter(val context: Context, val mView: MenuFragmentView) : RecyclerView.Adapter<MenuListAdapter.ViewHolder>() {
    var dataList: ArrayList<DrawerSideMenu>? = arrayListOf<DrawerSideMenu>()
    var id: Int? = null

    var previousSelected: Int = 0

    // Replaces the whole menu and redraws every row. Entry order here decides which action each
    // row triggers.
    fun addingList(dataList:ArrayList<DrawerSideMenu>){
        this.dataList=dataList
        notifyDataSetChanged()

    }


    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val userDataItem = dataList!![position]
        holder.bind(userDataItem, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.menu_list_item, parent, false)
        return ViewHolder(inflatedView)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(sValue: DrawerSideMenu, pos: Int) = with(itemView) {

            tv_NavTitle.text = sValue.name
            // An exception thrown while starting the icon load is swallowed, leaving the row with
            // its title and the icon view unchanged.
            try {
                // Both memory policies bypass Picasso's memory cache, so every bind reloads the
                // icon.
                Picasso.get().load(sValue.imageResource).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .into(iv_NavIcon)
            } catch (e: Exception) {
            }


            // Menu actions are dispatched by the item's position in the list
            rv_parent.setOnClickListener {
                // pos is captured when the row is bound and the listener is reset on every bind.
                // For example, the row at position 5 calls chooseLanguage and position 17 calls
                // logout. Any position outside 0 to 17 matches no branch, so nothing happens.
                when (pos) {
                    0 -> mView.myProfile()
                    1 -> mView.myAnimals()
                    2 -> mView.myWhishList()
                    3 -> mView.userPackage()
                    4 -> mView.myPurchaseHistory()
                    5 -> mView.chooseLanguage()
                    6 -> mView.myAddress()
                    7 -> mView.addServiceProvider()
                    8 -> mView.advertiseWithUs()
                    9 -> mView.sellSemenAtLivestoc()
                    10 -> mView.sellYourProducts()
                    11 -> mView.registerAsVeternarian()
                    12 -> mView.registerAiWorker()
                    13 -> mView.notification()
                    14 -> mView.changePasscode()
                    15 -> mView.helpContactUs()
                    16 -> mView.aboutUs()
                    17 -> mView.logout()
                }
            }

        }
    }
}
