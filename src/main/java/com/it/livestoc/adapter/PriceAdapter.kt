/*
 * Lists unit prices in a RecyclerView, either as editable fields or as read-only saved values with
 * an optional edit link. The caller hands in a list through addingList, and typing in a row writes
 * the text back into that row's IdName through addStock. getEnteredPrice later collects the
 * non-zero values as JSON. updatePrice lets the caller change one price by unit id and then
 * redraws every row.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.CURRENCY_SYMBAL
import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.IdName
import com.it.livestoc.utils.language
import com.it.livestoc.views.SelectProductCategoryView

import org.json.JSONArray
import org.json.JSONObject

/**
 * An mtype of 2 gives read-only rows; any other value gives editable fields with a TextWatcher on
 * each row.
 */
class PriceAdapter(val mcontext : Context, val mtype: Int, val mView: SelectProductCategoryView, val sameUser:Boolean):RecyclerView.Adapter<PriceAdapter.ViewHolder>() {
    var dataList = ArrayList<IdName>()
    var id : Int? = null
    var previousSelected = 0
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sValue = dataList[position]
        holder.bind(sValue,position)
    }

    /**
     * Keeps the given list object itself rather than a copy, so later changes by addStock,
     * updatePrice and clearList also reach the caller's list.
     */
    fun addingList(dataList: ArrayList<IdName>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }
    fun clearList(){
        dataList.clear()
        notifyDataSetChanged()
    }
    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =  LayoutInflater.from(parent.context).inflate(R.layout.price_list_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Writes the typed price into the row's item without notifying the adapter, so the field being
     * typed in is not rebound mid-edit. Positions outside the list, such as
     * RecyclerView.NO_POSITION (-1) for a detached holder, are ignored.
     */
    fun addStock(position: Int, count: String) {
        if (position >= 0 && position < dataList.size) {
            val name = dataList[position]
            name.price = count
            dataList[position] = name
        }
    }

    /**
     * Skips rows whose price is empty or exactly the string "0", while other zero forms such as
     * "0.0" pass. For prices "", "0" and "25", the result holds one object: {"id": that row's id,
     * "value": "25"}.
     */
    fun getEnteredPrice(): JSONArray {
        val array = JSONArray()
        for (i in 0 until dataList.size) {
            if (!dataList[i].price.isStringEmpty() && dataList[i].price != "0") {
                val jsonObject = JSONObject()
                jsonObject.put("id", dataList[i].id)
                jsonObject.put("value", dataList[i].price)
                array.put(jsonObject)
            }
        }
        return array
    }
    /**
     * Matches the first row whose unit_id equals the given one, ignoring case. When none matches,
     * find yields null, indexOf gives -1, and nothing changes.
     */
    fun updatePrice(price : String, unit_id : String) {
        val name = dataList.find { it.unit_id.equals(unit_id,true) }
        val i = dataList.indexOf(name)
        if (i >= 0 && i < dataList.size) {
            val item = dataList[i]
            item.price = price
            dataList[i] = item
            notifyDataSetChanged()
        }
    }

    inner class ViewHolder(itemView: View):
            RecyclerView.ViewHolder(itemView){
        /**
         * Kept so the previous watcher can be detached when this recycled holder is bound again,
         * since otherwise watchers would pile up and each would write into the list.
         */
        private var priceWatcher: TextWatcher? = null
        fun bind(sValue: IdName, pos:Int){
            // Type 2 shows saved prices read-only; only the owner may edit them
            if (mtype == 2){
                itemView.findViewById<EditText>(R.id.et_number_sample).isEnabled = false
                itemView.findViewById<EditText>(R.id.et_number_sample).setClickable(false)
                if (sameUser){
                    itemView.findViewById<TextView>(R.id.tv_edit).visibility = View.VISIBLE
                }else{
                    itemView.findViewById<TextView>(R.id.tv_edit).visibility = View.GONE
                }
            }else{
                itemView.findViewById<EditText>(R.id.et_number_sample).isEnabled = true
                itemView.findViewById<TextView>(R.id.tv_edit).visibility = View.GONE
            }
            when {
                language == "en" -> itemView.findViewById<TextView>(R.id.tv_unit).text = sValue.name
                language == "hi" && !sValue.name_hindi.isStringEmpty() -> itemView.findViewById<TextView>(R.id.tv_unit).text = sValue.name_hindi
                language == "pa" && !sValue.name_punjabi.isStringEmpty() -> itemView.findViewById<TextView>(R.id.tv_unit).text = sValue.name_punjabi
                else ->
                    if (!sValue.name.isStringEmpty()) itemView.findViewById<TextView>(R.id.tv_unit).text = "per ${sValue.name.toLowerCase()}"
            }

            itemView.findViewById<TextView>(R.id.tv_edit).setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    mView.openDialogToUpdate(sValue.product_id,sValue.id,adapterPosition,sValue.unit_id)
                }

            })
            if (mtype != 2){
                val etPrice = itemView.findViewById<EditText>(R.id.et_number_sample)
                // Removed before setText, because filling the field with this row's price would
                // otherwise fire the old watcher.
                priceWatcher?.let { etPrice.removeTextChangedListener(it) }
                etPrice.setText(sValue.price)
                val watcher = object : TextWatcher{
                    // A field that counts as empty stores "0", which getEnteredPrice then leaves
                    // out.
                    override fun afterTextChanged(p0: Editable?) {
                        val text = p0.toString()
                        if (!text.isStringEmpty()) {
                            if (text.isNotEmpty()) {
                                try {
                                    addStock(adapterPosition, text)
                                } catch (e: NumberFormatException) {
                                    e.printStackTrace()
                                }

                            } else {
                                addStock(adapterPosition, "0")
                            }

                        } else {
                            addStock(adapterPosition, "0")
                        }
                    }

                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                    }

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                    }

                }
                priceWatcher = watcher
                etPrice.addTextChangedListener(watcher)
            }else{
                // Read-only rows show the saved price after the currency symbol and get no
                // watcher, so nothing here changes the list.
                itemView.findViewById<EditText>(R.id.et_number_sample).setText("$CURRENCY_SYMBAL ${sValue.price}")
            }

        }

    }
}
