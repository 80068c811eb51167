/*
 * Lists treatment requests in a RecyclerView and lets the user open the phone dialer for the
 * doctor on a request. addingList copies new entries into the adapter's own list and refreshes
 * every row. onBindViewHolder hands each entry to the ViewHolder. The ViewHolder fills the text
 * fields, turns the type and status codes into labels with getRequestType and getRequestStatus,
 * and sets up the call button.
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

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.getRequestStatus
import com.it.livestoc.getRequestType
import com.it.livestoc.isStringEmpty
import com.it.livestoc.R
import com.it.livestoc.model.RequestModel

class MyRequestAdapter(
    val mcontext: Context,
) : RecyclerView.Adapter<MyRequestAdapter.ViewHolder>() {

    var previousSelected = 0
    var dataList: ArrayList<RequestModel>? = ArrayList<RequestModel>()
    var id: Int? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val from = LayoutInflater.from(parent.context)
        return ViewHolder(
            from.inflate(
                R.layout.request_list_item,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = dataList!![position]
        holder.bind(item, position)
    }

    /**
     * Clears and refills the adapter's own list instead of keeping the caller's reference, so
     * later edits to the passed list do not reach the adapter.
     */
    fun addingList(dataList: ArrayList<RequestModel>) {
        this.dataList!!.clear()
        this.dataList!!.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(
            sValue: RequestModel,
            pos: Int,
        ) {
            itemView.findViewById<TextView>(R.id.tv_name).text =
                sValue.doctor_name
            itemView.findViewById<TextView>(R.id.tv_phn_value).text =
                sValue.doctor_mobile
            itemView.findViewById<TextView>(R.id.tv_date_value).text =
                sValue.created_on
            itemView.findViewById<TextView>(R.id.tv_otp_value).text =
                sValue.otp
            itemView.findViewById<TextView>(R.id.tv_req_id).text =
                getRequestType(sValue.treat_type,mcontext )
            itemView.findViewById<TextView>(R.id.tv_req_status).text =
                getRequestStatus(sValue.status,mcontext)
            // Treatment type "6" has no phone contact
            if (sValue.treat_type.equals("6")){
                itemView.findViewById<LinearLayout>(R.id.ll_phone).visibility =View.GONE
                itemView.findViewById<ImageView>(R.id.img_call).visibility =View.GONE
            }else{
                // This branch is needed because recycled holders keep the visibility set for an
                // earlier row. Without it, a row reused after a type "6" row would keep its phone
                // details hidden.
                itemView.findViewById<LinearLayout>(R.id.ll_phone).visibility =View.VISIBLE
                itemView.findViewById<ImageView>(R.id.img_call).visibility =View.VISIBLE
            }
             // A new listener is set on every bind, so a click uses the number of the row now
             // shown, not one captured for an earlier item.
             itemView.findViewById<ImageView>(R.id.img_call).setOnClickListener{
                 // A click does nothing when the number is empty.
                 if (!(sValue.doctor_mobile.isStringEmpty())) {
                     // ACTION_DIAL only opens the dialer with the number filled in, for example
                     // "tel:9876543210", and needs no call permission.
                     val callIntent = Intent(Intent.ACTION_DIAL)
                     callIntent.data =
                         Uri.parse("tel:" + sValue.doctor_mobile)
                     try {
                         mcontext.startActivity(callIntent)
                     } catch (e: ActivityNotFoundException) {
                         e.printStackTrace()
                         Toast.makeText(mcontext, e.toString(), Toast.LENGTH_SHORT).show()
                     }
                 }
            }
        }
    }

}
