/*
 * Shows a list of CityModel entries, each with a tick or dot image, and tracks which ones are
 * selected. Many entries can be selected when forMutiple is true, and only one otherwise. Tapping
 * a row flips isSelected on the shared CityModel object, rebinds every row, and then setSelected
 * rebuilds the selected caches. Searching runs through a NewFilter created on first use, which
 * keeps every entry in orignalList and refills dataList with the matches. Both lists hold the same
 * objects, so a selection made during a search remains set after the search is cleared.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.it.livestoc.R
import com.it.livestoc.model.CityModel
import com.it.livestoc.views.AddJobProfileView

class PreferredLocationAdapter(val mcontext: Context, val mView: AddJobProfileView, val forMutiple: Boolean) :
    RecyclerView.Adapter<PreferredLocationAdapter.ViewHolder>(), Filterable {

    /**
     * Holds the rows currently shown; publishResults overwrites its contents in place, so during a
     * search it holds only the matching entries.
     */
    var dataList: ArrayList<CityModel>? = ArrayList()
    var mfilter: NewFilter? = null
    /**
     * Rebuilt by setSelected after each tap from dataList only, so entries hidden by a search are
     * left out; selected_id holds the dis_id of each entry in the same order.
     */
    private val selected = ArrayList<CityModel>()
    private val selected_id = ArrayList<String>()
    /**
     * This is the index in dataList of the last selected item that was bound, or -1 if none.
     * Single-choice clicks clear every other selected item in the full list.
     */
    var previousSelected = -1
    var id: Int? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList!![position], position)
    }

    /**
     * Refills dataList and, if a filter already exists, its orignalList too, so later searches see
     * the new entries; if no filter exists yet, getFilter copies dataList when it is first called.
     */
    fun addingList(dataList: ArrayList<CityModel>) {
        this.dataList!!.clear()
        this.dataList!!.addAll(dataList)
        mfilter?.orignalList?.clear()
        mfilter?.orignalList?.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.job_profile_list_item, parent, false)
        return ViewHolder(v)
    }


    /**
     * Only dataList is scanned, so selected entries hidden by an active search are not returned;
     * the result is a new list on every call.
     */
    fun getSelectedData(): ArrayList<CityModel> {
        var list = ArrayList<CityModel>()
        dataList!!.filter { it.isSelected }.forEach {
            list.add(it)
        }
        return ArrayList(list)
    }


    /**
     * Returns the filter's orignalList itself, not a copy, when a filter exists and that list is
     * non-empty, and otherwise dataList itself, so callers that change the result change the
     * adapter.
     */
    fun getAllData(): ArrayList<CityModel> {
        var list = ArrayList<CityModel>()
        if (mfilter != null) {
            if (mfilter!!.orignalList.size > 0)
                list = mfilter!!.orignalList
            else
                list = dataList!!
        } else
            list = dataList!!

        return list
    }

    fun clearData() {
        dataList!!.clear()
        notifyDataSetChanged()
    }

    fun setSelected() {
        Log.e("list", Gson().toJson(dataList))
        selected.clear()
        selected_id.clear()
        for (i in 0 until dataList!!.size) {
            if (dataList!![i].isSelected) {
                selected.add(dataList!![i])
                selected_id.add(dataList!![i].dis_id)
            }
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.ll_parent -> {

                }
            }
        }

        fun bind(sValue: CityModel, pos: Int) {
            itemView.findViewById<TextView>(R.id.tv_name).text = sValue.dist_name
            if (forMutiple) {
                if (sValue.isSelected) {
                    itemView.findViewById<ImageView>(R.id.img_tick).setImageResource(R.drawable.check)
                    this@PreferredLocationAdapter.previousSelected = pos
                } else {
                    itemView.findViewById<ImageView>(R.id.img_tick).setImageResource(R.drawable.check_1)

                }
            } else {
                if (sValue.isSelected) {
                    itemView.findViewById<ImageView>(R.id.img_tick).setImageResource(R.drawable.dot)
                    this@PreferredLocationAdapter.previousSelected = pos
                } else {
                    itemView.findViewById<ImageView>(R.id.img_tick).setImageResource(R.drawable.dot_2)
                }
            }
            // The listener is set again on each bind and captures this row's sValue and pos; every
            // change here and in publishResults calls notifyDataSetChanged, so rows are rebound
            // with fresh positions.
            itemView.findViewById<LinearLayout>(R.id.ll_parent).setOnClickListener {
                if (forMutiple) {
                    if (sValue.isSelected) {
                        sValue.isSelected = false
                        dataList!![pos] = sValue
                        notifyDataSetChanged()
                    } else {
                        sValue.isSelected = true
                        dataList!![pos] = sValue
                        notifyDataSetChanged()
                    }
                } else {
                    // Tapping an already selected row in single-choice mode changes nothing, so
                    // once an entry is chosen exactly one stays selected.
                    if (!sValue.isSelected) {
                        sValue.isSelected = true
                        dataList!![pos] = sValue
                        // single choice: unselect the previously selected item
                        getAllData().filter { it !== sValue }.forEach { it.isSelected = false }
                        notifyDataSetChanged()
                    }
                }
                setSelected()
            }
        }

    }

    override fun getFilter(): Filter {
        if (mfilter == null) {
            // The filter is created once. It copies dataList as it is at that moment, and later
            // addingList calls refresh orignalList.
            mfilter = NewFilter(this, dataList!!)
        }
        return mfilter!!
    }

    inner class NewFilter(var mAdapter: PreferredLocationAdapter, var orignal: ArrayList<CityModel>) : Filter() {

        var searchableList = ArrayList<CityModel>()
        var orignalList = ArrayList<CityModel>()

        init {
            orignalList.addAll(orignal)
        }

        override fun performFiltering(charSequence: CharSequence): FilterResults {
            searchableList.clear()
            val results = FilterResults()

            // An empty query restores the full list, so typing "pu" and then clearing it shows
            // every entry of orignalList again.
            if (charSequence.isEmpty()) {
                searchableList.addAll(orignalList)
            } else {
                // The query is trimmed and lower-cased, and dist_name is lower-cased, so the query
                // " Pu " matches any dist_name containing "pu" in any case.
                val filterPattern = charSequence.toString().toLowerCase().trim()

                orignalList.filter { it.dist_name.toLowerCase().contains(filterPattern) }.forEach {
                    searchableList.add(it)

                }

            }
            // searchableList is reused on every call, and publishResults copies its items into
            // dataList rather than keeping the list itself.
            results.values = searchableList
            results.count = searchableList.size
            return results
        }

        override fun publishResults(charSequence: CharSequence, results: FilterResults) {
            if (mAdapter.dataList != null)
                mAdapter.dataList!!.clear()

            mAdapter.dataList!!.addAll(results.values as ArrayList<CityModel>)
            mAdapter.notifyDataSetChanged()
        }
    }

}
