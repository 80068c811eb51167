/*
 * Shows a strip of animal categories with one selected at a time, marked by a yellow label. The
 * label comes from the category field, but in Hindi mode it comes from a Base64-encoded UTF-8
 * category_hindi when that field is present. Tapping an unselected label moves the check flag from
 * the previous selection to the tapped item, redraws the list and reports the new category to
 * LiveStocView.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AnimalCategoryListObject
import com.it.livestoc.utils.getLanguage
import com.it.livestoc.views.LiveStocView
import kotlinx.android.synthetic.main.dash_cat_changed_item.view.*
import java.io.UnsupportedEncodingException

class LivestocCatAdapter(
    val context: Context,
    val view: LiveStocView
) : RecyclerView.Adapter<LivestocCatAdapter.ViewHolder>() {

    var dataList: ArrayList<AnimalCategoryListObject>? = ArrayList()
    var id: Int? = null
    /**
     * Index of the item whose check flag must be cleared on the next tap; it is updated only when
     * a checked item is bound.
     */
    var previousSelected = 0
    private var category_name: String? = ""
    /**
     * Holds the encoded text to decode for the row being bound; an empty value means the plain
     * category stays on screen.
     */
    private var category_decode_name: String = ""
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        override fun onClick(v: View?) {
            when (v?.id) {

            }
        }

        init {
            itemView.tv_name.setOnClickListener(this)
        }

        fun bind(sValue: AnimalCategoryListObject, pos: Int) = with(itemView)
        {
            tv_name.text=sValue.category
            category_name=sValue.category
            // For example, with the language set to "hi" and category_hindi null, the decode text
            // becomes empty and the label keeps the category set above; any language other than
            // "hi" clears the decode text.
            if (getLanguage() == "en")
            {
                category_decode_name=""
                tv_name.text=sValue.category
            }
            else if (getLanguage() == "hi")
            {
                // In Hindi mode a null category_hindi counts as empty; tv_name keeps the plain
                // category until decoding succeeds.
                category_decode_name=sValue.category_hindi ?: ""
            }
            else{
                category_decode_name=""
                tv_name.text=sValue.category
            }


            // Hindi category names arrive Base64-encoded
            if (!isStringEmpty(category_decode_name))
            {
                // If the Base64 text is malformed, decode throws, the outer catch logs the error,
                // and the label keeps the plain category.
                try {

                    val data: ByteArray = Base64.decode(category_decode_name, Base64.DEFAULT)
                    try {
                        category_name = String(data, charset("UTF-8"))
                        tv_name.text=category_name
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }

            }

            // The colour is set on every bind, so recycled rows never keep the yellow of an
            // earlier selection.
            if (sValue.isChecked) {
                tv_name.setTextColor(ContextCompat.getColor(context, R.color.yellow_selected))
                previousSelected = pos
            } else {
                tv_name.setTextColor(ContextCompat.getColor(context, R.color.white))
            }

            // For example, with item 0 selected and item 3 tapped, item 0 is unchecked and item 3
            // is checked; the redraw then binds item 3 as checked and sets previousSelected to 3.
            // Tapping the item that is already selected does nothing.
            tv_name.setOnClickListener {
                if (!dataList!![pos].isChecked) {
                    val mModel = dataList!![previousSelected]
                    mModel.isChecked = false
                    dataList!![pos].isChecked = true
                    dataList!![previousSelected] = mModel
                    dataList!![pos]= dataList!![pos]
                    notifyDataSetChanged()
                    view.catSelected(dataList!![pos])
                }
            }


        }
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList!![position], position)
    }
    /**
     * Copies the items into the adapter's own list, so later changes the caller makes to its list
     * do not affect the rows.
     */
    fun addingList(dataList: ArrayList<AnimalCategoryListObject>) {
        this.dataList!!.clear()
        this.dataList!!.addAll(dataList)

        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.dash_cat_changed_item, parent, false)
        return ViewHolder(view)

    }
}
