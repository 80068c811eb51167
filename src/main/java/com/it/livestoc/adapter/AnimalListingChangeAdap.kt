/*
 * Renders a list of AnimalListingData rows as cards in a RecyclerView and turns taps on those
 * cards into calls on an AnimalLisitingView or into EventBus events. bind fills each card from its
 * item and picks the labels of the two action buttons from the constructor's type, from whether
 * the row is the user's own listing (userID equals users_id and myLisiting is set) and from
 * purpose. The click handlers then compare those labels, so the text that bind writes is what
 * selects the action. All rows share one dataList: firstAdd replaces it, afterPagination extends
 * it and clearList empties it, while favEvent, likeEvent, makeSell, changePrice and makeFeatured
 * patch single items and notify the RecyclerView.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.it.livestoc.getAnimalStatus
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AnimalListingData
import com.it.livestoc.model.SoldAnimalAction
import com.it.livestoc.model.UpgradeToPremium
import com.it.livestoc.utils.CommonMethods
import com.it.livestoc.views.AnimalLisitingView
import com.squareup.picasso.Picasso
import org.greenrobot.eventbus.EventBus

/**
 * The constructor values stay fixed for the adapter's life. type picks a branch in bind: 0 to 5
 * each have one, and any other value takes the fallback. myLisiting together with userID marks
 * rows owned by the current user. purpose is compared with VACCINATION_TYPE to swap in the
 * vaccination label. mView receives every user action that is not posted on the EventBus.
 */
class AnimalListingChangeAdap (
    val mcontext: Context,
    val myLisiting : Boolean,
    val userID : String,
    val type : Int,
    val mView : AnimalLisitingView,
    val purpose : String

) : RecyclerView.Adapter<AnimalListingChangeAdap.ViewHolder>() {

    /**
     * Starts as an empty list, and every member reads it with !!, so it must never be set to null;
     * getItemCount would throw a NullPointerException on the next layout pass.
     */
    var dataList : ArrayList<AnimalListingData>? = ArrayList()
    var id: Int? = null
    var previousSelected = 0

    /**
     * All rendering happens in ViewHolder.bind. The two log lines run on every bind, and the
     * second reads isaccepted from the same item.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList!![position],position)
        Log.e("type",type.toString()+"")
        Log.e("isaccepted",dataList!![position].isaccepted.toString()+"")

    }

    /**
     * Stores the caller's list object itself, as Kotlin assigns the reference, so afterPagination,
     * clearList and the item patches below also change that caller-owned list.
     * notifyDataSetChanged rebinds every visible row.
     */
    fun firstAdd(dataList: ArrayList<AnimalListingData>){
        this.dataList = dataList
        notifyDataSetChanged()
    }
    /**
     * Appends the next page to the list held since firstAdd. A full refresh is requested even
     * though only new rows were added, so every visible card is bound again.
     */
    fun afterPagination(dataList: ArrayList<AnimalListingData>){
        this.dataList!!.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    /**
     * Holds no cached view references; bind and onClick look each view up with findViewById every
     * time. A holder is reused for different rows, so any view that a branch of bind does not set
     * keeps what the previous row left in it.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        /**
         * Returns the enclosing adapter instance, reached through a holder reference.
         */
        val adapter get() = this@AnimalListingChangeAdap
        init {
            // These two listeners are attached once per holder, not once per bind, so they must
            // not capture a row. onClick reads the current row through adapterPosition at the
            // moment of the tap.
            itemView.findViewById<LinearLayout>(R.id.card_view).setOnClickListener(this)
            itemView.findViewById<LinearLayout>(R.id.ll_share).setOnClickListener(this)

        }

        /**
         * card_view always opens the detail screen for the tapped row. ll_share compares the
         * current text of tv_upgrade with each label string in turn, and the first match wins; a
         * label that matches none of them does nothing. Every ll_share action needs a logged-in
         * user, otherwise the sign-up dialog is shown.
         */
        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.card_view -> {
                    mView.openDetail(dataList!![adapterPosition])
                }
                R.id.ll_share -> {
                    if (com.it.livestoc.isLoggedIn()) {
                        if (itemView.findViewById<TextView>(R.id.tv_upgrade).text.toString() == mcontext.getString(
                                R.string.make_featured
                            )
                        ) {
                            // seller_contact is used only when it is non-empty and longer than
                            // eight characters; otherwise mobile is taken. Example: a
                            // seller_contact of "12345" has five characters, so mobile is used
                            // instead.
                            var seller_contact = dataList!![adapterPosition].seller_contact
                            if (isStringEmpty(seller_contact) || seller_contact.length <= 8) {
                                seller_contact = dataList!![adapterPosition].mobile
                            }
                            // The featured flow needs a usable number. If mobile also fails the
                            // same length rule, no package check is made and a snackbar reports
                            // that the contact was not found.
                            if (!isStringEmpty(seller_contact) && seller_contact.length > 8) {
                                // Passes an empty purpose string for the featured package, while
                                // the contact_seller case below passes the item's animal_purpose.
                                mView.checkPackage(
                                    dataList!![adapterPosition].animal_id,
                                    seller_contact ?: "",
                                    com.it.livestoc.FEATURED_PACKAGE,
                                    "",
                                    true,
                                    dataList!![adapterPosition]
                                )
                            } else {
                                mView.showSnackBarMsg(mcontext.getString(R.string.contact_not_found))
                            }
                        } else if (itemView.findViewById<TextView>(R.id.tv_upgrade).text.toString() == mcontext.getString(
                            R.string.contact_seller
                        )
                        ) {
                            // Uses the same fallback from seller_contact to mobile as above, but
                            // here the package check runs even when the chosen number is empty or
                            // short.
                            var seller_contact = dataList!![adapterPosition].seller_contact
                            if (isStringEmpty(seller_contact) || seller_contact.length <= 8) {
                                seller_contact = dataList!![adapterPosition].mobile
                            }
                            mView.checkPackage(
                                dataList!![adapterPosition].animal_id,
                                seller_contact ?: "",
                                com.it.livestoc.SELLER_ACCESS_PACKAGE,
                                dataList!![adapterPosition].animal_purpose,
                                true,
                                dataList!![adapterPosition]
                            )
                        } else if (itemView.findViewById<TextView>(R.id.tv_upgrade).text.toString() == mcontext.getString(
                            R.string.sell_animal
                        )
                        ) {
                            // sell_animal is the tv_upgrade label that type 0 rows get when
                            // purpose is not the vaccination one.
                            mView.sellAnimal(dataList!![adapterPosition])
                        } else if (itemView.findViewById<TextView>(R.id.tv_upgrade).text.toString() == mcontext.getString(
                            R.string.order_vaccination
                        )
                        ) {
                            // bind sets order_vaccination when purpose equals VACCINATION_TYPE,
                            // for owner rows of types 1, 4 and 5 and for all type 0 rows.
                            mView.orderVaccination(dataList!![adapterPosition])
                        } else if (itemView.findViewById<TextView>(R.id.tv_upgrade).text.toString() == mcontext.getString(
                            R.string.mark_sold
                        )
                        ) {
                            // Only type 2 owner rows carry mark_sold on tv_upgrade, because bind
                            // overwrites their first label with it. The event carries -1, the
                            // animal_id, MARK_SOLD and true, the same payload that the
                            // tv_upgrade_premium listener posts.
                            EventBus.getDefault().post(
                                SoldAnimalAction(
                                    -1,
                                    dataList!![adapterPosition].animal_id,
                                    com.it.livestoc.MARK_SOLD,
                                    true
                                )
                            )
                        }
                    }else{
                        mView.showSignUpDialog()
                    }
                }
            }
        }

        /**
         * Fills one card in a fixed order, and later steps can override earlier ones. The order
         * is: common fields and the share button, the age text, the featured badge, wishlist and
         * like state, the type-specific bottom bar, date and address, the image, herd or age
         * details, the tv_upgrade_premium listener, and finally the seller name and address rows.
         */
        fun bind(sValue: AnimalListingData,pos:Int) {

            // Reset before any branch runs, so a recycled card does not keep the user-type label
            // of its previous row; the users_type_id check below shows the label again when
            // needed.
            itemView.findViewById<TextView>(R.id.tv_user_type).visibility = View.GONE
            // Joins category and animal_id, so a category "X" with id "42" gives "X #42".
            itemView.findViewById<TextView>(R.id.item_title).text = sValue.category+" #"+sValue.animal_id

            itemView.findViewById<TextView>(R.id.item_distance).text = sValue.breed_name

            // Only the label is set here; the date value goes into item_date further down.
            itemView.findViewById<TextView>(R.id.tv_date).text = mcontext.getString(R.string.date) + " : "

            // The price string is shown exactly as received, prefixed with CURRENCY_SYMBAL and
            // with no number formatting.
            itemView.findViewById<TextView>(R.id.item_price).text = com.it.livestoc.CURRENCY_SYMBAL +sValue.price

            // Hidden by default; only the contact_seller branches below make the call icon visible
            // again.
            itemView.findViewById<ImageView>(R.id.img_call).visibility = View.GONE

            // Unlike the other click handlers, this one captures sValue directly. It is replaced
            // on every bind, so it always refers to the row the card currently shows. It sends a
            // plain-text ACTION_SEND with a share link built from animal_id and lets the user pick
            // an app through a chooser.
            itemView.findViewById<LinearLayout>(R.id.ll_shares).setOnClickListener {
                val shareBody = "http://share.example/api/share-post/${sValue.animal_id}"
                val sharingIntent = Intent(Intent.ACTION_SEND)
                sharingIntent.type = "text/plain"
                sharingIntent.putExtra(
                    Intent.EXTRA_SUBJECT,
                    "Sell Animal"
                )

                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)

                itemView.context.startActivity(
                    Intent.createChooser(
                        sharingIntent,
                        "Share via"
                    )
                )
            }
            // The first branch needs a non-empty animal_month and an animal_age other than "0";
            // within it, the month is appended only when it is also not "0". Examples: age "2" and
            // month "3" give "2 <year> 3 <month>"; age "2" and month "0" give "2 <year>"; age "0"
            // and month "5" give "5 <month>". The herd label or the age fields later in bind can
            // replace this text.
            val animalAge = when {
                sValue.animal_month != "" && sValue.animal_age != "0" -> {
                    when {
                        sValue.animal_month != "" && sValue.animal_month != "0" -> {
                            (sValue.animal_age+" "+itemView.resources.getString(R.string.year)+" "+ sValue.animal_month+" "+ itemView.resources.getString(R.string.month))
                        }
                        else ->  (sValue.animal_age+" "+itemView.resources.getString(R.string.year))

                    }

                }
                else -> {
                    if(sValue.animal_month==""){
                       // Writes "0" into the model itself, so the item keeps "0" for later binds
                       // and for any other reader of the list.
                       sValue.animal_month = "0";
                    }
                    (sValue.animal_month+" "+itemView.resources.getString(R.string.month))
                }
            }
            itemView.findViewById<TextView>(R.id.item_age).text = animalAge

            // makeFeatured also writes animal_purpose "2", so a row that has just been made
            // featured shows this badge after its rebind. The branches for types 2 and 3 can
            // change the badge again.
            if (sValue.animal_purpose == "2") {
                itemView.findViewById<TextView>(R.id.tv_prem).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_prem).text = mcontext.getString(R.string.featured)
                itemView.findViewById<TextView>(R.id.tv_prem).setBackgroundResource(R.drawable.transparent_black_rect)
            } else {
                itemView.findViewById<TextView>(R.id.tv_prem).visibility = View.GONE
            }
            // The label appears only for users_type_id "4" or "5", with text from getUserType;
            // every other value, including an empty one, hides it.
            if (!isStringEmpty(sValue.users_type_id)) {
                if (sValue.users_type_id == "4" || sValue.users_type_id == "5") {
                    itemView.findViewById<TextView>(R.id.tv_user_type).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_user_type).text =
                        com.it.livestoc.getUserType(sValue.users_type_id)
                }else{
                    itemView.findViewById<TextView>(R.id.tv_user_type).visibility = View.GONE
                }
            }else{
                itemView.findViewById<TextView>(R.id.tv_user_type).visibility = View.GONE
            }
            // With no userID, the fav and like containers are disabled. Otherwise favorite_id and
            // like_user count as unset when they are "0" or null and as set for any other value.
            // For example, favorite_id "17" shows added_to_wishlist, and like_user "1" shows the
            // red thumb.
            if (isStringEmpty(userID)) {
                itemView.findViewById<LinearLayout>(R.id.ll_fav).isEnabled = false
                itemView.findViewById<LinearLayout>(R.id.ll_like).isEnabled = false
            } else {
                itemView.findViewById<LinearLayout>(R.id.ll_fav).isEnabled = true
                itemView.findViewById<LinearLayout>(R.id.ll_like).isEnabled = true
                if (sValue.favorite_id == "0"){
                    itemView.findViewById<TextView>(R.id.add_to_wishlist).text =
                        mcontext.getString(R.string.add_to_wishlist)}
                else{
                    if(sValue.favorite_id==null) {
                        itemView.findViewById<TextView>(R.id.add_to_wishlist).text =
                            mcontext.getString(R.string.add_to_wishlist)}else{
                        itemView.findViewById<TextView>(R.id.add_to_wishlist).text =
                            mcontext.getString(R.string.added_to_wishlist)}
                }

                if (sValue.like_user == "0"){
                    itemView.findViewById<ImageView>(R.id.img_thumb).setImageResource(R.drawable.ic_action_like)}
                else{
                    if(sValue.like_user==null) {
                        itemView.findViewById<ImageView>(R.id.img_thumb).setImageResource(R.drawable.ic_action_like)}else{
                        itemView.findViewById<ImageView>(R.id.img_thumb).setImageResource(R.drawable.ic_action_like_red)}
                }

            }

            // type is an Int, so these toString comparisons match plain numbers. Type 1 shows the
            // bottom bar on every row and then splits on ownership.
            if (type.toString() == "1") {
                itemView.findViewById<RelativeLayout>(R.id.ll_bottom_bar).visibility =
                    View.VISIBLE
                // Owner rows require a non-null isaccepted, because the !! below throws otherwise.
                if (userID == sValue.users_id && myLisiting) {
                    val status = getAnimalStatus(sValue.isaccepted!!)
                    isStringEmpty(status)

                    // When purpose is not the vaccination one, the owner gets make_featured, which
                    // ll_share sends into the featured package check.
                    if (purpose == com.it.livestoc.VACCINATION_TYPE) {
                        itemView.findViewById<TextView>(R.id.tv_upgrade).text =
                            mcontext.getString(R.string.order_vaccination)
                        itemView.findViewById<ImageView>(R.id.img_call).visibility = View.GONE
                     } else {
                        itemView.findViewById<TextView>(R.id.tv_upgrade).text =
                            mcontext.getString(R.string.make_featured)
                        itemView.findViewById<ImageView>(R.id.img_call).visibility = View.GONE
                    }

                    // The secondary button is labelled mark_sold. Its click handler, set further
                    // down, posts the mark-sold event for that label.
                    itemView.findViewById<TextView>(R.id.tv_upgrade_premium).text =
                        mcontext.getString(R.string.mark_sold)


                    itemView.findViewById<TextView>(R.id.tv_upgrade_premium).visibility =
                        View.VISIBLE
                } else {
                    // Rows of other users get contact_seller and the call icon. The secondary
                    // button shows watch_video only when the item has at least one video, and is
                    // hidden otherwise.
                    itemView.findViewById<TextView>(R.id.tv_upgrade).text =
                        mcontext.getString(R.string.contact_seller)
                    itemView.findViewById<ImageView>(R.id.img_call).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_upgrade_premium).visibility =
                        View.GONE
                    if (sValue.animals_video != null && sValue.animals_video!!.size > 0) {
                        itemView.findViewById<TextView>(R.id.tv_upgrade_premium).text =
                            mcontext.getString(R.string.watch_video)

                        itemView.findViewById<TextView>(R.id.tv_upgrade_premium).visibility =
                            View.VISIBLE
                    } else {
                        itemView.findViewById<TextView>(R.id.tv_upgrade_premium).visibility =
                            View.GONE
                    }
                }

                // CommonMethods.format receives the like_count string, and its result is shown as
                // it is.
                itemView.findViewById<TextView>(R.id.tv_like_count).text =
                    CommonMethods.format(sValue.like_count)
                // Listeners are set again on every bind. The item is read through adapterPosition
                // when the click happens, and its favorite_id / like_user decides the status sent.
                itemView.findViewById<LinearLayout>(R.id.ll_fav).setOnClickListener {
                    // The status sent is the opposite of the current state: favorite_id "0" or
                    // null sends "1", and any other value, such as "9", sends "0". The item is not
                    // changed here; favEvent is the method that writes a result back into it.
                    if (isLoggedIn()) {
                        mView.favUnfav(
                            dataList!![adapterPosition].animal_id, userID,
                            if (dataList!![adapterPosition].favorite_id == "0" || dataList!![adapterPosition].favorite_id == null) "1" else "0", true
                        )
                    } else {
                        mView.showSignUpDialog()
                    }
                }
                itemView.findViewById<LinearLayout>(R.id.ll_like).setOnClickListener {
                    if (isLoggedIn()) {
                        // makelikeDislike takes the status first and the animal_id second, the
                        // reverse of favUnfav's order. like_user "0" or null sends "1", and any
                        // other value sends "0".
                        mView.makelikeDislike(
                            if (dataList!![adapterPosition].like_user == "0" || dataList!![adapterPosition].like_user == null) "1" else "0",
                            dataList!![adapterPosition].animal_id, ""
                        )
                    } else {
                        mView.showSignUpDialog()
                    }
                }

            } else if (type.toString() == "4" || type.toString() == "5") {
                // Types 4 and 5 share one branch. Owner rows get order_vaccination or the featured
                // label; other rows get contact_seller and the call icon.
                itemView.findViewById<RelativeLayout>(R.id.ll_bottom_bar).visibility =
                    View.VISIBLE
                if (userID == sValue.users_id && myLisiting) {
                    when (purpose) {
                        com.it.livestoc.VACCINATION_TYPE -> {
                            itemView.findViewById<TextView>(R.id.tv_upgrade).text =
                                mcontext.getString(R.string.order_vaccination)
                            itemView.findViewById<ImageView>(R.id.img_call).visibility = View.GONE
                        }
                        else -> {
                            itemView.findViewById<TextView>(R.id.tv_upgrade).text =
                                mcontext.getString(R.string.featured)
                            itemView.findViewById<ImageView>(R.id.img_call).visibility = View.GONE
                        }
                    }
                } else {
                    // Only the badge text and background are set here; whether tv_prem is visible
                    // still comes from the animal_purpose check near the top of bind.
                    itemView.findViewById<TextView>(R.id.tv_prem).text =
                        mcontext.getString(R.string.featured)
                    itemView.findViewById<TextView>(R.id.tv_prem).setBackgroundResource(R.drawable.transparent_black_rect)
                    itemView.findViewById<TextView>(R.id.tv_upgrade).text =
                        mcontext.getString(R.string.contact_seller)
                    itemView.findViewById<ImageView>(R.id.img_call).visibility = View.VISIBLE
                }

                // The fav and like listeners below match those of type 1 and read the row through
                // adapterPosition at tap time.
                itemView.findViewById<TextView>(R.id.tv_like_count).text =
                    CommonMethods.format(sValue.like_count)
                itemView.findViewById<LinearLayout>(R.id.ll_fav).setOnClickListener {
                    if (isLoggedIn()) {
                        mView.favUnfav(
                            dataList!![adapterPosition].animal_id, userID,
                            if (dataList!![adapterPosition].favorite_id == "0" || dataList!![adapterPosition].favorite_id == null) "1" else "0", true
                        )
                    } else {
                        mView.showSignUpDialog()
                    }
                }
                itemView.findViewById<LinearLayout>(R.id.ll_like).setOnClickListener {
                    if (isLoggedIn()) {
                        mView.makelikeDislike(
                            if (dataList!![adapterPosition].like_user == "0" || dataList!![adapterPosition].like_user == null) "1" else "0",
                            dataList!![adapterPosition].animal_id, ""
                        )
                    } else {
                        mView.showSignUpDialog()
                    }
                }

                // For types 4 and 5 the secondary button is always hidden, so its listener cannot
                // be reached on these rows.
                itemView.findViewById<TextView>(R.id.tv_upgrade_premium).visibility = View.GONE
            } else if (type.toString() == "2") {
                // In type 2 the bottom bar is shown. Owner rows end with mark_sold on tv_upgrade,
                // and other rows end with contact_seller.
                itemView.findViewById<RelativeLayout>(R.id.ll_bottom_bar).visibility =
                    View.VISIBLE
                if (userID == sValue.users_id && myLisiting) {
                    if (purpose == com.it.livestoc.VACCINATION_TYPE) {
                        itemView.findViewById<TextView>(R.id.tv_upgrade).text =
                            mcontext.getString(R.string.order_vaccination)
                        itemView.findViewById<ImageView>(R.id.img_call).visibility = View.GONE
                    } else {
                        itemView.findViewById<TextView>(R.id.tv_upgrade).text =
                            mcontext.getString(R.string.featured)
                        itemView.findViewById<ImageView>(R.id.img_call).visibility = View.GONE
                    }
                    // This assignment runs after the vaccination or featured choice just above, so
                    // owner rows in type 2 end with mark_sold on tv_upgrade, which ll_share turns
                    // into a SoldAnimalAction event. The secondary button gets the same label but
                    // stays hidden.
                    itemView.findViewById<TextView>(R.id.tv_upgrade).text =
                        mcontext.getString(R.string.mark_sold)
                    itemView.findViewById<TextView>(R.id.tv_upgrade_premium).text =
                        mcontext.getString(R.string.mark_sold)
                    itemView.findViewById<TextView>(R.id.tv_upgrade_premium).visibility =
                        View.GONE
                } else {
                    // Rows of other users in type 2 show the featured badge whatever
                    // animal_purpose holds, which overrides the check near the top of bind.
                    itemView.findViewById<TextView>(R.id.tv_upgrade_premium).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tv_prem).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_prem).text =
                        mcontext.getString(R.string.featured)
                    itemView.findViewById<TextView>(R.id.tv_prem).setBackgroundResource(R.drawable.transparent_black_rect)
                    itemView.findViewById<TextView>(R.id.tv_upgrade).text =
                        mcontext.getString(R.string.contact_seller)
                    itemView.findViewById<ImageView>(R.id.img_call).visibility = View.VISIBLE
                }
                itemView.findViewById<TextView>(R.id.tv_like_count).text =
                    CommonMethods.format(sValue.like_count)
                itemView.findViewById<LinearLayout>(R.id.ll_fav).setOnClickListener {
                    if (isLoggedIn()) {
                        mView.favUnfav(
                            dataList!![adapterPosition].animal_id, userID,
                            if (dataList!![adapterPosition].favorite_id == "0" || dataList!![adapterPosition].favorite_id == null) "1" else "0", true
                        )
                    } else {
                        mView.showSignUpDialog()
                    }
                }
                itemView.findViewById<LinearLayout>(R.id.ll_like).setOnClickListener {
                    if (isLoggedIn()) {
                        mView.makelikeDislike(
                            if (dataList!![adapterPosition].like_user == "0" || dataList!![adapterPosition].like_user == null) "1" else "0",
                            dataList!![adapterPosition].animal_id, ""
                        )
                    } else {
                        mView.showSignUpDialog()
                    }
                }

            } else if (type.toString() == "3") {
                // Type 3 always uses contact_seller and the call icon, and shows the badge only
                // for animal_purpose "2". Its wishlist text and fav toggle treat only "0" as not
                // favorited, so a null favorite_id shows added_to_wishlist, and a tap then sends
                // "0".
                itemView.findViewById<TextView>(R.id.tv_like_count).text =
                    CommonMethods.format(sValue.like_count)
                itemView.findViewById<RelativeLayout>(R.id.ll_bottom_bar).visibility =
                    View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_prem).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_upgrade).text =
                    mcontext.getString(R.string.contact_seller)
                itemView.findViewById<ImageView>(R.id.img_call).visibility = View.VISIBLE
                if (sValue.animal_purpose == "2") {
                    itemView.findViewById<TextView>(R.id.tv_prem).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_prem).text =
                        mcontext.getString(R.string.featured)
                    itemView.findViewById<TextView>(R.id.tv_prem).setBackgroundResource(R.drawable.transparent_black_rect)
                }
                if (sValue.favorite_id == "0") {
                    itemView.findViewById<TextView>(R.id.add_to_wishlist).text =
                        mcontext.getString(R.string.add_to_wishlist)
                } else {
                    itemView.findViewById<TextView>(R.id.add_to_wishlist).text =
                        mcontext.getString(R.string.added_to_wishlist)
                }

                itemView.findViewById<LinearLayout>(R.id.ll_fav).setOnClickListener {
                    if (isLoggedIn()) {
                        mView.favUnfav(
                            dataList!![adapterPosition].animal_id, userID,
                            if (dataList!![adapterPosition].favorite_id == "0") "1" else "0", true
                        )
                    } else {
                        mView.showSignUpDialog()
                    }
                }
                itemView.findViewById<LinearLayout>(R.id.ll_like).setOnClickListener {
                    if (isLoggedIn()) {
                        mView.makelikeDislike(
                            if (dataList!![adapterPosition].like_user == "0" || dataList!![adapterPosition].like_user == null) "1" else "0",
                            dataList!![adapterPosition].animal_id, ""
                        )
                    } else {
                        mView.showSignUpDialog()
                    }
                }

                // animal_purpose "3" hides the whole bottom bar, so neither action button can be
                // reached on such rows; any other value hides only the secondary button.
                if (sValue.animal_purpose == "3") {
                    itemView.findViewById<RelativeLayout>(R.id.ll_bottom_bar).visibility =
                        View.GONE

                } else {
                    itemView.findViewById<TextView>(R.id.tv_upgrade_premium).visibility = View.GONE

                }

            } else if (type.toString() == "0") {
                // In type 0 the wishlist label is hidden, and the main button offers sell_animal,
                // or order_vaccination for the vaccination purpose; the call icon and the badge
                // are hidden.
                itemView.findViewById<TextView>(R.id.add_to_wishlist).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(R.id.ll_bottom_bar).visibility =
                    View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_prem).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_upgrade).text =
                    mcontext.getString(R.string.sell_animal)
                itemView.findViewById<ImageView>(R.id.img_call).visibility = View.GONE
                if (com.it.livestoc.VACCINATION_TYPE == purpose) {
                    itemView.findViewById<TextView>(R.id.tv_upgrade).text =
                        mcontext.getString(R.string.order_vaccination)
                }
                // ispremium "1" picks the premium label, and anything else picks
                // upgrade_to_premium, which the tv_upgrade_premium listener maps to an
                // UpgradeToPremium event. The button is then hidden just below.
                if (sValue.ispremium == "1") {
                    itemView.findViewById<TextView>(R.id.tv_upgrade_premium).text =
                        mcontext.getString(R.string.premium)
                } else {
                    itemView.findViewById<TextView>(R.id.tv_upgrade_premium).text =
                        mcontext.getString(R.string.upgrade_to_premium)
                }

                itemView.findViewById<TextView>(R.id.tv_upgrade_premium).visibility =
                    View.GONE
            } else {
                // Any other type value only hides the secondary button and leaves the bottom bar
                // as the recycled card had it.
                itemView.findViewById<TextView>(R.id.tv_upgrade_premium).visibility = View.GONE
            }

            // For the listed types, the date shown is update_on unless it is empty or equals the
            // zero timestamp literal; otherwise created_on is used. Only the text before the first
            // space is kept, so "<day> <time>" shows "<day>". A value with no space makes indexOf
            // return -1, and substring then throws.
            if(type == 1 || type == 2 || type == 3 || type == 0 || type == 4 || type == 5){
                if(!isStringEmpty(sValue.update_on) && sValue.update_on!="0000-00-00 00:00:00"){
                    val date = sValue.update_on
                    val end = date.indexOf(" ")
                    itemView.findViewById<TextView>(R.id.item_date).text = date.substring(0,end)
                } else {
                    val date = sValue.created_on
                    val end = date.indexOf(" ")
                    itemView.findViewById<TextView>(R.id.item_date).text = date.substring(0,end)
                }

                // Runs of commas are removed, longest pattern first, so "A,,,B" becomes "AB" and
                // ", , , , A" becomes "A". If address1 is empty, or is exactly ", , , , ", state
                // is shown under the state label instead; with neither, the address row is hidden.
                // The block near the end of bind can override this choice.
                if(!isStringEmpty(sValue.address1) && !isStringEmpty(sValue.address1.replace(", , , , ","",true))){
                    var s = sValue.address1.replace(", , , , ","",true)
                        .replace(",,,,","",true)
                        .replace(",,,","",true)
                        .replace(",,","",true)
                    itemView.findViewById<TextView>(R.id.location).text = s
                    itemView.findViewById<LinearLayout>(R.id.ll_primary_address).visibility =
                        View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_address_t).text =
                        mcontext.getString(R.string.address)

                }else if(!isStringEmpty(sValue.state)) {
                    itemView.findViewById<TextView>(R.id.location).text = sValue.state
                    itemView.findViewById<LinearLayout>(R.id.ll_primary_address).visibility =
                        View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_address_t).text =
                        mcontext.getString(R.string.state)
                } else {
                    itemView.findViewById<LinearLayout>(R.id.ll_primary_address).visibility =
                        View.GONE
                }

            } else {
                // Any other type value uses created_on with the same split on the first space, and
                // hides the yield row and the address row.
                val date = sValue.created_on
                val end = date.indexOf(" ")

                itemView.findViewById<TextView>(R.id.item_date).text = date.substring(0,end)

                itemView.findViewById<LinearLayout>(R.id._ll_yield).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.ll_primary_address).visibility =
                    View.GONE
            }

            if (!isStringEmpty(sValue.seller_contact) && sValue.seller_contact.length > 4) {
            } else if (!isStringEmpty(sValue.mobile) && sValue.mobile.length > 4) {
            }

            // The first image URL is loaded with Picasso, with no_image shown while it loads. When
            // there are no images, or the first URL is empty, the no_image drawable is loaded
            // instead, so the ImageView is reloaded on every bind.
            if (sValue.animals_images != null && sValue.animals_images!!.size > 0) {
                if (!isStringEmpty(sValue.animals_images!![0].images)) {
                    Picasso.get().load(sValue.animals_images!![0].images)
                        .placeholder(R.drawable.no_image)
                        .into(itemView.findViewById<ImageView>(R.id.item_image))
                } else {
                    Picasso.get().load(R.drawable.no_image).placeholder(R.drawable.no_image)
                        .into(itemView.findViewById<ImageView>(R.id.item_image))
                }
            } else {
                Picasso.get().load(R.drawable.no_image).placeholder(R.drawable.no_image)
                    .into(itemView.findViewById<ImageView>(R.id.item_image))
            }

            // For herd "2", compared ignoring case, the age row becomes a type row labelled herd,
            // replacing the age text set earlier, and the two detail rows show the male and female
            // totals. A total that is empty or "0" is shown as "0".
            if (sValue.herd.equals("2", true)) {// herd
                itemView.findViewById<TextView>(R.id.tv_age).text =
                    mcontext.getString(R.string.type) + " : "
                itemView.findViewById<TextView>(R.id.item_age).text =
                    mcontext.getString(R.string.herd)
                if (!sValue.male_total.equals("0", true) && !isStringEmpty(sValue.male_total)) {
                    itemView.findViewById<TextView>(R.id.tv_lactation).text =
                        mcontext.getString(R.string.male) + " : "
                    itemView.findViewById<TextView>(R.id.item_lactation).text =
                        sValue.male_total
                } else {
                    itemView.findViewById<TextView>(R.id.tv_lactation).text =
                        mcontext.getString(R.string.male) + " : "
                    itemView.findViewById<TextView>(R.id.item_lactation).text =
                        "0"
                }
                if (!sValue.female_total.equals("0", true) && !isStringEmpty(sValue.female_total)) {
                    itemView.findViewById<TextView>(R.id.tv_yield).text =
                        mcontext.getString(R.string.female) + " : "
                    itemView.findViewById<TextView>(R.id.item_yield).text =
                        sValue.female_total
                } else {
                    itemView.findViewById<TextView>(R.id.tv_yield).text =
                        mcontext.getString(R.string.female) + " : "
                    itemView.findViewById<TextView>(R.id.item_yield).text =
                        "0"
                }

                // Category "5" gets a per-kg price label here and in the non-herd branch below.
                if (sValue.category_id.equals("5", false)) {
                    itemView.findViewById<TextView>(R.id.tv_price_text).text =
                        mcontext.getString(R.string.price) + " (" + mcontext.getString(R.string.per_kg) + ")"
                } else {
                    itemView.findViewById<TextView>(R.id.tv_price_text).text =
                        mcontext.getString(R.string.price)
                }
            } else {
                // When age and age_month are both empty, animal_age and animal_month are used
                // instead. Each value is written only when it is non-empty, and the month is
                // appended to whatever item_age holds at that moment. For example, age "3" with
                // age_month "4" gives "3 <yrs> 4 <month>".
                itemView.findViewById<TextView>(R.id.tv_age).text =
                    mcontext.getString(R.string.age) + " : "
                if (isStringEmpty(sValue.age) && isStringEmpty(sValue.age_month)) {
                    if(!isStringEmpty(sValue.animal_age)) {
                        itemView.findViewById<TextView>(R.id.item_age).text =sValue.animal_age+" "+ mcontext.getString(R.string.yrs)
                    }
                    if(!isStringEmpty(sValue.animal_month)) {
                        itemView.findViewById<TextView>(R.id.item_age).append(" "+sValue.animal_month+" "+mcontext.getString(R.string.month))
                    }
                } else {
                    if(!isStringEmpty(sValue.age)) {
                        itemView.findViewById<TextView>(R.id.item_age).text =sValue.age+ " "+mcontext.getString(R.string.yrs)
                    }
                    if(!isStringEmpty(sValue.age_month)) {
                        itemView.findViewById<TextView>(R.id.item_age).append(" "+sValue.age_month+" "+mcontext.getString(R.string.month))
                    }
                }
                // For categories "1", "8", "10" and "11", a gender of "Male" in any letter case
                // shows breed and gender. Any other gender shows lactation and peak milk yield in
                // liters, and each of these is written only when it is non-empty.
                if (sValue.category_id.equals("1", false) || sValue.category_id.equals(
                        "8",
                        false
                    ) || sValue.category_id.equals("11", false) || sValue.category_id.equals(
                        "10",
                        false
                    )
                ) {
                    if (sValue.gender.equals("Male", true)) {
                        itemView.findViewById<TextView>(R.id.tv_lactation).text =
                            mcontext.resources.getString(R.string.breed) + " : "
                        itemView.findViewById<TextView>(R.id.item_lactation).text =
                            sValue.breed_name
                        itemView.findViewById<TextView>(R.id.tv_yield).text =
                            mcontext.resources.getString(R.string.gender) + " : "
                        itemView.findViewById<TextView>(R.id.item_yield).text = sValue.gender
                    } else {
                        itemView.findViewById<TextView>(R.id.tv_lactation).text =
                            mcontext.resources.getString(R.string.lactation) + " : "
                        itemView.findViewById<TextView>(R.id.tv_yield).text =
                            mcontext.resources.getString(R.string.yield) + " : "
                        if (!isStringEmpty(sValue.lactation)) {
                            itemView.findViewById<TextView>(R.id.item_lactation).text =
                                sValue.lactation
                        }
                        if (!isStringEmpty(sValue.peak_milk_yield)) {
                            itemView.findViewById<TextView>(R.id.item_yield).text =
                                sValue.peak_milk_yield + " " + mcontext.resources.getString(R.string.liter)
                        }
                    }
                } else if (sValue.category_id.equals("5", false)) {
                    // Category "5" outside a herd shows a per-kg price, the number of nipples and
                    // the gender.
                    itemView.findViewById<TextView>(R.id.tv_price_text).text =
                        mcontext.getString(R.string.price) + " (" + mcontext.getString(R.string.per_kg) + ")"

                    if (!sValue.herd.equals("2", true)) {
                        itemView.findViewById<TextView>(R.id.item_lactation).text =
                            sValue.no_nipples
                        itemView.findViewById<TextView>(R.id.tv_lactation).text =
                            mcontext.resources.getString(R.string.nipples) + " : "
                    }

                    itemView.findViewById<TextView>(R.id.tv_yield).text =
                        mcontext.resources.getString(R.string.gender) + " : "
                    itemView.findViewById<TextView>(R.id.item_yield).text = sValue.gender
                } else {
                    // Every other category shows the plain price label, the breed and the gender.
                    itemView.findViewById<TextView>(R.id.tv_price_text).text =
                        mcontext.getString(R.string.price)
                    itemView.findViewById<TextView>(R.id.tv_lactation).text =
                        mcontext.resources.getString(R.string.breed) + " : "
                    itemView.findViewById<TextView>(R.id.item_lactation).text =
                        sValue.breed_name

                    itemView.findViewById<TextView>(R.id.tv_yield).text =
                        mcontext.resources.getString(R.string.gender) + " : "
                    itemView.findViewById<TextView>(R.id.item_yield).text =
                        sValue.gender
                }
            }

            // Like onClick, this dispatches on the button's current label, always on the item at
            // adapterPosition.
            itemView.findViewById<TextView>(R.id.tv_upgrade_premium).setOnClickListener {
                // As with ll_share, every action here requires a login and otherwise opens the
                // sign-up dialog. upgrade_to_premium posts UpgradeToPremium with 1 and the item.
                // watch_video builds an ActionClickListener for this holder and item and runs its
                // onClick with the tapped view. mark_sold posts the same SoldAnimalAction payload
                // as ll_share. Any other label does nothing.
                if (com.it.livestoc.isLoggedIn()) {
                    if (itemView.findViewById<TextView>(R.id.tv_upgrade_premium).text.toString() == mcontext.getString(
                            R.string.upgrade_to_premium
                        )
                    ) {
                        EventBus.getDefault().post(UpgradeToPremium(
                            1,
                            dataList!![adapterPosition]
                        ))
                    } else if (itemView.findViewById<TextView>(R.id.tv_upgrade_premium).text.toString() == mcontext.getString(
                            R.string.watch_video
                        )
                    ) {
                        ActionClickListener(
                            this,
                            dataList!![adapterPosition]
                        ).onClick(it)
                    } else if (itemView.findViewById<TextView>(R.id.tv_upgrade_premium).text.toString() == mcontext.getString(
                            R.string.mark_sold
                        )
                    ) {
                        EventBus.getDefault().post(SoldAnimalAction(
                            -1,
                            dataList!![adapterPosition].animal_id, com.it.livestoc.MARK_SOLD, true
                        ))
                    }
                }else{
                    mView.showSignUpDialog()
                }

            }
            // Runs last, so it decides the final state of the name and address rows. A row whose
            // animal_purpose equals FEATURED_ANIMAL (ignoring case), or any row in an own-listing
            // adapter, shows the seller name when one is present and labels the address row as
            // address. Other rows hide the name and show only the state, and only when the state
            // is non-empty.
            if (sValue.animal_purpose.equals(com.it.livestoc.FEATURED_ANIMAL, true) || myLisiting) {
                itemView.findViewById<LinearLayout>(R.id.ll_name).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_address_t).text =
                    mcontext.getString(R.string.address)

                if (!isStringEmpty(sValue.seller_name)) {
                    itemView.findViewById<TextView>(R.id.seller_name).text =
                        sValue.seller_name
                    itemView.findViewById<LinearLayout>(R.id.ll_name).visibility =
                        View.VISIBLE
                } else {
                    itemView.findViewById<LinearLayout>(R.id.ll_name).visibility =
                        View.GONE
                }
            } else {
                itemView.findViewById<LinearLayout>(R.id.ll_name).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.ll_primary_address).visibility =
                    View.GONE
                if (!isStringEmpty(sValue.state)) {
                    itemView.findViewById<TextView>(R.id.location).text = sValue.state
                    itemView.findViewById<LinearLayout>(R.id.ll_primary_address).visibility =
                        View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_address_t).text =
                        mcontext.getString(R.string.state)
                } else {
                    itemView.findViewById<LinearLayout>(R.id.ll_primary_address).visibility =
                        View.GONE
                }
            }
        }


    }

    /**
     * Returns the same count as getItemCount, for callers outside the RecyclerView.
     */
    fun getListCount() = dataList!!.size

    /**
     * Writes a favourite result into the first item whose animal_id matches, ignoring case. For
     * type 3, status "0" removes the item, and any other status sets favorite_id "1". For other
     * types, favorite_id becomes "0" or "1" and favorite_count moves by one without going below
     * zero: "3" with status "0" gives "2", and "0" stays "0". Apart from the type 3 removal, an id
     * that is not in the list makes data!! throw, and a non-numeric count makes toInt throw.
     */
    fun favEvent(animalID: String, status: String) {
        if (type.toString() == "3") {
            if (status == "0") {
                val data = dataList!!.firstOrNull {
                    it.animal_id.equals(animalID, true)
                }
                val position = dataList!!.indexOf(data)
                if (position >= 0 && position < dataList!!.size) {
                    // Removing a row shifts every later row, so a full refresh is used here
                    // instead of notifyItemChanged.
                    dataList!!.removeAt(position)
                    notifyDataSetChanged()
                }
            } else {
                val data = dataList!!.firstOrNull {
                    it.animal_id.equals(animalID, true)
                }
                val position = dataList!!.indexOf(data)
                data?.favorite_id = "1"
                // data is the list element itself, so this store puts the same object back.
                // notifyItemChanged rebinds only that row, and its bind then reads the new
                // favorite_id.
                dataList!![position] = data!!
                notifyItemChanged(position)
            }
        } else {
            if (status == "0") {
                val data = dataList!!.firstOrNull {
                    it.animal_id.equals(animalID, true)
                }
                val position = dataList!!.indexOf(data)
                data?.favorite_id = "0"
                val qty = data!!.favorite_count.toInt()
                if (qty != 0)
                    data.favorite_count = "${qty - 1}"
                dataList!![position] = data!!
                notifyItemChanged(position)
            } else {
                val data = dataList!!.firstOrNull {
                    it.animal_id.equals(animalID, true)
                }
                val position = dataList!!.indexOf(data)
                data?.favorite_id = "1"
                val qty = data!!.favorite_count.toInt()
                data.favorite_count = "${qty + 1}"
                dataList!![position] = data!!
                notifyItemChanged(position)
            }
        }
    }

    /**
     * Follows the same pattern for likes. Status "0" sets like_user "0" and lowers like_count
     * unless it is already 0. Any other status sets like_user "1" and adds one, so "10" becomes
     * "11". An animal_id that is not in the list, or a null or non-numeric like_count, makes this
     * throw.
     */
    fun likeEvent(animalID: String, status: String) {
        if (status == "0") {
            val data = dataList!!.firstOrNull {
                it.animal_id.equals(animalID, true)
            }
            val position = dataList!!.indexOf(data)
            data?.like_user = "0"
            val qty = data?.like_count!!.toInt()
            if (qty != 0)
                data!!.like_count = "${qty - 1}"
            dataList!![position] = data!!
            notifyItemChanged(position)
        } else {
            val data = dataList!!.firstOrNull {
                it.animal_id.equals(animalID, true)
            }
            val position = dataList!!.indexOf(data)
            data?.like_user = "1"
            data!!.like_count = "${data?.like_count!!.toInt() + 1}"
            dataList!![position] = data!!
            notifyItemChanged(position)
        }
    }

    /**
     * Only own listings in types 1 and 2 drop a sold animal; in any other adapter the call changes
     * nothing. The range check ignores an id that is not in the list.
     */
    fun makeSell(animalID: String, status: String) {
        if (myLisiting && (type.toString() == "1" || type.toString() == "2")) {
            val data = dataList!!.firstOrNull {
                it.animal_id.equals(animalID, true)
            }
            val position = dataList!!.indexOf(data)
            if (position >= 0 && position < dataList!!.size) {
                dataList!!.removeAt(position)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Replaces the price string of the matching own listing in types 1 and 2, and ignores an id
     * that is not in the list. A full refresh is requested even though only one row changed.
     */
    fun changePrice(animalID: String, price: String) {
        if (myLisiting && (type.toString() == "1" || type.toString() == "2")) {
            val data = dataList!!.firstOrNull {
                it.animal_id.equals(animalID, true)
            }
            val position = dataList!!.indexOf(data)
            if (position >= 0 && position < dataList!!.size) {
                val data = dataList!![position]
                data.price = price
                dataList!![position] = data
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Empties the list in place. Because firstAdd keeps the caller's list object, the caller's
     * list is emptied as well.
     */
    fun clearList() {
        dataList!!.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // create a new view
        val context = parent.context
        // Inflates with attachToRoot false, because the RecyclerView adds the item view itself;
        // parent is passed so that the row's layout params are resolved.
        val inflater = LayoutInflater.from(context)
        // Inflate the layout
        val shopView  = inflater.inflate(R.layout.animal_listing_new_item, parent, false)
        return ViewHolder(shopView)
    }


    /**
     * Sets animal_purpose to "2", which bind shows as the featured badge, and rebinds that row.
     * Any exception is caught and dropped, so an animal_id that is not in the list, which makes
     * data!! throw, leaves the list unchanged.
     */
    fun makeFeatured(animalID: String) {
        try {
            val data = dataList!!.firstOrNull {
                it.animal_id.equals(animalID, true)
            }
            val position = dataList!!.indexOf(data)
            data!!.animal_purpose = "2"
            dataList!![position] = data!!
            notifyItemChanged(position)
        } catch (e: Exception) {

        }
    }
}
