/*
 * Shows a RecyclerView list of record names and passes row taps to the RecordView. addingList
 * replaces the backing list and triggers a full rebind. Each bind sets the name and attaches a
 * listener on lin_parent that calls gotoScreen with the bound position and name.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.it.livestoc.model.RecordItem
import com.it.livestoc.views.RecordView

class RecordAdapter(val context: Context,
                     val mView: RecordView):RecyclerView.Adapter<RecordAdapter.ViewHolder>(){

    /**
     * Starts empty so getItemCount returns 0 until addingList supplies data.
     */
    var dataList: ArrayList<RecordItem>? = ArrayList()

    var previousSelected = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.record_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList!![position],position)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        fun bind(sValue: RecordItem,pos:Int) {
            val tvName:TextView=itemView.findViewById(R.id.tv_name)
            tvName.text=sValue.name
            itemView.findViewById<LinearLayout>(R.id.lin_parent).setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    // pos is captured when the row is bound, so it is the position this row had at
                    // its last bind.
                    mView.gotoScreen(pos,sValue.name)
                }
            })
        }

        override fun onClick(view: View?) {
            view?.id
        }

    }

    fun addingList(dataList:ArrayList<RecordItem>){
        // The caller's list is held directly, and notifyDataSetChanged rebinds every visible row.
        this.dataList = dataList
        notifyDataSetChanged()
    }


}
