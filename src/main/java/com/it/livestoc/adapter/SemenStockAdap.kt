/*
 * A RecyclerView adapter that shows semen stock records as list rows, each row filled from one
 * SemenObject by the inner holder's bind. addingList replaces the held records and redraws, and
 * deleteItem drops one row by position. getSelectedData and getSelectedStock filter the same list
 * by each object's isSelected flag, so selection state lives on the model objects, not in the
 * adapter. The list starts non-null and each method that reads it dereferences it with !!, so
 * setting dataList to null would make later calls throw.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.CURRENCY_SYMBAL
import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.SemenObject
import com.it.livestoc.utils.RoundedTransformation
import com.it.livestoc.views.SemenStockView
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.semen_stock_list_item.view.*

class SemenStockAdap(val mcontext: Context, val mView: SemenStockView) : RecyclerView.Adapter<SemenStockAdap.ViewHolder>() {
    var previousSelected = -1
    // Declared nullable but created empty, so an adapter with no data reports zero rows instead of
    // failing.
    var dataList: ArrayList<SemenObject>? = ArrayList()
    var id: Int? = null

    override fun onBindViewHolder(holder: SemenStockAdap.ViewHolder, position: Int) {
        holder.bind(dataList!![position], position)

    }

    // Contents are swapped in place, keeping the adapter's own list instance, and the full notify
    // redraws every visible row.
    fun addingList(dataList: ArrayList<SemenObject>) {
        this.dataList!!.clear()
        this.dataList!!.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.semen_stock_list_item, parent, false
            )
        )
    }

    // Inner class so bind can read mcontext for string resources.
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        override fun onClick(v: View?) {
            when(v?.id){

            }
        }

        fun bind(sValue: SemenObject, pos: Int) {
            itemView.ll_semen_bank.visibility = View.GONE
            if(!isStringEmpty(sValue.id)){
                itemView.tv_semen_id.text = mcontext.getString(R.string.order_id)+" # "+sValue.id
            }
            if(!isStringEmpty(sValue.bull_id)){
                itemView.tv_id.text = mcontext.getString(R.string.bull_id)+" # "+sValue.bull_id
            }
            // A tag number replaces the bull id text set just above, and groups are appended in
            // parentheses, e.g. tag_no "T12" with groups "A" shows "T12(A)".
            if (!isStringEmpty(sValue.tag_no)) {
                itemView.tv_id.text = sValue.tag_no

                if(!isStringEmpty(sValue.groups)){
                    itemView.tv_id.append("(${sValue.groups})")
                }
            }

            // Category always gets text, so an empty name shows just ": ".
            if (!isStringEmpty(sValue.bull_cat_name)) {
                itemView.tv_category_val.text = ": " + sValue.bull_cat_name
            } else {
                itemView.tv_category_val.text = ": "
            }
            if(!isStringEmpty(sValue.bull_bread_name)){
                itemView.tv_breed_val.text = ": " + sValue.bull_bread_name
                itemView.tv_breed_val.visibility = View.VISIBLE
            }else{
                itemView.tv_breed_val.visibility = View.GONE
            }
            if(!isStringEmpty(sValue.rest_stock)){
                itemView.tv_straw_val.text = ": " + sValue.rest_stock
                itemView.tv_straw_val.visibility = View.VISIBLE
            }else{
                itemView.tv_straw_val.visibility = View.GONE
            }
            if(!isStringEmpty(sValue.batch_no)){
                itemView.tv_batch_no.text = ": " + sValue.batch_no
                itemView.ll_batch_no.visibility = View.GONE
            }else{
                itemView.ll_batch_no.visibility = View.GONE
            }
            // When there is no progeny test value, the text is set to "Nill" but the whole grade
            // row is hidden, so it is not seen.
            if(!isStringEmpty(sValue.progini_test)){
                itemView.tv_grade_val.text = ": " + sValue.progini_test
                itemView.ll_grade.visibility = View.VISIBLE
            }else{
                itemView.tv_grade_val.text = "Nill"
                itemView.ll_grade.visibility = View.GONE
            }
            if(!isStringEmpty(sValue.semen_bank_name)){
                itemView.tv_semen_bank_val.text = ": " + sValue.semen_bank_name
            }else{
                itemView.tv_semen_bank_val.text = "Nill"
            }
            if(!isStringEmpty(sValue.date)){
                itemView.tv_date_val.text = ": "+ sValue.date
            }
            if(!isStringEmpty(sValue.sale_price)){
                // For sale_price "500" this shows ": " then CURRENCY_SYMBAL then " 500".
                itemView.tv_price_val.text = ": "+ CURRENCY_SYMBAL +" "+ sValue.sale_price
            }
            // The remote image gets the no_image placeholder, a center crop to 200 by 200 and
            // RoundedTransformation(10, 10); the else branch loads no_image itself with the same
            // steps so both cases match in size and shape.
            if (!isStringEmpty(sValue.bull_image)) {

                val requestCreator = Picasso.get().load(sValue.bull_image)
                    .placeholder(R.drawable.no_image).centerCrop()
                    .transform(
                        RoundedTransformation(
                            10,
                            10
                        )
                    )
                    .resize(200, 200)
                requestCreator.into(itemView.img_user)

            } else {

                val requestCreator = Picasso.get().load(R.drawable.no_image)
                    .placeholder(R.drawable.no_image).centerCrop()
                    .transform(
                        RoundedTransformation(
                            10,
                            10
                        )
                    )
                    .resize(200, 200)
                requestCreator.into(itemView.img_user)

            }
        }
    }

    // Only pos is used; a position at or past the list size is ignored, and a removal redraws the
    // whole list rather than one row.
    fun deleteItem(id: String, status: String, pos: Int) {
        if (pos < dataList!!.size) {
            dataList!!.removeAt(pos)
            notifyDataSetChanged()
        }

    }

    // Keeps records that are both selected and have a non-empty stock_to_send, returned in a new
    // list so the caller cannot change the adapter's list, though the objects are shared.
    fun getSelectedData():ArrayList<SemenObject>{
        val model = ArrayList<SemenObject>()
        model.clear()
        model.addAll(dataList!!.filter { it.isSelected && (!isStringEmpty(it.stock_to_send)) })
        return ArrayList(model)
    }

    // Same as above but with no stock_to_send check, so every selected record is returned.
    fun getSelectedStock():ArrayList<SemenObject>{
        val model = ArrayList<SemenObject>()
        model.clear()
        model.addAll(dataList!!.filter { it.isSelected })
        return ArrayList(model)
    }
}
