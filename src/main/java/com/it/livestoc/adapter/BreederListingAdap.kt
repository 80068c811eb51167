/*
 * Fills a RecyclerView with breeder or dealer rows from a list that callers replace through
 * addingList or empty through clearList. bind masks location and district with a fixed text,
 * prefers the contact person over the full name, joins categories with their breeds, formats
 * distance to two decimals and loads the photo with Picasso. Taps on the call icon, map link,
 * distance area and whole row all go to mView.showRequestDialog, and only the call icon passes "0"
 * as the third argument.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.BY_DEALER
import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.BreederModelObejct
import com.it.livestoc.views.BreederListingView
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.breeder_list_item.view.*

class BreederListingAdap(
    val mcontext: Context,
    val mtype: String,
    var mView: BreederListingView,
    mlatitude: String,
    mlongitude: String
) :
    RecyclerView.Adapter<BreederListingAdap.ViewHolder>() {
    var previousSelected = -1
    var id: Int? = null
    private val selected = ArrayList<BreederModelObejct>()
    private val selected_id = ArrayList<String>()
    var latitude = mlatitude
    var longitude = mlongitude

    // Masked text shown in place of the real location and district
    var encryption_address = "xxxxxxxxxx"
    // Nullable but only ever given a non-null list here, which the !! reads in onBindViewHolder,
    // getItemCount and clearList depend on.
    var dataList : ArrayList<BreederModelObejct> ?= ArrayList()
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList!![position], position)
    }

    fun addingList(list: ArrayList<BreederModelObejct>) {
        // Keeps the caller's list by reference, so a later clearList also empties the list the
        // caller passed in.
        dataList = list

        // Redraws every row because there is no diff against the old list.
        notifyDataSetChanged()

    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.breeder_list_item, parent, false)
        return ViewHolder(view)
    }

    fun clearList() {

        dataList!!.clear()
        notifyDataSetChanged()
    }

    // Only stores the coordinates and does not notify, so rows already on screen are not redrawn
    // by this call.
    fun settingLatLong(mlatitude: String, mlongitude: String) {
        latitude = mlatitude
        longitude = mlongitude
    }

    // Declared inner so bind can read mcontext, mtype, mView and encryption_address from the
    // adapter.
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        override fun onClick(v: View?) {

            v?.let {
                when (it.id) {

                }
            }
        }

        fun bind(sValue: BreederModelObejct, pos: Int) {

            itemView.tv_location_value.text = encryption_address
            itemView.tv_district_value.text = encryption_address
            itemView.img_premium.visibility = View.GONE

            // Shows full_name only when contact_person is empty.
            if(!isStringEmpty(sValue.contact_person)) {
                itemView.tv_doc_name2.text = sValue.contact_person
            }
            else {
                itemView.tv_doc_name2.text = sValue.full_name
            }

            var category = sValue.category

            // Clears the text first because holders are reused, so a previous row's categories
            // would otherwise be appended to, or stay on a breeder without categories.
            itemView.tv_category_value.text = null
            if (category.size > 0) {

                // For categories Cattle with breed Gir and Goat with no breed, the text becomes
                // "Cattle (Gir), Goat": the first name is set, its breed is appended, then ",
                // Goat" is appended.
                for (i in 0 until category.size) {

                    // An empty first category name leaves the text empty, so the next name is set
                    // rather than appended after a comma.
                    if (isStringEmpty(itemView.tv_category_value.text.toString())) {
                        itemView.tv_category_value.text = category.get(i).category
                    } else {
                        itemView.tv_category_value.append(", " + category.get(i).category)
                    }

                    if(!isStringEmpty(category[i].breed)) {
                        itemView.tv_category_value.append(" (" + category.get(i).breed + ")")
                    }
                }
            }

            // Any mtype other than BY_DEALER gets the breeder wording.
            if(mtype == BY_DEALER) {
                itemView.tv_posted_by_breeder.text = mcontext.getString(R.string.see_animal_posted_by_this_dealer)
            }
            else {
                itemView.tv_posted_by_breeder.text = mcontext.getString(R.string.see_animal_posted_by_this_breeder)
            }


            // no_image shows while the remote photo loads; breeders without an image get
            // dummy_profile instead.
            if(!isStringEmpty(sValue.image)) {
                val creator = Picasso.get()
                    .load(sValue.image)
                    .placeholder(R.drawable.no_image)

                creator.into(itemView.img_user)
            }
            else {
                val creator = Picasso.get()
                    .load(R.drawable.dummy_profile)
                    .placeholder(R.drawable.dummy_profile)

                creator.into(itemView.img_user)
            }


            // Both branches set visibility because a reused holder may still carry the previous
            // row's state.
            if(isStringEmpty(sValue.distance)) {
                itemView.tv_distance.visibility = View.GONE
            }
            else {
                itemView.tv_distance.visibility = View.VISIBLE
                itemView.tv_distance.text = String.format(
                    "%.2f",
                    sValue.distance.toDouble()
                ) + " " + mcontext.getString(R.string.km)
            }

            if(isStringEmpty(sValue.farm_name)) {
                itemView.tv_farm_name_value.text = mcontext.getString(R.string.not_given)
            }
            else {
                itemView.tv_farm_name_value.text = sValue.farm_name
            }

            // The whole state row is hidden when state is empty and shown again otherwise, for the
            // same reuse reason.
            if(isStringEmpty(sValue.state)) {
                itemView.ll_state.visibility = View.GONE
            }
            else {
                itemView.ll_state.visibility = View.VISIBLE
                itemView.tv_state_value.text = sValue.state
            }

            // Listeners are set again on each bind so they capture this row's sValue, not a
            // recycled one.
            itemView.img_call.setOnClickListener {
                mView.showRequestDialog(sValue.users_id, "", "0", sValue)
            }

            itemView.tv_google_map.setOnClickListener {
                mView.showRequestDialog(sValue.users_id, "", "", sValue)
            }

            itemView.ll_distance.setOnClickListener {
                mView.showRequestDialog(sValue.users_id, "", "", sValue)
            }

            itemView.rl_parent.setOnClickListener {
                mView.showRequestDialog(sValue.users_id, "", "", sValue)
            }


        }
    }

}
