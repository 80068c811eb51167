/*
 * Shows a list of languages with a check icon on each row and lets the user toggle any number of
 * them. A tap flips that item's isSelected flag in dataList and redraws every row. setSelected
 * then rebuilds the selected models and their lang_id values from dataList, in list order. Callers
 * fill the list through firstAdd and read the choices through getSelectedList and
 * getSelectedListId.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.model.LanguageModel

import kotlinx.android.synthetic.main.selection_list_item.view.*

class MultipleLanguageAdap(val mcontext : Context) : RecyclerView.Adapter<MultipleLanguageAdap.ViewHolder>()  {

    var dataList: ArrayList<LanguageModel>?
    var previousSelected:Int = 0
    init { dataList = ArrayList() }
    var id: Int? = null

    // Only setSelected writes this list, and getSelectedList returns this same instance, so a
    // caller's reference changes when a later tap clears and refills it.
    private val selected = ArrayList<LanguageModel>()

    fun getSelectedList(): ArrayList<LanguageModel> {
        return selected
    }

    private val selected_id = ArrayList<String>()

    fun getSelectedListId(): ArrayList<String> {
        return selected_id
    }
    // Replaces the list reference but leaves selected and selected_id as they were until the next
    // tap calls setSelected.
    fun firstAdd(dataList: ArrayList<LanguageModel>){
        this.dataList = dataList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList!![position],position)
    }

    override fun getItemCount(): Int {
        return dataList!!.count()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.selection_list_item, parent, false)
        return ViewHolder(v)
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {



        override fun onClick(p0: View?) {
            when(p0?.id){
                else->{ }
            }
        }


        fun bind(sValue:LanguageModel,pos:Int){
            if(sValue.isSelected ){
                itemView.img_check.setImageResource(R.drawable.d_2)
                // Holds the position of whichever selected row was bound last, so with several
                // selections it follows bind order rather than the order of the picks.
                previousSelected = pos
            }else{
                itemView.img_check.setImageResource(R.drawable.d_1)
            }

            itemView.tv_name.text = sValue.lang_name
            // Toggles the item's selection and rebuilds the selected lists
            itemView.rv_parent.setOnClickListener{
                // pos is captured at bind time, and notifyDataSetChanged rebinds every row, which
                // installs a new listener that sees the updated flag.
                if(sValue.isSelected){
                    dataList!![pos].isSelected=false
                    notifyDataSetChanged()
                }else{
                    dataList!![pos].isSelected=true
                    notifyDataSetChanged()
                }
                setSelected()
            }

        }
    }
    fun setSelected(){
       selected.clear()
       selected_id.clear()
        // Clearing both lists first and then walking the whole list keeps them free of duplicates;
        // with items 0 and 2 selected, selected_id ends as [id of 0, id of 2].
        for( i in 0.until(dataList!!.size)){
            if(dataList!![i].isSelected==true){
                selected.add(dataList!![i])
                selected_id.add(dataList!![i].lang_id)
            }

        }
    }

}
