/*
 * Lists AiObject profiles in RecyclerView rows inflated from lisiting_item, showing name, email, a
 * labelled id, city and state, plus a rounded photo. addingList stores the caller's list and
 * refreshes the rows. onBindViewHolder passes each entry to ViewHolder.bind. Tapping a row posts
 * the AiObject on the default EventBus, so a subscriber for that type handles the selection and
 * the adapter does not.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AiObject
import com.it.livestoc.utils.RoundedTransformation
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.lisiting_item.view.*

import org.greenrobot.eventbus.EventBus

class AiListAdap(  val mcontext: Context,val purpose:String?) : RecyclerView.Adapter<AiListAdap.ViewHolder>(){
    var previousSelected: Int = 0
    var dataList: ArrayList<AiObject>? = ArrayList()
    var id :Int?=null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var  sValue=dataList!![position]
        holder.bind(sValue,position)
    }

    /**
     * Keeps the caller's list reference instead of copying it, so edits to that list show only
     * after another notify.
     */
    fun addingList(dataList: ArrayList<AiObject>) {
        this.dataList=dataList
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.lisiting_item, parent, false)
        )
    }


    inner class ViewHolder(itemView: View):RecyclerView.ViewHolder(itemView), View.OnClickListener {


        override fun onClick(v: View?) {
            val id = v?.id
            if (id != null) {

            }

        }



        /**
         * Holders are recycled, so each optional field sets its visibility both ways; a row that
         * hid a field for one entry must show it again for the next.
         */
        fun bind(sValue:AiObject, pos: Int) {
            itemView.tv_name.text=sValue.username
            itemView.tv_mail.text=sValue.email




            // The grade view is hidden for every entry in this list.
            itemView.tv_grade.visibility=View.GONE

            if (!isStringEmpty(sValue.doctor_id)){
                    itemView.tv_type.visibility = View.VISIBLE
                    // For example, doctor_id "D7" gives the id label string followed by "-D7".
                    itemView.tv_type.text = mcontext.getString(R.string.id) +"-"+  sValue.doctor_id
            }else{
                itemView.tv_type.visibility = View.GONE
            }

            // The mobile text is still filled in, but the view stays hidden.
            itemView.tv_mobile.visibility = View.GONE
            itemView.tv_mobile.text = mcontext.getString(R.string.mobile_no) + ":-" + sValue.mobile

            if (!isStringEmpty(sValue.city)){
                itemView.tv_add_by.visibility = View.VISIBLE
                itemView.tv_add_by.text = mcontext.getString(R.string.city) + "-" + sValue.city
            }else{
                itemView.tv_add_by.visibility = View.GONE
            }
            if (!isStringEmpty(sValue.state)){
                itemView.tv_address.visibility = View.VISIBLE
                itemView.tv_address.text = mcontext.getString(R.string.state)+"-"+ sValue.state
            }else{
                itemView.tv_address.visibility = View.GONE
            }


            // Posts the bound object itself as the event, so subscribers receive the full entry.
            itemView.rv_item.setOnClickListener {
                EventBus.getDefault().post(sValue)
            }


            // Both branches apply the same RoundedTransformation and 200x200 center crop, so rows
            // with and without a photo have the same size and shape.
            if (!isStringEmpty(sValue.image)) {
                Picasso.get().load(sValue.image)
                    .placeholder(R.drawable.no_image).centerCrop().transform(
                        RoundedTransformation(
                            10,
                            10))
                    .resize(200, 200)
                    .into(itemView.img_user)

            }else{
                Picasso.get().load(R.drawable.no_image)
                    .placeholder(R.drawable.no_image).centerCrop().transform(
                        RoundedTransformation(
                            10,
                            10))
                    .resize(200, 200)
                    .into(itemView.img_user)
            }


        }




    }

}
