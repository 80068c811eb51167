/*
 * Fills a RecyclerView with purchasable package rows, each with a header that can expand to show
 * price details. At most one row is expanded at a time, tracked by an index shared by all rows. A
 * header tap changes that index, rebinds every row and asks the host view to scroll to the newly
 * opened row. Either buy button passes the row's item to the host view. The list is replaced as a
 * whole through addingList, which rebinds everything.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.text.Html
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.currency
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.BuyPackagesObject
import com.it.livestoc.views.VaccPackagesView

import java.util.ArrayList

class VaccinationAdap(val context: Context, val type:Int, val mRecyclerView: RecyclerView, val mView: VaccPackagesView):RecyclerView.Adapter<VaccinationAdap.ViewHolder>() {
    var dataList: ArrayList<BuyPackagesObject>? = arrayListOf()
    var id:Int?=null
    /**
     * Position of the expanded row, or -1 when every row is collapsed. Tapping the open row's
     * header sets it back to -1.
     */
    var previousSelected=-1

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList!![position],position)
    }

    /**
     * Keeps the given list itself rather than a copy, then rebinds all rows so the count and
     * contents match.
     */
    fun addingList(dataList: ArrayList<BuyPackagesObject>)
    {
        this.dataList=dataList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VaccinationAdap.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.vaccination_list_item,
                parent,
                false
            )
        )
    }

    inner class ViewHolder(itemView:View):RecyclerView.ViewHolder(itemView),View.OnClickListener{

        /**
         * Every bound row has all of its visibility states set, so a recycled view never keeps the
         * expansion or optional lines of the row it showed before.
         */
        fun bind(sValue: BuyPackagesObject,pos:Int)
        {
            if(pos==previousSelected)
            {
                itemView.findViewById<LinearLayout>(R.id.ll_price_detail).visibility=View.VISIBLE
                // The arrow is turned 180 degrees when the row is open. The 360 used for closed
                // rows looks the same as no rotation.
                itemView.findViewById<ImageView>(R.id.img_down_icon).rotation="180".toFloat()
            }else{
                itemView.findViewById<LinearLayout>(R.id.ll_price_detail).visibility=View.GONE
                itemView.findViewById<ImageView>(R.id.img_down_icon).rotation="360".toFloat()
            }
            // The spacer is shown only under the last row. For example, with 5 items only position
            // 4 shows it.
            if(pos==dataList!!.size-1)
            {
                itemView.findViewById<View>(R.id.empty_view).visibility=View.VISIBLE
            }else{
                itemView.findViewById<View>(R.id.empty_view).visibility=View.GONE
            }

            itemView.findViewById<TextView>(R.id.tv_title_1).text=sValue!!.package_name
            itemView.findViewById<TextView>(R.id.tv_name_2).text=sValue!!.features
            itemView.findViewById<TextView>(R.id.tv_vacc_price_value).text=currency+sValue!!.package_price

            itemView.findViewById<TextView>(R.id.tv_visit_charge).text=currency+sValue!!.doctor_visiting_charges
            // The visit charge line is shown only when the text parses as an Int above zero. "50"
            // shows it, while "0", "" or "12.5" hide it; "12.5" hides it because toInt throws.
            if(!isStringEmpty(sValue!!.doctor_visiting_charges)) {
                try {
                    if(sValue!!.doctor_visiting_charges.toInt()>0) {
                        itemView.findViewById<LinearLayout>(R.id.ll_visit_charge).visibility = View.VISIBLE
                    }else
                    {
                        itemView.findViewById<LinearLayout>(R.id.ll_visit_charge).visibility = View.GONE
                    }
                }catch (e:Exception)
                {
                    itemView.findViewById<LinearLayout>(R.id.ll_visit_charge).visibility = View.GONE
                }
            }else
            {
                itemView.findViewById<LinearLayout>(R.id.ll_visit_charge).visibility = View.GONE
            }


            // The GST line follows the same rule as the visit charge line. Its text is set whether
            // or not the line is shown.
            if(!isStringEmpty(sValue!!.gst)) {
                try {
                    if(sValue!!.gst.toInt()>0) {
                        itemView.findViewById<LinearLayout>(R.id.ll_gst).visibility = View.VISIBLE
                    }else
                    {
                        itemView.findViewById<LinearLayout>(R.id.ll_gst).visibility = View.GONE
                    }
                }catch (e:Exception)
                {
                    itemView.findViewById<LinearLayout>(R.id.ll_gst).visibility = View.GONE
                }
            }else
            {
                itemView.findViewById<LinearLayout>(R.id.ll_gst).visibility = View.GONE
            }
            itemView.findViewById<TextView>(R.id.tv_gst).text=currency+sValue!!.gst
            itemView.findViewById<TextView>(R.id.tv_price_val).text=currency+sValue!!.total

            // If HTML parsing throws, the raw text is shown as plain text.
            try {
                itemView.findViewById<TextView>(R.id.tv_des).text=Html.fromHtml(sValue!!.package_desc)
            }catch (e:Exception)
            {
                itemView.findViewById<TextView>(R.id.tv_des).text= SpannableString(sValue!!.package_desc)
            }

            try {
                itemView.findViewById<TextView>(R.id.tv_age).text=Html.fromHtml(sValue!!.package_short_desc)
            }catch (e:Exception)
            {
                itemView.findViewById<TextView>(R.id.tv_age).text= SpannableString(sValue!!.package_short_desc)
            }


            // Click listeners are set again on each bind and replace the old ones. They read
            // adapterPosition when clicked rather than the bound pos, so they still act on the
            // right row after the list shifts.
            itemView.findViewById<RelativeLayout>(R.id.rl_header).setOnClickListener {

                if(previousSelected==adapterPosition)
                {
                    previousSelected=-1
                    itemView.invalidate()
                    notifyDataSetChanged()
                }else{
                    previousSelected=adapterPosition
                    itemView.invalidate()
                    notifyDataSetChanged()
                    // Scrolls to the new row with an offset of 100. The collapse branch does not
                    // scroll.
                    mView.scrollToPositionWithOffset(previousSelected,100)
                }
            }
            itemView.findViewById<TextView>(R.id.tv_buy_first).setOnClickListener {
              mView.packSelected(dataList!![adapterPosition])
            }

            itemView.findViewById<TextView>(R.id.tv_buy).setOnClickListener {
                mView.packSelected(dataList!![adapterPosition])
            }

        }

        override fun onClick(view: View?) {

            when(view?.id)
            {

            }
        }

    }
}
