/*
 * Binds a list of animal listings, mostly bull records carrying an optional bull_detail, into
 * RecyclerView rows, and keeps that list in step with like and favourite changes reported from
 * outside. The list is replaced by firstAdd, extended by afterPagination and emptied by clearList,
 * and each of these redraws all rows. likeEvent and favEvent find a listing by animal_id and
 * refresh only its row, except that favEvent with type 3 can remove the row. ViewHolder.bind fills
 * each row from one listing, and its click handlers send detail, request and message actions to
 * the BreederDogListView, start the dialer or video through the Context, and open documents
 * through that Context cast to UserBullListing.
 */
package com.it.livestoc.adapter

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.CURRENCY_SYMBAL
import com.it.livestoc.R
import com.it.livestoc.activities.PlayVideo
import com.it.livestoc.activities.UserBullListing
import com.it.livestoc.getBitmap
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AnimalImages
import com.it.livestoc.model.AnimalListingData
import com.it.livestoc.openLinkOutside
import com.it.livestoc.shareImage
import com.it.livestoc.views.BreederDogListView
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.user_bull_listing_item.view.*

class UserBulListAdapter(
    val mcontext: Context,
    val myLisiting: Boolean,
    val userID: String,
    val type: Int,
    val mView: BreederDogListView,
    val purpose: String,
    val deviceWidth: Int,

    ) : RecyclerView.Adapter<UserBulListAdapter.ViewHolder>() {

    var id: Int? = null
    // Backing list for every row; it starts empty. firstAdd stores the caller's list object
    // itself, not a copy, so later appends and edits here also change that caller's list.
    var dataList: ArrayList<AnimalListingData>? = ArrayList()
    var previousSelected = 0
    // Hands the listing at this position to the holder; the two Log.e calls run on every bind.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList!![position], position)
        Log.e("type", "$type")
        Log.e("isaccepted", "${dataList!![position].isaccepted}")
    }

    // Swaps in the given list reference and redraws everything; pass a fresh list to reset the
    // rows after a new search or reload.
    fun firstAdd(dataList: ArrayList<AnimalListingData>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    // Appends a page to the current list without checking for duplicates; an animal sent twice
    // gets two rows, and likeEvent and favEvent then update only the first match.
    // notifyDataSetChanged redraws every row, not only the new ones.
    fun afterPagination(dataList: ArrayList<AnimalListingData>) {
        this.dataList!!.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.user_bull_listing_item, parent, false)
        return ViewHolder(itemView)
    }

    // Returns the same count as getItemCount, for callers outside the RecyclerView.
    fun getListCount(): Int {
        return dataList!!.size
    }

    // Status "0" means the animal was unfavourited; any other status means favourited. Comparing
    // type.toString() with "3" is the same as checking type == 3. On that type an unfavourite
    // removes the row, while on other types the row stays and its favourite flag and count change.
    fun favEvent(animalID: String, status: String) {
        if (type.toString() == "3") {
            if (status == "0") {
                val data: AnimalListingData? =
                    dataList!!.filter {
                        it.animal_id.equals(animalID, true)
                    }.firstOrNull()
                // If no listing matches, data is null and indexOf returns -1, so the range check
                // below skips the removal.
                val position = dataList!!.indexOf(data)
                if (position >= 0 && position < dataList!!.size) {
                    dataList!!.removeAt(position)
                    notifyDataSetChanged()
                }
            } else {
                val data: AnimalListingData? =
                    dataList!!.filter {
                        it.animal_id.equals(animalID, true)
                    }.firstOrNull()
                val position = dataList!!.indexOf(data)
                // On type 3 a new favourite only sets favorite_id; favorite_count is left as it
                // was.
                data!!.favorite_id = "1"
                dataList!![position] = data
                notifyItemChanged(position)
            }
        } else {
            if (status == "0") {
                val data: AnimalListingData? =
                    dataList!!.filter {
                        it.animal_id.equals(animalID, true)
                    }.firstOrNull()
                val position = dataList!!.indexOf(data)
                data!!.favorite_id = "0"
                // favorite_count is stored as a string, parsed, changed and written back as text.
                // It never goes below zero: "3" becomes "2", but "0" stays "0".
                val decreseValue = data.favorite_count.toInt()
                if (decreseValue != 0) {
                    data.favorite_count = "${(decreseValue - 1)}"
                }
                // data is the same object already held at this index, because filter returns list
                // elements. Writing it back changes nothing in the list, and notifyItemChanged
                // rebinds just this row.
                dataList!![position] = data
                notifyItemChanged(position)
            } else {
                val data: AnimalListingData? =
                    dataList!!.filter {
                        it.animal_id.equals(animalID, true)
                    }.firstOrNull()
                val position = dataList!!.indexOf(data)
                data!!.favorite_id = "1"
                // The count has no upper limit; "4" becomes "5".
                val increseValue = data.favorite_count.toInt()
                data.favorite_count = "${(increseValue + 1)}"
                dataList!![position] = data
                notifyItemChanged(position)
            }
        }
    }

    // Mirrors favEvent's path for types other than 3, but for likes. Status "0" clears like_user
    // and lowers like_count but never below zero; any other status sets like_user to "1" and adds
    // one. animal_id is matched ignoring case, and only the first match is updated.
    fun likeEvent(animalID: String, status: String) {
        if (status == "0") {
            val data: AnimalListingData? =
                dataList!!.filter {
                    it.animal_id.equals(animalID, true)
                }.firstOrNull()
            val position = dataList!!.indexOf(data)
            data!!.like_user = "0"
            val decreseValue = data.like_count.toInt()
            if (decreseValue != 0) {
                data.like_count = "${(decreseValue - 1)}"
            }
            dataList!![position] = data
            notifyItemChanged(position)
        } else {
            val data: AnimalListingData? =
                dataList!!.filter {
                    it.animal_id.equals(animalID, true)
                }.firstOrNull()
            val position = dataList!!.indexOf(data)
            data!!.like_user = "1"
            val increseValue = data.like_count.toInt()
            data.like_count = "${(increseValue + 1)}"
            dataList!![position] = data
            notifyItemChanged(position)
        }
    }

    // Empties the list in place, which also empties the list object that was passed to firstAdd.
    fun clearList() {
        dataList!!.clear()
        notifyDataSetChanged()
    }

    // As an inner class, the holder reads the adapter's dataList, mView and mcontext directly. It
    // handles btn_details clicks itself through onClick; bind attaches lambdas for the other
    // controls.
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        override fun onClick(v: View?) {
            // adapterPosition is read at click time, so the detail opened follows the row even
            // after removals in favEvent have shifted positions.
            when (v?.id) {
                R.id.btn_details -> {
                    mView.openDetail(dataList!![adapterPosition])
                }
            }
        }

        @SuppressLint("SetTextI18n")
        fun bind(sValue: AnimalListingData, pos: Int) {
            // For example, category "Bull" with animal_id "42" gives "Bull #42".
            itemView.tv_prem_name.text = "" + sValue.category + " #" + sValue.animal_id
            itemView.tv_prem_breed.text = sValue.breed_name
            itemView.ll_bottom_bar2.visibility = View.VISIBLE
            itemView.btn_details.setOnClickListener(this)
            itemView.ll_shares.setOnClickListener {
                // Shares a bitmap of ll_parent exactly as currently drawn, not the listing's raw
                // data.
                shareImage(mcontext, getBitmap(itemView.ll_parent), "")
            }

            itemView.ll_call.setOnClickListener {
                var mobileNo = dataList!![adapterPosition].seller_contact
                if (isStringEmpty(mobileNo) || mobileNo.length <= 8) {
                    mobileNo = dataList!![adapterPosition].mobile
                }

                if (!isStringEmpty(mobileNo)) {
                    val callIntent = Intent(Intent.ACTION_DIAL)
                    callIntent.data = Uri.parse("tel:$mobileNo")
                    try {
                        mcontext.startActivity(callIntent)
                    } catch (activityException: ActivityNotFoundException) {
                        activityException.printStackTrace()
                        Toast.makeText(mcontext, activityException.toString(), Toast.LENGTH_SHORT).show()
                    }
                }
            }
            val ageStr =
                if (sValue.animal_month != "" && sValue.animal_age != "0") {
                    if (sValue.animal_month != "" && sValue.animal_month != "0") "${sValue.animal_age} ${itemView.resources.getString(
                        R.string.yrs
                    )} ${sValue.animal_month} ${itemView.resources.getString(R.string.month)}" else "${sValue.animal_age} ${itemView.resources.getString(
                        R.string.yrs
                    )}"
                } else {
                    if (sValue.animal_month == "")
                        sValue.animal_month = "0"
                    "${sValue.animal_month} ${itemView.resources.getString(R.string.month)}"
                }
            // distance is parsed as a double and shown with two decimals in the default locale,
            // followed by the km string; for example, "3.14159" becomes "3.14".
            if (!isStringEmpty(sValue.distance)) {
                itemView.tv_distance.text =
                    String.format("%.2f", sValue.distance.toDouble()) + " " + mcontext.getString(R.string.km)
                itemView.tv_distance.visibility = View.VISIBLE
            } else {
                itemView.tv_distance.visibility = View.GONE
            }
            // An empty user_image still loads the no_image drawable, so a recycled ImageView never
            // keeps the previous owner's photo.
            if (!isStringEmpty(sValue.user_image)) {
                Picasso.get().load(sValue.user_image).placeholder(R.drawable.no_image).into(itemView.img_owner)
            } else {
                Picasso.get().load(R.drawable.no_image).placeholder(R.drawable.no_image).into(itemView.img_owner)
            }
            // Only listings with flag_type "1" expose the number; otherwise a contact request is offered
            itemView.ll_call.setOnClickListener {
                if (!isStringEmpty(sValue.flag_type) && sValue.flag_type == "1") {
                    // seller_contact is used unless it is empty or eight characters or fewer; then
                    // mobile is used. ACTION_DIAL only opens the dialer with the number filled in.
                    // If no app can handle it, the exception text is shown in a Toast.
                    var mobileNo = dataList!![adapterPosition].seller_contact
                    if (isStringEmpty(mobileNo) || mobileNo.length <= 8) {
                        mobileNo = dataList!![adapterPosition].mobile
                    }

                    if (!isStringEmpty(mobileNo)) {
                        val callIntent = Intent(Intent.ACTION_DIAL)
                        callIntent.data = Uri.parse("tel:$mobileNo")
                        try {
                            mcontext.startActivity(callIntent)
                        } catch (activityException: ActivityNotFoundException) {
                            activityException.printStackTrace()
                            Toast.makeText(mcontext, activityException.toString(), Toast.LENGTH_SHORT).show()
                        }
                    }
                } else {
                    mView.showRequestDialog(sValue.users_id, "", "1")
                }
            }
            // Only meeting_status "1" shows the premium label; any other value, empty included,
            // shows non_premium.
            if (!isStringEmpty(sValue.meeting_status) && sValue.meeting_status == "1") {
                itemView.tv_group.text = mcontext.getString(R.string.premium)
            } else {
                itemView.tv_group.text = mcontext.getString(R.string.non_premium)
            }
            // A fresh list is built on each bind. The listing's own images come first, and
            // championship images from bull_detail are appended after them.
            val arrayList = ArrayList<AnimalImages>()
            if (sValue.animals_images != null)
                arrayList.addAll(sValue.animals_images!!)

            // When bull_detail is present, the bull-specific views are filled here. The else
            // branch resets every one of them and removes the document click listeners.
            if (sValue.bull_detail != null) {
                itemView.tv_video.visibility = View.VISIBLE

                if (sValue.bull_detail!!.championship_images != null && sValue.bull_detail!!.championship_images!!.size > 0) {
                    val size = sValue.bull_detail!!.championship_images!!.size
                    for (i in 0 until size) {
                        // Each championship entry must be a String, or this throws
                        // ClassCastException.
                        arrayList.add(AnimalImages(sValue.bull_detail!!.championship_images!![i]))
                    }
                }

                if (!isStringEmpty(sValue.bull_detail!!.semen_type)) {
                    itemView.tv_semen_type.text = sValue.bull_detail!!.semen_type
                    itemView.tv_semen_type.visibility = View.VISIBLE
                } else {
                    itemView.tv_semen_type.visibility = View.GONE
                }
                // The badge checks match "yes" ignoring case, so "Yes" or "YES" also shows the
                // badge.
                if (!isStringEmpty(sValue.bull_detail!!.progini_test) && sValue.bull_detail!!.progini_test.equals(
                        "yes",
                        true
                    )
                ) {
                    itemView.tv_progeny_tested.visibility = View.VISIBLE
                } else {
                    itemView.tv_progeny_tested.visibility = View.GONE
                }
                if (!isStringEmpty(sValue.bull_detail!!.is_certified) && sValue.bull_detail!!.is_certified
                        .equals("yes", true)
                ) {
                    itemView.tv_certified.visibility = View.VISIBLE
                } else {
                    itemView.tv_certified.visibility = View.GONE
                }
                if (!isStringEmpty(sValue.bull_detail!!.is_imported) && sValue.bull_detail!!.is_imported
                        .equals("yes", true)
                ) {
                    itemView.tv_imported.visibility = View.VISIBLE
                } else {
                    itemView.tv_imported.visibility = View.GONE
                }
                // A missing dam yield leaves the text empty, while a missing daughter yield shows
                // not_given.
                if (!isStringEmpty(sValue.bull_detail!!.lat_yield)) {
                    itemView.tv_dam_yeild_val.text =
                        sValue.bull_detail!!.lat_yield + " " + mcontext.getString(R.string.kg)
                } else {
                    itemView.tv_dam_yeild_val.text = null
                }
                if (!isStringEmpty(sValue.bull_detail!!.daughter_yield)) {
                    itemView.tv_dau_yeild_val.text =
                        sValue.bull_detail!!.daughter_yield + " " + mcontext.getString(R.string.kg)
                } else {
                    itemView.tv_dau_yeild_val.text = mcontext.getString(R.string.not_given)
                }
                if (!isStringEmpty(sValue.bull_detail!!.semen_price)) {
                    // The price is CURRENCY_SYMBAL followed directly by semen_price, with no space
                    // or number formatting.
                    itemView.tv_prem_price_val.text = "$CURRENCY_SYMBAL" + sValue.bull_detail!!.semen_price
                } else {
                    itemView.tv_prem_price_val.text = null
                }
                // contact_name is preferred, then full_name. The following block then masks the
                // name whenever flag_type is "0" or empty; any other non-empty flag_type keeps it.
                if (!isStringEmpty(sValue.bull_detail!!.contact_name)) {
                    itemView.seller_name_2.text = "" + mcontext.getString(R.string.owner_name) + " : " +
                            sValue.bull_detail!!.contact_name
                } else if (!isStringEmpty(sValue.full_name)) {
                    itemView.seller_name_2.text = "" + mcontext.getString(R.string.owner_name) + " : " +
                            sValue.full_name
                } else {
                    itemView.seller_name_2.text = null
                }

                if (!isStringEmpty(sValue.flag_type) && sValue.flag_type.equals("0", false)) {
                    itemView.seller_name_2.text = "${mcontext.getString(R.string.owner_name)} : xxxxxx"
                } else if (isStringEmpty(sValue.flag_type)) {
                    itemView.seller_name_2.text = "${mcontext.getString(R.string.owner_name)} : xxxxxx"
                }

                // Runs of empty comma-separated parts are removed in this order: the spaced ", , ,
                // , " pattern, then ",,,,", ",,," and ",,". For example, "A, , , , B" becomes
                // "AB". The cleaned address is shown only when flag_type is "1"; otherwise a fixed
                // mask is shown instead.
                if (!isStringEmpty(sValue.bull_detail!!.address)
                    && !isStringEmpty(sValue.bull_detail!!.address.replace(", , , , ", "", true))
                ) {
                    val address = sValue.bull_detail!!.address.replace(", , , , ", "", true).replace(
                        ",,,,", "", true
                    ).replace(
                        ",,,", "", true
                    ).replace(
                        ",,", "", true
                    )
                    if (!isStringEmpty(sValue.flag_type) && sValue.flag_type.equals("1", false)) {
                        itemView.location.text = "${address}"
                    } else if (isStringEmpty(sValue.flag_type)) {

                        itemView.location.text = "${"xxxxxxxxxxxxxxxxx"}"
                    } else {
                        itemView.location.text = "${"xxxxxxxxxxxxxxxxx"}"
                    }
                    itemView.location.visibility = View.VISIBLE
                } else if (!isStringEmpty(sValue.state)) {
                    itemView.location.visibility = View.VISIBLE
                    if (!isStringEmpty(sValue.flag_type) && sValue.flag_type.equals("1", false)) {
                        itemView.location.text = "${sValue.state}"
                    } else if (isStringEmpty(sValue.flag_type)) {
                        itemView.location.text = "${"xxxxxxxxxxxxxxxxx"}"

                    } else {
                        itemView.location.text = "${"xxxxxxxxxxxxxxxxx"}"
                    }
                } else {
                    itemView.location.visibility = View.GONE
                }

                // The brochure and certificate links appear only when their URLs are non-empty.
                // Their listeners cast mcontext to UserBullListing, so tapping them needs the
                // adapter to have been built with that activity as its Context.
                if (!isStringEmpty(sValue.bull_detail!!.brochure)) {
                    itemView.tv_brochure.visibility = View.VISIBLE
                } else {
                    itemView.tv_brochure.visibility = View.GONE
                }
                if (!isStringEmpty(sValue.bull_detail!!.registration_certificate)) {
                    itemView.tv_animal_certificate.visibility = View.VISIBLE
                } else {
                    itemView.tv_animal_certificate.visibility = View.GONE
                }
                itemView.tv_animal_certificate.setOnClickListener {
                    (mcontext as UserBullListing).openLinkOutside(sValue.bull_detail!!.registration_certificate)
                }
                itemView.tv_brochure.setOnClickListener {
                    (mcontext as UserBullListing).openLinkOutside(sValue.bull_detail!!.brochure)
                }
            } else {
                itemView.tv_video.visibility = View.GONE
                itemView.tv_semen_type.visibility = View.GONE
                itemView.tv_progeny_tested.visibility = View.GONE
                itemView.tv_certified.visibility = View.GONE
                itemView.tv_imported.visibility = View.GONE
                itemView.tv_dam_yeild_val.text = null
                itemView.tv_dau_yeild_val.text = mcontext.getString(R.string.not_given)
                itemView.tv_prem_price_val.text = null
                itemView.seller_name_2.text = null
                itemView.location.visibility = View.GONE
                itemView.tv_brochure.visibility = View.GONE
                itemView.tv_animal_certificate.visibility = View.GONE
                itemView.tv_animal_certificate.setOnClickListener(null)
                itemView.tv_brochure.setOnClickListener(null)
            }
            itemView.ll_video.setOnClickListener {
                // bull_detail and bull_video are checked at click time. If either is missing,
                // mView shows a snackbar instead of starting PlayVideo. PlayVideo receives the URL
                // as "path" and isLocalVideo set to false.
                if (sValue.bull_detail != null) {
                    if (!isStringEmpty(sValue.bull_detail!!.bull_video)) {
                        mcontext.startActivity(
                            Intent(mcontext, PlayVideo::class.java).putExtra(
                                "path", sValue.bull_detail!!.bull_video
                            )
                                .putExtra("isLocalVideo", false)
                        )
                    } else {
                        mView.showSnackBarMsg(mcontext.getString(R.string.video_is_not_available_for_this_bull))
                    }
                } else {
                    mView.showSnackBarMsg(mcontext.getString(R.string.video_is_not_available_for_this_bull))
                }
            }


            // The pager uses the combined list of listing and championship images. Only the first
            // entry's images value is checked: if it is empty, the pager gets an empty list
            // whatever follows. Arrows appear only when there are two or more entries.
            val imageSize = arrayList.size

            if (imageSize > 0) {
                if (!isStringEmpty(arrayList[0].images)) {
                    itemView.item_image.adapter = ImageListPager(mcontext, deviceWidth, arrayList)
                } else {
                    itemView.item_image.adapter = ImageListPager(mcontext, deviceWidth, ArrayList())
                }
                if (imageSize > 1) {
                    itemView.img_right_arrow.visibility = View.VISIBLE
                    itemView.img_left_arrow.visibility = View.VISIBLE
                } else {
                    itemView.img_right_arrow.visibility = View.GONE
                    itemView.img_left_arrow.visibility = View.GONE
                }
            } else {
                // A new ImageListPager is set on every bind, so a recycled row never shows the
                // pages of the listing it showed before.
                itemView.item_image.adapter = ImageListPager(mcontext, deviceWidth, ArrayList())
                itemView.img_right_arrow.visibility = View.GONE
                itemView.img_left_arrow.visibility = View.GONE
            }
        }

    }

}
