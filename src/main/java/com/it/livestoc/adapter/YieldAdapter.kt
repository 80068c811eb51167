/*
 * Edits a list of yield entries, where each row has a yield field and a time field. Typing a yield
 * writes it into that row's YieldSetter through addStock. Tapping the time field passes the row
 * position to AddYieldView.openTimePicker, and addTime stores a chosen time back into the row.
 * Both addStock and addTime call setSelected, which rebuilds the two lists returned by
 * getSelectedTime and getSelectedYield. Those lists only reflect dataList as of the last
 * setSelected run, not later changes made through addingList or clearList.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.YieldSetter
import com.it.livestoc.views.AddYieldView

class YieldAdapter(
    val mcontext: Context,
    val mtype: Int,
    val mView: AddYieldView,
    val toAdd: Boolean
) : RecyclerView.Adapter<YieldAdapter.ViewHolder>() {
    var previousSelected: Int = 0
    var id: Int? = null
    /**
     * time_list and yield_list are parallel lists: index i of each comes from the same row. Rows
     * with an empty yield are left out of both.
     */
    private val time_list = ArrayList<String>()
    private val yield_list = ArrayList<String>()

    var dataList: ArrayList<YieldSetter>? = ArrayList()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = dataList!![position]
        holder.bind(data, position)
    }

    fun addingList(dataList: ArrayList<YieldSetter>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    /**
     * If dataList is null, the ?. call skips the add and only the refresh runs.
     */
    fun addingList(dataOne: YieldSetter) {
        dataList?.add(dataOne)
        notifyDataSetChanged()
    }

    fun clearList() {
        dataList!!.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val listItem = layoutInflater.inflate(R.layout.yield_add_list_item, parent, false)
        return ViewHolder(listItem)
    }

    fun addStock(position: Int, value: String) {
        // The bounds check drops calls made with RecyclerView.NO_POSITION (-1), which
        // adapterPosition returns when a holder is not bound to a row. The model is changed in
        // place. No refresh is issued here, so the row being typed into is not rebound.
        if (position >= 0 && position < dataList!!.size) {
            var model = dataList!![position]
            model.yield = value
            dataList!![position] = model
            setSelected()
        }
    }

    fun addTime(position: Int, value: String) {
        if (position >= 0 && position < dataList!!.size) {
            var model = dataList!![position]
            model.created_time = value
            dataList!![position] = model
            // The refresh rebinds every row, so et_time shows the newly stored time.
            notifyDataSetChanged()
            setSelected()
        }
    }

    // Rebuilds the selected yield/time lists from the rows that have a yield entered
    fun setSelected() {
        Log.e("list", Gson().toJson(dataList))
        time_list.clear()
        yield_list.clear()
        // On an empty list the range 0..-1 is empty, so both selected lists end up empty.
        for (i in 0..dataList!!.size - 1) {
            if (!isStringEmpty(dataList!![i].yield)) {
                yield_list.add(dataList!![i].yield!!)
                // Any row that has a yield must also have a non-null created_time, or the !!
                // throws.
                time_list.add(dataList!![i].created_time!!)
            }
        }
    }

    fun getSelectedTime(): ArrayList<String>? {
        return time_list
    }

    fun getSelectedYield(): ArrayList<String>? {
        return yield_list
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(sValue: YieldSetter, pos: Int) {

            // Both branches set the text, so a recycled row never keeps the previous item's value.
            if (!isStringEmpty(sValue.yield)) {
                itemView.findViewById<EditText>(R.id.et_dams_yield).setText(""+sValue.yield)
            } else {
                itemView.findViewById<EditText>(R.id.et_dams_yield).setText("")
            }

            if (!isStringEmpty(sValue.created_time)) {
                itemView.findViewById<EditText>(R.id.et_time).setText(""+sValue.created_time)
            } else {
                itemView.findViewById<EditText>(R.id.et_time).setText("")
            }

            itemView.findViewById<EditText>(R.id.et_dams_yield).addTextChangedListener(object :
                TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun afterTextChanged(p0: Editable?) {
                    // Emptying the field clears the stored yield.
                    if (p0 != null) {
                        if (p0.toString().length != 0) {
                            // adapterPosition is read when the text changes, not captured at bind
                            // time, so the edit goes to the row's current position.
                            addStock(adapterPosition, p0.toString())
                        } else {
                            addStock(adapterPosition, "")
                        }
                    }
                }
            })


            itemView.findViewById<EditText>(R.id.et_time).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(p0: View?) {
                    // The current row position is handed to the view so the chosen time can be
                    // tied back to this row.
                    mView.openTimePicker(adapterPosition, "")
                }
            })
        }
    }
}
