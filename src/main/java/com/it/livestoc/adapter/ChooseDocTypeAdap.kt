/*
 * Shows doctor-type choices as a single-selection radio list, driven by the isSelected flag of
 * each AiworkerModel. Tapping a row moves the flag through clickedCalled and reports the row's
 * speci_id to the CallingDoctorsView. prevSelected remembers which index holds the flag and is
 * refreshed when a selected row is bound.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AiworkerModel
import com.it.livestoc.views.CallingDoctorsView

class ChooseDocTypeAdap(val mcontext: Context,val  type:Int,val mView:CallingDoctorsView) : RecyclerView.Adapter<ChooseDocTypeAdap.ViewHolder>() {

    var id:Int? = null

    var dataList: ArrayList<AiworkerModel>? = ArrayList<AiworkerModel>()

    /**
     * Index of the row last seen as selected; clickedCalled reads it to clear the old flag, so it
     * must stay below dataList's size.
     */
    var prevSelected:Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
       val view = LayoutInflater.from(parent.context).inflate(R.layout.choose_doc_type_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList!!.get(position),position)
    }
    /**
     * Keeps a reference to the caller's list, so changes the caller makes to that list show up
     * here.
     */
    public fun addingList(dataList: ArrayList<AiworkerModel>)
    {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    public fun clearList()
    {
        dataList!!.clear()
        prevSelected = 0
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            sValue: AiworkerModel,
            pos: Int
        ) {
            // Only bind updates prevSelected, so after a click it points to the new row once that
            // row has been rebound.
            if (sValue.isSelected) {
                itemView.findViewById<RadioButton>(R.id.rb_name).isChecked = true
                prevSelected = pos
            } else {
                itemView.findViewById<RadioButton>(R.id.rb_name).isChecked = false

            }
            if(!isStringEmpty(sValue.name))
            {
                itemView.findViewById<RadioButton>(R.id.rb_name).setText(sValue.name)
            }

            itemView.findViewById<LinearLayout>(R.id.ll_parent).setOnClickListener {
                clickedCalled(pos, prevSelected)
                mView.docTypeSelected(sValue.speci_id)

            }

        }

    }


    /**
     * Clears the flag at previousSelected and sets it at pos, then rebinds all rows. With previous
     * 2 and pos 4, row 2 turns off and row 4 turns on; when both are equal, the later assignment
     * leaves that row selected.
     */
    public fun clickedCalled(pos : Int, previousSelected: Int)
    {

        val model = dataList!!.get(previousSelected)
        model.isSelected = false

        val model2 = dataList!!.get(pos)
        model2.isSelected = true

        this.dataList!!.set(previousSelected, model!!)
        this.dataList!!.set(pos, model2!!)

        notifyDataSetChanged()
    }

    /**
     * The itemCount guard keeps an empty list from being indexed at position 0.
     */
    public fun selectFirstPosition()
    {
        if(itemCount>0)
        {
            clickedCalled(0,prevSelected)
        }
    }
}
