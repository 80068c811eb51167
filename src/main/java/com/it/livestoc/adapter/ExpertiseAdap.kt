/*
 * Lists SectionsObject entries as checkboxes and tracks which ones the user has ticked. Each row's
 * label follows the global language value, and mtype 2 gives every checkbox white text and a white
 * box drawable. A tap on a row flips isSelected on that SectionsObject and redraws all rows.
 * setSelected then rebuilds three parallel lists (objects, ids, names) from dataList, and callers
 * read them through selectedList, selectedListId and selectedListName. Those lists change only
 * inside setSelected, so items already marked selected in a list given to addingList appear in
 * them only after the next tap.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.SectionsObject
import com.it.livestoc.utils.language
import java.util.ArrayList

class ExpertiseAdap(val mcontext: Context,val mtype:Int) : RecyclerView.Adapter<ExpertiseAdap.ViewHolder>() {

    var id : Int? = null
    var previousSelected: Int = 0
    /**
     * Shared by every bind call. It only carries the Hindi label from the language branch to the
     * emptiness check below it.
     */
    private var category_decode_name: String = ""
    /**
     * The three selected lists stay index-aligned: entry i of each comes from the same selected
     * item, in dataList order.
     */
    private val selected = ArrayList<SectionsObject>()
    private val selected_id = ArrayList<String>()
    private val selected_name = ArrayList<String?>()

    var dataList: ArrayList<SectionsObject>? = ArrayList()


    override fun onBindViewHolder(holderCity: ViewHolder, position: Int) {
        val sValue = dataList!![position]
        holderCity.bind(sValue,position)

    }

    fun addingList(sValues: ArrayList<SectionsObject>) {
        this.dataList = sValues
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        override fun onClick(v: View?) {
            when (v?.id) {
            }
        }

        fun bind(sValue: SectionsObject, pos: Int) {
            itemView.apply {

                // mtype is a val, so within one adapter either every row gets the white style or
                // none does.
                if(mtype==2){
                    itemView.findViewById<AppCompatCheckBox>(R.id.check_1).setTextColor(ContextCompat.getColor(mcontext,R.color.white))
                    itemView.findViewById<AppCompatCheckBox>(R.id.check_1).
                        setButtonDrawable(ContextCompat.getDrawable(mcontext, R.drawable.white_checkbox_custom))
                }

                itemView.findViewById<AppCompatCheckBox>(R.id.check_1).
                    text = sValue.name

                // isChecked comes from the model, so a recycled checkbox shows the state of the
                // item now bound to it.
                itemView.findViewById<AppCompatCheckBox>(R.id.check_1).
                        isChecked = sValue.isSelected

                // Only "hi" picks a localized label. A null name_hindi is treated as empty.
                if(language=="en"){
                    category_decode_name = ""
                    itemView.findViewById<AppCompatCheckBox>(R.id.check_1).
                        text = sValue.name
                }
                else if(language=="hi"){
                    category_decode_name = sValue.name_hindi ?: ""
                    itemView.findViewById<AppCompatCheckBox>(R.id.check_1).
                        text = category_decode_name
                }
                else{
                    category_decode_name = ""
                    itemView.findViewById<AppCompatCheckBox>(R.id.check_1).
                        text = sValue.name
                }

                // Example: with language "hi" and name_hindi "X", the label is "X". When
                // isStringEmpty reports category_decode_name empty, name is shown instead.
                if(!isStringEmpty(category_decode_name)){
                    itemView.findViewById<AppCompatCheckBox>(R.id.check_1).text = category_decode_name
                }
                else{
                    itemView.findViewById<AppCompatCheckBox>(R.id.check_1).text = sValue.name
                }

                // Toggle the item's selection and rebuild the selected lists
                itemView.findViewById<LinearLayout>(R.id.ll_checked).setOnClickListener {

                    if(sValue.isSelected){
                        sValue.isSelected=false
                        // Writing sValue back at pos keeps dataList holding the toggled object.
                        // notifyDataSetChanged rebinds every row, so all checkboxes refresh.
                        dataList!![pos] = sValue
                        notifyDataSetChanged()
                    }
                    else {
                        sValue.isSelected=true
                        dataList!![pos] = sValue
                        notifyDataSetChanged()
                    }
                    // Runs after the flag flip, so the rebuilt lists add or drop the item just
                    // tapped.
                    setSelected()
                }
            }
        }
    }

    /**
     * Scans all of dataList on every call. An empty dataList leaves all three lists empty.
     */
    fun setSelected(){
        selected.clear()
        selected_id.clear()
        selected_name.clear()

        for(i in 0 until dataList!!.size){
            if(dataList!![i].isSelected){
                selected.add(dataList!![i])
                selected_id.add(dataList!![i].id)
                selected_name.add(dataList!![i].name)
            }
        }
         }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.language_item, parent, false)
        return ViewHolder(v)
    }

    /**
     * These getters return the adapter's own lists, so a list a caller holds is cleared and
     * refilled on the next tap.
     */
    val selectedList: ArrayList<SectionsObject>
        get() = selected

    val selectedListName: ArrayList<String?>
        get() = selected_name

    val selectedListId: ArrayList<String>
        get() = selected_id

    /**
     * The !! throws NullPointerException if dataList has been set to null.
     */
    val actualData: ArrayList<SectionsObject>
        get() = dataList!!

}
