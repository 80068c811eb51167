/*
 * Shows purchase records in a RecyclerView, one purchase_list_item row each. Callers pass the list
 * to addingList, which triggers a full refresh. onBindViewHolder then hands each entry to its
 * ViewHolder, which fills the order id, pack type, price and date.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.currency
import com.it.livestoc.R
import com.it.livestoc.model.PurchaseModel

class MyPurchasesAdap( val mcontext:Context,
                       val type: Int) :
    RecyclerView.Adapter<MyPurchasesAdap.ViewHolder>() {

    var previousSelected=0
    var dataList: ArrayList<PurchaseModel>? = ArrayList<PurchaseModel>()
    var id:Int?=null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val from = LayoutInflater.from(parent.context)
        return ViewHolder(
            from.inflate(
                R.layout.purchase_list_item,
                parent,
                false
            ))
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = dataList!![position]
        holder.bind(item,position)

    }

    /**
     * Keeps the caller's list object rather than a copy, so later changes the caller makes to it
     * appear only after a notify call. notifyDataSetChanged redraws every row.
     */
    fun addingList(dataList: ArrayList<PurchaseModel>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),View.OnClickListener{

        override fun onClick(v: View?) {
           when (v?.id) {

           }
        }

        fun bind(
            sValue: PurchaseModel,
            pos:Int) {
            // The order id is shown after a hash sign; for example, id 42 becomes "#42".
            itemView.findViewById<TextView>(R.id.tv_order_id)!!.text =
                "#" + sValue.id.toString()
            itemView.findViewById<TextView>(R.id.tv_pack_name).text =
                sValue.type
            // The amount is appended after the currency value by plain string concatenation, with
            // no number formatting.
            itemView.findViewById<TextView>(R.id.tv_price)!!.text =
                currency + sValue.amount
            itemView.findViewById<TextView>(R.id.tv_date)!!.text =
                sValue.date
        }
    }

}
