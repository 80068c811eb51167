/*
 * Shows a list of wallet transactions, one row per WalletHistoryModel. addingList swaps in a new
 * list and triggers a full rebind, onCreateViewHolder inflates each row, and ViewHolder.bind fills
 * it from the item at that position. Each row shows a title, an amount signed and coloured by
 * credit or debit status, a date that can be hidden, the payment method, and a divider that is
 * dropped on the final row. dataList starts empty, so the list shows no rows until a list is
 * supplied.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.CURRENCY_SYMBAL
import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.WalletHistoryModel

/**
 * mContext is used to look up the payment-method label. Rows get their colours from the row view's
 * own context.
 */
class WalletTransectionHistory(
    val mContext: Context,
    val type: Int
) : RecyclerView.Adapter<WalletTransectionHistory.ViewHolder>() {
    var previousSelected: Int = 0
    var id: Int? = null
    var dataList: ArrayList<WalletHistoryModel>? = ArrayList()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = dataList!![position]
        holder.bind(data, position)
    }

    fun addingList(dataList: ArrayList<WalletHistoryModel>) {
        // The caller's list object is kept as it is, not copied, so later changes the caller makes
        // to it show up on the next rebind.
        this.dataList = dataList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val listItem = layoutInflater.inflate(R.layout.wallet_history_list_item, parent, false)
        return ViewHolder(listItem)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        override fun onClick(v: View?) {
            if (v != null) {
                val id = Integer.valueOf(v.id)
            }
        }

        fun bind(sValue: WalletHistoryModel, pos: Int) {
            itemView.findViewById<TextView>(R.id.tv_title).text = sValue.type

            // Status is compared with "Cr" ignoring case, so "CR" or "cr" also count as credit.
            // Any other value, including an empty one, takes the debit branch. For example, status
            // "CR" with amount "50" shows "+", the currency symbol and "50" in green.
            if (!isStringEmpty(sValue.status) && (sValue.status).equals("Cr", true)) {
                itemView.findViewById<TextView>(R.id.tv_amount).text =
                    "+$CURRENCY_SYMBAL" + sValue.amount
                itemView.findViewById<TextView>(R.id.tv_amount)
                    .setTextColor(ContextCompat.getColor(itemView.context, R.color.call_bg_green))
            } else {
                itemView.findViewById<TextView>(R.id.tv_amount).text =
                    "-$CURRENCY_SYMBAL" + sValue.amount
                itemView.findViewById<TextView>(R.id.tv_amount)
                    .setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.notification_time_text
                        )
                    )
            }

            // The date text is set before its visibility is decided. Both branches below set
            // visibility, because a recycled row would otherwise keep the state it had for an
            // earlier item.
            itemView.findViewById<TextView>(R.id.tv_date).text = sValue.date
            // A zero timestamp means no date is known, so the date is hidden
            if ((sValue.date).equals("0000-00-00 00:00:00")) {
                itemView.findViewById<TextView>(R.id.tv_date).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.tv_date).visibility = View.VISIBLE
            }

            itemView.findViewById<TextView>(R.id.tv_purchase_type).text =
                mContext.getString(R.string.payment_method) + " : " + sValue.method

            // Only the final row hides its divider. With three items, position 2 hides it and
            // positions 0 and 1 show it. The else branch restores the divider on recycled rows.
            if (pos == dataList!!.size - 1) {
                itemView.findViewById<View>(R.id.line).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.line).visibility = View.VISIBLE
            }

        }

    }

}
