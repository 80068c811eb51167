/*
 * Shows a confirmation list of charge rows, each with a name and a price prefixed by the currency
 * symbol. Callers fill it through addingList, which swaps in the given list, and change it with
 * addObject, addAICharges, removeAICharges and cleanList; each of these redraws every row through
 * notifyDataSetChanged. onCreateViewHolder inflates invoice_item, and onBindViewHolder hands the
 * entry at a position to ViewHolder.bind. The fromAIModule flag is fixed at construction and picks
 * one of two colouring schemes: one keyed on the balance and total constants, the other on the
 * localized total label.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.CURRENCY_SYMBAL
import com.it.livestoc.LIVESTOC_BALANCE
import com.it.livestoc.WALLET_BALANCE
import com.it.livestoc.TOTAL_AMOUNT
import com.it.livestoc.isStringEmpty
import com.it.livestoc.R
import com.it.livestoc.model.PendingPayObejct
import kotlinx.android.synthetic.main.invoice_item.view.*

class ConfirmationAdapter(val mContext: Context,val fromAIModule: Boolean) :
    RecyclerView.Adapter<ConfirmationAdapter.ViewHolder>() {
    private val selected_id = ArrayList<String>()
    var previousSelected: Int = 0
    var id: Int? = null
    // Starts empty but not null; the other methods unwrap it with !!, so setting it to null would
    // make getItemCount and onBindViewHolder throw.
    var dataList: ArrayList<PendingPayObejct>? = ArrayList()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val media: PendingPayObejct = dataList!![position]
        holder.bind(position, media)
    }

    // Keeps the passed list itself rather than a copy, so later add, remove and clear calls here
    // change the caller's list as well.
    fun addingList(dataList: ArrayList<PendingPayObejct>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }
    fun addAICharges(dataList: ArrayList<PendingPayObejct>) {
        this.dataList!!.addAll(dataList)
        notifyDataSetChanged()
    }
    // Drops every entry that the given list contains, with matches decided by PendingPayObejct's
    // equals.
    fun removeAICharges(dataList: ArrayList<PendingPayObejct>) {
        this.dataList!!.removeAll(dataList)
        notifyDataSetChanged()
    }
    fun addObject(installObject: PendingPayObejct) {
        dataList?.add(installObject)
        notifyDataSetChanged()

    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return ViewHolder(LayoutInflater.from(parent.context).inflate(
            R.layout.invoice_item,
            parent,
            false
        ))
    }

    fun cleanList() {
        dataList!!.clear()
        notifyDataSetChanged()
    }



    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {


        override fun onClick(v: View?) {
            when (v?.id) {
            }
        }

        fun bind(pos : Int,sValue: PendingPayObejct) {

           // The default price text is the symbol, a space and the raw price, so price 120 reads
           // as the symbol followed by " 120"; the balance branches below overwrite it.
           itemView.tv_name.text = sValue.service_key
           itemView.tv_price.text = "$CURRENCY_SYMBAL "+sValue.price

           // In the AI flow only rows whose key matches one of three constants are changed, and
           // each check runs on its own, so a key that matches none keeps the default price text
           // set above.
           if(fromAIModule){

               // Balances are deducted from the total: shown in green with a minus sign
               if (!isStringEmpty(sValue.service_key) && sValue.service_key
                       .equals(LIVESTOC_BALANCE)
               ) {
                   itemView.tv_name!!.setTextColor(
                       ContextCompat.getColor(
                           itemView.context,
                           R.color.call_bg_green
                       )
                   )
                   itemView.tv_price!!.setTextColor(
                       ContextCompat.getColor(
                           itemView.context,
                           R.color.call_bg_green
                       )
                   )

                   // With price 30 this reads as the symbol, a space, then "-30", which marks the
                   // balance as subtracted from the total.
                   itemView.tv_price.text = "${CURRENCY_SYMBAL} " + "-" + sValue.price
               }

               if (!isStringEmpty(sValue.service_key) && sValue.service_key
                       .equals(WALLET_BALANCE)
               ) {
                   itemView.tv_name!!.setTextColor(
                       ContextCompat.getColor(
                           itemView.context,
                           R.color.call_bg_green
                       )
                   )
                   itemView.tv_price.setTextColor(
                       ContextCompat.getColor(
                           itemView.context,
                           R.color.call_bg_green
                       )
                   )
                   itemView.tv_price.text = "${CURRENCY_SYMBAL} " + "-" + sValue.price
              }

               // The total row gets its own colour and keeps the price without a minus sign.
               if (!isStringEmpty(sValue.service_key) && sValue.service_key
                       .equals(TOTAL_AMOUNT)
               ) {
                   itemView.tv_name!!.setTextColor(
                       ContextCompat.getColor(
                           itemView.context,
                           R.color.notification_time_text
                       )
                   )
                   itemView.tv_price.setTextColor(
                       ContextCompat.getColor(
                           itemView.context,
                           R.color.notification_time_text
                       )
                   )
                   itemView.tv_price.text = "${CURRENCY_SYMBAL} " + sValue.price
               }

           }else {

               // Outside the AI flow the total row is found by the localized total string, not by
               // a constant, so it matches only when the key equals the text of R.string.total in
               // the current locale.
               if (sValue.service_key
                       .equals(mContext.getString(R.string.total))
               ) {

                   itemView.tv_name!!.setTextColor(
                       ContextCompat.getColor(
                           itemView.context,
                           R.color.colorPrimaryDark
                       )
                   )
                   itemView.tv_price.setTextColor(
                       ContextCompat.getColor(
                           itemView.context,
                           R.color.colorPrimaryDark
                       )
                   )
               } else {

                   // Every non-total row is set back to black explicitly, so a recycled view that
                   // last showed the total does not keep its dark colour.
                   itemView.tv_name.setTextColor(
                       ContextCompat.getColor(
                           itemView.context,
                           R.color.black
                       )
                   )

                   itemView.tv_price.setTextColor(
                       ContextCompat.getColor(
                           itemView.context,
                           R.color.black
                       )
                   )
               }
           }

        }




    }




}
