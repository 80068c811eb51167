/*
 * Shows a list of IdName categories as RecyclerView rows, each with a localized label and a tick
 * or dot icon for its selection state. Selection lives on each item's isSelected flag inside
 * dataList. A row tap flips these flags, rebinds every row through notifyDataSetChanged, and then
 * setSelected rebuilds the selected and selected_id lists from the flags. In single-choice mode, a
 * newly chosen item is reported to mView, and which callback is used depends on level.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.it.livestoc.R
import com.it.livestoc.model.IdName
import com.it.livestoc.utils.getLanguage
import com.it.livestoc.views.SelectProductCategoryView
import kotlinx.android.synthetic.main.job_profile_list_item.view.*

class ProductSubCatAdapter(val mcontext: Context, val forMutiple: Boolean, val level: Int, val mView: SelectProductCategoryView) :
    RecyclerView.Adapter<ProductSubCatAdapter.ViewHolder>() {
    var dataList: ArrayList<IdName>? = ArrayList()
    private val selected = ArrayList<IdName>()
    private val selected_id = ArrayList<String>()
    var id: Int? = null
    // Position of the selected row that bind saw last, or -1 for none. Single-choice taps use it
    // to find the item to deselect.
    var previousSelected = -1

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList!![position], position)
    }


    // Copies the given items into the existing list instead of keeping the caller's list. It also
    // resets previousSelected, because old positions no longer apply.
    fun addingList(dataList: ArrayList<IdName>) {
        previousSelected = -1
        this.dataList!!.clear()
        this.dataList!!.addAll(dataList)
        notifyDataSetChanged()

    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val listItem = layoutInflater.inflate(R.layout.job_profile_list_item, parent, false)
        return ViewHolder(listItem)

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        override fun onClick(v: View?) {
            when (v?.id) {

            }
        }

        fun bind(sValue: IdName, pos: Int) {
            // Uses cat_name_hindi for "hi" and cat_name_punjabi for "pa". Any other code,
            // including "en", uses name.
            if (getLanguage() == "en") {
                itemView.tv_name.text = sValue.name
            } else if (getLanguage() == "hi") {
                itemView.tv_name.text = sValue.cat_name_hindi
            } else if (getLanguage() == "pa") {
                itemView.tv_name.text = sValue.cat_name_punjabi
            } else {
                itemView.tv_name.text = sValue.name
            }
            itemView.ll_parent.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.transparent))

            // Multiple-choice rows use check icons and single-choice rows use dot icons. Binding a
            // selected row also records its position in previousSelected.
            if (forMutiple) {
                if (sValue.isSelected) {
                    itemView.img_tick.setImageResource(R.drawable.check)
                    previousSelected = pos
                } else {
                    itemView.img_tick.setImageResource(R.drawable.check_1)
                }
            } else {
                if (sValue.isSelected) {
                    itemView.img_tick.setImageResource(R.drawable.dot)
                    previousSelected = pos
                } else {
                    itemView.img_tick.setImageResource(R.drawable.dot_2)
                }
            }
            itemView.ll_parent.setOnClickListener {

                if (forMutiple) {
                    if (sValue.isSelected) {
                        sValue.isSelected = false
                        dataList!!.set(pos, sValue)
                        notifyDataSetChanged()
                    } else {
                        sValue.isSelected = true
                        dataList!!.set(pos, sValue)
                        notifyDataSetChanged()
                    }
                } else {
                    // single choice: select this item and deselect the previous one
                    if (!sValue.isSelected) {
                        // Tapping a row that is already selected changes nothing and fires no
                        // callback. For example, with previousSelected at 2, tapping row 5 selects
                        // row 5 and clears row 2, and the next rebind records 5.
                        sValue.isSelected = true
                        dataList!!.set(pos, sValue)
                        if (previousSelected != -1) {
                            val s = dataList!!.get(previousSelected)
                            s.isSelected = false
                            dataList!!.set(previousSelected, s)
                        }
                        notifyDataSetChanged()
                        // Levels above 1 report through subcategory_category_selected, and other
                        // levels through categorySelected. Both receive the holder's current
                        // adapter position.
                        if (level > 1) {
                            mView.subcategory_category_selected(sValue, adapterPosition, level)
                        } else {
                            mView.categorySelected(sValue, adapterPosition, level)
                        }
                    }
                }
                // After any tap, the first selected entry in this item's sub_category list, if
                // there is one, is deselected.
                val size = sValue.sub_category.size
                if (size > 0) {
                    sValue.sub_category?.let {
                        val s = it.find {
                            it.isSelected
                        }
                        s?.isSelected = false
                    }
                }
                setSelected()

            }
        }
    }

    // Returns a new list of the flagged items in list order. The items themselves are shared with
    // dataList.
    fun getSelectedData(): ArrayList<IdName> {
        return ArrayList(dataList!!.filter {
            it.isSelected
        })
    }

    fun clearData() {
        dataList!!.clear()
        notifyDataSetChanged()
    }

    // Clears selected and selected_id, then refills both from the isSelected flags in list order.
    fun setSelected() {
        Log.e("list", Gson().toJson(dataList))
        selected.clear()
        selected_id.clear()
        for (i in 0 until dataList!!.size) {
            if (dataList!![i].isSelected) {
                selected.add(dataList!![i])
                selected_id.add(dataList!![i].id)
            }
        }
    }

}
