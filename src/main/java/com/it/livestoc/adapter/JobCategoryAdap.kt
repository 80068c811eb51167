/*
 * A RecyclerView adapter that lists JobCategory rows with a tick image. It works in multi-select
 * mode (check drawables) or single-select mode (dot drawables), chosen by forMutiple. Selection is
 * stored on each item's isSelected flag inside dataList. A row tap changes the flag, redraws the
 * whole list and notifies AddJobProfileView about the chosen category and its subcategories. The
 * tap then calls setSelected to rebuild the selected and selected_id lists. addingList replaces
 * the contents, and getSelectedData returns a filtered copy.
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
import com.it.livestoc.model.JobCategory
import com.it.livestoc.views.AddJobProfileView

class JobCategoryAdap(
    val mcontext: Context,
    val mView: AddJobProfileView,
    val forMutiple: Boolean
) :
    RecyclerView.Adapter<JobCategoryAdap.ViewHolder>() {
    /**
     * Position of the most recently bound selected row, with -1 meaning none has been bound yet.
     * Single-select mode uses it to clear the previous choice.
     */
    var previousSelected = -1
    var id: Int? = null
    /**
     * The list is nullable in type but is never reassigned here, so every access uses !!.
     */
    var dataList: ArrayList<JobCategory>? = ArrayList<JobCategory>()
    private val selected: MutableList<JobCategory> = ArrayList()
    /**
     * Ids of the selected items, kept in the same order as selected.
     */
    private val selected_id: MutableList<String?> = ArrayList()
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList!![position], position);
    }

    /**
     * The adapter's own list is refilled rather than replaced, so it never holds the caller's
     * list.
     */
    fun addingList(dataList: ArrayList<JobCategory>) {
        this.dataList!!.clear()
        this.dataList!!.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.job_profile_list_item, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * A new list is returned, so callers can modify it without touching adapter state; its order
     * follows dataList.
     */
    fun getSelectedData(): ArrayList<JobCategory> {
        val mydata = ArrayList<JobCategory>()
        mydata.clear()
        val filterNameList =  dataList!!
            .filter { x -> x.isSelected }
        mydata.addAll(filterNameList)
        return mydata
    }

    fun clearData() {
        dataList!!.clear()
        notifyDataSetChanged()
    }

     /**
      * The full list is logged as JSON, then both lists are rebuilt. For example, if rows 0 and 2
      * are selected, selected becomes [row0, row2] and selected_id becomes [id0, id2].
      */
     fun setSelected() {
        Log.e("list", Gson().toJson(dataList));
        selected.clear()
        selected_id.clear()
        for (i in dataList!!.indices) {
            if (dataList!![i].isSelected) {
                selected.add(dataList!![i])
                selected_id.add(dataList!![i].id)
            }
        }
    }

    /**
     * The holder is an inner class so that bind can reach dataList, previousSelected, mView and
     * forMutiple.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        override fun onClick(v: View?) {
            when (v?.id) {

            }
        }

        fun bind(sValue: JobCategory, pos: Int) {
            val tv_name = itemView.findViewById<TextView>(R.id.tv_name)
            tv_name.text = sValue.category_name
            if (forMutiple) {
                if (sValue.isSelected) {
                    itemView.findViewById<ImageView>(R.id.img_tick).setImageResource(R.drawable.check)
                    // Because this runs during binding, after a notifyDataSetChanged
                    // previousSelected holds whichever selected row was bound last.
                    previousSelected = pos;
                } else {
                    itemView.findViewById<ImageView>(R.id.img_tick)
                        .setImageResource(R.drawable.check_1)
                }
            } else {
                if (sValue.isSelected) {
                    itemView.findViewById<ImageView>(R.id.img_tick).setImageResource(R.drawable.dot)
                    previousSelected = pos;
                } else {
                    itemView.findViewById<ImageView>(R.id.img_tick)
                        .setImageResource(R.drawable.dot_2)
                }
            }

            // pos and sValue are captured when the row is bound, so the listener acts on that
            // binding's item.
            itemView.findViewById<LinearLayout>(R.id.ll_parent).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // In multi-select mode, each tap toggles only the tapped item.
                        if (forMutiple) {
                            if (sValue.isSelected) {
                                sValue.isSelected = false
                                dataList!!.set(pos, sValue)
                                notifyDataSetChanged();
                            } else {
                                sValue.isSelected = true
                                dataList!!.set(pos, sValue)
                                notifyDataSetChanged();
                            }
                        }
                        else {
                            // Tapping an already selected row skips this block, but the
                            // subcategory handling below still runs. For example, with
                            // previousSelected 1, tapping row 3 sets row 3 true and row 1 false,
                            // redraws the list, then calls selectedCategory.
                            if (!sValue.isSelected) {
                                sValue.isSelected=true
                                dataList!!.set(pos, sValue)
                                // The size check guards against a previousSelected value left over
                                // after the list has shrunk.
                                if (previousSelected!=-1 && previousSelected < dataList!!.size && previousSelected != pos){
                                    val previousSel = dataList!!.get(previousSelected)
                                    previousSel.isSelected=false
                                    dataList!!.set(previousSelected, previousSel)
                                }

                                notifyDataSetChanged();
                                mView.selectedCategory(sValue)
                            }
                        }
                        // This runs on every tap, including a deselect in multi-select mode. Only
                        // the first selected subcategory is cleared before the subcategory list is
                        // opened.
                        if (sValue.subcate_data.size > 0) {
                             sValue.subcate_data?.firstOrNull { it.isSelected }
                                ?.run { isSelected = false }
                            mView.openSubCategory(pos, sValue.subcate_data)
                        } else {
                            mView.hideSubCategoryList()
                        }

                        // This call keeps selected and selected_id in step with the flags after
                        // every tap.
                        setSelected()

                    }
                })

        }
    }
}
