/*
 * Shows lab entries as cards in a RecyclerView and hides each text field whose value is empty. The
 * isForSelection flag puts every card in one of two modes. In selection mode a tap picks a single
 * lab within the LabListing.DISTANCE limit and reports it to the LabListingView. In contact mode
 * the icon opens the phone dialer. Selection state lives on the LabUserModel objects themselves,
 * and previousSelected records the row last drawn as selected so that a new choice can clear it.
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
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.it.livestoc.activities.LabListing
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.LabUserModel
import com.it.livestoc.views.LabListingView

class LabShowAdapter(
    val mcontext: Context,
    val mView: LabListingView,
     val isForSelection: Boolean
) :

    RecyclerView.Adapter<LabShowAdapter.ViewHolder>()
{
    /**
     * addingList stores the caller's list by reference, so selection flags written here land on
     * the caller's model objects. Every access uses !!, so this must stay non-null.
     */
    var dataList: ArrayList<LabUserModel>? = ArrayList()
    var id: Int? = null
    /**
     * Index of the selected row, or -1 when there is none. It is written in bind whenever a
     * selected item is drawn, and read on the next tap to clear that row.
     */
    var previousSelected = -1

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        val o = dataList!![position]
        holder.bind(o, position)
    }

    fun addingList(
        dataList: ArrayList<LabUserModel>
    ) {
        // Keeps the given list itself rather than a copy, then redraws every row.
        this.dataList = dataList
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.lab_listing_item, parent, false)
        return ViewHolder(view)
    }

    fun clearList() {
        // Empties the current list in place, which also empties the list the caller passed to
        // addingList.
        dataList!!.clear()
        notifyDataSetChanged()
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(sValue: LabUserModel, pos: Int) {

            // Each field below follows the same rule: an empty value hides its view as GONE, and
            // otherwise the view is made visible again and filled, because recycled views may
            // still carry an earlier row's state.
            if(isStringEmpty(sValue.business_name))
                itemView.findViewById<TextView>(R.id.tv_doc_name2).visibility = View.GONE
            else {
                itemView.findViewById<TextView>(R.id.tv_doc_name2).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_doc_name2).text = sValue.business_name
            }

            if(isStringEmpty(sValue.name))
                itemView.findViewById<TextView>(R.id.tv_contact_person_val).visibility = View.GONE
            else {
                itemView.findViewById<TextView>(R.id.tv_contact_person_val).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_contact_person_val).text = sValue.name
            }

            if(isStringEmpty(sValue.phone))
                itemView.findViewById<TextView>(R.id.tv_phone_number_val).visibility = View.GONE
            else {
                itemView.findViewById<TextView>(R.id.tv_phone_number_val).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_phone_number_val).text = sValue.phone
            }


            if(isStringEmpty(sValue.adress))
                itemView.findViewById<TextView>(R.id.tv_tv_address_val).visibility = View.GONE
            else  {
                itemView.findViewById<TextView>(R.id.tv_tv_address_val).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_tv_address_val).text = sValue.adress
            }

            if(isStringEmpty(sValue.distance))
                itemView.findViewById<TextView>(R.id.tv_distance).visibility = View.GONE
            else  {
                itemView.findViewById<TextView>(R.id.tv_distance).visibility = View.VISIBLE
                // Distance arrives as a string and is formatted in the default locale; for example
                // "3.456" becomes "3.46" followed by the km string.
                val one_decimal = String.format("%.2f", sValue.distance.toDouble() )
                itemView.findViewById<TextView>(R.id.tv_distance).text = one_decimal + " " + mcontext.getString(R.string.km)
            }

            // In selection mode the icon shows a checked or unchecked drawable instead of the
            // phone icon.
            if(isForSelection){

                if(sValue.isSelected) {
                    itemView.findViewById<ImageView>(R.id.img_normal_call).setImageResource(R.drawable.check)
                    previousSelected = position
                }else{
                    itemView.findViewById<ImageView>(R.id.img_normal_call).setImageResource(R.drawable.check_1)
                }

                itemView.findViewById<CardView>(R.id.ll_normal).setOnClickListener {

                    // A tap on a row without a distance does nothing. A distance at or above
                    // LabListing.DISTANCE, or one that fails to parse, shows the same max-limit
                    // error.
                    if (!isStringEmpty(sValue.distance)) {
                        try {
                            if (sValue.distance.toDouble() < LabListing.DISTANCE) {

                                // Tapping the lab that is already selected only reports it again
                                // and changes no flags.
                                if (sValue.isSelected)
                                    mView.labSelected(sValue)
                                else {
                                    sValue.isSelected = true
                                    // Marks this row, clears the row recorded in previousSelected,
                                    // then redraws everything so both checkmarks update;
                                    // previousSelected moves when the selected row is rebound.
                                    dataList!!.set(position, sValue)

                                    if (previousSelected != -1) {
                                        val model: LabUserModel = dataList!![previousSelected]
                                        model.isSelected = false
                                        dataList!!.set(previousSelected, model)
                                    }
                                    notifyDataSetChanged()

                                    mView.labSelected(sValue)

                                }

                            } else {
                                mView.showError(LabListing.DISTANCE.toString() + " " + mcontext.getString(R.string.km_is_max_limit))
                            }
                        } catch (e: Exception) {
                            mView.showError(LabListing.DISTANCE.toString() + " " + mcontext.getString(R.string.km_is_max_limit))
                        }
                    }
                }
            }else{
                // In contact mode the icon dials the lab's phone number, and a tap does nothing
                // when the number is empty.
                itemView.findViewById<ImageView>(R.id.img_normal_call).setImageResource(R.drawable.green_phone_icon)

                itemView.findViewById<ImageView>(R.id.img_normal_call).setOnClickListener{

                    if(!isStringEmpty(sValue.phone)) {
                        val callIntent = Intent(Intent.ACTION_DIAL)
                        callIntent.data = Uri.parse("tel:" + sValue.phone)
                        try {
                            mcontext.startActivity(callIntent)
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()
                            Toast.makeText(mcontext, "$e", Toast.LENGTH_SHORT).show()
                        }
                    }

                }

            }
        }
    }

}
