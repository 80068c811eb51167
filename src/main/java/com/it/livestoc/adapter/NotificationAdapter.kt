/*
 * Shows notifications in a RecyclerView, one notitfication_list_item row per entry of dataList,
 * which addingList replaces as a whole before redrawing. bind styles each row by its position:
 * alternating background colours, a top spacer (empty_view) on the first row and a bottom spacer
 * (empty_view2) on the last.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.it.livestoc.model.NotificationMainObject
import com.it.livestoc.utils.CommonMethods
import kotlinx.android.synthetic.main.notitfication_list_item.view.*

class NotificationAdapter(
    val context: Context
) : RecyclerView.Adapter<NotificationAdapter.ViewHolder>() {

    var dataList: ArrayList<NotificationMainObject>? = ArrayList()
    var previousSelected: Int = 0;
    var id: Int? = null

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        override fun onClick(v: View?) {
            when (v?.id) {
            }
        }

        fun bind(sValue: NotificationMainObject, pos: Int) {
            // Marks the last row. With 3 items, only position 2 shows empty_view2; with a single
            // item, position 0 shows both spacers.
            if (pos == dataList!!.size - 1) {
                itemView.empty_view2.visibility = View.VISIBLE
            } else {
                itemView.empty_view2.visibility = View.GONE
            }

            itemView.tv_title.text = sValue.title
            // The plain description is set first, then replaced by its HTML-parsed form, using
            // FROM_HTML_MODE_LEGACY on Android N and later.
            itemView.tv_message.text = sValue.description
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                itemView.tv_message.text = Html.fromHtml(sValue.description, Html.FROM_HTML_MODE_LEGACY)
            else
                itemView.tv_message.text = Html.fromHtml(sValue.description)

            // dateAdded is parsed with the pattern "yyyy-MM-dd HH:mm:ss" before being formatted
            // for display.
            itemView.tv_min.text = CommonMethods.getDateMonthFromPickDeal(
                sValue.dateAdded,
                false,
                "yyyy-MM-dd HH:mm:ss"
            )

            // Even positions get white and odd positions light_white; for example, positions 0, 1
            // and 2 are white, light_white and white.
            if (pos % 2 == 0) {
                itemView.lin_parent.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.white))
            } else
                itemView.lin_parent.setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.light_white
                    )
                )

            if (pos == 0) {
                itemView.empty_view.visibility = View.VISIBLE
            } else
                itemView.empty_view.visibility = View.GONE


        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val listing: NotificationMainObject = dataList!![position]
        holder.bind(listing, position)
    }

    // Keeps the caller's list itself rather than a copy, then redraws every row, so the first-row
    // and last-row spacers are recomputed.
    fun addingList(dataList: ArrayList<NotificationMainObject>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationAdapter.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.notitfication_list_item, parent, false)
        return ViewHolder(view)
    }
}
