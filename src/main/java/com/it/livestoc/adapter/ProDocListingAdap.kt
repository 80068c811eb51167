/*
 * Shows a grid of named AiworkerModel entries and turns a tap into navigation. Rows carrying both
 * a type and a speci_id open DoctorListing with those two values as extras. Any other row only
 * shows the coming-soon message through LiveStocView. The list is set through addingList and
 * emptied through clearList.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.activities.DoctorListing
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AiworkerModel
import com.it.livestoc.views.LiveStocView

class ProDocListingAdap(val mcontext : Context, val type :Int, val mView: LiveStocView):RecyclerView.Adapter<ProDocListingAdap.ViewHolder>() {
    var dataList = ArrayList<AiworkerModel>()
    var id : Int? = null
    var previousSelected = 0
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sValue = dataList[position]
        holder.bind(sValue,position)
    }

    /**
     * Keeps the caller's list object rather than a copy, so clearList empties that same list too.
     */
    fun addingList(dataList: ArrayList<AiworkerModel>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }
    fun clearList(){
        dataList.clear()
        notifyDataSetChanged()
    }
    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =  LayoutInflater.from(parent.context).inflate(R.layout.premium_list_grid_item, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View):
            RecyclerView.ViewHolder(itemView){
        fun bind(sValue: AiworkerModel, pos:Int){
           if (!sValue.name.isStringEmpty()) itemView.findViewById<TextView>(R.id.tv_name).text = sValue.name
           itemView.findViewById<LinearLayout>(R.id.ll_parent).setOnClickListener(object : View.OnClickListener{
               override fun onClick(p0: View?) {
                   // Both values are needed because DoctorListing receives them as the
                   // listing_type and speci_id extras. A row where either counts as empty by
                   // isStringEmpty gets the snackbar instead.
                   if (!sValue.type.isStringEmpty() && !sValue.speci_id.isStringEmpty()){
                       // The intent starts from mcontext, the context given to the constructor,
                       // not from the clicked view.
                       val intent = Intent(mcontext, DoctorListing::class.java)
                       intent.putExtra("listing_type", sValue.type)
                       intent.putExtra("speci_id", sValue.speci_id)
                       mcontext.startActivity(intent)
                   }else{
                       mView.showSnackBarMsg(mcontext.getString(R.string.coming_soon))
                   }
               }

           })
        }
    }
}
