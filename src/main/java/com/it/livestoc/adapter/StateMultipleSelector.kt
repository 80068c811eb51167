/*
 * Lets the user pick several states from a list, each row showing a name and a checked or
 * unchecked icon. Selection is stored in each StateCodeObject's isSelected flag, so the items in
 * the list passed to firstAdd are themselves changed. A tap flips that flag, refreshes the whole
 * list and calls setSelected to rebuild the selected list. Since that rebuild only happens on a
 * tap, selectedList stays empty after firstAdd until a row is tapped, even if some items arrive
 * already selected.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.model.StateCodeObject

import kotlinx.android.synthetic.main.selection_list_item.view.*

import java.util.ArrayList

class StateMultipleSelector(
    val mcontext: Context
) :
    RecyclerView.Adapter<StateMultipleSelector.ViewHolder>() {

    var id: Int? = null
        set(value) {
            field = value
        }
    var previousSelected = 0

    var dataList: ArrayList<StateCodeObject>? = ArrayList()

/**
 * selectedList returns this same instance, so a caller holding it sees later rebuilds.
 */
private val selected = ArrayList<StateCodeObject>()

val selectedList
get() = selected

    fun firstAdd(dataList: ArrayList<StateCodeObject>){
        this.dataList = dataList
        this.notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val o = dataList!![position]
        holder.bind(o, position)

    }


    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.selection_list_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Rebuilds in list order, not tap order. For example, tapping item 2 and then item 0 gives
     * [item0, item2].
     */
    fun setSelected(){
        selected.clear()
        for (i in 0 until dataList!!.size){
            if (dataList!![i].isSelected){
                selected.add(dataList!![i])
            }
        }


    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        override fun onClick(v: View?) {
            when (v?.id) {

            }
        }

        fun bind(sValue: StateCodeObject, pos: Int) {

            if (sValue.isSelected){
               itemView.img_check.setImageResource(R.drawable.d_2)
                // Holds the position of the selected row bound most recently, so its value depends
                // on bind order.
                previousSelected = pos
            }else{
                itemView.img_check.setImageResource(R.drawable.d_1)
            }

            itemView.tv_name.text = sValue.name
            // The pos captured here stays correct because each tap refreshes every row, which
            // binds it again with its current position.
            itemView.rv_parent.setOnClickListener {
                if (sValue.isSelected){
                    dataList!![pos].isSelected = false
                    dataList!!.set(pos,dataList!![pos])
                    notifyDataSetChanged()
                }else{
                    dataList!![pos].isSelected = true
                    dataList!!.set(pos,dataList!![pos])
                    notifyDataSetChanged()
                }
                setSelected()

            }

        }

    }


}
