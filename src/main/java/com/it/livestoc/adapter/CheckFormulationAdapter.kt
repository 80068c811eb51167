/*
 * Shows a list of saved feed formulations, one row per FeedFormulationModel, filling in the
 * section, property name, date and an optional note. The caller supplies rows through addingList,
 * which rebinds every row. Each row's view button hands that row's comp_data and section_prop_name
 * to the FeedFormulationView given at construction.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.FeedFormulationModel
import com.it.livestoc.views.FeedFormulationView

class CheckFormulationAdapter(val mContext: Context,val mView:FeedFormulationView) : RecyclerView.Adapter<CheckFormulationAdapter.ViewHolder>() {

    var id:Int? = null
    var previousSelected = 0
    private  val selected= ArrayList<FeedFormulationModel>()
    private  val selected_id= ArrayList<String>()
    var dataList = ArrayList<FeedFormulationModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
       val view = LayoutInflater.from(parent.context).inflate(R.layout.formulation_result_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
       return dataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList.get(position),position)
    }
    /**
     * Replaces the contents of the adapter's own list instead of keeping the caller's list, so
     * later changes to the argument do not reach the adapter until addingList is called again.
     */
    public fun addingList(dataList: ArrayList<FeedFormulationModel>)
    {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }
    inner  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
       /**
        * Row views are recycled, so every field is written on each bind, including the
        * empty-string branches; without them a row could keep text from an earlier item.
        */
       fun bind(sValue: FeedFormulationModel, pos: Int)
        {
            if(!isStringEmpty(sValue.section_name))
            {
                itemView.findViewById<TextView>(R.id.tv_category_section).text = sValue.section_name

            }
            else{
                itemView.findViewById<TextView>(R.id.tv_category_section).text = ""
            }
            if(!isStringEmpty(sValue.section_prop_name))
            {
                itemView.findViewById<TextView>(R.id.tv_formulation_for).text = sValue.section_prop_name

            }
            else{
                itemView.findViewById<TextView>(R.id.tv_formulation_for).text = ""

            }
            if(!isStringEmpty(sValue.created_on))
            {
                itemView.findViewById<TextView>(R.id.tv_date).text = sValue.created_on

            }
            else{
                itemView.findViewById<TextView>(R.id.tv_date).text = ""


            }
            // The note gets a leading asterisk and is shown only when present; otherwise it is
            // cleared and set to GONE so it takes no space.
            if(!isStringEmpty(sValue.description))
            {
                itemView.findViewById<TextView>(R.id.tv_note).text ="* "+sValue.description
                itemView.findViewById<TextView>(R.id.tv_note).visibility = View.VISIBLE
            }
            else{
                itemView.findViewById<TextView>(R.id.tv_note).text = ""
                itemView.findViewById<TextView>(R.id.tv_note).visibility = View.GONE
            }

            // A new listener replaces the old one on each bind and captures this row's model, so
            // the click reports the item currently shown.
            itemView.findViewById<TextView>(R.id.tv_view).setOnClickListener{
                if(mView!=null)
                {
                    mView.showFormulationOnly(sValue.comp_data,sValue.section_prop_name)
                }
            }

        }

    }
}
