/*
 * Shows a list of SemenModel entries as featured_semen_list_item rows in a RecyclerView.
 * addingList swaps in a new list, records which position shows a title, and redraws every row.
 * onCreateViewHolder inflates a row, and onBindViewHolder passes each entry and its position to
 * ViewHolder.bind. bind picks the layout. For a bull listing it shows only the detail card and
 * hides the call icon. Otherwise, entries of type "1" show only a banner image and the rest show
 * the card plus a call icon. Row and call-icon taps are passed back to the SemenListView through
 * openDetail and call.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.model.SemenModel
import com.it.livestoc.views.SemenListView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.featured_semen_list_item.view.*

import java.util.ArrayList

class SemenListingAdap(val context: Context, val mView: SemenListView, val isBullListing:Boolean) : RecyclerView.Adapter<SemenListingAdap.ViewHolder>()
{

    var id: Int? = null
    /**
     * Position of the one row that shows tv_title; the default -1 means no row shows it.
     */
    var posTitle : Int = -1
    var previousSelected : Int = 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // dataList must not be null here, or the !! throws; addingList only ever assigns a
        // non-null list.
        val dataObjects : SemenModel = dataList!!.get(position)
        holder.bind(dataObjects, position)
    }

    /**
     * indexVal becomes posTitle, so indexVal 3 shows the title on the fourth row only.
     * notifyDataSetChanged rebinds every visible row, so the title moves even on rows whose data
     * did not change.
     */
    fun addingList(dataList: ArrayList<SemenModel>, indexVal : Int) {
        posTitle = indexVal
        this.dataList = dataList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    /**
     * Starts as an empty list, so getItemCount returns 0 until addingList is called.
     */
    var dataList: ArrayList<SemenModel>? = ArrayList()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
    {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.featured_semen_list_item, parent, false)
        return ViewHolder(v)
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener
    {
        override fun onClick(v: View?)
        {
            v?.id
        }

            fun bind(sValue: SemenModel, pos: Int)
        {

            // Each branch sets the visibility of img_banner and card_view explicitly because a
            // recycled holder keeps whatever visibility the previous row left on it.
            if(isBullListing)
            {
                itemView.img_call.visibility = View.GONE
                itemView.img_banner.visibility = View.GONE
                itemView.card_view.visibility = View.VISIBLE

                itemView.tv_bull_id_value!!.text = sValue.bull_id
                itemView.tv_name_value!!.text = sValue.name
                itemView.tv_breed_value!!.text = sValue.breed_bull
                itemView.date_of_birth_value!!.text = sValue.dob
                itemView.dam_yeild_value!!.text = sValue.dam_yield
                itemView.daughter_yeild_value!!.text = sValue.doughter_yield

                itemView.company_name_value!!.text = sValue.company_name
                itemView.contact_person_value!!.text = sValue.contact_person

                // NO_CACHE and NO_STORE make Picasso neither read from nor write to its memory
                // cache, so the image is requested again on every bind.
                Picasso.get().load(sValue.image).memoryPolicy(
                    MemoryPolicy.NO_CACHE,
                    MemoryPolicy.NO_STORE
                ).into(itemView.img)

                itemView.img_call.setOnClickListener {

                    mView.call(sValue.phone)
                }
            }
            else
            {
                itemView.img_call.visibility = View.VISIBLE
                // Only the exact value "1" gets the banner-only layout; any other type value falls
                // through to the card layout.
                if(sValue.type.equals("1"))
                {
                    itemView.img_banner.visibility = View.VISIBLE
                    itemView.card_view.visibility = View.GONE

                    Picasso.get().load(sValue.banner).memoryPolicy(
                        MemoryPolicy.NO_CACHE,
                        MemoryPolicy.NO_STORE
                    ).into(itemView.img_banner)
                }
                else
                {
                    itemView.img_banner.visibility = View.GONE
                    itemView.card_view.visibility = View.VISIBLE

                    itemView.tv_bull_id_value!!.text = sValue.bull_id
                    itemView.tv_name_value!!.text = sValue.name
                    itemView.tv_breed_value!!.text = sValue.breed_bull
                    itemView.date_of_birth_value!!.text = sValue.dob
                    itemView.dam_yeild_value!!.text = sValue.dam_yield
                    itemView.daughter_yeild_value!!.text = sValue.doughter_yield

                    itemView.company_name_value!!.text = sValue.company_name
                    itemView.contact_person_value!!.text = sValue.contact_person

                    Picasso.get().load(sValue.image).memoryPolicy(
                        MemoryPolicy.NO_CACHE,
                        MemoryPolicy.NO_STORE
                    ).into(itemView.img)

                    itemView.img_call.setOnClickListener {

                        mView.call(sValue.phone)
                    }
                }
            }

            // With posTitle at -1 every row hides the title; otherwise only the row whose position
            // equals posTitle shows it.
            if(posTitle >= 0)
            {
                if(posTitle == pos)
                {
                    itemView.tv_title.visibility = View.VISIBLE
                }
                else
                {
                    itemView.tv_title.visibility = View.GONE
                }
            }
            else
            {
                itemView.tv_title.visibility = View.GONE
            }

            // The whole bound model is captured, so the detail view receives the entry for this
            // row even after the holder is recycled and rebound.
            itemView.ll_parent.setOnClickListener {


                mView.openDetail(sValue)
            }
        }



        fun bind(pos : Int)
        {
            Picasso.get().load(R.drawable.cow_51).placeholder(R.drawable.cow_51).into(itemView.img)
        }

    }



}
