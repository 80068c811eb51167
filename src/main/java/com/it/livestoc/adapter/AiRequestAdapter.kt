/*
 * Shows a list of AI request records as cards in a RecyclerView. The caller passes a list to
 * addingList, which copies it into the adapter's dataList and redraws every row. onBindViewHolder
 * then hands each record to ViewHolder.bind, which fills the text fields and shows or hides
 * sections depending on status, treat_type and which fields are filled. It also wires the taps
 * that open the straw image or invoice in another app, open the dialer, or pass a treat_type "1"
 * request to MyRequestView.openDetail.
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
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.it.livestoc.getRequestStatus
import com.it.livestoc.getRequestType
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AIRequestAnimalModel
import com.it.livestoc.model.AIRequestModel
import com.it.livestoc.views.MyRequestView
import com.squareup.picasso.Picasso

class AiRequestAdapter (val mcontext: Context, val mView: MyRequestView) : RecyclerView.Adapter<AiRequestAdapter.ViewHolder>() {
    /**
     * Starts as an empty list. Every method below dereferences it with !!, so it has to stay
     * non-null.
     */
    var dataList: ArrayList<AIRequestModel>? = ArrayList()
    var id: Int? = null
    var previousSelected = 0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val listItem: View =
            LayoutInflater.from(parent.context).inflate(R.layout.ai_request_status, parent, false)
        return ViewHolder(listItem)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The adapter position is used directly as an index into dataList, so dataList must not
        // change without a notify call, or the index and the count can disagree.
        val sValue: AIRequestModel = dataList!![position]
        holder.bind(sValue, position)
    }

    /**
     * Copies the given elements into the adapter's own list instead of keeping the caller's list.
     * Later changes to the caller's list only show after another call. notifyDataSetChanged
     * rebinds every visible row.
     */
    fun addingList(dataList: ArrayList<AIRequestModel>) {

        this.dataList!!.clear()
        this.dataList!!.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Rows are recycled, so each view touched here is set in both directions (visible and
         * gone, or text and empty). Otherwise a row could keep a section left over from the record
         * it showed before.
         */
        fun bind(sValue: AIRequestModel, pos: Int) {
            itemView.findViewById<TextView>(R.id.tv_otp_val).setText(" : " + sValue.otp)
            itemView.findViewById<TextView>(R.id.tv_semen_id).setText("#" + sValue.id.toString() + " " + getRequestType(sValue.treat_type, mcontext))
            itemView.findViewById<TextView>(R.id.tv_date_val).setText(" : " + sValue.created_on)
            itemView.findViewById<TextView>(R.id.tv_status_val).setText(" : " + getRequestStatus(sValue.status, mcontext))
            // Both action links start hidden, and the status block below decides whether either
            // comes back.
            itemView.findViewById<TextView>(R.id.tv_invoice).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_straw).visibility = View.GONE
            if (isStringEmpty(sValue.otp)){
                itemView.findViewById<LinearLayout>(R.id.ll_otp).visibility=View.GONE
            }else{
                itemView.findViewById<LinearLayout>(R.id.ll_otp).visibility=View.VISIBLE
            }

            // Picks the action links from status and treat_type. With status "4" and type "3", the
            // invoice shows, and the straw link shows only if straw_image is filled. With status
            // "4" and type "1", only the invoice shows. With status "0" and type "7", both are
            // hidden and the status text is replaced. Any other pair hides both. Example: status
            // "4", type "3", empty straw_image gives an invoice link only.
            if (sValue.status == "4" && sValue.treat_type == "3") {
                itemView.findViewById<TextView>(R.id.tv_invoice).visibility = View.VISIBLE
                if (isStringEmpty(sValue.straw_image)) {
                    itemView.findViewById<TextView>(R.id.tv_straw).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.tv_straw).visibility = View.VISIBLE
                }
            } else if (sValue.status == "4" && sValue.treat_type == "1") {
                itemView.findViewById<TextView>(R.id.tv_invoice).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_straw).visibility = View.GONE
            } else if (sValue.status == "0" && sValue.treat_type == "7") {
                itemView.findViewById<TextView>(R.id.tv_invoice).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_straw).visibility = View.GONE
                // Overwrites the status text set a few lines above, so for this case the mapped
                // status label is never seen.
                itemView.findViewById<TextView>(R.id.tv_status_val).setText(" : " + mcontext.getString(R.string.service_provider_is_not_assigned))
            } else {
                itemView.findViewById<TextView>(R.id.tv_invoice).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_straw).visibility = View.GONE
            }

            // The listener captures this bind's sValue. Rebinding the holder replaces the
            // listener, so a tap always acts on the record shown at that moment.
            itemView.findViewById<TextView>(R.id.tv_straw).setOnClickListener {
                if (!isStringEmpty(sValue.straw_image)) {
                    try {
                        var url:String = sValue.straw_image!!
                        // Open scheme-less addresses over https
                        if (!url.contains("http")) {
                            url = "https://$url"
                        }
                        val intent =
                            Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        itemView.context.startActivity(intent)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        Toast.makeText(
                            itemView.context,
                            "Please check your Web Address or may be your device can not perform this action.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            itemView.findViewById<TextView>(R.id.tv_invoice).setOnClickListener {
                if (!isStringEmpty(sValue.invoice)) {
                    try {
                        var url:String = sValue.invoice!!
                        if (!url.contains("http")) {
                            url = "https://$url"
                        }
                        val intent =
                            Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        itemView.context.startActivity(intent)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        Toast.makeText(
                            itemView.context,
                            "Please check your Web Address or may be your device can not perform this action.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
            // vt_name alone decides whether the contact row and the call icon appear. A record
            // with vt_mobile but no vt_name shows no call icon.
            if (isStringEmpty(sValue.vt_name)) {
                itemView.findViewById<LinearLayout>(R.id.ll_contact).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.img_call).visibility = View.GONE

            } else {
                itemView.findViewById<LinearLayout>(R.id.ll_contact).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.img_call).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_contact_val).setText(" : " + sValue.vt_name)

            }

            // Only the first animal in animal_data is shown. The number shown next to "#" comes
            // from the request's animal_id, not from the animal model.
            val data = sValue.animal_data
            if (data != null && data.size > 0) {
                itemView.findViewById<LinearLayout>(R.id.ll_breed).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.ll_category).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.item_image2).visibility = View.VISIBLE
                if (!isStringEmpty(sValue.animal_id)) {
                    itemView.findViewById<TextView>(R.id.tv_prem_breed2).setText(": #" + sValue.animal_id)
                } else {
                    itemView.findViewById<TextView>(R.id.tv_prem_breed2).setText("")
                }
                val model: AIRequestAnimalModel = data[0]
                if (!isStringEmpty(model.animal_category)) {
                    itemView.findViewById<TextView>(R.id.tv_category_val2).setText(" : " + model.animal_category)
                } else {
                    itemView.findViewById<TextView>(R.id.tv_category_val2).setText("")
                }
                // A picture is loaded only when the image list exists, has entries, and its first
                // entry is non-empty. That picture is resized to 200 by 200 and center-cropped.
                // Every other case loads the no_image drawable, so the view never keeps an earlier
                // row's picture.
                if (model.animal_image != null && model.animal_image!!.isNotEmpty()) {
                    if (!isStringEmpty(model.animal_image!![0])) {
                        Picasso.get().load(model.animal_image!![0]).placeholder(R.drawable.no_image)
                            .centerCrop()
                            .resize(200, 200)
                            .into(itemView.findViewById<ImageView>(R.id.item_image2))
                    } else {
                        Picasso.get().load(R.drawable.no_image).placeholder(R.drawable.no_image)
                            .into(itemView.findViewById<ImageView>(R.id.item_image2))
                    }
                } else {
                    Picasso.get().load(R.drawable.no_image).placeholder(R.drawable.no_image)
                        .into(itemView.findViewById<ImageView>(R.id.item_image2))
                }
            } else {
                itemView.findViewById<LinearLayout>(R.id.ll_breed).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.ll_category).visibility = View.GONE
                // Clears the breed text so a recycled row holds nothing stale. The category text
                // is left as is, but its row is hidden.
                itemView.findViewById<TextView>(R.id.tv_prem_breed2).setText("")
                itemView.findViewById<ImageView>(R.id.item_image2).visibility = View.GONE
            }


            if (!isStringEmpty(sValue.semen_tag_no)) {
                itemView.findViewById<LinearLayout>(R.id.ll_bull).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_bull_val).setText(" : " + sValue.semen_tag_no)
            } else {
                itemView.findViewById<LinearLayout>(R.id.ll_bull).visibility = View.GONE
                // Clearing the text matters for the group step below. That step checks whether the
                // field already has text, and a recycled row's old value would otherwise get the
                // group appended to it.
                itemView.findViewById<TextView>(R.id.tv_bull_val).setText("")
            }
            // Adds the semen group to the bull row. Example: tag "B12" with group "G1" gives " :
            // B12 (G1)". An empty tag with group "G1" gives " : G1". With an empty group, the
            // result of the tag step stands.
            if (!isStringEmpty(sValue.seman_groups)) {
                itemView.findViewById<LinearLayout>(R.id.ll_bull).visibility = View.VISIBLE
                // Append the group to an existing bull value, otherwise show it alone
                if (!isStringEmpty(itemView.findViewById<TextView>(R.id.tv_bull_val).text.toString())) {
                    itemView.findViewById<TextView>(R.id.tv_bull_val).append(" (" + sValue.seman_groups + ")")
                } else {
                    itemView.findViewById<TextView>(R.id.tv_bull_val).setText(" : " + sValue.seman_groups)
                }
            }
            // ACTION_DIAL opens the dialer with the number filled in and places no call itself.
            // Only ActivityNotFoundException is caught here, and the toast shows that exception's
            // text.
            itemView.findViewById<ImageView>(R.id.img_call).setOnClickListener {
                if (!isStringEmpty(sValue.vt_mobile)) {
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:" + sValue.vt_mobile)
                    try {
                        mcontext.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                        Toast.makeText(mcontext, e.toString(), Toast.LENGTH_SHORT).show()
                    }
                }
            }

            // Only treat_type "1" requests open the detail view. adapterPosition is read at tap
            // time rather than using the bound pos, so the handler follows the row's current place
            // in dataList.
            itemView.findViewById<CardView>(R.id.card_view).setOnClickListener {
                if (!isStringEmpty(sValue.treat_type) && sValue.treat_type=="1") {
                    mView.openDetail(adapterPosition, dataList!![adapterPosition])
                }
            }

        }

    }


}
