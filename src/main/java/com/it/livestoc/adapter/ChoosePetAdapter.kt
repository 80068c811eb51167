/*
 * Shows a list of AnimalListingData records as animal_listing_item rows in a RecyclerView and
 * sends taps on a row to the AnimalLisitingView given at construction. The constructor values
 * type, myLisiting, userID and purpose decide in bind() which bottom bar, badge, action label,
 * fav/like handlers and detail fields each row gets. The action label's text is later read back in
 * onClick to choose which view method to call, so bind() and onClick must agree on those strings.
 * dataList is the shared state: firstAdd replaces it, afterPagination appends to it, and favEvent
 * and likeEvent edit single entries by animal_id and then refresh the affected row.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.model.AnimalListingData
import com.it.livestoc.utils.CommonMethods
import com.it.livestoc.views.AnimalLisitingView
import com.it.livestoc.FEATURED_PACKAGE
import com.it.livestoc.SELLER_ACCESS_PACKAGE
import com.it.livestoc.VACCINATION_TYPE
import com.it.livestoc.VACCINE_HISTORY
import com.it.livestoc.currency
import com.it.livestoc.getAnimalStatus
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.animal_listing_item.view.*

class ChoosePetAdapter(val context: Context, val myLisiting:Boolean, val userID:String,val type: Int,val mView: AnimalLisitingView,val purpose:String) : RecyclerView.Adapter<ChoosePetAdapter.ViewHolder>() {


    // Starts as an empty list so getItemCount returns 0 before firstAdd runs; every read in this
    // class goes through !!, so it has to stay non-null.
    var dataList: ArrayList<AnimalListingData>? = arrayListOf()
    var previousSelected: Int = 0
    var id: Int? = null

    // Hands the record and its position to ViewHolder.bind, which does all of the view setup; the
    // two Log.e calls only write type and isaccepted to the log.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val sValue = dataList!![position]
        holder.bind(sValue,position)

        Log.e("type",""+type)

        Log.e("isaccepted",""+dataList!![position].isaccepted)
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    // Keeps a reference to the caller's list rather than a copy, so later appends and edits made
    // here also change that ArrayList; notifyDataSetChanged redraws every visible row.
    fun firstAdd(dataList: ArrayList<AnimalListingData>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    // Appends the next page to the current list. It uses a full refresh rather than a range
    // insert, so every visible row is bound again.
    fun afterPagination(dataList: ArrayList<AnimalListingData>) {
        this.dataList!!.addAll(dataList)
        notifyDataSetChanged()
    }

    // Passing parent with attachToRoot false gives the row its layout params without adding it to
    // the parent; RecyclerView attaches it itself.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.animal_listing_item, parent, false))


    // Inner, so the holder can read the adapter's dataList, context, mView and constructor flags
    // directly.
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        // The holder is the single listener for the card and the share area, and onClick tells
        // them apart by view id. The fav and like areas get their listeners in bind() instead, and
        // those are replaced on every bind.
        init {
            itemView.findViewById<CardView>(R.id.card_view).setOnClickListener(this)
            itemView.findViewById<LinearLayout>(R.id.ll_share).setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            when (view?.id) {
                // The action is chosen by comparing tv_upgrade's current text with string
                // resources, so a label set in bind() that matches none of these branches, such as
                // R.string.featured for a type 2 own listing, makes the tap do nothing.
                R.id.ll_share -> {

                    if (isLoggedIn()) {
                        if (itemView.tv_upgrade.text.toString() == context.getString(R.string.make_featured)) {
                            // Falls back to mobile when seller_contact is empty or 8 characters or
                            // shorter; for example a seller_contact of "12345678" is skipped in
                            // favour of mobile.
                            var mnumber = dataList!![adapterPosition].seller_contact
                            if (isStringEmpty(mnumber) || mnumber.length <= 8) {
                                mnumber = dataList!![adapterPosition].mobile
                            }

                            // If the fallback number also fails the same test, a snackbar is shown
                            // and checkPackage is not called.
                            if(isStringEmpty(mnumber) || mnumber.length <= 8){
                                mView.showSnackBarMsg(context.getString(R.string.contact_not_found))
                            }else{
                                mView.checkPackage(dataList!![adapterPosition].animal_id,mnumber, FEATURED_PACKAGE,"",true)
                            }

                        }else if (itemView.tv_upgrade.text.toString() == context.getString(R.string.contact_seller)) {

                            // Same fallback as above, but the result is passed to checkPackage
                            // without a second length check, so it may still be empty or short.
                            var mnumber = dataList!![adapterPosition].seller_contact

                            if (isStringEmpty(mnumber) || mnumber.length <= 8) {
                                mnumber = dataList!![adapterPosition].mobile
                            }

                            mView.checkPackage(dataList!![adapterPosition].animal_id,mnumber, SELLER_ACCESS_PACKAGE,"",true)

                        } else if (itemView.tv_upgrade.text.toString() == context.getString(R.string.sell_animal)) {
                            mView.sellAnimal(dataList!![adapterPosition])
                        } else if (itemView.tv_upgrade.text.toString() == context.getString(R.string.order_vaccination)) {
                            mView.orderVaccination(dataList!![adapterPosition])
                        } else if (itemView.tv_upgrade.text.toString() == context.getString(R.string.vaccination_record)) {
                            mView.historyVaccination(dataList!![adapterPosition])
                        }
                    }else{
                        mView.showSignUpDialog()
                    }
                }
                // Opening the detail needs no login, unlike the share area.
                R.id.card_view -> {
                    mView.openDetail(dataList!![adapterPosition])
                }
            }

        }

        // Recycled rows keep whatever state the previous record left, so each field that varies
        // between records is set or reset here.
        fun bind(sValue: AnimalListingData, pos: Int) {

            with(itemView)
            {

                itemView.img_prem.visibility = View.GONE
                // Builds the title as "#" + animal_id + "/" + category, so id 42 with category
                // "Cow" shows "#42/Cow".
                item_title.text = "#"+sValue.animal_id+"/"+sValue.category
                item_distance.text =sValue.breed_name
                item_price.text = currency + sValue.price
                // Cleared first so a record with no age does not show the previous row's age.
                item_age.text = ""

                if (!isStringEmpty(sValue.animal_age)) {
                    item_age.text = sValue.animal_age
                }

                if (!isStringEmpty(sValue.animal_month)) {
                    // The month is appended after a dot, so age "3" with month "6" reads "3.6".
                    item_age.append("."+sValue.animal_month)
                }


                // With no userID the fav and like areas are disabled and their icons are left as
                // they were.
                if(isStringEmpty(userID)){
                    ll_fav.setEnabled(false)
                    ll_like.setEnabled(false)
                }else{
                    ll_fav.setEnabled(true)
                    ll_like.setEnabled(true)

                    // Only "0" or null count as not shortlisted; any other favorite_id value shows
                    // the selected icon.
                    if (sValue.favorite_id == "0") {
                        img_fav.setImageResource(R.drawable.ic_action_shortlist_c)
                    }else if (sValue.favorite_id == null) {
                        img_fav.setImageResource(R.drawable.ic_action_shortlist_c)
                    } else {
                        img_fav.setImageResource(R.drawable.ic_action_shortlist_s)
                    }

                    // Same rule for likes: like_user "0" or null shows the plain icon, anything
                    // else the red one.
                    if (sValue.like_user == "0") {
                        img_thumb.setImageResource(R.drawable.ic_action_like)
                    } else if (sValue.like_user == null) {
                        img_thumb.setImageResource(R.drawable.ic_action_like)
                    }else {
                        img_thumb.setImageResource(R.drawable.ic_action_like_red)
                    }
                }


                // type is matched as a string. Branches "1" and "2" show the bottom bar, and the
                // else hides it for every other type; the later "3" and "0" blocks then show it
                // again, so this order of steps decides the final visibility.
                if(type.toString() == "1"){
                    itemView.findViewById<LinearLayout>(R.id.ll_bottom_bar).visibility = View.VISIBLE
                    // The owner layout needs both a matching users_id and myLisiting; otherwise
                    // the row gets the visitor layout.
                    if(userID == sValue.users_id && myLisiting){

                        // The badge shows the text getAnimalStatus returns for isaccepted and is
                        // hidden when that text is empty.
                        if (!isStringEmpty(getAnimalStatus(sValue.isaccepted!!)))
                        {
                            tv_prem.text = getAnimalStatus(sValue.isaccepted!!)
                        } else{
                            tv_prem.visibility = View.GONE
                        }
                        // purpose picks the owner's action label, and that label is what onClick
                        // dispatches on.
                        if(purpose == VACCINATION_TYPE)
                        {
                            tv_upgrade.text = context.getString(R.string.order_vaccination)
                        }else if(purpose == VACCINE_HISTORY)
                        {
                            tv_upgrade.text = context.getString(R.string.vaccination_record)
                        }else{
                            tv_upgrade.text = context.getString(R.string.make_featured)
                        }

                    }else{
                        tv_prem.visibility = View.GONE
                        tv_upgrade.text = context.getString(R.string.contact_seller)

                    }

                      tv_like_count.text = CommonMethods.format(sValue.like_count)
                      tv_fav_count.text = CommonMethods.format(sValue.favorite_count)

                    // The listener captures this row's sValue. It only acts on rows that are
                    // neither shown as the user's own listings nor owned by userID, sending "1" to
                    // add and "0" to remove; the row itself is changed only when favEvent is
                    // called.
                    itemView.findViewById<LinearLayout>(R.id.ll_fav).setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {

                            if (!myLisiting && userID != sValue.users_id) {
                                if (sValue.favorite_id == "0" || sValue.favorite_id == null) {
                                    mView.favUnfav(sValue.animal_id, userID, "1", true)
                                } else {
                                    mView.favUnfav(sValue.animal_id, userID, "0", true)
                                }
                            }
                        }
                    })

                    // Like toggle with the same guard: "1" when like_user is "0" or null,
                    // otherwise "0", with an empty third argument.
                    itemView.findViewById<LinearLayout>(R.id.ll_like).setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            if (!myLisiting && userID != sValue.users_id) {
                                if (sValue.like_user == "0" || sValue.like_user == null) {
                                    mView.makelikeDislike("1", sValue.animal_id, "")
                                } else {
                                    mView.makelikeDislike("0", sValue.animal_id, "")
                                }
                            }
                        }
                    })
                }else if(type.toString() == "2") {
                    itemView.findViewById<LinearLayout>(R.id.ll_bottom_bar).visibility = View.VISIBLE
                    if(userID == sValue.users_id && myLisiting){

                        if (!isStringEmpty(getAnimalStatus(sValue.isaccepted!!)))
                        {
                            tv_prem.text = getAnimalStatus(sValue.isaccepted!!)
                        } else{
                            tv_prem.visibility = View.GONE
                        }

                        if(purpose == VACCINATION_TYPE)
                        {
                            tv_upgrade.text = context.getString(R.string.order_vaccination)
                        }else if(purpose == VACCINE_HISTORY)
                        {
                            tv_upgrade.text = context.getString(R.string.vaccination_record)
                        }else{
                            // No onClick branch matches this label, so the owner's share tap does
                            // nothing in this case.
                            tv_upgrade.text = context.getString(R.string.featured)
                        }
                    }else{
                        tv_prem.visibility = View.VISIBLE
                        tv_prem.text = context.getString(R.string.featured)
                        tv_prem.setBackgroundResource(R.drawable.round_red_button)
                        tv_upgrade.text = context.getString(R.string.contact_seller)
                    }

                    tv_like_count.text = CommonMethods.format(sValue.like_count)
                    tv_fav_count.text = CommonMethods.format(sValue.favorite_count)

                    itemView.findViewById<LinearLayout>(R.id.ll_fav).setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            if (!myLisiting && userID != sValue.users_id) {
                                if (sValue.favorite_id == "0" || sValue.favorite_id == null) {
                                    mView.favUnfav(sValue.animal_id, userID, "1", true)
                                } else {
                                    mView.favUnfav(sValue.animal_id, userID, "0", true)
                                }
                            }
                        }
                    })

                    itemView.findViewById<LinearLayout>(R.id.ll_like).setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            if (!myLisiting && userID != sValue.users_id) {
                                if (sValue.like_user == "0" || sValue.like_user == null) {
                                    mView.makelikeDislike("1", sValue.animal_id, "")
                                } else {
                                    mView.makelikeDislike("0", sValue.animal_id, "")
                                }
                            }
                        }
                    })

                }else{
                    itemView.findViewById<LinearLayout>(R.id.ll_bottom_bar).visibility = View.GONE
                }

                // For type "3" every row gets the contact_seller label, and the badge appears only
                // when animal_purpose is "2".
                if(type.toString() == "3") {
                    tv_like_count.text = CommonMethods.format(sValue.like_count)
                    tv_fav_count.text = CommonMethods.format(sValue.favorite_count)
                    itemView.findViewById<LinearLayout>(R.id.ll_bottom_bar).visibility = View.VISIBLE
                    tv_prem.visibility = View.GONE
                    tv_upgrade.text = context.getString(R.string.contact_seller)

                    if(sValue.animal_purpose == "2")
                    {
                        tv_prem.visibility = View.VISIBLE
                        tv_prem.text = context.getString(R.string.featured)
                        tv_prem.setBackgroundResource(R.drawable.round_red_button)
                    }

                    // Here only "0" means not shortlisted, so a null favorite_id shows the
                    // selected icon and a tap sends "0".
                    if (sValue.favorite_id == "0") {
                        img_fav.setImageResource(R.drawable.ic_action_shortlist_c)
                    } else {
                        img_fav.setImageResource(R.drawable.ic_action_shortlist_s)
                    }

                    // Unlike types "1" and "2", the fav and like handlers here skip the owner and
                    // myLisiting checks.
                    itemView.findViewById<LinearLayout>(R.id.ll_fav).setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                                if (sValue.favorite_id == "0") {
                                    mView.favUnfav(sValue.animal_id, userID, "1", true)
                                } else {
                                    mView.favUnfav(sValue.animal_id, userID, "0", true)
                                }
                        }
                    })

                    itemView.findViewById<LinearLayout>(R.id.ll_like).setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            if (sValue.like_user == "0" || sValue.like_user == null) {
                                mView.makelikeDislike("1", sValue.animal_id, "")
                            } else {
                                mView.makelikeDislike("0", sValue.animal_id, "")
                            }
                        }
                    })

                    // Rows with animal_purpose "3" have the bar hidden again after it was set up
                    // above.
                    if(sValue.animal_purpose == "3") {
                        itemView.findViewById<LinearLayout>(R.id.ll_bottom_bar).visibility = View.GONE
                    }

                }


                // Type "0" starts with the sell_animal label, which onClick routes to sellAnimal;
                // a matching purpose overrides it with a vaccination label.
                if(type.toString() == "0")
                {
                    itemView.findViewById<LinearLayout>(R.id.ll_bottom_bar).visibility = View.VISIBLE
                    tv_prem.visibility = View.GONE
                    tv_upgrade.text = context.getString(R.string.sell_animal)

                    if(purpose == VACCINATION_TYPE)
                    {
                        tv_upgrade.text = context.getString(R.string.order_vaccination)
                    }else if(purpose == VACCINE_HISTORY)
                    {
                        tv_upgrade.text = context.getString(R.string.vaccination_record)
                    }
                }

                if (!isStringEmpty(sValue.created_on)) {
                    item_date.text = sValue.peak_milk_yield
                }

                // For categories "1", "8", "10" and "11", rows whose gender is not "Male" show
                // lactation and peak yield. Male rows, and all other categories, reuse those two
                // slots for breed and gender.
                if (sValue.category_id == "1" || sValue.category_id == "8" || sValue.category_id == "11" || sValue.category_id == "10") {

                    // The comparison ignores case, so "male" or "MALE" also takes the breed/gender
                    // layout.
                    if(sValue.gender.equals("Male",true))
                    {
                        tv_lactation.text = context.getResources().getString(R.string.breed)
                        item_lactation.text = sValue.breed_name

                        tv_yield.text = context.getResources().getString(R.string.gender)
                        item_yield.text = sValue.gender

                    }else {

                        // Lactation and yield are written only when present, so an empty value
                        // leaves the slot's current text.
                        if (!isStringEmpty(sValue.lactation)) {
                            item_lactation.text = sValue.lactation
                        }

                        if (!isStringEmpty(sValue.peak_milk_yield)) {
                            item_yield.text = sValue.peak_milk_yield
                        }
                    }
                }else{
                    tv_lactation.text = context.getResources().getString(R.string.breed)
                    item_lactation.text = sValue.breed_name

                    tv_yield.text = context.getResources().getString(R.string.gender)
                    item_yield.text = sValue.gender

                }

                // Show only the date part of the creation timestamp
                val resDate: String = sValue.created_on
                val i = resDate.indexOf(" ")
                // Keeps the text before the first space, so a value like "A B" shows as "A".
                // A created_on without a space is shown whole. This assignment also replaces
                // anything item_date was given earlier in bind().
                val dateResult = if (i >= 0) resDate.substring(0, i) else resDate
                item_date.text = dateResult

                // Shows the first three characters followed by seven X's, so "9876543210" becomes
                // "987XXXXXXX". seller_contact is used first, then mobile, and each needs more
                // than 4 characters; if neither qualifies, tv_phone is left unchanged.
                if (!isStringEmpty(sValue.seller_contact) && sValue.seller_contact.length > 4) {
                    tv_phone.text = sValue.seller_contact.substring(0, 3)+"XXXXXXX"
                }else if (!isStringEmpty(sValue.mobile) && sValue.mobile.length > 4) {
                    tv_phone.text = sValue.mobile.substring(0, 3)+"XXXXXXX"
                }

                // Loads only the first image, center-cropped to 400x400, with onlyScaleDown so
                // smaller images are not enlarged. A null or empty image list, or an empty first
                // URL, loads the no_image drawable.
                if (sValue.animals_images != null && sValue.animals_images.size > 0) {
                    if (!isStringEmpty(sValue.animals_images[0].images)) {
                        Picasso.get().load(sValue.animals_images[0].images).centerCrop().resize(400, 400).onlyScaleDown().placeholder(R.drawable.no_image).into(item_image)
                    } else {
                        Picasso.get().load(R.drawable.no_image).placeholder(R.drawable.no_image).into(item_image)
                    }
                } else {
                    Picasso.get().load(R.drawable.no_image).placeholder(R.drawable.no_image).into(item_image)
                }
            }

        }
    }

    // Returns the same count as getItemCount.
    fun getListCount(): Int {
        return dataList!!.size
    }

    // Applies a favourite change for animalID to the local list, matching animal_id
    // case-insensitively and taking the first match.
    fun favEvent(animalID:String,status:String)
    {

        // For type "3", status "0" removes the row outright instead of updating its icon and
        // count.
        if(type.toString() == "3") {
             if(status == "0"){
                 var ItemToChange = dataList!!.filter { it.animal_id.equals(animalID,true) }.firstOrNull()
                var indexToChange = dataList!!.indexOf(ItemToChange)

                // The bounds check covers indexOf returning -1 when no record matched, and in that
                // case nothing is removed.
                if (indexToChange >= 0 && indexToChange < dataList!!.size) {
                    dataList!!.removeAt(indexToChange)
                    notifyDataSetChanged()
                }

            } else {
                // Type "3" adding a favourite only sets favorite_id to "1" and leaves
                // favorite_count as it is.
                var ItemToChange =
                    dataList!!.filter { it.animal_id.equals(animalID, true) }.firstOrNull()
                var indexToChange = dataList!!.indexOf(ItemToChange)

                ItemToChange!!.favorite_id = "1"
                dataList!!.set(indexToChange, ItemToChange)
                notifyItemChanged(indexToChange)
            }
        }else {

            if (status == "0") {

                var ItemToChange =
                    dataList!!.filter { it.animal_id.equals(animalID, true) }.firstOrNull()
                var indexToChange = dataList!!.indexOf(ItemToChange)

                // Clears the favourite and lowers the count without going below zero: "3" becomes
                // "2", and "0" stays "0".
                ItemToChange!!.favorite_id = "0"
                var favCount =ItemToChange.favorite_count.toInt()
                if(favCount != 0) {
                    favCount = favCount - 1
                    ItemToChange.favorite_count = "" + favCount
                }
                dataList!!.set(indexToChange, ItemToChange)

                notifyItemChanged(indexToChange)

            } else {
                var ItemToChange =
                    dataList!!.filter { it.animal_id.equals(animalID, true) }.firstOrNull()
                var indexToChange = dataList!!.indexOf(ItemToChange)
                // Marks the favourite and raises the count by one, so "3" becomes "4";
                // notifyItemChanged then binds just that row again.
                ItemToChange!!.favorite_id = "1"
                var favCount =ItemToChange.favorite_count.toInt()
                favCount = favCount+1
                ItemToChange.favorite_count = "" + favCount
                dataList!!.set(indexToChange, ItemToChange)
                notifyItemChanged(indexToChange)
            }
        }
    }

    // Same pattern as favEvent for likes, without any type-specific handling: a case-insensitive
    // animal_id match, like_user set to the status, and like_count adjusted.
    fun likeEvent(animalID:String,status:String)
    {
        if(status == "0") {

            var ItemToChange =
                dataList!!.filter { it.animal_id.equals(animalID, true) }.firstOrNull()
            var indexToChange = dataList!!.indexOf(ItemToChange)

            // Clears the like and lowers like_count, keeping it at zero or above.
            ItemToChange!!.like_user = "0"
            var likeCount =ItemToChange.like_count.toInt()
            if(likeCount != 0) {
                likeCount = likeCount - 1
                ItemToChange.like_count = "" + likeCount
            }
            dataList!!.set(indexToChange, ItemToChange)

            notifyItemChanged(indexToChange)

        } else {
            var ItemToChange =
                dataList!!.filter { it.animal_id.equals(animalID, true) }.firstOrNull()
            var indexToChange = dataList!!.indexOf(ItemToChange)
            // Marks the like and raises like_count by one, for example "7" becomes "8".
            ItemToChange!!.like_user = "1"
            var likeCount =ItemToChange.like_count.toInt()
            likeCount = likeCount+1
            ItemToChange.like_count = "" + likeCount
            dataList!!.set(indexToChange,ItemToChange)
            notifyItemChanged(indexToChange)
        }
    }
}
