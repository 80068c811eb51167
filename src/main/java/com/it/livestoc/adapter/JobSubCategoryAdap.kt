/*
 * Lists job sub-categories in a RecyclerView with a tick icon per row, in multiple-choice mode
 * (check icons) or single-choice mode (dot icons), chosen by forMutiple. Selection lives in each
 * JobSubCategory's isSelected flag. A row click flips the flag and refreshes all rows, and in
 * multiple mode it also reports the change to the AddJobProfileView. previousSelected holds a
 * selected row index: addingList seeds it, and bind updates it as selected rows are drawn. After
 * each click, setSelected rebuilds the selected and selected_id lists, while getSelectedData
 * filters the flags directly.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.it.livestoc.R
import com.it.livestoc.model.JobSubCategory
import com.it.livestoc.views.AddJobProfileView

class JobSubCategoryAdap(
    val mcontext: Context,
    val mView: AddJobProfileView,
    val forMutiple: Boolean
) :
    RecyclerView.Adapter<JobSubCategoryAdap.ViewHolder>() {

    /**
     * Filled only by setSelected, in the same order as dataList, alongside selected_id, whose ids
     * may be null.
     */
    private val selected = ArrayList<JobSubCategory>()
    var dataList: ArrayList<JobSubCategory>? = ArrayList()

    private val selected_id = ArrayList<String?>()
    var id: Int? = null
    /**
     * -1 means no selected row is known. A single-choice click clears a previous row only when
     * this is not -1.
     */
    var previousSelected = -1

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sData: JobSubCategory = dataList!![position]
        holder.bind(sData, position)
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.job_profile_list_item, parent, false)
        )
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        override fun onClick(v: View?) {
            if (v != null) {
                when (v.id) {
                }
            }
        }

        /**
         * Sets the icon from isSelected on every bind. A selected row also records its position in
         * previousSelected, so the value ends up as the selected row bound most recently.
         */
        fun bind(sValue: JobSubCategory, pos: Int) {

            itemView.findViewById<TextView>(R.id.tv_name).text = sValue.sub_cat_name


            if (forMutiple) {

                if (sValue.isSelected) {
                    itemView.findViewById<ImageView>(R.id.img_tick)
                        .setImageResource(R.drawable.check)
                    previousSelected = pos

                } else {
                    itemView.findViewById<ImageView>(R.id.img_tick)
                        .setImageResource(R.drawable.check_1)
                }
            } else {

                if (sValue.isSelected) {
                    itemView.findViewById<ImageView>(R.id.img_tick)
                        .setImageResource(R.drawable.dot)
                    previousSelected = pos

                } else {
                    itemView.findViewById<ImageView>(R.id.img_tick)
                        .setImageResource(R.drawable.dot_2)
                }
            }
            itemView.findViewById<LinearLayout>(R.id.ll_parent).setOnClickListener {

                if (forMutiple) {

                    // Multiple mode toggles the flag. Deselecting calls removeSelectedSubCategory
                    // and also hideSubCategory when the lowercased name contains "other", as
                    // "Others" would. Selecting calls only selectedSubCategory.
                    if (sValue.isSelected) {
                        sValue.isSelected = false
                        dataList!!.set(pos, sValue)
                        notifyDataSetChanged()
                        mView.removeSelectedSubCategory(sValue)
                        val subCatName: String = sValue.sub_cat_name!!.toLowerCase()
                        if (subCatName.contains("other")) {
                            mView!!.hideSubCategory()
                        }
                    } else {
                        sValue.isSelected = true
                        dataList!!.set(pos, sValue)
                        notifyDataSetChanged()
                        mView.selectedSubCategory(sValue)
                    }

                } else {

                    // Single mode: clicking the row that is already selected changes nothing.
                    // Otherwise the new row is set, the old one is cleared, and previousSelected
                    // moves on the rebind. For example, with row 1 selected, clicking row 3 sets
                    // row 3, clears row 1, and the refresh sets previousSelected to 3.
                    if (!sValue.isSelected) {
                        sValue.isSelected = true
                        dataList!!.set(pos, sValue)

                        // single choice: deselect the previously selected entry
                        if (previousSelected != -1) {
                            val previous = dataList!![previousSelected]
                            previous.isSelected = false
                            dataList!!.set(previousSelected, previous)
                        }

                        notifyDataSetChanged()
                    }
                }

                // Runs after every click, even a single-mode click that changed nothing.
                setSelected()

            }
        }

    }

    /**
     * indexOfFirst gives -1 when no item is selected, which matches the "none" value. Flags of
     * [false, true, false] give 1.
     */
    fun addingList(dataList: ArrayList<JobSubCategory>) {
        this.dataList!!.clear()
        this.dataList!!.addAll(dataList)
        previousSelected = this.dataList!!.indexOfFirst { it.isSelected }
        notifyDataSetChanged()
    }

    /**
     * Returns a new list in list order each call, holding the adapter's own item objects rather
     * than copies of them.
     */
    fun getSelectedData(): ArrayList<JobSubCategory> {
        val sCustomerList = ArrayList<JobSubCategory>()
        sCustomerList.addAll(dataList!!.filter { a -> a.isSelected })

        return sCustomerList
    }

    fun clearData() {
        dataList!!.clear()
        notifyDataSetChanged()
    }

    /**
     * Rebuilds both selection lists from scratch by scanning every row, after logging the whole
     * list as JSON at error level.
     */
    fun setSelected() {
        Log.e("list", Gson().toJson(dataList))
        selected.clear()
        selected_id.clear()
        for (i in dataList!!.indices) {
            if (dataList!![i].isSelected) {
                selected.add(dataList!![i])
                selected_id.add(dataList!![i].id)
            }
        }
    }

}
