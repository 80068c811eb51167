/*
 * Shows a list of doctor records in a RecyclerView, one calling_doc_list_item row per entry. The
 * list can be replaced with addingList, extended with afterPagination or emptied with clearList,
 * and each of these redraws every row. bind fills a row's text, hides the sections whose value is
 * empty, and sets the rating and photo. It also wires the row's buttons: reviews opens
 * DoctorsRating, call asks the presenter to check the wallet, and chat opens DoctorChat. A
 * logged-out user who taps call or chat gets the sign-up dialog from mView instead, and mtype 1
 * shows the call controls while any other value shows the history section.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.CURRENCY_SYMBAL
import com.it.livestoc.R
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.CallingDocModel
import com.it.livestoc.presenter.CallingDoctorsPresenter
import com.it.livestoc.activities.DoctorChat
import com.it.livestoc.activities.DoctorsRating
import com.it.livestoc.utils.CommonMethods
import com.it.livestoc.utils.initialLogin
import com.it.livestoc.utils.saveCallingDocModel
import com.it.livestoc.views.CallingDoctorsView
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.calling_doc_list_item.view.*

class CallingDoctorsAdapter(
    val mcontext: Context,
    val mtype: Int,
    val mView: CallingDoctorsView,
    mPresenter: CallingDoctorsPresenter<CallingDoctorsView>
) : RecyclerView.Adapter<CallingDoctorsAdapter.ViewHolder>() {

    val mPresenter = mPresenter
    var previousSelected: Int = 0
    var id: Int? = null

    // These fixed request strings are passed unchanged, in this order, to
    // mPresenter.checkWalletAmount on every call tap.
    val product_type: String = "2"
    val currency: String = "INR"
    val type: String = "22"
    val user_type: String = "1"
    val request_status: String = "1"

    // Declared nullable, but it starts as an empty list and is only ever assigned a non-null list,
    // which is what the !! uses below rely on.
    var dataList: ArrayList<CallingDocModel>? = ArrayList()

    fun addingList(dataList: ArrayList<CallingDocModel>) {
        // Keeps the caller's list object itself rather than a copy, so later afterPagination and
        // clearList calls also change the caller's list.
        this.dataList = dataList
        notifyDataSetChanged()
    }

    fun afterPagination(dataList: ArrayList<CallingDocModel>) {
        // Appends the next page after the rows already held; notifyDataSetChanged rebinds all
        // rows, not just the new ones.
        this.dataList!!.addAll(dataList)
        notifyDataSetChanged()
    }

    fun clearList() {
        dataList!!.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.calling_doc_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: CallingDoctorsAdapter.ViewHolder, position: Int) {
        holder.bind(dataList!![position], position)
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        /**
         * Rows are recycled, so every view is set in both branches of each check; otherwise a row
         * could keep a previous doctor's text, visibility or enabled state.
         */
        fun bind(sValue: CallingDocModel, pos: Int) {


            // && binds tighter than ||, so any mtype other than 1 always takes the enabled branch.
            // With mtype 1, both consul_fee and is_consultation_on must be non-empty and not "0".
            // For example, fee "10" with flag "0" gives offline with both buttons disabled.
            if ((!isStringEmpty(sValue.consul_fee) && !isStringEmpty(sValue.is_consultation_on))
                && (sValue.consul_fee != "0" && sValue.is_consultation_on != "0")
                || mtype != 1
            ) {

                itemView.ll_reviews.isEnabled = true
                itemView.ll_call.isEnabled = true
                itemView.tv_not_available.visibility = View.GONE
                itemView.tv_online.text = mcontext.getString(R.string.online)
                itemView.tv_online.setTextColor(
                    ContextCompat.getColor(
                        mcontext,
                        R.color.green_call_back
                    )
                )
            } else {

                itemView.tv_not_available.visibility = View.GONE
                itemView.ll_reviews.isEnabled = false
                itemView.ll_call.isEnabled = false
                itemView.tv_online.text = mcontext.getString(R.string.offline)
                itemView.tv_online.setTextColor(
                    ContextCompat.getColor(
                        mcontext,
                        R.color.dash_magenta
                    )
                )
            }

            itemView.tv_doc_name2.text = sValue.username
            itemView.tv_qualification_value.text = sValue.qualifi_name

            if (isStringEmpty(sValue.consul_fee)) {
                itemView.tv_rate_value.text = ""
            } else {
                // For example, consul_fee "10" shows CURRENCY_SYMBAL followed by "10/" and the min
                // string.
                itemView.tv_rate_value.text =
                    (CURRENCY_SYMBAL + sValue.consul_fee + "/" + mcontext.getString(R.string.min))
            }

            // Each optional section below follows the same pattern: an empty value clears the text
            // and hides the whole container, so no label is left without a value.
            if (isStringEmpty(sValue.expertise_list)) {
                itemView.tv_expertise_value.text = ""
                itemView.ll_expertise.visibility = View.GONE
            } else {
                itemView.ll_expertise.visibility = View.VISIBLE
                itemView.tv_expertise_value.text = sValue.expertise_list
            }


            // Reads qulifi_name, which is a separate field from the qualifi_name shown as the
            // qualification.
            if (isStringEmpty(sValue.qulifi_name)) {
                itemView.tv_specialization_value.text = ""
                itemView.ll_specialize.visibility = View.GONE
            } else {
                itemView.ll_specialize.visibility = View.VISIBLE
                itemView.tv_specialization_value.text = sValue.qulifi_name
            }

            if (isStringEmpty(sValue.total_experience)) {
                itemView.tv_experience_value.text = ""
                itemView.ll_experience.visibility = View.GONE
            } else {
                itemView.ll_experience.visibility = View.VISIBLE
                // For example, "5" shows as "5 " followed by the year string.
                itemView.tv_experience_value.text =
                    sValue.total_experience + " " + mcontext.getString(R.string.year)
            }

            if (isStringEmpty(sValue.languages)) {
                itemView.tv_languages_value.text = ""
                itemView.ll_language.visibility = View.GONE
            } else {
                itemView.ll_language.visibility = View.VISIBLE
                itemView.tv_languages_value.text = sValue.languages
            }

            if (isStringEmpty(sValue.institute)) {
                itemView.tv_institutes_value.text = ""
                itemView.ll_institutes.visibility = View.GONE
            } else {
                itemView.ll_institutes.visibility = View.VISIBLE
                itemView.tv_institutes_value.text = sValue.institute
            }


            if (isStringEmpty(sValue.conversation_duration)) {
                itemView.tv_call_dur_val.text = ""
            } else {
                // getTimeMinute's result is appended directly after the raw duration, with no
                // separator added here.
                itemView.tv_call_dur_val.text =
                    sValue.conversation_duration + CommonMethods.getTimeMinute(
                        sValue.conversation_duration,
                        mcontext
                    )
            }


            if (isStringEmpty(sValue.call_date)) {
                itemView.tv_date_value.text = ""
            } else {
                itemView.tv_date_value.text = sValue.call_date
            }

            if (isStringEmpty(sValue.call_time)) {
                itemView.tv_time_value.text = ""
            } else {
                itemView.tv_time_value.text = sValue.call_time
            }


            // Text that does not parse as a float throws, and the catch falls back to 1, the same
            // value used when the field is empty. For example, "4.5" shows 4.5 and "abc" shows 1.
            if (!isStringEmpty(sValue.rating)) {
                try {
                    itemView.ratingBar3.rating = sValue.rating.toFloat()
                } catch (e: Exception) {
                    itemView.ratingBar3.rating = 1f
                }
            } else {
                itemView.ratingBar3.rating = 1f
            }

            // Null or empty falls back to the no_image drawable; any other value is handed to
            // Picasso as a path.
            if (!sValue.image.isNullOrEmpty()) {
                Picasso.get()
                    .load(sValue.image)
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.no_image)
                    .into(itemView.img_user)
            } else {
                Picasso.get()
                    .load(R.drawable.no_image)
                    .placeholder(R.drawable.no_image)
                    .into(itemView.img_user)
            }

            // Listeners are reassigned on every bind, replacing the old ones, so a recycled row
            // always acts on its current sValue.
            itemView.ll_reviews.setOnClickListener {
                // The model is saved before DoctorsRating starts, and the id, photo and name also
                // travel as extras.
                saveCallingDocModel(sValue)
                val intent = Intent(mcontext, DoctorsRating::class.java)
                intent.putExtra("doctor_id", sValue.doctor_id)
                intent.putExtra("doctor_photo", sValue.image)
                intent.putExtra("doctor_name", sValue.username)
                mcontext.startActivity(intent)
            }

            itemView.ll_call.setOnClickListener {
                // The wallet check and whatever follows it are left to the presenter. The adapter
                // only supplies initialLogin.users_id, the doctor id, the mobile, true and the
                // fixed strings above.
                if (isLoggedIn()) {
                    val mobile = sValue.mobile
                    isStringEmpty(sValue.mobile_code)
                    val users_id = initialLogin.users_id
                    mPresenter.checkWalletAmount(
                        users_id
                        , product_type
                        , sValue.doctor_id
                        , type, currency
                        , user_type
                        , request_status
                        , mobile
                        , true
                    )
                } else {
                    mView.showSignUpDialog()
                }
            }

            itemView.tv_chat.setOnClickListener {
                if (isLoggedIn()) {
                    val intent = Intent(mcontext, DoctorChat::class.java)
                    intent.putExtra("doctor_id", sValue.doctor_id)
                    intent.putExtra("title", sValue.username)
                    intent.putExtra("chat_status", sValue.chat_status)
                    mcontext.startActivity(intent)
                } else {
                    mView.showSignUpDialog()
                }
            }

            // Visibility is applied after the enabled state set above, so for other mtype values
            // ll_call is hidden even though it was enabled.
            if (mtype == 1) {
                itemView.ll_history.visibility = View.GONE
                itemView.ll_call.visibility = View.VISIBLE
                itemView.view_line.visibility = View.VISIBLE
                itemView.tv_online.visibility = View.VISIBLE
            } else {
                itemView.ll_history.visibility = View.VISIBLE
                itemView.ll_call.visibility = View.GONE
                itemView.view_line.visibility = View.GONE
                itemView.tv_online.visibility = View.GONE
            }
        }
    }
}
