/*
 * Shows AwardJson entries in a RecyclerView, one award_show_detail_item row each, with name, date
 * and organizer text. addingList replaces the whole list and redraws all rows. A row shows its
 * document area only when the award has an image path. Tapping the card opens that path through
 * openLinkOutside, which needs the adapter's context to be an AnimalDetailChanged.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.it.livestoc.activities.AnimalDetailChanged
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AwardJson
import com.it.livestoc.openLinkOutside
import kotlinx.android.synthetic.main.award_show_detail_item.view.*

class AwardInAnimalDetailAdap(val mcontext: Context) :
    RecyclerView.Adapter<AwardInAnimalDetailAdap.ViewHolder>() {

    var previousSelected = 0
    var id: Int? = null
    // The adapter owns this list. addingList copies the caller's items into it, so adding to or
    // removing from the caller's list afterwards does not change what is shown.
    var dataList: ArrayList<AwardJson>? = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.award_show_detail_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = dataList!!.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList!![position], position)
    }

    // The list is cleared before the new items are added, so passing an empty list leaves zero
    // rows. notifyDataSetChanged then rebinds every row rather than working out individual
    // changes.
    fun addingList(dataList: ArrayList<AwardJson>) {
        this.dataList!!.clear()
        this.dataList!!.addAll(dataList)
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        override fun onClick(v: View?) {
            when (v?.id) {

            }
        }

        fun bind(sValue: AwardJson, pos: Int) {
            itemView.tv_name.text = sValue.award_name
            itemView.tv_date.text = sValue.date
            itemView.tv_organized_by.text = sValue.event_organized_by

            if(!sValue.image_path.isStringEmpty()) {
                itemView.ll_show_doc.visibility = View.VISIBLE
            } else {
                itemView.ll_show_doc.visibility = View.GONE
            }

            itemView.ll_card.setOnClickListener {
                if(!sValue.image_path.isStringEmpty()) {
                openLinkOutside(mcontext as AnimalDetailChanged, sValue.image_path)
                }
            }
        }
    }
}
