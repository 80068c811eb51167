/*
 * Binds doctor records to a RecyclerView, inflating one row layout per item and showing or hiding
 * its parts according to mtype (1, 3, 4, or any other value). A caller fills the adapter through
 * addingList or empties it with clearList; getItemCount and onBindViewHolder then read the shared
 * dataList. The ViewHolder's bind fills text and images from a DocDetailObject and attaches click
 * listeners. Most of those listeners forward to DoctorListingView callbacks; one opens the phone
 * dialer directly.
 */
package com.it.livestoc.adapter

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.CURRENCY_SYMBAL
import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.DocDetailObject
import com.it.livestoc.utils.BorderCircleTransformation
import com.it.livestoc.views.DoctorListingView
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.expert_doc_list_item.view.*

class DoctorListingAdap(
    val mcontext: Context,
    val mtype: Int,
    val mView: DoctorListingView
) : RecyclerView.Adapter<DoctorListingAdap.ViewHolder>() {

    var id: Int? = null
    var previousSelected = 0
    // Declared nullable but starts as an empty list; every method dereferences it with !!, so it
    // must never be set to null.
    var dataList: ArrayList<DocDetailObject>? = ArrayList()

    // Keeps the caller's list by reference instead of copying it, then redraws every row.
    fun addingList(dataList: java.util.ArrayList<DocDetailObject>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    // Clears the list in place, so a list handed in through addingList is emptied for its owner
    // too.
    fun clearList() {
        dataList!!.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.expert_doc_list_item, parent, false)
        return ViewHolder(view)
    }

    // The position passed here is captured by the call listener; the chat and visit listeners read
    // adapterPosition at click time instead.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList!![position], position)
    }

    inner class ViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Rows are recycled, so a view shown or filled for one record keeps that state unless this
         * method sets it again; each mtype branch therefore sets visibility for the views it uses.
         */
        fun bind(sValue: DocDetailObject, pos: Int) {
            itemView.tv_vew_more.visibility = View.GONE
            // Type 1 shows the card with the call bar and location, without chat or request bars.
            if (mtype == 1) {
                itemView.card_view.visibility = View.VISIBLE
                itemView.ll_call_bar.visibility = View.VISIBLE
                itemView.ll_normal.visibility = View.GONE
                itemView.ll_request.visibility = View.GONE
                itemView.ttv_location_value.visibility = View.VISIBLE
                itemView.ll_chat.visibility = View.GONE
            } else if (mtype == 3) {
                itemView.card_view.visibility = View.VISIBLE
                itemView.ll_normal.visibility = View.GONE
                itemView.ll_request.visibility = View.GONE
                itemView.ttv_location_value.visibility = View.GONE
                itemView.ll_chat.visibility = View.VISIBLE
                if (!isStringEmpty(sValue.priscription_amount)) {
                    if (sValue.priscription_amount == "0" || sValue.priscription_amount == "0.00") {
                        itemView.ll_call_bar.visibility = View.VISIBLE
                        itemView.ll_request.visibility = View.GONE
                        itemView.visit_charges2.text = mcontext.getString(R.string.visit_charges)
                        itemView.visit_charge_value2.text = CURRENCY_SYMBAL + sValue.visiting_fee
                    } else {
                        itemView.visit_charges2.text = mcontext.getString(R.string.pay)
                        itemView.visit_charge_value2.text = sValue.priscription_amount ?: ""
                        itemView.ll_request.visibility = View.VISIBLE
                        itemView.ll_call_bar.visibility = View.GONE

                   }
                } else {
                    itemView.ll_call_bar.visibility = View.VISIBLE
                    itemView.ll_request.visibility = View.GONE
                }
                // Only online_for_visit equal to "1" enables the visit request button in blue; any
                // other value, or an empty one, greys it out, disables it and labels it offline.
                if (!isStringEmpty(sValue.online_for_visit)) {
                    if (sValue.online_for_visit.equals("1")) {
                        itemView.ll_visit_request.isEnabled = true
                        itemView.ll_visit_request.setBackgroundColor(
                            ContextCompat.getColor(
                                mcontext,
                                R.color.dash_blue
                            )
                        )
                        itemView.tv_send_request.text = mcontext.getString(R.string.send_request)
                    } else {
                        itemView.ll_visit_request.setBackgroundColor(
                            ContextCompat.getColor(
                                mcontext,
                                R.color.animal_detail_light_bg
                            )
                        )
                        itemView.ll_visit_request.isEnabled = false
                        itemView.tv_send_request.text = mcontext.getString(R.string.offline)
                    }
                } else {
                    itemView.ll_visit_request.setBackgroundColor(
                        ContextCompat.getColor(
                            mcontext,
                            R.color.animal_detail_light_bg
                        )
                    )
                    itemView.ll_visit_request.isEnabled = false
                    itemView.tv_send_request.text = mcontext.getString(R.string.offline)
                }
            } else if (mtype == 4) {
                itemView.card_view.visibility = View.VISIBLE
                itemView.ll_normal.visibility = View.GONE
                itemView.ll_request.visibility = View.VISIBLE
                itemView.ll_call_bar.visibility = View.GONE
                itemView.ttv_location_value.visibility = View.GONE
                itemView.ll_visit_request.isEnabled = true
                itemView.ll_visit_request.setBackgroundColor(
                    ContextCompat.getColor(
                        mcontext,
                        R.color.dash_blue
                    )
                )
                itemView.ll_visit.visibility = View.GONE
                itemView.tv_send_request.text = mcontext.getString(R.string.select)
                itemView.ll_chat.visibility = View.GONE
                val param = itemView.ll_visit_request.layoutParams as LinearLayout.LayoutParams
                param.weight = 10f
                itemView.ll_visit_request.layoutParams = param

            } else {
                itemView.card_view.visibility = View.GONE
                itemView.ll_normal.visibility = View.VISIBLE
                itemView.ttv_location_value.visibility = View.VISIBLE
                itemView.ll_chat.visibility = View.GONE
            }
            // The premium badge appears only when is_premium is exactly "1"; bringToFront lifts it
            // above overlapping siblings in its parent.
            if (!isStringEmpty(sValue.is_premium) && sValue.is_premium!!.equals("1")) {
                itemView.img_prem.bringToFront()
                itemView.img_prem.visibility = View.VISIBLE
            } else {
                itemView.img_prem.visibility = View.GONE
            }
            // Two image views get the same picture: img_user as loaded, img_user2 cropped into a
            // bordered circle at most 200x200; onlyScaleDown leaves smaller images at their own
            // size.
            if (!isStringEmpty(sValue.image)) {
                Picasso.get()
                    .load(sValue.image)
                    .placeholder(R.drawable.no_image)
                    .into(itemView.img_user)
                Picasso.get()
                    .load(sValue.image)
                    .transform(BorderCircleTransformation())
                    .centerCrop()
                    .resize(200, 200)
                    .onlyScaleDown()
                    .placeholder(R.drawable.no_image)
                    .into(itemView.img_user2)
            } else {
                Picasso.get()
                    .load(R.drawable.no_image)
                    .transform(BorderCircleTransformation())
                    .centerCrop()
                    .resize(200, 200)
                    .onlyScaleDown()
                    .placeholder(R.drawable.no_image)
                    .into(itemView.img_user2)
                Picasso.get()
                    .load(R.drawable.no_image)
                    .placeholder(R.drawable.no_image)
                    .into(itemView.img_user)
            }
            // The prefix check is case-sensitive: a name already starting with "Dr" is shown
            // unchanged, anything else gets R.string.dr and a space in front. An empty name leaves
            // the previous text in place.
            if (!isStringEmpty(sValue.username)) {
                if (sValue.username!!.startsWith("Dr")) {
                    itemView.tv_doc_name.text = sValue.username
                    itemView.tv_doc_name2.text = sValue.username
                } else {
                    itemView.tv_doc_name.text = mcontext.getString(R.string.dr) + " " + sValue.username
                    itemView.tv_doc_name2.text = mcontext.getString(R.string.dr) + " " + sValue.username
                }
            }
            // qualification must be non-null. A list's toString gives "[A, B]", and stripping the
            // brackets leaves "A, B" for display.
            val qualList = sValue.qualification!!.map { it.qualification_name }
            val instituteList = sValue.qualification!!.map { it.institute }
            itemView.tv_institute.text = instituteList.toString().replace("[", "").replace("]", "")
            itemView.tv_qualification.text = qualList.toString().replace("[", "").replace("]", "")
            itemView.tv_qualification2.text = qualList.toString().replace("[", "").replace("]", "")
            // Both views start hidden here and are shown again below depending on how many
            // experience entries exist.
            itemView.tv_past_exp.visibility = View.GONE
            itemView.ll_designation.visibility = View.GONE
            // The year string is appended with no space added, so "5" becomes "5" followed
            // directly by R.string.year.
            if (!isStringEmpty(sValue.total_experience)) {
                itemView.tv_experience_value.text =
                    sValue.total_experience + mcontext.getString(R.string.year)
            }
            // Address is preferred; city is used only when address is empty.
            if (!isStringEmpty(sValue.address)) {
                itemView.ttv_location_value.text = sValue.address
            } else if (!isStringEmpty(sValue.city)) {
                itemView.ttv_location_value.text = sValue.city
            }

            if (!isStringEmpty(sValue.languages)) {
                itemView.tv_languages.text = sValue.languages
                itemView.ll_languages.visibility = View.VISIBLE
            } else {
                itemView.ll_languages.visibility = View.GONE
            }
            // Distance is shown with two decimals, e.g. "3.14159" becomes "3.14" plus a space and
            // R.string.km. Text that does not parse as a number hides the view instead of failing
            // the bind.
            if (!isStringEmpty(sValue.distance)) {
                try {
                    itemView.tv_distance.text = String.format("%.2f", sValue.distance!!.toDouble()) + " " + mcontext.getString(R.string.km)
                    itemView.tv_distance.visibility = View.VISIBLE
                } catch (e: Exception) {
                    itemView.tv_distance.visibility = View.GONE
                }
            } else {
                itemView.tv_distance.visibility = View.GONE
            }
            // The fee gets CURRENCY_SYMBAL prefixed; an empty fee clears the text so a recycled
            // row shows nothing.
            if (!isStringEmpty(sValue.visiting_fee)) {
                itemView.visit_charge_value.text = CURRENCY_SYMBAL + sValue.visiting_fee
            } else {
                itemView.visit_charge_value.text = ""
            }
            if (isStringEmpty(sValue.rating)) {
                itemView.tv_rating.text = ""
            } else {
                itemView.tv_rating.text = sValue.rating
            }
            val speciList = sValue.qualification!!.map { it.speci_name }
            // With no qualifications the specialization views are hidden.
            if (speciList.size > 0) {
                val specialization = speciList.toString().replace("[", "").replace("]", "")

                if (isStringEmpty(specialization)) {
                    itemView.ll_specialization.visibility = View.GONE
                } else {
                    itemView.ll_specialization.visibility = View.VISIBLE
                    // A leading comma comes from an empty first name: ["", "Surgery"] prints as ",
                    // Surgery", and dropping the first character and trimming leaves "Surgery".
                    if (specialization.startsWith(",")) {
                        try {
                            itemView.tv_specialization.text = specialization.substring(1).trim()
                        } catch (e: Exception) {
                        }

                    } else {
                        itemView.tv_specialization.text = specialization
                    }
                }
            } else {
                itemView.ll_specialization.visibility = View.GONE
            }
            // Expertise entries are joined the same way, brackets stripped from the list's
            // toString.
            val expList = sValue.expertise_list
            var expertise = expList.toString().replace("[", "").replace("]", "")
            try {
                itemView.tv_expertise.text = expertise.trim()
            } catch (e: Exception) {
            }

            // experience must be non-null; only the designation of each entry is used.
            val expList2 = sValue.experience!!.map { it.designation }
            if (expList2.size > 1) {
                itemView.tv_past_exp.visibility = View.VISIBLE
                itemView.ll_designation.visibility = View.VISIBLE
                itemView.tv_designation_value.text = expList2.get(0)
                // the first designation is the current one, the rest are past ones
                var list2 = expList2.drop(1)
                // For designations ["Head", "Intern", "Resident"], the current line shows "Head"
                // and this string becomes "Intern, Resident", shown after R.string.ex.
                val designationList = list2.toString().replace("[", "").replace("]", "")
                try {
                    itemView.tv_past_exp.text =
                        mcontext.getString(R.string.ex) + " " + designationList.trim()
                } catch (e: Exception) {
                }
            } else if (expList2.size == 1) {
                // A single entry is the current designation with no past list.
                itemView.tv_past_exp.visibility = View.GONE
                itemView.ll_designation.visibility = View.VISIBLE
                itemView.tv_designation_value.text = expList2.get(0)
            } else {
                itemView.tv_past_exp.visibility = View.GONE
                itemView.ll_designation.visibility = View.GONE
            }

            // Type 3 hands the call to the view with the record and its bind-time position. Other
            // types open the dialer pre-filled with the number, without placing the call. An empty
            // mobile does nothing, and a device with no dialer shows the exception text in a
            // toast.
            itemView.ll_call.setOnClickListener {
                if (mtype == 3 ) {
                  mView.makeCall(sValue, pos)
                } else {
                    if (!isStringEmpty(sValue.mobile)) {
                        val intent = Intent(Intent.ACTION_DIAL)
                        intent.data = Uri.parse("tel:" + sValue.mobile)
                        try {
                            mcontext.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()
                            Toast.makeText(mcontext, e.toString(), Toast.LENGTH_SHORT).show()
                        }

                    }
                }
            }
            // Reads adapterPosition at click time, so the position reflects any list changes since
            // bind.
            itemView.ll_chat.setOnClickListener {
                 mView.openChat(sValue, adapterPosition)
            }
            itemView.ll_normal.setOnClickListener {
                // Opens the request dialog for this doctor's doc_id.
                mView.showRequestDialog(sValue.doc_id, "", "1")
            }
            // This icon never contacts anyone; it only shows the can't-contact message.
            itemView.img_normal_call.setOnClickListener {
                mView.showError(mcontext.getString(R.string.you_can_not_contact_at_this_mooment))
            }
            // A disabled button (offline) delivers no clicks. For type 3 a visit request is sent
            // only when visiting_fee is non-empty and not exactly "0", so "0.00" still sends. Type
            // 4 sends a vaccination request. The record is taken from dataList at adapterPosition,
            // not from the bound sValue. Other types ignore the click.
            itemView.ll_visit_request.setOnClickListener {
                if (mtype == 3) {
                    if (!isStringEmpty(sValue.visiting_fee)) {
                        if (sValue.visiting_fee != "0")
                            mView.sendRequestForVisit(dataList!![adapterPosition])
                    }
                } else if (mtype == 4) {
                    mView.sendVaccinationRequest(dataList!![adapterPosition])

                }
            }
            // Tapping the row opens details only for types 1 and 3.
            itemView.ll_parent.setOnClickListener {
                if (mtype == 1 || mtype == 3) {
                    mView.openDetail(sValue)
                }
            }
        }
    }

}
