/*
 * Shows company listing records in a RecyclerView, one row layout per record, with extra sections
 * only for records whose user_type and payment_status both equal "1". The adapter owns the list.
 * bind resets visibility and text on every call because rows are recycled. Tapping "view more"
 * sets a flag on the record and rebinds that row, which then reveals address, email, landline and
 * an images link. Phone calls and image viewing are handed to the CompanyListingView passed in at
 * construction.
 */
package com.it.livestoc.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.CompanyListingObejct
import com.it.livestoc.views.CompanyListingView

/**
 * mView receives the call and product-image requests that row taps raise.
 */
@SuppressLint("SetTextI18n")
class CompanyListAdapter(val context: Context, val mtype: Int, val mView: CompanyListingView) : RecyclerView.Adapter<CompanyListAdapter.ViewHolder>() {

    var id: Int? = null
    /**
     * Must stay non-null, since binding, counting and clearing all dereference it with !!.
     */
    var dataList: ArrayList<CompanyListingObejct>? = ArrayList()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The adapter position is passed along so the view-more listener can write the updated
        // record back to the same index.
        holder.bind(dataList!![position], position)
    }

    /**
     * Stores the caller's ArrayList by reference rather than copying it, so clearList and
     * view-more updates change that same list object.
     */
    fun addingList(dataList: ArrayList<CompanyListingObejct>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    /**
     * Empties the current list in place and redraws every row.
     */
    fun clearList() {
        dataList!!.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the returned view to the parent itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.normal_listing_item, parent, false)
        return ViewHolder(view)
    }

    var previousSelected = 0

    /**
     * Declared inner so bind's listeners can reach dataList, mView and notifyItemChanged on the
     * adapter.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        override fun onClick(v: View?) {
            val viewId = v?.id
            viewId?.let {

            }
        }

        fun bind(companyListing: CompanyListingObejct, positionI: Int) {

            itemView.findViewById<TextView>(R.id.tv_compnay_name).text = companyListing.name
            itemView.findViewById<TextView>(R.id.tv_company_name_value).text = companyListing.name
            itemView.findViewById<TextView>(R.id.tv_contact_person).text =
                companyListing.contact_person

            // Detail sections start hidden so a recycled row that showed another record's expanded
            // details begins collapsed; the view_more branch below shows them again.
            itemView.findViewById<LinearLayout>(R.id.ll_address).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.ll_email).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.ll_landline).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_product_images).visibility = View.GONE

            // Both fields must equal "1" to enter this branch; for example user_type "1" with
            // payment_status "0" goes to the else branch, which hides all premium sections.
            if (companyListing.user_type.equals("1") && companyListing.payment_status.equals("1")) {
                itemView.findViewById<LinearLayout>(R.id.ll_1).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.ll_product).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.ll_location).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.ll_description).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.ll_header).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_view_more).visibility = View.VISIBLE

                // Texts are cleared first so that, when this record's field is empty, a recycled
                // view does not keep a previous company's value.
                itemView.findViewById<TextView>(R.id.tv_brand_value).text = ""
                itemView.findViewById<TextView>(R.id.tv_product_value).text = ""
                itemView.findViewById<TextView>(R.id.ttv_location_value).text = ""
                itemView.findViewById<TextView>(R.id.tv_description_value).text = ""
                if (!isStringEmpty(companyListing.brand)) {
                    itemView.findViewById<TextView>(R.id.tv_brand_value).setText(companyListing.brand)
                }
                if (!isStringEmpty(companyListing.product)) {
                    itemView.findViewById<TextView>(R.id.tv_product_value).setText(companyListing.product)
                }
                if (!isStringEmpty(companyListing.city)) {
                    itemView.findViewById<TextView>(R.id.ttv_location_value).setText(companyListing.city)
                }
                // State is appended after the city text: city "A" and State "B" give "A, B", while
                // an empty city with State "B" gives ", B".
                if (!isStringEmpty(companyListing.State)) {
                    itemView.findViewById<TextView>(R.id.ttv_location_value).append(", " + companyListing.State)
                }
                if (!isStringEmpty(companyListing.discription)) {
                    itemView.findViewById<TextView>(R.id.tv_description_value).setText(companyListing.discription)
                }

                if (!isStringEmpty(companyListing.brand)) {
                    itemView.findViewById<TextView>(R.id.tv_brand_value).setText(companyListing.brand)
                }


                // The guard makes later taps do nothing once the row is expanded. The flag is
                // stored back into dataList and notifyItemChanged triggers a fresh bind that takes
                // the expanded branch. positionI is the index captured when this row was bound.
                itemView.findViewById<TextView>(R.id.tv_view_more).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (!companyListing.view_more) {
                            companyListing.view_more = true
                            dataList!!.set(positionI, companyListing)
                            notifyItemChanged(positionI)
                        }
                    }

                })

                // Shown code never resets view_more to false, so once a record is expanded it
                // stays expanded whenever its row is bound again.
                if (companyListing.view_more) {

                    itemView.findViewById<TextView>(R.id.tv_view_more).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(R.id.ll_address).visibility = View.VISIBLE
                    itemView.findViewById<LinearLayout>(R.id.ll_email).visibility = View.VISIBLE
                    itemView.findViewById<LinearLayout>(R.id.ll_landline).visibility = View.VISIBLE
                    // Location stays hidden while expanded and is shown only in the collapsed
                    // state below.
                    itemView.findViewById<LinearLayout>(R.id.ll_location).visibility = View.GONE

                    itemView.findViewById<TextView>(R.id.tv_email_value).text = ""
                    itemView.findViewById<TextView>(R.id.tv_address_value).text = ""
                    itemView.findViewById<TextView>(R.id.tv_landline_value).text = ""
                    if (!isStringEmpty(companyListing.email)) {
                        itemView.findViewById<TextView>(R.id.tv_email_value).setText(companyListing.email)
                    }

                    if (!isStringEmpty(companyListing.address1)) {
                        itemView.findViewById<TextView>(R.id.tv_address_value).setText(companyListing.address1)
                    }

                    // address2 follows address1 after one space, so "X" and "Y" give "X Y".
                    if (!isStringEmpty(companyListing.address2)) {
                        itemView.findViewById<TextView>(R.id.tv_address_value).append(" " + companyListing.address2)
                    }

                    if (!isStringEmpty(companyListing.land_line)) {
                        itemView.findViewById<TextView>(R.id.tv_landline_value).setText(companyListing.land_line)
                    }
                    // This setText replaces the first landline, so when both land_line and
                    // land_line2 are set, only land_line2 is displayed.
                    if (!isStringEmpty(companyListing.land_line2)) {
                        itemView.findViewById<TextView>(R.id.tv_landline_value).setText(companyListing.land_line2)
                    }

                    // The images link appears only when the list is non-null and holds at least
                    // one entry; otherwise it stays hidden.
                    if (companyListing.images != null) {
                        if (companyListing.images!!.size > 0) {
                            itemView.findViewById<TextView>(R.id.tv_product_images).visibility = View.VISIBLE
                        } else {
                            itemView.findViewById<TextView>(R.id.tv_product_images).visibility = View.GONE
                        }
                    } else {
                        itemView.findViewById<TextView>(R.id.tv_product_images).visibility = View.GONE
                    }

                    // The listener is attached even when the link is hidden, and it passes the
                    // whole record to mView.
                    itemView.findViewById<TextView>(R.id.tv_product_images).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            mView.openProductImages(companyListing)
                        }
                    })
                } else {
                    // Collapsed premium rows show location and the view-more link and hide the
                    // contact details and images link.
                    itemView.findViewById<TextView>(R.id.tv_view_more).visibility = View.VISIBLE
                    itemView.findViewById<LinearLayout>(R.id.ll_address).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(R.id.ll_email).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(R.id.ll_landline).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(R.id.ll_location).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_product_images).visibility = View.GONE

                }

            } else {
                // For non-premium records only name and contact person stay visible, because the
                // detail sections were already hidden above.
                itemView.findViewById<LinearLayout>(R.id.ll_1).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.ll_product).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.ll_location).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.ll_description).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.ll_header).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_view_more).visibility = View.GONE
            }

            itemView.findViewById<LinearLayout>(R.id.ll_premium).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // type is read, but no action is taken for the premium tap
                    mtype
                }
            })

            //call

            itemView.findViewById<ImageView>(R.id.img_prem_call).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // mobile is preferred and mobile2 is the fallback; if isStringEmpty reports
                    // both empty, the tap does nothing.
                    if (!isStringEmpty(companyListing.mobile)) {
                        mView.call(companyListing.mobile!!)
                    } else if (!isStringEmpty(companyListing.mobile2)) {
                        mView.call(companyListing.mobile2!!)
                    }

                }
            })


        }
    }


}
