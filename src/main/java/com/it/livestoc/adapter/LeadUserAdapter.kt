/*
 * Shows a list of leads in a RecyclerView and hides a lead's contact details until the lead is
 * unlocked. Rows whose status is "0" show fixed masked strings for phone and address, plus an
 * unlock button that passes the lead's id and price to the DealerLeadsView wallet check. Any other
 * status shows the real mobile number and address and lets the call button open the dialer. After
 * an unlock, changeStatus marks the lead as "1" and redraws the list. addingList swaps in a new
 * list, and clearList empties the current one.
 */
package com.it.livestoc.adapter

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.LeadUserModel
import com.it.livestoc.utils.CommonMethods
import com.it.livestoc.views.DealerLeadsView
import com.squareup.picasso.Picasso

class LeadUserAdapter(val mcontext: Context, val mView: DealerLeadsView) :
    RecyclerView.Adapter<LeadUserAdapter.ViewHolder>() {
    /**
     * Nullable, but every access uses !!, so setting it to null would crash the next getItemCount
     * or bind. addingList stores the caller's own list object here, so clearList empties that same
     * list.
     */
    var dataList: ArrayList<LeadUserModel>? = ArrayList()
    var id: Int? = null
    var previousSelected = 0
    /**
     * Shown instead of the real number while a lead is locked; the address mask below works the
     * same way.
     */
    var encryption_phone: String = "xxxxxxxxxx"
    var encryption_address: String = "xxxxxxxxxx xxxxxxxxx"


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val myListData = dataList!![position]
        holder.bind(myListData, position)
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val mAdapterConsonantBinding: View =
            layoutInflater.inflate(R.layout.leads_list_item, parent, false)
        return ViewHolder(mAdapterConsonantBinding)
    }

    /* Clear Adapter*/
    fun clearList() {
        dataList!!.clear()
        notifyDataSetChanged()
    }

    // Marks the lead with the given id as unlocked (status "1")
    fun changeStatus(lead_id: String) {
        // Matches ids ignoring case. For example, ids ["A12", "b7"] and lead_id "B7" give index 1.
        // If nothing matches, lead is null and indexOf returns -1, which the guard below skips.
        val lead: LeadUserModel? = dataList!!.filter { it.id.equals(lead_id, true) }.firstOrNull()
        val index = dataList!!.indexOf(lead)
        if(index >= 0){
            if (index < dataList!!.size) {
                val model = dataList!![index]
                model.status = "1"
                dataList!!.set(index, model)
                // Rebinds every row, so the unlocked row hides its unlock button and shows the
                // real mobile and address.
                notifyDataSetChanged()
            }
        }

    }

    fun addingList(dataList: ArrayList<LeadUserModel>) {
        // Replaces the list instead of appending to it, so rows from the previous list disappear.
        this.dataList = dataList
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun bind(sValue: LeadUserModel, pos: Int) {
            // Rows are recycled, so every branch here sets visibility both ways. Otherwise a row
            // could keep GONE or old text from an earlier item.
            if (isStringEmpty(sValue.full_name)) {
                itemView.findViewById<TextView>(R.id.tv_contact_person_val).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.tv_contact_person_val).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_contact_person_val).text =
                    sValue.full_name
            }

            if (isStringEmpty(sValue.perposs)) {
                itemView.findViewById<TextView>(R.id.tv_purpose).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.tv_purpose).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_purpose).text =
                    mcontext.getString(R.string.purpose) + " : " + sValue.perposs
            }

            if (isStringEmpty(sValue.created_on)) {
                itemView.findViewById<TextView>(R.id.tv_date_val).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.tv_date_val).visibility = View.VISIBLE
                // created_on is read with the pattern "yyyy-MM-dd HH:mm:ss". How it is displayed
                // depends on CommonMethods.getDateMonthFromPickDeal.
                itemView.findViewById<TextView>(R.id.tv_date_val).text =
                    CommonMethods.getDateMonthFromPickDeal(sValue.created_on,false,"yyyy-MM-dd HH:mm:ss")
            }

            // Locked leads show masked contact details and the unlock button
            if (sValue.status == "0") {
                itemView.findViewById<TextView>(R.id.tv_phone_number_val).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_phone_number_val).text = encryption_phone
                itemView.findViewById<TextView>(R.id.tv_unlock).visibility = View.VISIBLE
            } else {
                // Any status other than "0" counts as unlocked, including null or unexpected
                // values.
                if (isStringEmpty(sValue.mobile)) {
                    itemView.findViewById<TextView>(R.id.tv_phone_number_val).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.tv_phone_number_val).visibility =
                        View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_phone_number_val).text = sValue.mobile
                }
                itemView.findViewById<TextView>(R.id.tv_unlock).visibility = View.GONE
            }

            // For unlocked leads, the address falls back to state_name and is hidden only when
            // both are empty. For example, address "" and state_name "Punjab" shows "Punjab".
            if (sValue.status == "0") {
                itemView.findViewById<TextView>(R.id.tv_tv_address_val).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_tv_address_val).text = encryption_address
            } else {
                if (isStringEmpty(sValue.address)) {
                    if (!isStringEmpty(sValue.state_name)) {
                        itemView.findViewById<TextView>(R.id.tv_tv_address_val).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tv_tv_address_val).text = sValue.state_name
                    } else {
                        itemView.findViewById<TextView>(R.id.tv_tv_address_val).visibility = View.GONE
                    }
                } else {
                    itemView.findViewById<TextView>(R.id.tv_tv_address_val).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_tv_address_val).text = sValue.address
                }
            }

            if (!isStringEmpty(sValue.image)) {
                Picasso.get()
                    .load(sValue.image)
                    .placeholder(R.drawable.no_image)
                    .into(itemView.findViewById<ImageView>(R.id.img_user))
            } else {
                // Loading no_image explicitly replaces any picture left in a recycled row by an
                // earlier item.
                Picasso.get()
                    .load(R.drawable.no_image)
                    .placeholder(R.drawable.no_image)
                    .into(itemView.findViewById<ImageView>(R.id.img_user))
            }

            itemView.findViewById<TextView>(R.id.tv_call).setOnClickListener {
                // A tap does nothing while the lead is locked or has no mobile number, even though
                // the button stays clickable.
                if (!isStringEmpty(sValue.mobile) && sValue.status != "0") {
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:" + sValue.mobile)
                    try {
                        mcontext.startActivity(intent)
                    } catch (activityNotFoundException: ActivityNotFoundException) {
                        activityNotFoundException.printStackTrace()
                        Toast.makeText(mcontext, activityNotFoundException.toString(), Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            }
            itemView.findViewById<TextView>(R.id.tv_unlock).setOnClickListener {
                // Sends the lead id, "INR", the lead's price and true. The other arguments are
                // empty strings, and what the unlock does next is up to DealerLeadsView.
                mView.checkWalletAmount("","",sValue.id,"","INR","","",sValue.price,true)
            }
        }
    }
}
