/*
 * Lists languages as checkboxes and keeps each choice on the LanguageModel's isSelected flag. A
 * tap on a row toggles it. Selecting a row also clears the row held in previousSelected, so one
 * choice is kept, while deselecting refreshes only that row. After each tap, and each bind of a
 * selected item, setSelected rebuilds the chosen models and their lang_id values, which callers
 * read through selectedList and selectedListID.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.it.livestoc.model.LanguageModel

class LanguageAdapter(
    val context: Context,
    val type: Int
) : RecyclerView.Adapter<LanguageAdapter.ViewHolder>() {
    var dataList: ArrayList<LanguageModel>? = ArrayList()
    var id: Int? = null
    var previousSelected = -1
    /**
     * Only setSelected rebuilds these lists. The getters below return these same instances, so a
     * caller holding one sees it change after the next rebuild.
     */
    private val selected = ArrayList<LanguageModel>()
    private val selected_id = ArrayList<String>()

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        val o = dataList!![position]
        holder.bind(o, position)
    }

    fun addingList(
        dataList: ArrayList<LanguageModel>
    ) {
        this.dataList = dataList
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.language_item, parent, false)
        return ViewHolder(view)
    }


    /**
     * Scans every item in list order; with items 0 and 3 flagged, selected holds those two models
     * and selected_id holds their lang_id values.
     */
    fun setSelected() {
        selected.clear()
        selected_id.clear()
        for (i in dataList!!.indices) {
            val mCategoryModel: LanguageModel = dataList!![i]
            if (mCategoryModel.isSelected) {
                selected.add(mCategoryModel)
                selected_id.add(mCategoryModel.lang_id)
            }
        }
    }

    val selectedList: ArrayList<LanguageModel>
        get() = selected

    val selectedListID: ArrayList<String>
        get() = selected_id


    fun getActualData(): ArrayList<LanguageModel> {
        return dataList!!
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        override fun onClick(v: View?) {
            when (v?.id) {
            }
        }

        fun bind(sValue: LanguageModel, pos: Int) {

            val box = itemView.findViewById<AppCompatCheckBox>(R.id.check_1)
            box!!.setText(sValue.lang_name)

            box.isChecked = sValue.isSelected
            if (sValue.isSelected) {
                // Records this row so the next selecting tap knows which row to clear.
                previousSelected = pos
                setSelected()
            }

                itemView.findViewById<LinearLayout>(R.id.ll_checked).setOnClickListener {
                    if (sValue.isSelected) {
                        sValue.isSelected = false
                        dataList!!.set(pos, sValue)
                        // Deselecting leaves previousSelected unchanged, so a later tap elsewhere
                        // clears a row that is already unselected, which has no visible effect.
                        notifyItemChanged(pos)
                    } else {
                        sValue.isSelected = true
                        dataList!!.set(pos, sValue)

                        // single selection: clear the previously selected item, unless it is this one
                        if (previousSelected >= 0 && previousSelected != pos) {
                            val model: LanguageModel = dataList!![previousSelected]
                            model.isSelected = false
                            dataList!!.set(previousSelected, model)
                        }
                        // The full refresh redraws both rows, and previousSelected moves to this
                        // row when it is rebound.
                        notifyDataSetChanged()
                    }
                    setSelected()
                }

        }

    }

}
