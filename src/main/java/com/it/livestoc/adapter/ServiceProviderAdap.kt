/*
 * A list adapter that shows service providers as rows with a name, a referral code and a round
 * photo. Data comes in either by replacing the whole list through addingList or by appending one
 * provider at a time through addingListData, which skips providers whose mobile number is already
 * listed. Both paths redraw the whole list. onBindViewHolder passes each row's model to
 * ViewHolder.bind, which fills the inflated sp_item_view layout.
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
import com.it.livestoc.model.SpModel
import com.it.livestoc.utils.BorderCircleTransformation
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator

class ServiceProviderAdap(val mcontext: Context):RecyclerView.Adapter<ServiceProviderAdap.ViewHolder>() {
    /**
     * Declared nullable but created non-null and never reassigned, so every `!!` on it succeeds.
     */
    var dataList: ArrayList<SpModel>? = ArrayList()
    var previousSelected: Int = 0
    var id:Int?= null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList!!.get(position),position)
    }

    /**
     * Copies the given items into the adapter's own list instead of keeping the caller's
     * reference, so later changes to the caller's list do not reach the adapter.
     */
    fun addingList(dataList: ArrayList<SpModel>) {
        this.dataList!!.clear()
        this.dataList!!.addAll(dataList)
        notifyDataSetChanged()
    }
    /**
     * An example: with a listed provider whose mobile is "111", a new model with mobile "111" is
     * dropped and one with "222" is appended. Kotlin's nullable equals also treats two null
     * mobiles as duplicates.
     */
    fun addingListData(spModel: SpModel) {
        if(dataList!!.size>0){
            var flag:Boolean=false
            // skip providers whose mobile number is already listed
            flag=dataList!!.any {
                it.mobile.equals(spModel.mobile)
            }
            if (!flag){
                dataList!!.add(spModel)
            }
        }else
            dataList!!.add(spModel)
        // Runs even when the duplicate check dropped the item, so the list is redrawn either way.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
            R.layout.sp_item_view,parent,false))
    }

    public inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView),View.OnClickListener {
        override fun onClick(v: View?) { v?.id }

        fun bind(sValue: SpModel, pos: Int) {
            itemView.findViewById<TextView>(R.id.tv_doc_name).text=sValue.name
            // Shows the localized referral-code label, then ":-", then the code.
            itemView.findViewById<TextView>(R.id.tv_mob).text=mcontext.getString(R.string.referal_code)+":-"+sValue.refral_code
            // The call icon is hidden for every row, so its click listener below only matters if
            // something else makes the icon visible.
            itemView.findViewById<ImageView>(R.id.img_call).visibility=View.GONE
            itemView.findViewById<ImageView>(R.id.img_call).setOnClickListener {
                if (!isStringEmpty(sValue.mobile)){
                    // ACTION_DIAL only opens the dialer with the number filled in and does not
                    // place the call.
                    val callIntent = Intent(Intent.ACTION_DIAL)
                    callIntent.data = Uri.parse("tel:"+ sValue.mobile)
                    try{
                        mcontext.startActivity(callIntent)
                    } catch (e: ActivityNotFoundException){
                        e.printStackTrace()
                        // Thrown when no installed app handles the dial intent; the exception text
                        // is shown to the user instead of crashing.
                        Toast.makeText(mcontext, e.toString(), Toast.LENGTH_SHORT).show()
                    }
                }
            }


            // A blank URL becomes null, so Picasso shows the placeholder and makes no request
            // rather than failing on an empty path; Picasso requires the 200x200 resize before
            // centerCrop.
            var request:RequestCreator=Picasso.get().load(sValue.image?.takeIf { it.isNotBlank() }).placeholder(R.drawable.no_image).transform(BorderCircleTransformation()).centerCrop().resize(200,200)
            request.into(itemView.findViewById<ImageView>(R.id.img_user))



        }

    }


}
