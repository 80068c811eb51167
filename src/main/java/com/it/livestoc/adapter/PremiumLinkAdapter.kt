/*
 * Shows category chips as tappable rows, each with its name on one of three golden border
 * backgrounds picked by position. addingList replaces the whole list and triggers a full rebind.
 * Each row then binds its ChipModel by index, and tapping it starts CompanyListing with the
 * category's id and name.
 */
package com.it.livestoc.adapter

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.it.livestoc.activities.CompanyListing
import com.it.livestoc.model.ChipModel

class PremiumLinkAdapter(val mContext: Context) :
    RecyclerView.Adapter<PremiumLinkAdapter.ViewHolder>() {
    var previousSelected: Int = 0
    /**
     * Starts as an empty list, so the adapter reports zero rows until addingList supplies data.
     */
    var dataList: ArrayList<ChipModel>? = ArrayList()

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        override fun onClick(v: View?) {
            val pos = v?.id
        }

        // The background follows (pos + 1) % 3: pos 0 gives 1 and rect_golden_border, pos 1 gives
        // 2 and rect_golden_border3, pos 2 gives 0 and rect_golden_border2, and the pattern
        // repeats from pos 3.
        fun bind(sValue: ChipModel, pos: Int) {
            itemView.findViewById<TextView>(R.id.tv_name).text = sValue.cat_name

            // Cycle through three border styles
            if ((pos + 1) % 3 == 0) itemView.findViewById<TextView>(R.id.tv_name).setBackgroundResource(
                R.drawable.rect_golden_border2
            )
            else if ((pos + 1) % 3 == 2) itemView.findViewById<TextView>(R.id.tv_name).setBackgroundResource(
                R.drawable.rect_golden_border3
            )
            else itemView.findViewById<TextView>(R.id.tv_name).setBackgroundResource(R.drawable.rect_golden_border)

            // Every bind sets a new listener that replaces the previous one, so a recycled row
            // always opens the category it currently shows.
            itemView.findViewById<LinearLayout>(R.id.lin_parent).setOnClickListener {
                try {
                    val intent =
                        Intent(mContext, CompanyListing::class.java)
                    intent.putExtra("cat_id", sValue.id)
                    intent.putExtra("cat_name", sValue.cat_name)

                    // If no activity can handle the intent, the ActivityNotFoundException is
                    // caught and the tap has no effect.
                    mContext.startActivity(intent)
                } catch (exception: ActivityNotFoundException) {
                }
            }


        }

    }

    /**
     * Keeps the caller's list itself rather than a copy, then rebinds every row because no finer
     * change events are sent.
     */
    fun addingList(dataList: ArrayList<ChipModel>) {
        this.dataList = dataList
        notifyDataSetChanged()

    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.bind(dataList!![position], position)

    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.link_list_item, parent, false)
        return ViewHolder(view)
    }


}
