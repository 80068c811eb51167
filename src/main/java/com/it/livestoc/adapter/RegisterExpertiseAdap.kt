/*
 * Shows a list of SectionsObject rows as checkable items, with the label picked by the current
 * language setting. A tap flips isSelected on the item object itself, redraws every row and then
 * rebuilds three parallel lists: the selected objects, their ids and their names. Callers read
 * those through selectedList, selectedListId and selectedListName. The lists are only rebuilt
 * after a tap or an explicit setSelected call, so items that arrive already selected through
 * addingList stay out of them until setSelected runs.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.SectionsObject
import com.it.livestoc.utils.language

class RegisterExpertiseAdap(val mcontext: Context, val mtype: Int):
    RecyclerView.Adapter<RegisterExpertiseAdap.ViewHolder>() {
    /**
     * Nullable but starts empty; every read uses !!, so assigning null crashes on the next
     * getItemCount.
     */
    var dataList: ArrayList<SectionsObject>? = ArrayList()

    /**
     * Filled in the same order as selected_id and selected_name, so index i in all three lists
     * refers to the same item.
     */
    private val selected = ArrayList<SectionsObject>()
    private val selected_id = ArrayList<String>()
    private val selected_name = ArrayList<String>()
    var id: Int? = null
    var previousSelected: Int = 0
    /**
     * One field shared by all holders; bind overwrites it for each row before reading it, so
     * nothing carries over from one row to the next.
     */
    private var category_decode_name: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.register_checkbox_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val o: SectionsObject = dataList!![position]
        holder.bind(o, position)
    }

    /**
     * Keeps the caller's list reference, so later toggles change the caller's objects too; the
     * selection lists are not rebuilt here.
     */
    fun addingList(dataList: ArrayList<SectionsObject>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    // Rebuilds the selected items, ids and names from the current list
    fun setSelected() {
        selected.clear()
        selected_id.clear()
        selected_name.clear()
        val size = dataList!!.size
        for (i in 0 until size) {
            if (dataList!![i].isSelected) {
                selected.add(dataList!![i])
                selected_id.add(dataList!![i].id)
                selected_name.add(dataList!![i].name)
            }
        }
    }

    /**
     * Returns the internal list itself, so a reference kept by a caller changes with later taps.
     */
    val selectedList: ArrayList<SectionsObject>?
        get() = selected

    val selectedListName: ArrayList<String>?
        get() = selected_name

    val selectedListId: ArrayList<String>?
        get() = selected_id

    /**
     * Returns every item, selected or not, carrying its current isSelected flag.
     */
    fun getActualData(): ArrayList<SectionsObject> {
        return dataList!!
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        fun bind(sValue: SectionsObject, pos: Int) {
            itemView.findViewById<TextView>(R.id.tv_name).setText(sValue.name)
            if (sValue.isSelected) itemView.findViewById<ImageView>(R.id.img_tick).setImageResource(R.drawable.white_checked)
            else itemView.findViewById<ImageView>(R.id.img_tick).setImageResource(R.drawable.white_unchecked)

            // Example: with language "hi" and a null name_hindi, category_decode_name becomes ""
            // and the check below shows name instead.
            if (language.equals("en")) {
                category_decode_name = ""
                itemView.findViewById<TextView>(R.id.tv_name).text = sValue.name
            }
            else if (language.equals("hi")) {
                // In Hindi, a null or empty name_hindi falls back to name below.
                category_decode_name = sValue.name_hindi ?: ""
                itemView.findViewById<TextView>(R.id.tv_name).text = category_decode_name
            }
            else {
                category_decode_name = ""
                itemView.findViewById<TextView>(R.id.tv_name).text = sValue.name
            }

            // Only the Hindi branch can leave text here, so every other language ends up showing
            // name.
            if(!isStringEmpty(category_decode_name)) {
                itemView.findViewById<TextView>(R.id.tv_name).text = category_decode_name
            }
            else itemView.findViewById<TextView>(R.id.tv_name).text = sValue.name

            // pos is captured at bind time; notifyDataSetChanged rebinds every row, which
            // refreshes these captured positions. setSelected must run after the flag flips so the
            // lists reflect the new state.
            itemView.findViewById<LinearLayout>(R.id.ll_parent).setOnClickListener{
                if (sValue.isSelected) {
                    sValue.isSelected = false
                    dataList!![pos] = sValue
                    notifyDataSetChanged()
                } else {
                    sValue.isSelected = true
                    dataList!![pos] = sValue
                    notifyDataSetChanged()
                }
                setSelected()
            }
        }

        override fun onClick(p0: View?) {
            val i: Int? = p0?.id
            when (i) {
            }

        }
    }
}
