/*
 * Displays AIRecordsModel entries as RecyclerView rows inflated from animal_record_list_item.
 * addingList copies a new batch into the adapter's own list and refreshes every row.
 * onCreateViewHolder builds the rows and onBindViewHolder hands each record to ViewHolder.bind.
 * bind fills the text fields with fallbacks, loads the bull image with Picasso, and wires a row
 * click that opens PremiumBullDetail for that record's b_id.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.activities.PremiumBullDetail
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AIRecordsModel
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.animal_record_list_item.view.*

class AIAnimalRecordAdap(  val mcontext: Context) : RecyclerView.Adapter<AIAnimalRecordAdap.ViewHolder>(){
    // The adapter keeps this one list instance and only changes its contents in addingList, so the
    // non-null assertions in the overrides hold.
    var dataList: ArrayList<AIRecordsModel>? = ArrayList()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val  sValue=dataList!![position]
        holder.bind(sValue,position)
    }


    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.animal_record_list_item, parent, false)
        )
    }

    // Clears and copies rather than keeping the caller's reference, so later edits to the argument
    // do not reach the rows; an empty argument empties the list.
    fun addingList(dataList: ArrayList<AIRecordsModel>) {
        this.dataList!!.clear()
        this.dataList!!.addAll(dataList)
        // Rebinds every visible row, since no per-item change is reported.
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View):RecyclerView.ViewHolder(itemView), View.OnClickListener {


        override fun onClick(v: View?) {
            val id = v?.id
            if (id != null) {

            }

        }



        /**
         * Holders are recycled, so every field is set on each bind and nothing from a previous
         * record remains.
         */
        fun bind(sValue: AIRecordsModel, pos: Int) {
            itemView.tv_name.text=sValue.bull_id
            // The name falls back to bull_no when bull_id is empty; for example, bull_id "" and
            // bull_no "B12" shows "B12".
            if (isStringEmpty(sValue.bull_id)){
                itemView.tv_name.text=sValue.bull_no
            }

            // Blanks the optional fields first so a recycled row does not show the last record's
            // values when these are empty.
            itemView.tv_breed.text=""
            itemView.tv_service_provider.text=""
            itemView.tv_date.text=""
            itemView.tv_group.text=""
            if (!isStringEmpty(sValue.bread_name)){
                itemView.tv_breed.text=sValue.bread_name
            }

            if (!isStringEmpty(sValue.doctor_name)){
                itemView.tv_service_provider.text=sValue.doctor_name
            }
            if (!isStringEmpty(sValue.date)){
                itemView.tv_date.text=sValue.date
            }
            if (!isStringEmpty(sValue.groups_name)){
                itemView.tv_group.text=sValue.groups_name
            }

            if (!isStringEmpty(sValue.doctor_name)){
                itemView.tv_service_provider.text=sValue.doctor_name
            }


            // A null or empty image both end up showing no_image; a real URL is center-cropped to
            // 200x200, with no_image shown while it loads.
            if (sValue.bull_image!=null){
                if (!isStringEmpty(sValue.bull_image)) {
                    Picasso.get().load(sValue.bull_image)
                        .placeholder(R.drawable.no_image).centerCrop()
                        .resize(200, 200)
                        .into(itemView.img_user)

                }else{
                    Picasso.get().load(R.drawable.no_image)
                        .placeholder(R.drawable.no_image).into(itemView.img_user)
                }
            }else{
                Picasso.get().load(R.drawable.no_image)
                    .placeholder(R.drawable.no_image).into(itemView.img_user)
            }

            // Replaced on each bind so the click uses the current record; sends b_id as "bull_id",
            // for_ai true and empty price extras.
            itemView.setOnClickListener {

                mcontext.startActivity(Intent(mcontext,PremiumBullDetail::class.java).putExtra("bull_id",sValue.b_id)
                    .putExtra("for_ai",true).putExtra("ai_price","").putExtra("farmer_offer_price",""))
            }


        }




    }

}
