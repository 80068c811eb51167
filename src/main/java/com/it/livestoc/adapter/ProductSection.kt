/*
 * Shows sections as single-choice radio rows and reports a newly chosen row to the
 * ShoppingScreenView. addingList replaces the data and locates the checked row; bind labels each
 * row by the current language and records the checked position in previousSelected; a tap goes
 * through clickedCalled, which moves the checked flag, redraws every row and notifies the view.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.SectionsObject
import com.it.livestoc.utils.language
import com.it.livestoc.views.ShoppingScreenView
import kotlinx.android.synthetic.main.choose_doc_type_list_item.view.*

class ProductSection(val context: Context, val view: ShoppingScreenView) :
    RecyclerView.Adapter<ProductSection.ViewHolder>() {

    // Shared by all holders and overwritten on each bind, so these hold only the last bound row's
    // values.
    private var category_name = ""
    private var category_decode_name = ""

    var dataList: ArrayList<SectionsObject>? = ArrayList()
    var previousSelected = 0

    override fun getItemCount() = dataList!!.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.choose_doc_type_list_item, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val cell = dataList!![position]
        holder.bind(cell, position)
    }

    fun addingList(dataList: ArrayList<SectionsObject>) {
        this.dataList!!.clear()
        this.dataList!!.addAll(dataList)
        // indexOfFirst gives -1 when nothing is checked, and maxOf turns that into 0.
        previousSelected = maxOf(0, this.dataList!!.indexOfFirst { it.isChecked })
        notifyDataSetChanged()
    }

   inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)  {
        fun bind(sValue: SectionsObject, pos: Int) {
            Log.e("cell","" + sValue)
            itemView.rb_name.text = sValue.name
            category_name = sValue.name
            if (language == "en") {
                category_decode_name = ""
                itemView.rb_name.text = sValue.name
            } else if (language == "hi") {
                category_decode_name = sValue.name_hindi ?: ""
                itemView.rb_name.text = category_decode_name
            } else if (language == "pa") {
                category_decode_name = sValue.name_punjabi ?: ""
                itemView.rb_name.text = category_decode_name
            } else{
                category_decode_name = ""
                itemView.rb_name.text = sValue.name
            }

            // Falls back to name when the translation is null or empty, e.g. language "hi" with a
            // null name_hindi shows name.
            if (!isStringEmpty(category_decode_name))
                itemView.rb_name.text = category_decode_name
            else
                itemView.rb_name.text = sValue.name

            if (sValue.isChecked) {
                itemView.rb_name.isChecked = true
                // Rebinding the checked row keeps previousSelected pointing at it for the next
                // tap.
                previousSelected = pos
            } else
                itemView.rb_name.isChecked = false

            itemView.ll_parent.setOnClickListener {
                // previousSelected is read when the tap happens, not when the row was bound.
                clickedCalled(pos, previousSelected)
            }

            itemView.rb_name.setOnClickListener {
                clickedCalled(pos, previousSelected)
            }
        }
    }

    // Returns without effect when the row is already checked, so a repeated tap never calls
    // sectionClicked again. The field previousSelected is not set here; it changes when
    // notifyDataSetChanged rebinds the newly checked row.
    internal fun clickedCalled(pos: Int, previousSelected: Int) {
        val obj: SectionsObject = dataList!![pos]
        if (!obj.isChecked) {
            val previous = dataList!![previousSelected]
            previous.isChecked = false
            val current = dataList!![pos]
            current.isChecked = true
            dataList!![previousSelected] = previous
            dataList!![pos] = current
            notifyDataSetChanged()
            view.sectionClicked(obj, pos)
        }
    }

    var id: Int? = null

}
