/*
 * Shows a list of AiworkerModel items as rows with the model's name and a background colour that
 * alternates by position. Tapping a row does one of two things. If mType equals VISIT_DOC_TYPE,
 * the model goes to the LivestocChangeFragView. Otherwise a single isSelected flag moves from the
 * last tapped row to the tapped one. The list and prevSelected are shared by the click listeners
 * set in bind and by clickedCalled, and each change to the list redraws every row through
 * notifyDataSetChanged.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.NonNull
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.VISIT_DOC_TYPE
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AiworkerModel
import com.it.livestoc.views.LivestocChangeFragView

import kotlinx.android.synthetic.main.home_visit_list_item_type.view.*

class HomeChipAdapter(
    val mcontext: Context,
    val mType: Int,
    val mView: LivestocChangeFragView
) : RecyclerView.Adapter<HomeChipAdapter.ViewHolder>() {

    // Starts empty and non-null; addingList swaps in the caller's list object itself, so edits the
    // caller makes to that list show up here after the next redraw.
    var dataList: ArrayList<AiworkerModel>? = ArrayList<AiworkerModel>()
    // Index of the row last marked selected; it starts at 0, so the first tap clears row 0's flag
    // before setting the tapped row's, and needs at least one item in the list.
    private var prevSelected = 0
    var id: Int? = null

    public override fun onBindViewHolder(@NonNull viewHolder: ViewHolder, pos: Int) {
        val sValue: AiworkerModel = dataList!![pos]
        viewHolder.bind(sValue, pos)
    }

    fun addingList(dataList: ArrayList<AiworkerModel>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    fun addingListatZero(obj: AiworkerModel) {
        this.dataList!!.add(0, obj)
        notifyDataSetChanged()
    }

    fun clearList() {
        dataList!!.clear()
        notifyDataSetChanged()
    }

    public override fun getItemCount(): Int {
        return dataList!!.size
    }

    @NonNull
    public override fun onCreateViewHolder(
        @NonNull parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(
                R.layout.home_visit_list_item_type, parent,
                false
            )
        return ViewHolder(view)
    }

    inner class ViewHolder(@NonNull itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bind(sValue: AiworkerModel, pos: Int) {
            if (!isStringEmpty(sValue.name)) {
                itemView.rb_name.text = sValue.name
            }
            // Even positions get the product_for_sale colour and odd ones white, e.g. rows 0 and 2
            // are tinted while rows 1 and 3 stay white.
            if (pos % 2 == 0) {
                itemView.rl_parent.setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.product_for_sale
                    )
                )
            } else {
                itemView.rl_parent.setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.white
                    )
                )
            }
            itemView.ll_parent.setOnClickListener {
                if (mType == VISIT_DOC_TYPE) {
                    mView.docForVisitClicked(sValue)
                } else {
                    // pos is the position captured when this row was bound, and it becomes the row
                    // whose flag the next tap will clear.
                    clickedCalled(pos, prevSelected)
                    prevSelected = pos
                }

            }
        }


    }

    // Tapping row 3 with previousSelected 0 sets row 0 to false and row 3 to true; tapping the
    // already selected row leaves it true, because the second assignment wins.
    internal fun clickedCalled(pos: Int, previousSelected: Int) {
        val previousO: AiworkerModel = dataList!![previousSelected]
        previousO.isSelected = false
        val currentO: AiworkerModel = dataList!![pos]
        currentO.isSelected = true
        dataList!![previousSelected] = previousO
        dataList!![pos] = currentO

        notifyDataSetChanged()
    }
}
