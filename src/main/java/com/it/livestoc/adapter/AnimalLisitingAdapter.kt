/*
 * A RecyclerView adapter that renders animal listing cards and sends their taps to
 * AnimalLisitingView callbacks or to the default EventBus. Lists arrive through firstAdd, which
 * replaces the list, and afterPagination, which appends to it. onBindViewHolder passes each item
 * to ViewHolder.bind, which sets every badge, label and button from the constructor's type,
 * myLisiting, userID and purpose together with the item's own fields. ViewHolder.onClick picks its
 * action by reading the upgrade button's current text, so bind must set that text first. favEvent
 * and likeEvent apply the result of a favourite or like request to the matching item and refresh
 * its row.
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

import com.it.livestoc.FEATURED_PACKAGE
import com.it.livestoc.R
import com.it.livestoc.SELLER_ACCESS_PACKAGE
import com.it.livestoc.VACCINATION_TYPE
import com.it.livestoc.currency
import com.it.livestoc.getAnimalStatus
import com.it.livestoc.getUserType
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AnimalListingData
import com.it.livestoc.model.UpgradeToPremium
import com.it.livestoc.utils.CommonMethods
import com.it.livestoc.views.AnimalLisitingView
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.animal_listing_item.view.*

import org.greenrobot.eventbus.EventBus

/**
 * type selects the card mode, and the bind branches test it for 0, 1, 2 and 3. A card counts as
 * the user's own only when myLisiting is true and userID equals the item's users_id; purpose
 * compared to VACCINATION_TYPE swaps the owner's button to the vaccination action.
 */
class AnimalLisitingAdapter(val mcontext: Context, val myLisiting: Boolean, val userID: String, val type: Int, val mView: AnimalLisitingView, val purpose: String) : RecyclerView.Adapter<AnimalLisitingAdapter.ViewHolder>() {

    /**
     * Every member dereferences this with !!, so it must never be set to null; an empty list just
     * gives zero rows.
     */
    var dataList: ArrayList<AnimalListingData>? = ArrayList()
    var id: Int? = null
    var previousSelected: Int = 0

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        /**
         * These values are read from the freshly inflated layout before any bind changes them.
         * Because holders are recycled, bind copies them back so a row that showed breed/gender or
         * herd labels can return to its default lactation and yield labels.
         */
        private val ageLabel: CharSequence = itemView.tv_age.text
        private val lactationLabel: CharSequence = itemView.tv_lactation.text
        private val yieldLabel: CharSequence = itemView.tv_yield.text
        private val lactationValue: CharSequence = itemView.item_lactation.text
        private val yieldValue: CharSequence = itemView.item_yield.text

        init {
            // The card, the share container and the upgrade button share this holder's onClick,
            // which branches on the clicked view's id.
            itemView.findViewById<CardView>(R.id.card_view).setOnClickListener(this)
            itemView.findViewById<LinearLayout>(R.id.ll_share).setOnClickListener(this)
            itemView.tv_upgrade.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.card_view -> mView.openDetail(dataList!![adapterPosition])
                R.id.tv_upgrade -> {
                    if (isLoggedIn()) {
                        // The button's displayed text is the only state this branch reads. Both
                        // sides come from the same string resources, so a translated or edited
                        // string still matches.
                        if (itemView.tv_upgrade.text.toString().equals(mcontext.getString(R.string.make_featured))) {
                            // seller_contact is preferred, but any value that is empty or at most
                            // 8 characters long falls back to mobile; for example "12345678",
                            // which has 8 characters, is replaced by mobile.
                            var number = dataList!![adapterPosition].seller_contact
                            if (isStringEmpty(number) || number.length <= 8) {
                                number = dataList!![adapterPosition].mobile
                            }
                            // The featured request goes ahead only when the chosen number has more
                            // than 8 characters; otherwise the user sees a snackbar.
                            if (!isStringEmpty(number) && number.length > 8) {
                                mView.checkPackage(dataList!![adapterPosition].animal_id, number, FEATURED_PACKAGE, "", true)
                            } else {
                                mView.showSnackBarMsg(mcontext.getString(R.string.contact_not_found))
                            }
                        } else if (itemView.tv_upgrade.text.toString().equals(mcontext.getString(R.string.contact_seller))) {
                            var number = dataList!![adapterPosition].seller_contact
                            if (isStringEmpty(number) || number.length <= 8) {
                                number = dataList!![adapterPosition].mobile
                            }
                            // Unlike the featured branch, this call runs without a length check,
                            // so checkPackage may receive an empty or short number.
                            mView.checkPackage(dataList!![adapterPosition].animal_id, number, SELLER_ACCESS_PACKAGE, "", true)
                        } else if (itemView.tv_upgrade.text.toString().equals(mcontext.getString(R.string.sell_animal))) {
                            mView.sellAnimal(dataList!![adapterPosition])
                        } else if (itemView.tv_upgrade.text.toString().equals(mcontext.getString(R.string.order_vaccination))) {
                            mView.orderVaccination(dataList!![adapterPosition])
                        }
                    } else {
                        // Logged-out users get the sign-up dialog whatever the button currently
                        // says.
                        mView.showSignUpDialog()
                    }
                }
            }
        }

        /**
         * Every view that some branch changes is set again here, because a recycled holder still
         * shows the previous item's state. The type blocks run in order 1/2, then 3, then 0, and
         * the herd block runs last, so later blocks override earlier ones.
         */
        fun bind(sValue: AnimalListingData, pos: Int) {
            itemView.img_prem.visibility = View.GONE
            itemView.tv_user_type.visibility = View.GONE
            // The title has the form "#<animal_id>/<category>", for example "#12/Cow".
            itemView.item_title.text = "#" + sValue.animal_id + "/" + sValue.category
            itemView.item_distance.text = sValue.breed_name
            itemView.item_price.text = currency + sValue.price
            itemView.tv_age.text = ageLabel
            itemView.item_age.text = ""
            // Age "3" and month "6" give "3.6". With an empty age and month "6" the text is ".6",
            // and with both empty it stays blank.
            if (!isStringEmpty(sValue.animal_age)) {
                itemView.item_age.text = sValue.animal_age
            }
            if (!isStringEmpty(sValue.animal_month)) {
                itemView.item_age.append("." + sValue.animal_month)
            }
            // animal_purpose "2" shows the featured badge, but the type branches below may hide
            // tv_prem or change its text.
            if (sValue.animal_purpose == "2") {
                itemView.tv_prem.visibility = View.VISIBLE
                itemView.tv_prem.text = mcontext.getString(R.string.featured)
                itemView.tv_prem.setBackgroundResource(R.drawable.round_red_button)
            } else {
                itemView.tv_prem.visibility = View.GONE
            }

            // Only users_type_id "4" or "5" shows the user-type label; any other value, empty or
            // not, hides it.
            if (!isStringEmpty(sValue.users_type_id)) {
                if (sValue.users_type_id == "4" || sValue.users_type_id == "5") {
                    itemView.tv_user_type.visibility = View.VISIBLE
                    itemView.tv_user_type.text = getUserType(sValue.users_type_id)
                } else {
                    itemView.tv_user_type.visibility = View.GONE
                }
            } else {
                itemView.tv_user_type.visibility = View.GONE
            }

            // Without a user id the favourite and like containers are disabled and their icons are
            // not changed here.
            if (isStringEmpty(userID)) {
                itemView.ll_fav.isEnabled = false
                itemView.ll_like.isEnabled = false
            } else {
                itemView.ll_fav.isEnabled = true
                itemView.ll_like.isEnabled = true
                // "0" and null both mean not favourited; any other value, including an empty
                // string, shows the selected icon. Likes follow the same rule below.
                if (sValue.favorite_id == "0") {
                    itemView.img_fav.setImageResource(R.drawable.ic_action_shortlist_c)
                } else if (sValue.favorite_id == null) {
                    itemView.img_fav.setImageResource(R.drawable.ic_action_shortlist_c)
                } else {
                    itemView.img_fav.setImageResource(R.drawable.ic_action_shortlist_s)
                }
                if (sValue.like_user == "0") {
                    itemView.img_thumb.setImageResource(R.drawable.ic_action_like)
                } else if (sValue.like_user == null) {
                    itemView.img_thumb.setImageResource(R.drawable.ic_action_like)
                } else {
                    itemView.img_thumb.setImageResource(R.drawable.ic_action_like_red)
                }
            }

            // Comparing type.toString() to "1" is the same as comparing type to 1.
            if (type.toString() == "1") {
                itemView.ll_bottom_bar.visibility = View.VISIBLE
                // Owner cards show the moderation status from getAnimalStatus in tv_prem.
                // isaccepted!! throws if the field is null, so owner items must carry it.
                if (userID == sValue.users_id && myLisiting) {
                    if (!isStringEmpty(getAnimalStatus(sValue.isaccepted!!))) {
                        itemView.tv_prem.text = getAnimalStatus(sValue.isaccepted!!)
                    } else {
                        itemView.tv_prem.visibility = View.GONE
                    }
                    if (purpose.equals(VACCINATION_TYPE)) {
                        itemView.tv_upgrade.text = mcontext.getString(R.string.order_vaccination)
                    } else {
                        itemView.tv_upgrade.text = mcontext.getString(R.string.make_featured)
                    }
                } else {
                    itemView.tv_prem.visibility = View.GONE
                    itemView.tv_upgrade.text = mcontext.getString(R.string.contact_seller)
                }
                itemView.tv_like_count.text = CommonMethods.format(sValue.like_count)
                itemView.tv_fav_count.text = CommonMethods.format(sValue.favorite_count)
                // The listener captures this bind's sValue, so its toggle direction reflects the
                // item as it was bound. favEvent and notifyItemChanged rebind the row and install
                // a fresh listener. Taps do nothing in my-listing mode or on the user's own
                // animal; otherwise "1" is sent when not yet favourited and "0" when it is.
                itemView.ll_fav.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (!(myLisiting) && userID != sValue.users_id) {
                            if (sValue.favorite_id == "0" || sValue.favorite_id == null) {
                                mView.favUnfav(sValue.animal_id, userID, "1", true)
                             } else {
                                mView.favUnfav(sValue.animal_id, userID, "0", true)
                            }
                        }
                        }})
                itemView.ll_like.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (!(myLisiting) && userID != sValue.users_id) {
                            if (sValue.like_user == "0" || sValue.like_user == null) {
                                mView.makelikeDislike("1", sValue.animal_id, "")
                            } else {
                                mView.makelikeDislike("0", sValue.animal_id, "")
                            }
                        }
                        }})
            } else if (type.toString() == "2") {
                itemView.ll_bottom_bar.visibility = View.VISIBLE
                if (userID == sValue.users_id && myLisiting) {
                    if (!isStringEmpty(getAnimalStatus(sValue.isaccepted!!))) {
                        itemView.tv_prem.text = getAnimalStatus(sValue.isaccepted!!)
                    } else {
                        itemView.tv_prem.visibility = View.GONE
                    }
                    if (purpose.equals(VACCINATION_TYPE)) {
                        itemView.tv_upgrade.text = mcontext.getString(R.string.order_vaccination)
                    } else {
                        itemView.tv_upgrade.text = mcontext.getString(R.string.featured)
                    }
                } else {
                    itemView.tv_prem.visibility = View.VISIBLE
                    itemView.tv_prem.text = mcontext.getString(R.string.featured)
                    itemView.tv_prem.setBackgroundResource(R.drawable.round_red_button)
                    itemView.tv_upgrade.text = mcontext.getString(R.string.contact_seller)
                }
                itemView.tv_like_count.text = CommonMethods.format(sValue.like_count)
                itemView.tv_fav_count.text = CommonMethods.format(sValue.favorite_count)
                itemView.ll_fav.setOnClickListener(object : View.OnClickListener {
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
                itemView.ll_like.setOnClickListener(object : View.OnClickListener {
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
            } else {
                // Hiding the bar here also covers types 0 and 3, but their blocks below make it
                // visible again.
                itemView.ll_bottom_bar.visibility = View.GONE
            }

            // In type 3 the like and favourite handlers run without the ownership and my-listing
            // checks used in types 1 and 2. The favourite icon here treats only "0" as not
            // favourited, so a null favorite_id shows the selected icon and overrides the earlier
            // choice.
            if (type.toString() == "3") {
                itemView.tv_like_count.text = CommonMethods.format(sValue.like_count)
                itemView.tv_fav_count.text = CommonMethods.format(sValue.favorite_count)
                itemView.ll_bottom_bar.visibility = View.VISIBLE

                itemView.tv_prem.visibility = View.GONE
                itemView.tv_upgrade.text = mcontext.getString(R.string.contact_seller)
                if (sValue.animal_purpose == "2") {
                    itemView.tv_prem.visibility = View.VISIBLE
                    itemView.tv_prem.text = mcontext.getString(R.string.featured)
                    itemView.tv_prem.setBackgroundResource(R.drawable.round_red_button)
                }

                if (sValue.favorite_id == "0") {
                    itemView.img_fav.setImageResource(R.drawable.ic_action_shortlist_c)
                } else {
                    itemView.img_fav.setImageResource(R.drawable.ic_action_shortlist_s)
                }


                itemView.ll_fav.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Only an exact "0" sends "1"; null or any other value sends "0", which
                        // favEvent treats as removing the row in this mode.
                        if(sValue.favorite_id == "0"){
                            mView.favUnfav(sValue.animal_id, userID, "1", true)
                        }else{
                            mView.favUnfav(sValue.animal_id, userID, "0", true)
                        }
                    }
                })
                itemView.ll_like.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (sValue.like_user == "0" || sValue.like_user == null) {
                            mView.makelikeDislike("1", sValue.animal_id, "")
                        } else {
                            mView.makelikeDislike("0", sValue.animal_id, "")
                        }
                    }
                })
                // An animal_purpose of "3" hides the whole bottom bar in this mode, even though it
                // was just set up.
                if (sValue.animal_purpose == "3") {
                    itemView.ll_bottom_bar.visibility = View.GONE
                }
            }

            // Type 0 always offers sell_animal, or order_vaccination when purpose is
            // VACCINATION_TYPE, and it is the only mode that shows the premium button.
            if (type.toString() == "0") {
                itemView.ll_bottom_bar.visibility = View.VISIBLE
                itemView.tv_prem.visibility = View.GONE
                itemView.tv_upgrade.text = mcontext.getString(R.string.sell_animal)
                if (purpose.equals(VACCINATION_TYPE)) {
                    itemView.tv_upgrade.text = mcontext.getString(R.string.order_vaccination)
                }
                // ispremium "1" shows the premium label on red; any other value shows the upgrade
                // text on the mustard background. Only that upgrade text makes the listener below
                // post an event.
                if(sValue.ispremium =="1"){
                    itemView.tv_upgrade_premium.text = mcontext.getString(R.string.premium)
                    itemView.tv_upgrade_premium.setBackgroundResource(R.drawable.round_red_button)
                }else{
                    itemView.tv_upgrade_premium.setBackgroundResource(R.drawable.mustered_round_bg)
                    itemView.tv_upgrade_premium.text = mcontext.getString(R.string.upgrade_to_premium)
                }
                itemView.tv_upgrade_premium.visibility = View.VISIBLE

            } else {
                itemView.tv_upgrade_premium.visibility = View.GONE
            }
            // Categories "1", "8", "11" and "10" are matched case-sensitively, while gender is
            // compared to "Male" ignoring case. Males, and every other category, show breed and
            // gender in the lactation/yield slots; females in these categories keep the lactation
            // and yield layout.
            if (sValue.category_id.equals("1", false) || sValue.category_id.equals("8", false) || sValue.category_id.equals("11", false) || sValue.category_id.equals("10", false)) {
                if (sValue.gender.equals("Male", true)) {
                    itemView.tv_lactation.text = mcontext.resources.getString(R.string.breed)
                    itemView.item_lactation.text = sValue.breed_name
                    itemView.tv_yield.text = mcontext.resources.getString(R.string.gender)
                    itemView.item_yield.text = sValue.gender
                } else {
                    // Restoring the captured defaults first means an empty lactation or peak yield
                    // shows the layout's placeholder, not a value left from the previous item.
                    itemView.tv_lactation.text = lactationLabel
                    itemView.tv_yield.text = yieldLabel
                    itemView.item_lactation.text = lactationValue
                    itemView.item_yield.text = yieldValue
                    if (!isStringEmpty(sValue.lactation)) {
                        itemView.item_lactation.text = sValue.lactation
                    }
                    if (!isStringEmpty(sValue.peak_milk_yield)) {
                        itemView.item_yield.text = sValue.peak_milk_yield
                    }
                }
            } else {
                itemView.tv_lactation.text = mcontext.resources.getString(R.string.breed)
                itemView.item_lactation.text = sValue.breed_name
                itemView.tv_yield.text = mcontext.resources.getString(R.string.gender)
                itemView.item_yield.text = sValue.gender
            }
            // The date is everything before the first space in created_on, so "A B" gives "A".
            // created_on must be non-null and contain a space: !! throws on null, and indexOf
            // returns -1 with no space, which makes substring throw.
            val date = sValue.created_on!!.substring(0, sValue.created_on!!.indexOf(" ", 0, false))
            itemView.item_date.text = date
            // The number is masked to its first three characters plus "XXXXXXX", so "12345"
            // becomes "123XXXXXXX". It is used only when longer than 4 characters; if neither
            // number qualifies, tv_phone keeps whatever text it had before.
            if (!isStringEmpty(sValue.seller_contact) && sValue.seller_contact.length > 4) {
                itemView.tv_phone.text = sValue.seller_contact.substring(0, 3) + "XXXXXXX"
            } else if (!isStringEmpty(sValue.mobile) && sValue.mobile.length > 4) {
                itemView.tv_phone.text = sValue.mobile.substring(0, 3) + "XXXXXXX"
            }
            // Only the first image is shown. It is center-cropped into 400x400 and onlyScaleDown
            // stops smaller images from being enlarged. A missing list, an empty list or an empty
            // URL loads the no_image drawable instead.
            if (sValue.animals_images != null && sValue.animals_images!!.size > 0) {
                if (!isStringEmpty(sValue.animals_images!![0].images)) {
                    Picasso.get().load(sValue.animals_images!![0].images)
                            .centerCrop()
                            .resize(400, 400)
                            .onlyScaleDown()
                            .placeholder(R.drawable.no_image)
                            .into(itemView.item_image)
                } else {
                    Picasso.get().load(R.drawable.no_image)
                            .placeholder(R.drawable.no_image)
                            .into(itemView.item_image)
                }
            } else {
                Picasso.get().load(R.drawable.no_image)
                        .placeholder(R.drawable.no_image)
                        .into(itemView.item_image)
            }

            // herd "2", ignoring case, turns the card into a herd card. This runs after the
            // category block, so its labels win: the age slot shows the type and herd strings, and
            // the lactation/yield slots show male and female totals. A total that is "0" or empty
            // is shown as "0".
            if (sValue.herd.equals("2", true)) {
                itemView.tv_age.text = mcontext.getString(R.string.type)
                itemView.item_age.text = mcontext.getString(R.string.herd)
                if (!sValue.male_total.equals("0", true) && !isStringEmpty(sValue.male_total)) {
                    itemView.tv_lactation.text = mcontext.getString(R.string.male)
                    itemView.item_lactation.text = sValue.male_total
                } else {
                    itemView.tv_lactation.text = mcontext.getString(R.string.male)
                    itemView.item_lactation.text = "0"
                }
                if (!sValue.female_total.equals("0", true) && !isStringEmpty(sValue.female_total)) {
                    itemView.tv_yield.text  = mcontext.getString(R.string.female)
                    itemView.item_yield.text = sValue.female_total
                } else {
                    itemView.tv_yield.text = mcontext.getString(R.string.female)
                    itemView.item_yield.text =  "0"
                }
            }
            // The listener is set on every bind whatever the type. It posts UpgradeToPremium(1,
            // sValue) only while the button shows the upgrade text, so premium items and hidden
            // buttons post nothing.
            itemView.tv_upgrade_premium.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (itemView.tv_upgrade_premium.text.toString().equals(mcontext.getString(R.string.upgrade_to_premium))) {
                        val event = UpgradeToPremium(1, sValue)
                        EventBus.getDefault().post(event)
                    }
                }
            })
        }
    }

    /**
     * The caller's list becomes the adapter's list itself, so later changes made through either
     * reference show up in both; the whole list is redrawn.
     */
    fun firstAdd(dataList: ArrayList<AnimalListingData>) {
        this.dataList = dataList
        notifyDataSetChanged()

    }

    /**
     * New pages are appended to the current list, and notifyDataSetChanged rebinds every row, not
     * only the new ones.
     */
    fun afterPagination(dataList: ArrayList<AnimalListingData>) {
        this.dataList!!.addAll(dataList)
        notifyDataSetChanged()

    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    /**
     * Each bind also logs the adapter type and the item's isaccepted value at error level.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList!![position], position)
        Log.e("type", "" + type)
        Log.e("isaccepted", "" + dataList!![position].isaccepted)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.animal_listing_item, parent, false))
    }

    /**
     * Returns the same count as getItemCount.
     */
    fun getListCount(): Int {
        return dataList!!.size
    }

    /**
     * Items are matched by animal_id ignoring case; with duplicates only the first match is
     * changed. In type 3, status "0" removes the item, and the range check stops removal when
     * indexOf returns -1 because nothing matched. Any other status marks the item favourited
     * without changing its count. In the branches that use data!!, an id that is not found throws.
     */
    fun favEvent(animalID: String, status: String){
        if(type.toString() =="3"){
            if(status == "0"){
                val data =  dataList!!.filter { it.animal_id.equals(animalID,true) }.firstOrNull()
                val pos = dataList!!.indexOf(data)
                if(pos >= 0 && pos < dataList!!.size) {
                    dataList!!.removeAt(pos)
                    this.notifyDataSetChanged()
                }
            }else{
                val data = dataList!!.filter { it.animal_id.equals(animalID,true) }.firstOrNull()
                val pos = dataList!!.indexOf(data)
                data!!.favorite_id = "1"
                dataList!![pos] = data
                this.notifyItemChanged(pos)
            }
        }else{
            if(status == "0"){
                val data =  dataList!!.filter { it.animal_id.equals(animalID,true) }.firstOrNull()
                val pos = dataList!!.indexOf(data)
                data!!.favorite_id ="0"
                // favorite_count must be a base-10 integer string or parseInt throws. The count
                // never goes below zero: "5" becomes "4", and "0" stays "0".
                var favCount : Int = Integer.parseInt(data.favorite_count)
                if(favCount !=0){
                    favCount--
                    data.favorite_count =""+favCount
                }
                dataList!![pos] = data
                this.notifyItemChanged(pos)
            }else{
                val data =  dataList!!.filter { it.animal_id.equals(animalID,true) }.firstOrNull()
                val pos = dataList!!.indexOf(data)
                data!!.favorite_id ="1"
                var favCount : Int = Integer.parseInt(data.favorite_count)
                // Favouriting always adds one, so "4" becomes "5", even if the item was already
                // marked favourite.
                favCount++
                data.favorite_count =""+favCount
                dataList!![pos] = data
                this.notifyItemChanged(pos)

            }
        }
    }
    /**
     * Likes are updated the same way in every type: status "0" clears like_user and decrements
     * like_count, never below zero, and any other status sets like_user to "1" and adds one. An id
     * that is not found throws at data!!, and a non-numeric like_count throws in parseInt.
     */
    fun likeEvent(animalID: String, status: String){
        if(status == "0"){
            val data =  dataList!!.filter { it.animal_id.equals(animalID,true) }.firstOrNull()
            val pos = dataList!!.indexOf(data)
            data!!.like_user = "0"
            var favCount : Int = Integer.parseInt(data.like_count)
            if(favCount !=0){
                favCount--
                data.like_count =""+favCount
            }
            dataList!![pos] = data
            this.notifyItemChanged(pos)
        }else{
            val data =  dataList!!.filter { it.animal_id.equals(animalID,true) }.firstOrNull()
            val pos = dataList!!.indexOf(data)
            data!!.like_user ="1"
            var favCount : Int = Integer.parseInt(data.like_count)
            favCount++
            data.like_count =""+favCount
            dataList!![pos] = data
            this.notifyItemChanged(pos)

        }
    }

}
