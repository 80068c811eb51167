/*
 * Shows animal vaccination records as rows with a name and a date. Every row uses one of two
 * layouts, picked by from_anim_detail. With it true, rows use vaccination_done_item and keep the
 * layout's own look. Otherwise they use anim_vacc_list_item and the background is coloured by the
 * record's status. addingList copies the given items into the adapter's own list and redraws.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.model.AnimalVaccination
import kotlinx.android.synthetic.main.anim_vacc_list_item.view.*

class VaccDetailAdap(val context: Context, val mType: Int, val from_anim_detail: Boolean) :
    RecyclerView.Adapter<VaccDetailAdap.ViewHolder>() {

    var previousSelected = 0
    var id: Int? = null

    var dataList: ArrayList<AnimalVaccination>? = ArrayList<AnimalVaccination>()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList!!.get(position), position)
    }

    fun addingList(dataList: ArrayList<AnimalVaccination>) {
        // Clearing and then copying means a caller's list is never shared. Passing the adapter's
        // own dataList would clear it first and leave it empty.
        this.dataList!!.clear()
        this.dataList!!.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // from_anim_detail is fixed for the adapter's lifetime and viewType is ignored, so every
        // row created by one adapter uses the same layout.
        if (from_anim_detail) {

            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.vaccination_done_item, parent, false)
            return ViewHolder(view)

        } else {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.anim_vacc_list_item, parent, false)
            return ViewHolder(view)

        }
    }

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        override fun onClick(v: View?) {

            when (v?.id) {
            }
        }

        fun bind(sValue: AnimalVaccination, pos: Int) {

            itemView.run {

                // Both layouts are bound by this one method, so both need views with these ids.
                itemView.tv_name.text = sValue.name
                itemView.tv_date.text = sValue.vaccination_date

                if (!from_anim_detail) {
                    // A record with request_status "1" and vaccination_status "0" gets the
                    // alizarin colour, while "1" and "1" gets the default background.
                    if (sValue.request_status.equals("1") && sValue.vaccination_status.equals("0")) {
                        rl_parent.setBackgroundColor(
                            ContextCompat.getColor(
                                itemView.context,
                                R.color.fbutton_color_alizarin
                            )
                        )
                    } else {

                        // The default colour is set explicitly so a recycled row does not keep the
                        // alizarin colour from an earlier record.
                        rl_parent.setBackgroundColor(
                            ContextCompat.getColor(
                                itemView.context,
                                R.color.vacc_back_bg_color
                            )
                        )

                    }
                }

            }

        }


    }
}
