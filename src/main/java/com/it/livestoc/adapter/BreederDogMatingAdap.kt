/*
 * Turns a list of AnimalListingData records, each with a meeting charge and a mating payment
 * status, into rows of the animal_listing_new_item layout for a RecyclerView, and passes row taps
 * on to a BreederDogListView. The list is installed by firstAdd, grown by afterPagination and
 * emptied by clearList. Each bind then fills a row, with the constructor's type, myLisiting,
 * userID and purpose choosing which badges, button labels and click listeners appear. The mating
 * payment status decides both the tap action and whether the row shows the cleaned address or
 * non_prem_address. favEvent and likeEvent change a record's favourite or like fields in place and
 * redraw just that row, except that type 3 removes an unfavourited record outright.
 */
package com.it.livestoc.adapter

import android.annotation.SuppressLint
import android.content.Context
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
import com.it.livestoc.getCURRENCY_SYMBAL
import com.it.livestoc.getUserType
import com.it.livestoc.getVACCINATION_TYPE
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AnimalListingData
import com.it.livestoc.utils.CommonMethods
import com.it.livestoc.views.BreederDogListView
import com.squareup.picasso.Picasso

/**
 * bind compares type against 0, 1, 2 and 3. Any other value falls to the branches that hide the
 * bottom bar, the upgrade-to-premium label and the address row. A row counts as the user's own
 * only when userID equals its users_id and myLisiting is true. purpose is compared with
 * getVACCINATION_TYPE() to switch the button label to order_vaccination.
 */
class BreederDogMatingAdap(
    val mcontext: Context,
    val myLisiting: Boolean,
    val userID: String,
    val type: Int,
    val mView: BreederDogListView,
    val purpose: String
) :
    RecyclerView.Adapter<BreederDogMatingAdap.ViewHolder>() {
    /**
     * Starts as an empty list, and within this class only firstAdd replaces it. Every member
     * dereferences it with !!, so setting it to null from outside would make getItemCount throw.
     */
    var dataList: ArrayList<AnimalListingData>? = ArrayList()
    var id: Int? = null
    /**
     * Text shown in the location field instead of the row's address whenever
     * meating_payment_status is not "1".
     */
    var non_prem_address = "xxxxxxxxxxxxx"
    var previousSelected: Int = 0

    /**
     * Adopts the caller's list object instead of copying it, so later afterPagination, favEvent
     * and clearList calls change the same list the caller holds; it then redraws every row.
     */
    fun firstAdd(dataList: ArrayList<AnimalListingData>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    /**
     * Appends a further page to the current list object and issues a full redraw rather than a
     * range insert.
     */
    fun afterPagination(dataList: ArrayList<AnimalListingData>) {
        this.dataList!!.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * Reads dataList directly, so the row count always matches the list firstAdd last installed,
     * including items appended or removed since.
     */
    override fun getItemCount(): Int {
        return dataList!!.size
    }

    /**
     * Every row uses the same layout, and there is a single view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.animal_listing_new_item, parent, false)
        return ViewHolder(v)
    }

    /**
     * Binding is handed to the holder together with the record at this position.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sValue = dataList!![position]
        holder.bind(sValue, position)
        Log.e("type", "" + type)
        Log.e("isaccepted", "" + dataList!![position].isaccepted)
    }

    /**
     * Returns the same count as getItemCount.
     */
    fun getListCount() : Int{
        return dataList!!.size
    }

    @SuppressLint("ClickableViewAccessibility")
    inner class ViewHolder(private val mContentView: View) : RecyclerView.ViewHolder(mContentView),
        View.OnClickListener {

        /**
         * Listeners are set once per holder. Because holders are recycled, onClick looks up the
         * record by adapterPosition at tap time instead of keeping the bound item.
         */
        init {
            mContentView.findViewById<LinearLayout>(R.id.card_view).setOnClickListener(this)
            mContentView.findViewById<LinearLayout>(R.id.ll_share).setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            when (view?.id) {
                // A tap opens the detail screen only when meating_payment_status is non-empty and
                // exactly "1". Any other value, including null or "0", asks the view for its
                // request dialog with the listing's users_id, which must be non-null here.
                R.id.btn_1, R.id.card_view -> {
                    if (dataList?.get(adapterPosition)?.meating_payment_status.isStringEmpty().not()
                        && dataList?.get(adapterPosition)?.meating_payment_status.equals("1")
                    ) {
                        mView.openDetail(dataList!![adapterPosition])
                    } else
                        mView.showRequestDialog(dataList?.get(adapterPosition)?.users_id!!, "", "2")
                }
                // The action is chosen by comparing the tv_upgrade label with string resources, so
                // it depends on the text bind wrote for this row: make_featured, contact_seller,
                // sell_animal or order_vaccination. A user who is not logged in gets the sign-up
                // dialog whatever the label says.
                R.id.tv_upgrade -> {
                    if (isLoggedIn()) {
                        if (mContentView.findViewById<TextView>(R.id.tv_upgrade).text.toString()
                                .equals(mcontext.getString(R.string.make_featured))
                        ) {
                            if (dataList!![adapterPosition].seller_contact.isStringEmpty()
                                    .not() && dataList!![adapterPosition].seller_contact.length > 8
                            ) {

                            } else {
                                dataList!![adapterPosition].mobile
                            }
                        } else if (mContentView.findViewById<TextView>(R.id.tv_upgrade).text.toString()
                                .equals(mcontext.getString(R.string.contact_seller))
                        ) {
                            if (dataList!![adapterPosition].seller_contact.isStringEmpty()
                                    .not() && dataList!![adapterPosition].seller_contact.length > 8
                            ) {

                            } else {
                                dataList!![adapterPosition].mobile
                            }
                        } else if (mContentView.findViewById<TextView>(R.id.tv_upgrade).text.toString()
                                .equals(mcontext.getString(R.string.sell_animal))
                        ) {

                        } else if (mContentView.findViewById<TextView>(R.id.tv_upgrade).text.toString()
                                .equals(mcontext.getString(R.string.order_vaccination))
                        ) {

                        }

                    } else {
                        mView.showSignUpDialog()
                    }
                }
            }
        }

        /**
         * Every view is set again on each call because the holder may have shown another record
         * before. The order matters, since later blocks overwrite tv_prem, tv_upgrade, item_age
         * and the lactation and yield rows that earlier blocks set.
         */
        @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
        fun bind(sValue: AnimalListingData, pos: Int) {
            // Starts by hiding the user-type label, the like row and the wishlist text. The
            // user-type check below may show the label again, and type 0 hides the wishlist text
            // once more.
            mContentView.findViewById<TextView>(R.id.tv_user_type).visibility = View.GONE
            mContentView.findViewById<LinearLayout>(R.id.ll_like).visibility = View.GONE
            mContentView.findViewById<TextView>(R.id.add_to_wishlist).visibility = View.GONE
            // The title joins category, " #" and animal_id, so category "Dog" with animal_id "12"
            // gives "Dog #12".
            mContentView.findViewById<TextView>(R.id.item_title).text =
                sValue.category + " #" + sValue.animal_id
            mContentView.findViewById<TextView>(R.id.item_distance).text = sValue.breed_name

            // Rows use ll_bottom_bar2 and hide ll_bottom_bar. Later type checks hide ll_bottom_bar
            // again but never show it.
            mContentView.findViewById<RelativeLayout>(R.id.ll_bottom_bar2).visibility =
                View.VISIBLE
            mContentView.findViewById<RelativeLayout>(R.id.ll_bottom_bar).visibility = View.GONE

            mContentView.findViewById<TextView>(R.id.tv_date).text =
                mcontext.getString(R.string.date) + " : "
            // The price is the currency symbol followed by meeting_charge exactly as stored, with
            // no number formatting.
            mContentView.findViewById<TextView>(R.id.item_price).text =
                getCURRENCY_SYMBAL() + sValue.meeting_charge

            mContentView.findViewById<ImageView>(R.id.img_call).visibility = View.GONE

            // New listeners are built on every bind with the record now shown, so a recycled row's
            // listener acts on its current record.
            mContentView.findViewById<LinearLayout>(R.id.ll_shares)
                .setOnClickListener(ShareClickListener(mContentView, this, sValue))

            mContentView.findViewById<LinearLayout>(R.id.ll_call)
                .setOnClickListener(CallSellerClickListener(this@BreederDogMatingAdap, this, sValue))

            // Builds a first age text that later blocks may replace or append to. animal_age "2"
            // with animal_month "3" gives "2 <year> 3 <month>", and month "0" gives only "2
            // <year>". An animal_age of "0" falls to the month-only form, so age "0" with month
            // "5" gives "5 <month>".
            val age_val: String
            if (sValue.animal_month != "" && sValue.animal_age != "0") {

                if (sValue.animal_month != "" && sValue.animal_month != "0") {
                    age_val = sValue.animal_age + " " + mContentView.resources.getString(
                        R.string.year
                    ) +
                            " " + sValue.animal_month + " " + mContentView.resources.getString(R.string.month)
                } else {
                    age_val = sValue.animal_age + " " + mContentView.resources.getString(
                        R.string.year
                    )
                }
            } else {
                // An empty month is written back as "0" into the record itself, so the stored list
                // item keeps that change after the row is bound.
                if (sValue.animal_month == "") {
                    sValue.animal_month = "0"
                }
                age_val =
                    sValue.animal_month + " " + mContentView.resources.getString(R.string.month)
            }
            mContentView.findViewById<TextView>(R.id.item_age).text = age_val

            // animal_purpose "2" shows the featured badge on tv_prem. The type-specific blocks
            // below may relabel, hide or show it again.
            if (sValue.animal_purpose == "2") {
                mContentView.findViewById<TextView>(R.id.tv_prem).visibility = View.VISIBLE
                mContentView.findViewById<TextView>(R.id.tv_prem).text =
                    mcontext.getString(R.string.featured)
                mContentView.findViewById<TextView>(R.id.tv_prem).setBackgroundResource(R.drawable.transparent_black_rect)
            } else {
                mContentView.findViewById<TextView>(R.id.tv_prem).visibility = View.GONE
            }


            // Only users_type_id "4" or "5" gets a visible user-type label, with text from
            // getUserType. Every other value, including an empty one, keeps the label hidden.
            if (sValue.users_type_id.isStringEmpty()
                    .not()
            ) {
                if (sValue.users_type_id.equals("4") || sValue.users_type_id.equals(
                        "5"
                    )
                ) {
                    mContentView.findViewById<TextView>(R.id.tv_user_type).visibility =
                        View.VISIBLE
                    mContentView.findViewById<TextView>(R.id.tv_user_type).text =
                        getUserType(sValue.users_type_id)
                }
                else
                    mContentView.findViewById<TextView>(R.id.tv_user_type).visibility = View.GONE
            }
            else
                mContentView.findViewById<TextView>(R.id.tv_user_type).visibility = View.GONE

            // An empty userID disables the fav and like rows and leaves their labels untouched.
            // Otherwise favorite_id "0" or null reads as not wishlisted, and like_user "0" or null
            // reads as not liked; any other value counts as set.
            if (userID.isStringEmpty()) {
                mContentView.findViewById<LinearLayout>(R.id.ll_fav).isEnabled = false
                mContentView.findViewById<LinearLayout>(R.id.ll_like).isEnabled = false
            } else {
                mContentView.findViewById<LinearLayout>(R.id.ll_fav).isEnabled = true
                mContentView.findViewById<LinearLayout>(R.id.ll_like).isEnabled = true
                if (sValue.favorite_id == "0") {
                    mContentView.findViewById<TextView>(R.id.add_to_wishlist).text =
                        mcontext.getString(R.string.add_to_wishlist)
                } else if (sValue.favorite_id == null) {
                    mContentView.findViewById<TextView>(R.id.add_to_wishlist).text =
                        mcontext.getString(R.string.add_to_wishlist)
                } else {
                    mContentView.findViewById<TextView>(R.id.add_to_wishlist).text =
                        mcontext.getString(R.string.added_to_wishlist)
                }
                if (sValue.like_user == "0") {
                    mContentView.findViewById<ImageView>(R.id.img_thumb)
                        .setImageResource(R.drawable.ic_action_like)
                } else if (sValue.like_user == null) {
                    mContentView.findViewById<ImageView>(R.id.img_thumb)
                        .setImageResource(R.drawable.ic_action_like)
                } else {
                    mContentView.findViewById<ImageView>(R.id.img_thumb)
                        .setImageResource(R.drawable.ic_action_like_red)
                }
            }

            // Types 1 and 2 share most of their logic. They differ in the label on the owner's own
            // rows (make_featured vs featured), in the badge on other users' rows, and in the
            // listener classes attached to fav and like.
            if (type.toString() == "1") {
                // Own rows show the status text that getAnimalStatus returns for isaccepted, which
                // must be non-null here. Rows owned by others get contact_seller and the call
                // icon.
                if (userID == sValue.users_id && myLisiting) {

                    // Only the text is set here. Whether tv_prem is visible stays as the
                    // animal_purpose check above left it, unless the status text is empty and the
                    // badge is hidden.
                    if (sValue.isaccepted!!.getAnimalStatus().isStringEmpty().not()) {
                        mContentView.findViewById<TextView>(R.id.tv_prem).text =
                            sValue.isaccepted!!.getAnimalStatus()
                    } else {
                        mContentView.findViewById<TextView>(R.id.tv_prem).visibility = View.GONE
                    }


                    // Own rows switch the button to order_vaccination when purpose equals
                    // getVACCINATION_TYPE(); the call icon is hidden either way.
                    if (purpose.equals(getVACCINATION_TYPE())) {
                        mContentView.findViewById<TextView>(R.id.tv_upgrade).text =
                            mcontext.getString(R.string.order_vaccination)
                        mContentView.findViewById<ImageView>(R.id.img_call).visibility = View.GONE
                    } else {
                        mContentView.findViewById<TextView>(R.id.tv_upgrade).text =
                            mcontext.getString(R.string.make_featured)
                        mContentView.findViewById<ImageView>(R.id.img_call).visibility = View.GONE
                    }

                } else {
                    mContentView.findViewById<TextView>(R.id.tv_prem).visibility = View.GONE
                    mContentView.findViewById<TextView>(R.id.tv_upgrade).text =
                        mcontext.getString(R.string.contact_seller)
                    mContentView.findViewById<ImageView>(R.id.img_call).visibility = View.VISIBLE
                }

                // like_count is passed through CommonMethods.format before it is displayed.
                mContentView.findViewById<TextView>(R.id.tv_like_count).text =
                    CommonMethods.format(sValue.like_count)

                mContentView.findViewById<LinearLayout>(R.id.ll_fav)
                    .setOnClickListener(FavUnfavClickListener(this@BreederDogMatingAdap, sValue))
                mContentView.findViewById<LinearLayout>(R.id.ll_like)
                    .setOnClickListener(LikeDislikeClickListener(this@BreederDogMatingAdap, sValue))
            } else if (type.toString() == "2") {

                // Unlike type 1, type 2 always shows the featured badge on other users' rows,
                // whatever animal_purpose is.
                if (userID == sValue.users_id && myLisiting) {
                    if (sValue.isaccepted!!.getAnimalStatus().isStringEmpty().not()) {
                        mContentView.findViewById<TextView>(R.id.tv_prem).text =
                            sValue.isaccepted!!.getAnimalStatus()
                    } else {
                        mContentView.findViewById<TextView>(R.id.tv_prem).visibility = View.GONE
                    }

                    if (purpose.equals(getVACCINATION_TYPE())) {
                        mContentView.findViewById<TextView>(R.id.tv_upgrade).text =
                            mcontext.getString(R.string.order_vaccination)

                        mContentView.findViewById<ImageView>(R.id.img_call).visibility = View.GONE
                    } else {
                        // Own rows that are not vaccination rows get the featured string. That
                        // label is not among the ones onClick compares against, so a tap on
                        // tv_upgrade matches none of its cases.
                        mContentView.findViewById<TextView>(R.id.tv_upgrade).text =
                            mcontext.getString(R.string.featured)

                        mContentView.findViewById<ImageView>(R.id.img_call).visibility = View.GONE
                    }

                } else {
                    mContentView.findViewById<TextView>(R.id.tv_prem).visibility = View.VISIBLE
                    mContentView.findViewById<TextView>(R.id.tv_prem).text =
                        mcontext.getString(R.string.featured)
                    mContentView.findViewById<TextView>(R.id.tv_prem)
                        .setBackgroundResource(R.drawable.transparent_black_rect)

                    mContentView.findViewById<TextView>(R.id.tv_upgrade).text =
                        mcontext.getString(R.string.contact_seller)

                    mContentView.findViewById<ImageView>(R.id.img_call).visibility = View.VISIBLE
                }

                mContentView.findViewById<TextView>(R.id.tv_like_count).text =
                    CommonMethods.format(sValue.like_count)

                mContentView.findViewById<LinearLayout>(R.id.ll_fav)
                    .setOnClickListener(FavUnfavClickListener2(this@BreederDogMatingAdap, sValue))

                mContentView.findViewById<LinearLayout>(R.id.ll_like)
                    .setOnClickListener(LikeDislikeClickListener2(this@BreederDogMatingAdap, sValue))

            } else {
                // Every type other than 1 or 2, including 0 and 3, passes through here first.
                // ll_bottom_bar is already hidden at this point, so this only repeats that.
                mContentView.findViewById<RelativeLayout>(R.id.ll_bottom_bar).visibility =
                    View.GONE
            }


            // Type 3 runs after the block above and sets its own labels: contact_seller with the
            // call icon, and the featured badge only for animal_purpose "2". Here only favorite_id
            // "0" reads as not wishlisted, so a null favorite_id shows as wishlisted, unlike the
            // logged-in check above.
            if (type.toString() == "3") {
                mContentView.findViewById<TextView>(R.id.tv_like_count).text =
                    CommonMethods.format(sValue.like_count)
                mContentView.findViewById<TextView>(R.id.tv_prem).visibility = View.GONE
                mContentView.findViewById<TextView>(R.id.tv_upgrade).text =
                    mcontext.getString(R.string.contact_seller)
                mContentView.findViewById<ImageView>(R.id.img_call).visibility = View.VISIBLE

                if (sValue.animal_purpose == "2") {
                    mContentView.findViewById<TextView>(R.id.tv_prem).visibility = View.VISIBLE
                    mContentView.findViewById<TextView>(R.id.tv_prem).text =
                        mcontext.getString(R.string.featured)
                    mContentView.findViewById<TextView>(R.id.tv_prem)
                        .setBackgroundResource(R.drawable.transparent_black_rect)
                }

                if (sValue.favorite_id == "0") {
                    mContentView.findViewById<TextView>(R.id.add_to_wishlist).text =
                        mcontext.getString(R.string.add_to_wishlist)
                } else {
                    mContentView.findViewById<TextView>(R.id.add_to_wishlist).text =
                        mcontext.getString(R.string.added_to_wishlist)
                }
                mContentView.findViewById<LinearLayout>(R.id.ll_fav)
                    .setOnClickListener(FavUnfavDirectClickListener(this@BreederDogMatingAdap, sValue))

                mContentView.findViewById<LinearLayout>(R.id.ll_like)
                    .setOnClickListener(LikeDislikeDirectClickListener(this@BreederDogMatingAdap, sValue))
                // animal_purpose "3" hides ll_bottom_bar, which is already hidden from the start
                // of bind.
                if (sValue.animal_purpose == "3") {
                    mContentView.findViewById<RelativeLayout>(R.id.ll_bottom_bar).visibility =
                        View.GONE
                }
            }

            // Type 0 hides the wishlist text and the badge, and labels tv_upgrade sell_animal, or
            // order_vaccination when purpose matches. It is the only type that shows
            // tv_upgrade_premium.
            if (type.toString() == "0") {
                mContentView.findViewById<TextView>(R.id.add_to_wishlist).visibility = View.GONE

                mContentView.findViewById<TextView>(R.id.tv_prem).visibility = View.GONE

                mContentView.findViewById<TextView>(R.id.tv_upgrade).text =
                    mcontext.getString(R.string.sell_animal)
                mContentView.findViewById<ImageView>(R.id.img_call).visibility = View.GONE

                if (purpose.equals(getVACCINATION_TYPE())) {
                    mContentView.findViewById<TextView>(R.id.tv_upgrade).text =
                        mcontext.getString(R.string.order_vaccination)
                }

                // ispremium "1" shows the premium label; any other value, null included, offers
                // the upgrade.
                if (sValue.ispremium.equals("1")) {
                    mContentView.findViewById<TextView>(R.id.tv_upgrade_premium).text =
                        mcontext.getString(R.string.premium)
                } else {
                    mContentView.findViewById<TextView>(R.id.tv_upgrade_premium).text =
                        mcontext.getString(R.string.upgrade_to_premium)
                }
                mContentView.findViewById<TextView>(R.id.tv_upgrade_premium).visibility =
                    View.VISIBLE
            } else {
                mContentView.findViewById<TextView>(R.id.tv_upgrade_premium).visibility =
                    View.GONE
            }

            // Types 1 to 3 get the date, seller names, distance and address. Any other type gets
            // only the created_on date and hides the yield and address rows.
            if (type == 1 || type == 2 || type == 3) {
                // Dates show only the text before the first space, with update_on preferred over
                // created_on; a value "A B" shows "A".
                if (sValue.update_on.isStringEmpty().not()) {
                    val ls = sValue.update_on.indexOf(" ")
                    val str = sValue.update_on.substring(0, ls)

                    mContentView.findViewById<TextView>(R.id.item_date).text = str
                } else {
                    val ls = sValue.created_on.indexOf(" ")
                    val str = sValue.created_on.substring(0, ls)

                    mContentView.findViewById<TextView>(R.id.item_date).text = str
                }


                // seller_name is written into its view, but ll_name is hidden whichever branch
                // runs.
                if (!sValue.seller_name.isStringEmpty()) {
                    mContentView.findViewById<TextView>(R.id.seller_name).text =
                        sValue.seller_name
                    mContentView.findViewById<LinearLayout>(R.id.ll_name).visibility = View.GONE
                } else {
                    mContentView.findViewById<LinearLayout>(R.id.ll_name).visibility = View.GONE
                }

                // full_name fills seller_name_2. When it is empty the text is cleared to null, so
                // a recycled row does not keep another record's name.
                if (!sValue.full_name.isStringEmpty()) {
                    mContentView.findViewById<TextView>(R.id.seller_name_2).text =
                        sValue.full_name
                } else {
                    mContentView.findViewById<TextView>(R.id.seller_name_2).text = null
                }
                // distance must parse as a double when non-empty. It is shown to two decimals
                // followed by the km string, so "3.14159" becomes "3.14 <km>". String.format uses
                // the default locale, so the decimal separator follows that locale.
                if (!sValue.distance.isStringEmpty()) {
                    mContentView.findViewById<TextView>(R.id.tv_distance).text =
                        "%.2f".format(sValue.distance.toDouble()) + " " + mcontext.getString(R.string.km)
                    mContentView.findViewById<TextView>(R.id.tv_distance).visibility =
                        View.VISIBLE
                } else {
                    mContentView.findViewById<TextView>(R.id.tv_distance).visibility =
                        View.GONE
                }

                // The address counts only if something remains after ", , , , " is removed. Comma
                // runs are then stripped longest first, because stripping ",," before ",,," would
                // leave a lone comma; "Town,,," becomes "Town".
                if (!sValue.address1.isStringEmpty() &&
                    !sValue.address1.replace(", , , , ", "", true).isStringEmpty()

                ) {
                    val addr1: String = sValue.address1
                        .replace(", , , , ", "", true)
                        .replace(",,,,", "", true)
                        .replace(",,,", "", true)
                        .replace(",,", "", true)

                    // the full address is only shown once the mating payment is done
                    if (!sValue.meating_payment_status.isStringEmpty() && sValue.meating_payment_status
                            .equals("1")
                    ) {
                        mContentView.findViewById<TextView>(R.id.location).text = addr1
                    } else
                        mContentView.findViewById<TextView>(R.id.location).text = non_prem_address
                    mContentView.findViewById<LinearLayout>(R.id.ll_primary_address).visibility =
                        View.VISIBLE
                } else if (!sValue.state.isStringEmpty()) {
                    mContentView.findViewById<TextView>(R.id.location).text = sValue.state
                    mContentView.findViewById<LinearLayout>(R.id.ll_primary_address).visibility =
                        View.VISIBLE
                } else {
                    mContentView.findViewById<LinearLayout>(R.id.ll_primary_address).visibility =
                        View.GONE
                }

            } else {
                // Outside types 1 to 3 only created_on is used, cut at its first space as above.
                val ls = sValue.created_on.indexOf(" ")
                val str = sValue.created_on.substring(0, ls)

                mContentView.findViewById<TextView>(R.id.item_date).text = str
                mContentView.findViewById<LinearLayout>(R.id._ll_yield).visibility = View.GONE
                mContentView.findViewById<LinearLayout>(R.id.ll_primary_address).visibility =
                    View.GONE
            }

            if (sValue.seller_contact.isStringEmpty()
                    .not() && sValue.seller_contact.length > 4
            ) {

            } else if (sValue.mobile.isStringEmpty().not()
                && sValue.mobile.length > 0
            ) {

            }

            // Picasso loads the owner's image URL with no_image as the placeholder, or loads
            // no_image itself when the URL is empty, so each bind replaces the previous picture.
            if (sValue.user_image.isStringEmpty().not()
            ) {
                Picasso.get()
                    .load(sValue.user_image)
                    .placeholder(R.drawable.no_image)
                    .into(mContentView.findViewById<ImageView>(R.id.img_owner))
            } else {
                Picasso.get()
                    .load(R.drawable.no_image).placeholder(
                        R.drawable.no_image
                    ).into(mContentView.findViewById<ImageView>(R.id.img_owner))
            }
            // Only the first entry of animals_images is used. A null or empty list, or an empty
            // first URL, shows no_image.
            if (sValue.animals_images != null
                && sValue.animals_images!!.size > 0
            ) {
                if (sValue.animals_images!![0].images.isStringEmpty().not()) {
                    Picasso.get()
                        .load(sValue.animals_images!![0].images)
                        .placeholder(R.drawable.no_image)
                        .into(mContentView.findViewById<ImageView>(R.id.item_image))
                } else {
                    Picasso.get()
                        .load(R.drawable.no_image)
                        .placeholder(R.drawable.no_image)
                        .into(mContentView.findViewById<ImageView>(R.id.item_image))
                }
            } else {
                Picasso.get()
                    .load(
                        R.drawable.no_image
                    )
                    .placeholder(R.drawable.no_image)
                    .into(mContentView.findViewById<ImageView>(R.id.item_image))
            }

            // herd "2" (in any case) turns the age, lactation and yield rows into a type/herd,
            // male and female summary. An empty or "0" male_total or female_total shows "0".
            if (sValue.herd.equals("2", true)) {
                mContentView.findViewById<TextView>(R.id.tv_age).text =
                    mcontext.getString(R.string.type) + " : "
                mContentView.findViewById<TextView>(R.id.item_age).text = mcontext.getString(
                    R.string.herd
                )

                if (sValue.male_total.equals("0", true).not()
                    && sValue.male_total.isStringEmpty().not()
                ) {
                    mContentView.findViewById<TextView>(R.id.tv_lactation).text =
                        mcontext.getString(R.string.male) + " : "

                    mContentView.findViewById<TextView>(R.id.item_lactation).text =
                        sValue.male_total
                } else {
                    mContentView.findViewById<TextView>(R.id.tv_lactation).text =
                        mcontext.getString(R.string.male) + " : "

                    mContentView.findViewById<TextView>(R.id.item_lactation).text = "0"
                }
                if (sValue.female_total.equals("0", true).not()
                    && sValue.female_total.isStringEmpty().not()
                ) {
                    mContentView.findViewById<TextView>(R.id.tv_yield).text =
                        mcontext.getString(R.string.female) + " : "
                    mContentView.findViewById<TextView>(R.id.item_yield).text =
                        sValue.female_total
                } else {
                    mContentView.findViewById<TextView>(R.id.tv_yield).text =
                        mcontext.getString(R.string.female) + " : "
                    mContentView.findViewById<TextView>(R.id.item_yield).text = "0"
                }
            } else {
                // For non-herd records the age line is rebuilt. When age and age_month are both
                // empty it uses animal_age and animal_month; otherwise it uses age and age_month.
                // Each part is the number followed directly by the lowercased year or month string
                // with no space. A part that is empty is skipped, so if both parts are empty the
                // earlier age_val stays.
                mContentView.findViewById<TextView>(R.id.tv_age).text =
                    mcontext.getString(R.string.age) + " : "

                if (sValue.age.isStringEmpty() && sValue.age_month.isStringEmpty()) {
                    if (sValue.animal_age.isStringEmpty().not()) {
                        mContentView.findViewById<TextView>(R.id.item_age).text =
                            "" + sValue.animal_age + "" + mcontext.getString(R.string.year).toLowerCase()
                    }
                    if (sValue.animal_month.isStringEmpty().not()) {
                        mContentView.findViewById<TextView>(R.id.item_age).append(
                            "" + sValue.animal_month + "" + mcontext.getString(
                                R.string.month
                            ).toLowerCase()
                        )
                    }
                } else {
                    // If age is empty but age_month is not, the month is appended to whatever
                    // item_age already holds, which is the age_val text set earlier in this bind.
                    if (sValue.age.isStringEmpty()
                            .not()
                    ) {
                        mContentView.findViewById<TextView>(R.id.item_age).text =
                            "" + sValue.age + "" + mcontext.getString(R.string.year).toLowerCase()
                    }
                    if (sValue.age_month.isStringEmpty().not()) {
                        mContentView.findViewById<TextView>(R.id.item_age).append(
                            "" + sValue.age_month + "" + mcontext.getString(
                                R.string.month
                            ).toLowerCase()
                        )
                    }
                }
                // Categories other than 1, 8, 10 and 11 show breed and gender. Within those four,
                // a "Male" gender (in any case) also shows breed and gender, and any other gender
                // shows lactation and peak milk yield.
                if (sValue.category_id.equals("1", false).not()
                    && sValue.category_id.equals("8", false).not()
                    && sValue.category_id.equals("11", false).not()
                    && sValue.category_id.equals("10", false).not()
                ) {
                    mContentView.findViewById<TextView>(R.id.tv_lactation).text =
                        mcontext.resources.getString(
                            R.string.breed
                        ) + " : "
                    mContentView.findViewById<TextView>(R.id.item_lactation).text =
                        sValue.breed_name

                    mContentView.findViewById<TextView>(R.id.tv_yield).text =
                        mcontext.resources.getString(
                            R.string.gender
                        ) + " : "
                    mContentView.findViewById<TextView>(R.id.item_yield).text =
                        sValue.gender

                } else if (sValue.gender.equals("Male", true)) {
                    mContentView.findViewById<TextView>(R.id.tv_lactation).text =
                        mcontext.resources.getString(
                            R.string.breed
                        ) + " : "
                    mContentView.findViewById<TextView>(R.id.item_lactation).text =
                        sValue.breed_name

                    mContentView.findViewById<TextView>(R.id.tv_yield).text =
                        mcontext.resources.getString(
                            R.string.gender
                        ) + " : "
                    mContentView.findViewById<TextView>(R.id.item_yield).text =
                        sValue.gender

                } else {
                    mContentView.findViewById<TextView>(R.id.tv_lactation).text =
                        mcontext.resources.getString(
                            R.string.lactation
                        ) + " : "
                    mContentView.findViewById<TextView>(R.id.tv_yield).text =
                        mcontext.resources.getString(
                            R.string.yield
                        ) + " : "

                    // Lactation and yield values are written only when non-empty; an empty value
                    // leaves the view's existing text in place.
                    if (sValue.lactation.isStringEmpty()
                            .not()
                    ) {
                        mContentView.findViewById<TextView>(R.id.item_lactation).text =
                            sValue.lactation
                    }
                    if (sValue.peak_milk_yield.isStringEmpty()
                            .not()
                    ) {
                        mContentView.findViewById<TextView>(R.id.item_yield).text =
                            "" + sValue.peak_milk_yield + "" + mcontext.resources.getString(
                                R.string.liter
                            ).toLowerCase()
                    }
                }
            }

            // The premium listener is attached on every bind, even for types where
            // tv_upgrade_premium is hidden.
            mContentView.findViewById<TextView>(R.id.tv_upgrade_premium)
                .setOnClickListener(UpgradePremiumClickListener(this@BreederDogMatingAdap, this, sValue))

        }
    }

    /**
     * Finds the first record whose animal_id matches, ignoring case, and applies the new status:
     * "0" means removed and any other value means added. A matching record is required, because
     * data!! throws without one. The type 3 removal path is the exception: there indexOf returns
     * -1 and the list stays unchanged.
     */
    fun favEvent(animalID: String, status: String) {
        // Type 3 drops an unfavourited record and redraws every row, since the positions after it
        // shift. A re-favourite in type 3 only sets favorite_id and leaves favorite_count alone.
        if (type.toString() == "3") {
            if (status == "0") {
                val data = dataList!!.filter { x -> x.animal_id.equals(animalID, true) }.firstOrNull()
                val index = dataList!!.indexOf(data)
                if (index  >= 0 && index  <  dataList!!.size) {
                    dataList!!.removeAt(index)
                    notifyDataSetChanged()
                }
            } else {
                val data = dataList!!.filter { x -> x.animal_id.equals(animalID, true) }.firstOrNull()
                val index = dataList!!.indexOf(data)
                data!!.favorite_id = "1"
                dataList!!.set(index, data)
                notifyItemChanged(index)

            }
        } else {
            // For other types the record stays and favorite_count tracks the change: "5" becomes
            // "4" on removal and "6" on adding, and "0" is not lowered further. favorite_count
            // must be an integer string, because toInt is used.
            if (status == "0") {
                val data = dataList!!.filter { x -> x.animal_id.equals(animalID, true) }.firstOrNull()
                val index = dataList!!.indexOf(data)
                data!!.favorite_id = "0"
                val like = data.favorite_count.toInt()
                if (like != 0) {
                    data.favorite_count = (like - 1).toString()
                }
                // The same object is written back at its own index, and then only that row is
                // redrawn.
                dataList!!.set(index, data)
                notifyItemChanged(index)
            } else {
                val data = dataList!!.filter { x -> x.animal_id.equals(animalID, true) }.firstOrNull()
                val index = dataList!!.indexOf(data)
                data!!.favorite_id = "1"
                data.favorite_count = (data.favorite_count.toInt() + 1).toString()
                dataList!!.set(index, data)
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Uses the same lookup as favEvent for every type. Status "0" sets like_user to "0" and lowers
     * like_count by one unless it is already 0, so "3" becomes "2". Any other status sets "1" and
     * raises it, so "3" becomes "4". The record must be present, and like_count must parse as an
     * integer.
     */
    fun likeEvent(animalID: String, status: String) {
        if (status == "0") {
            val data = dataList!!.filter { x -> x.animal_id.equals(animalID, true) }.firstOrNull()
            val index = dataList!!.indexOf(data)
            data!!.like_user = "0"
            val like = data.like_count.toInt()
            if (like != 0) {
                data.like_count = (like - 1).toString()
            }
            dataList!!.set(index, data)
            notifyItemChanged(index)
        } else {
            val data = dataList!!.filter { x -> x.animal_id.equals(animalID, true) }.firstOrNull()
            val index = dataList!!.indexOf(data)

            data!!.like_user = "1"
            data.like_count = (data.like_count.toInt() + 1).toString()

            dataList!!.set(index, data)
            notifyItemChanged(index)
        }
    }

    /**
     * Empties the current list object in place, which is the same list the caller passed to
     * firstAdd, and then redraws.
     */
    fun clearList() {
        dataList!!.clear()
        notifyDataSetChanged()
    }
}
