/*
 * Shows a list of breeds as check rows where each tap flips that breed's isSelected flag, redraws
 * every row and rebuilds the selected breeds and their ids. Callers load the list with firstAdd
 * and read the picks through getSelectedList and getSelectedListId. Those two lists reflect the
 * most recent tap only, so breeds that arrive already selected are not in them until some row is
 * tapped.
 */
package com.it.livestoc.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.model.BreedObject

import kotlinx.android.synthetic.main.selection_list_item.view.*

class MultipleBreedAdapter (context: Context): RecyclerView.Adapter<MultipleBreedAdapter.ViewHolder>() {
    val mcontext=context
    var dataList: ArrayList<BreedObject>? =ArrayList()
    var id:Int?=null
    private val selected=ArrayList<BreedObject>()
    private val selected_id=ArrayList<String>()
    var previousSelected=0;

    // Keeps the caller's list itself rather than a copy, so the toggles below change the caller's
    // BreedObject instances too.
    fun firstAdd(dataList: ArrayList<BreedObject>) {
        this.dataList=dataList
        notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList!![position],position)
    }
    // dataList starts as an empty list, so the count is zero until firstAdd is called.
    override fun getItemCount(): Int = dataList!!.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.selection_list_item, parent, false))

    inner class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        override fun onClick(v: View?) {
            when (v?.id) {
            }
        }
        @SuppressLint("SetTextI18n")
        fun bind(sValue: BreedObject,pos:Int) {
            if(!sValue.isSelected)
            {
                itemView.img_check.setImageResource(R.drawable.d_1)
            }else
            {
                itemView.img_check.setImageResource(R.drawable.d_2)
                previousSelected=pos;
            }
            itemView.tv_name.text=sValue.breed_name
            itemView.rv_parent.setOnClickListener {
                // pos is the adapter position at bind time; the listener is set again on every
                // bind, so after the full redraw it matches the row's current position.
                if(sValue.isSelected)
                {
                    val breed=dataList!![pos]
                    breed.isSelected=false
                    dataList!![pos]=breed;
                    notifyDataSetChanged()
                }else
                {
                    val breed=dataList!![pos]
                    breed.isSelected=true
                    dataList!![pos]=breed;
                    notifyDataSetChanged()
                }
                // Runs after the flag is flipped, so the rebuilt lists include this tap; with
                // breeds 0 and 2 selected, selected_id holds their two breed ids in that order.
                setSelected();
            }
        }
    }


    // Rebuilds the selected items and their breed ids from the current list
    fun setSelected()
    {
        selected.clear()
        selected_id.clear()
        for(i in 0 until dataList!!.size)
        {
            if(dataList!![i].isSelected)
            {
                selected.add(dataList!![i])
                selected_id.add(dataList!![i].breed_id)
            }
        }
    }
    fun getSelectedList():ArrayList<BreedObject>
    {
        return selected;
    }
    fun getSelectedListId():ArrayList<String>
    {
        return selected_id;
    }
}
