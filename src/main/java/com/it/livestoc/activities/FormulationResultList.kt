/*
 * Shows a list of CompositionFeed entries in a RecyclerView, one text row each. addingList swaps
 * in new contents and redraws every row. onBindViewHolder hands each entry to ViewHolder.bind,
 * which fills tv_name.
 */
package com.it.livestoc.activities

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.CompositionFeed

class FormulationResultList (val mcontext: Context): RecyclerView.Adapter<FormulationResultList.ViewHolder>() {

    private val selected_id = ArrayList<String>()
    private val selected = ArrayList<CompositionFeed>()
    var id: Int? = null
    var dataList = ArrayList<CompositionFeed>()
    var previousSelected=0
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val o: CompositionFeed = dataList[position]
        holder.bind(o, position)


    }

    /**
     * Clears dataList before copying, so the caller must pass a different list; passing dataList
     * itself leaves it empty.
     */
    fun addingList(dataList: ArrayList<CompositionFeed>)
    {
        this.dataList!!.clear()
        this.dataList!!.addAll(dataList)
        // Every row is redrawn because the whole contents may have changed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {

        return dataList.size

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(com.it.livestoc.R.layout.dealer_breed_points_list_item, parent, false)

        return ViewHolder(v)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(sValue: CompositionFeed, pos: Int) {

            if (!isStringEmpty(sValue.composition_name)) {


                    // Name, rate and unit are joined with two spaces after the name, so "Maize",
                    // 2, "kg" shows as "Maize  2 kg".
                    itemView.findViewById<TextView>(R.id.tv_name).text = sValue.composition_name + "  " + sValue.feed_composition_rate + " " + sValue.composition_unit



            } else {


                // Rows are recycled, so without clearing, a row could keep the text of an earlier
                // entry.
                itemView.findViewById<TextView>(R.id.tv_name).setText("")
            }



        }




    }

}
