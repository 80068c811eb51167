/*
 * Shows FormulationModel entries as a multi-select list and keeps FeedFormulationView informed.
 * Tapping a row flips its isSelected flag, redraws the list and sends the item with its premium or
 * non-premium price to the view. setSelected then rebuilds the selected ids and switches the
 * button text between next and add animal.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.FormulationModel
import com.it.livestoc.views.FeedFormulationView
import kotlinx.android.synthetic.main.formulation_list_item.view.*


class FormulationAdapter(val mcontext: Context, val mView: FeedFormulationView, val is_premium: Boolean) : RecyclerView.Adapter<FormulationAdapter.ViewHolder>() {
    private val selected: ArrayList<FormulationModel> = ArrayList()
    var dataList =  ArrayList<FormulationModel>()
    private val selected_id: ArrayList<String> = ArrayList()
    var id: Int? = null
    var previousSelected: Int = 0


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val `object` = dataList[position]
        holder.bind(`object`,position)
    }

    // Copies the items into the adapter's own list, so later changes to the caller's list are not
    // seen until addingList runs again.
    fun addingList( dataList: ArrayList<FormulationModel>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.formulation_list_item, parent, false)
        return ViewHolder(view)
    }





    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)  {


        fun bind(sValue: FormulationModel, pos: Int) {

            itemView.let {
                // The text is written even for an empty name, so a recycled row never keeps the
                // previous item's name.
                if (!sValue.name.isStringEmpty())
                it.tv_formulation_name.text = sValue.name
                     else
                    it.tv_formulation_name.text = ""

                // previousSelected ends up as the position of the last selected row that was
                // bound, not the last one tapped.
                if(sValue.isSelected){
                    it.check_1.setImageResource(R.drawable.check)
                    previousSelected=pos
                }
                else
                    it.check_1.setImageResource(R.drawable.check_1)
                // Toggles the same model that was bound, stores it back at pos and refreshes all
                // rows so every check icon matches.
                it.lin_parent.setOnClickListener {
                    if (sValue.isSelected){
                        sValue.isSelected=false
                        dataList[pos] = sValue
                        notifyDataSetChanged()
                    }
                   else{
                        sValue.isSelected=true
                        dataList[pos] = sValue
                        notifyDataSetChanged()
                   }

                    // The item is reported on both select and deselect, priced by is_premium.
                    if (is_premium)
                    mView.selectedItem(sValue, sValue.price)
                    else
                        mView.selectedItem(sValue, sValue.non_premium_price)
setSelected()
                }
            }
        }
    }
    fun setSelected() {

        Log.e("list", Gson().toJson(dataList))
        selected.clear()
        selected_id.clear()
        for (i in dataList.indices) {
            if (dataList[i].isSelected) {
                selected.add(dataList[i])
                selected_id.add(dataList[i].id)
            }
        }
        // One selected item gives size 1 and the next label; deselecting it gives add animal.
        if (selected_id.size > 0)
            mView.changeButtonText(mcontext.getString( R.string.next))
        else
            mView.changeButtonText(mcontext.getString( R.string.add_animal))
    }

    // Returns the adapter's own list, not a copy, so it is cleared and refilled by the next
    // setSelected call.
    fun getSelected(): ArrayList<String> {

        return selected_id
    }
}
