/*
 * Lists vaccination packages, one row per PetVaccResponseModel, with name, price, creation date,
 * provider line, an invoice link and a nested list of that package's vaccinations. addingList
 * supplies the data. Each bind decides the provider text and invoice visibility from vt_id,
 * doctor_name, status and invoice. It also attaches a click handler that opens the invoice URL
 * through ACTION_VIEW, and fills the inner RecyclerView through a fresh PetVaccAdapter.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.CURRENCY_SYMBAL
import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.PetVaccResponseModel
import com.it.livestoc.views.PetVaccinationRecordView

class PetVaccListingAdap(
    val mContext: Context,
    val mView: PetVaccinationRecordView
) : RecyclerView.Adapter<PetVaccListingAdap.ViewHolder>() {


    var id: Int? = null
    var previousSelected = 0
    private val viewPool = RecyclerView.RecycledViewPool()
    var dataList: ArrayList<PetVaccResponseModel> = ArrayList()


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList[position], position)


    }

    fun addingList(dataList: ArrayList<PetVaccResponseModel>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.pet_vac_listing_item, parent, false)
        )
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        /**
         * bind overwrites every view state it touches because rows are recycled; pos is not read.
         */
        fun bind(sValue: PetVaccResponseModel, pos: Int) {

            // Hides the invoice link up front so a recycled row never keeps the link state of an
            // earlier package; only the provider branch further down can show it again.
            itemView.findViewById<TextView>(R.id.tv_invoice).visibility=View.GONE
            itemView.findViewById<TextView>(R.id.tv_name).text = sValue.package_name ?: ""
            // The price is shown as the currency symbol, a space and package_price as given, with
            // no number formatting.
            itemView.findViewById<TextView>(R.id.tv_price).text =
                CURRENCY_SYMBAL + " " + sValue.package_price


            // An empty created_on hides the date row instead of showing blank text.
            if (isStringEmpty(sValue.created_on)) {
                itemView.findViewById<TextView>(R.id.tv_date).visibility = View.GONE

            } else {
                itemView.findViewById<TextView>(R.id.tv_date).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_date).text = sValue.created_on

            }


            // Provider text and invoice visibility depend on both vt_id and doctor_name: if either
            // is empty, the row says no provider is assigned and the invoice stays hidden.
            if (!isStringEmpty(sValue.vt_id)) {

                if (!isStringEmpty(sValue.doctor_name)) {

                    // Add the "Dr" title only when the name doesn't already start with it
                    if (sValue.doctor_name!!.startsWith("Dr")) {
                        itemView.findViewById<TextView>(R.id.tv_doc_name).text =
                            mContext.getString(R.string.service_provider) + " : " + sValue.doctor_name
                    } else
                        itemView.findViewById<TextView>(R.id.tv_doc_name).text =
                            mContext.getString(R.string.service_provider) + " : " + mContext.getString(
                                R.string.dr
                            ) + " " + sValue.doctor_name

                    // The invoice link appears only when status has text other than "0" and an
                    // invoice value exists; for example, status "1" with an invoice shows it,
                    // while status "0" hides it whatever the invoice.
                    if (isStringEmpty(sValue.status) || sValue.status == "0" || isStringEmpty(
                            sValue.invoice
                        )
                    ) {
                        itemView.findViewById<TextView>(R.id.tv_invoice).visibility = View.GONE
                    } else {
                        itemView.findViewById<TextView>(R.id.tv_invoice).visibility = View.VISIBLE
                    }

                } else {

                    itemView.findViewById<TextView>(R.id.tv_doc_name).text =
                        mContext.getString(R.string.service_provider_is_not_assigned)

                    itemView.findViewById<TextView>(R.id.tv_invoice).visibility = View.GONE

                }

            } else {

                itemView.findViewById<TextView>(R.id.tv_doc_name).text =
                    mContext.getString(R.string.service_provider_is_not_assigned)

                itemView.findViewById<TextView>(R.id.tv_invoice).visibility = View.GONE

            }


            // The listener is set on every bind, replacing the previous one, so a click always
            // uses the package bound last; it is attached even when the link is hidden.
            itemView.findViewById<TextView>(R.id.tv_invoice).setOnClickListener {

                if (!isStringEmpty(sValue.invoice)) {

                    try {
                        var url = sValue.invoice!!

                        if (!url.contains("http")) {
                            url = "https://$url"
                        }
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        itemView.context.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(
                            itemView.context,
                            "Please check your Web Address or may be your device can not perform this action.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }





            // A null or empty vaccination list hides the nested list; otherwise a new adapter and
            // layout manager are created on each bind and given that list.
            if (sValue.vaccination != null) {

                if (sValue.vaccination.size > 0) {
                    itemView.findViewById<RecyclerView>(R.id.inner_vacc_listing).visibility=View.VISIBLE
                    val mAdapter =
                        PetVaccAdapter(mContext, mView)
                    val mLayoutManager = LinearLayoutManager(mContext)
                    itemView.findViewById<RecyclerView>(R.id.inner_vacc_listing).apply {
                        layoutManager = mLayoutManager
                        adapter = mAdapter
                    }

                    itemView.findViewById<RecyclerView>(R.id.inner_vacc_listing).visibility =
                        View.VISIBLE
                    mAdapter.addingList(sValue.vaccination)

                } else {
                    itemView.findViewById<RecyclerView>(R.id.inner_vacc_listing).visibility =
                        View.GONE
                }
            } else {
                itemView.findViewById<RecyclerView>(R.id.inner_vacc_listing).visibility =
                    View.GONE
            }


        }


    }

}
