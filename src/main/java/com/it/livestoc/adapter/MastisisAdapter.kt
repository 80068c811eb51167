/*
 * Feeds a RecyclerView with MastisisResult records, one row per record inflated from
 * mastisis_list_item. The list is either replaced whole or grown by one record through the two
 * addingList overloads, and each call redraws every row with notifyDataSetChanged. Binding copies
 * the comments, record date and creation time into text views, and blanks any that are empty.
 * Tapping the strip view passes the record's strip_photo to openLinkOutside.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.activities.AddMustitis
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.MastisisResult
import com.it.livestoc.openLinkOutside
import com.it.livestoc.views.AddYieldView
import kotlinx.android.synthetic.main.mastisis_list_item.view.*

class MastisisAdapter(val mcontext: Context, val mtype: Int, val mView: AddYieldView): RecyclerView.Adapter<MastisisAdapter.ViewHolder>(){
     // Backing list read by getItemCount and onBindViewHolder. The list overload replaces it and
     // the single-record overload appends to it.
     var dataList:ArrayList<MastisisResult>? = arrayListOf()

    fun addingList(dataList:ArrayList<MastisisResult>){
         // Holds the caller's list by reference, so later edits the caller makes to it appear
         // after the next notify.
         this.dataList=dataList
        notifyDataSetChanged()

    }
    fun addingList(dataOne: MastisisResult){
        // The safe call skips the add if dataList has been set to null.
        this.dataList?.add(dataOne)
        notifyDataSetChanged()

    }


    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val userDataItem = dataList!![position]
        holder.bind(userDataItem, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.mastisis_list_item, parent, false)
        return ViewHolder(inflatedView)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(sValue: MastisisResult, pos: Int) = with(itemView) {


            // Empty values are set to "" explicitly because a recycled row still shows the text of
            // the record it held before.
            if (!sValue.comments.isStringEmpty()) {
                tv_result.text = sValue.comments
            } else tv_result.text = ""

            if (!sValue.record_date.isStringEmpty()) {
                tv_date.text = sValue.record_date
            } else tv_date.text = ""
            if (!sValue.created_time.isStringEmpty()) {
                tv_time.text = sValue.created_time
            } else tv_time.text = ""

            tv_view_strip.setOnClickListener {

                // A tap on a record without a photo does nothing. The context must be an
                // AddMustitis for this cast to succeed.
                if (!sValue.strip_photo.isStringEmpty())
                openLinkOutside(mcontext as AddMustitis,sValue.strip_photo)



            }
        }
    }
}
