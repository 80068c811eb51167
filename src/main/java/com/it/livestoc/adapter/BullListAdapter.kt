/*
 * Shows a list of semen records as cards in a RecyclerView and lets the user pick records and
 * enter a straw count for each. The caller loads records through addingList, which copies them
 * into the adapter's own list. Each bound row then writes back into that shared list: tapping the
 * icon flips the record's isSelected flag, and typing in the straw field stores the text as
 * stock_to_send through addStock. getSelectedData later reads the same list back, so selection and
 * count must both be set for a record to count as chosen.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.it.livestoc.R
import com.it.livestoc.currency
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.SemenModel
import com.it.livestoc.utils.RoundedTransformation
import com.it.livestoc.views.SemenListView
import com.squareup.picasso.Picasso

class BullListAdapter(val mcontext: Context, val mView: SemenListView) :
    RecyclerView.Adapter<BullListAdapter.ViewHolder>() {
    /**
     * Upper limit on straws per record; the straw field's text watcher clears any larger number
     * and shows it in the error text.
     */
    val max_semen_list = 50
    var previousSelected = 0
    var dataList: ArrayList<SemenModel>? = ArrayList<SemenModel>()
    var id: Int? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View? = LayoutInflater.from(parent.context)
            .inflate(R.layout.bull_list_item, parent, false)
        return ViewHolder(view!!)
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onBindViewHolder(holder: BullListAdapter.ViewHolder, position: Int) {
        holder.bind(dataList!![position], position)
    }

    /**
     * Clears the adapter's list and copies the given records into it, rather than keeping the
     * caller's list, then redraws every row.
     */
    fun addingList(dataList: ArrayList<SemenModel>) {
        this.dataList!!.clear()
        this.dataList!!.addAll(dataList)
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        /**
         * Fills one card from the record at pos and wires its controls to write back into dataList
         * at that position.
         */
        fun bind(sValue: SemenModel, pos: Int) {
            // A selected record shows the tick icon and the straw field filled with its saved
            // count. An unselected record hides the field and resets its count to empty through
            // addStock, so deselecting always drops any count typed earlier.
            if (sValue.isSelected) {
                itemView.findViewById<ImageView>(R.id.img_delete)
                    .setImageResource(R.drawable.green_tick)
                itemView.findViewById<TextInputLayout>(R.id.tt_no_of_straws).visibility = VISIBLE
                itemView.findViewById<EditText>(R.id.et_no_of_straws)
                    .setText(sValue.stock_to_send)
            } else {
                itemView.findViewById<ImageView>(R.id.img_delete)
                    .setImageResource(R.drawable.d_1)
                itemView.findViewById<TextInputLayout>(R.id.tt_no_of_straws).visibility = GONE
                itemView.findViewById<EditText>(R.id.et_no_of_straws).setText("")
                addStock(pos, "")
            }

            itemView.findViewById<TextView>(R.id.tv_bull_id).visibility = VISIBLE
            // Builds the bull label from whichever of id and name are present. For example, id
            // "12" and name "X" gives label-12/X, id alone gives label-12, and with neither the
            // line is hidden.
            if (!isStringEmpty(sValue.bull_id) && !isStringEmpty(sValue.bull_name)) {
                itemView.findViewById<TextView>(R.id.tv_bull_id).text =
                    mcontext.getString(R.string.tag_bull_name) + "-" + sValue.bull_id + "/" + sValue.bull_name
            } else if (!isStringEmpty(sValue.bull_id)) {
                itemView.findViewById<TextView>(R.id.tv_bull_id).text =
                    mcontext.getString(R.string.tag_bull_name) + "-" + sValue.bull_id
            } else if (!isStringEmpty(sValue.bull_name)) {
                itemView.findViewById<TextView>(R.id.tv_bull_id).text =
                    mcontext.getString(R.string.tag_bull_name) + "-" + sValue.bull_name
                itemView.findViewById<TextView>(R.id.tv_bull_id).visibility = VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.tv_bull_id).visibility = GONE
            }

            itemView.findViewById<TextView>(R.id.tv_name).text = "# " + sValue.id
            itemView.findViewById<TextView>(R.id.tv_mail).text =
                mcontext.getString(R.string.category) + "-" + sValue.category_name
            // Visibility follows the bread field, while the text shows breed_name.
            if (!isStringEmpty(sValue.bread)) {
                itemView.findViewById<TextView>(R.id.tv_grade).text =
                    mcontext.getString(R.string.breed) + "-" + sValue.breed_name
                itemView.findViewById<TextView>(R.id.tv_grade).visibility = VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.tv_grade).visibility = GONE
            }

            // Yield lines append the litres unit string to the raw value and are hidden when the
            // value is empty.
            if (!isStringEmpty(sValue.daughter_yield)) {
                itemView.findViewById<TextView>(R.id.tv_type).visibility = VISIBLE
                itemView.findViewById<TextView>(R.id.tv_type).text =
                    mcontext.getString(R.string.daughter_yeild) + "-" + sValue.daughter_yield + mcontext.getString(
                        R.string.litres
                    )
            } else {
                itemView.findViewById<TextView>(R.id.tv_type).visibility = GONE
            }
            if (!isStringEmpty(sValue.lat_yield)) {
                itemView.findViewById<TextView>(R.id.tv_dams_yeild).visibility = VISIBLE
                itemView.findViewById<TextView>(R.id.tv_dams_yeild).text =
                    mcontext.getString(R.string.dam_yeild) + "-" + sValue.lat_yield + mcontext.getString(
                        R.string.litres
                    )
            } else {
                itemView.findViewById<TextView>(R.id.tv_dams_yeild).visibility = GONE
            }
            // A missing price is shown as N.A instead of a bare currency sign.
            if (!isStringEmpty(sValue.price)) {
                itemView.findViewById<TextView>(R.id.tv_price).text =
                    currency + sValue.price
            } else {
                itemView.findViewById<TextView>(R.id.tv_price).text = "N.A"
            }
            // tv_mobile is reused here to show the semen type and stays hidden unless a type is
            // present.
            itemView.findViewById<TextView>(R.id.tv_mobile).visibility = GONE

            if (!isStringEmpty(sValue.semen_type)) {
                itemView.findViewById<TextView>(R.id.tv_mobile).text =
                    mcontext.getString(R.string.semen_type) + "-" + sValue.semen_type
                itemView.findViewById<TextView>(R.id.tv_mobile).visibility = VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.tv_mobile).visibility = GONE
            }
            // Date of birth and both protein lines show Nill when empty, so these rows stay
            // visible even without data.
            if (!isStringEmpty(sValue.dob)) {
                itemView.findViewById<TextView>(R.id.tv_dob).text =
                    sValue.dob
            } else {
                itemView.findViewById<TextView>(R.id.tv_dob).text =
                    "Nill"
            }
            if (!isStringEmpty(sValue.avg_milk_proteen)) {
                itemView.findViewById<TextView>(R.id.tv_avg_milk_protein).text =
                    mcontext.getString(R.string.avg_milk_protin) + "-" + sValue.avg_milk_proteen
            } else {
                itemView.findViewById<TextView>(R.id.tv_avg_milk_protein).text =
                    mcontext.getString(R.string.avg_milk_protin) + "-" + "Nill"
            }
            if (!isStringEmpty(sValue.total_milk_proteen)) {
                itemView.findViewById<TextView>(R.id.tv_total_milk_proteen).text =
                    mcontext.getString(R.string.total_milk_protein) + "-" + sValue.total_milk_proteen
            } else {
                itemView.findViewById<TextView>(R.id.tv_total_milk_proteen).text =
                    mcontext.getString(R.string.total_milk_protein) + "-" + "Nill"
            }

            itemView.findViewById<EditText>(R.id.et_no_of_straws)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        p0: CharSequence?,
                        p1: Int,
                        p2: Int,
                        p3: Int
                    ) {
                    }

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    }

                    // Runs after every edit. A number above max_semen_list, for example 60 against
                    // the limit of 50, clears the field and sets the error text. Text that is not
                    // a number is caught and only logged. Whatever text remains is then saved as
                    // stock_to_send for the holder's current adapter position.
                    override fun afterTextChanged(p0: Editable?) {
                        if (!isStringEmpty(p0.toString()) && p0.toString().isNotEmpty()) {
                            try {
                                if (p0.toString().toInt() > max_semen_list) {
                                    itemView.findViewById<EditText>(R.id.et_no_of_straws)
                                        .setText(null)
                                    itemView.findViewById<EditText>(R.id.et_no_of_straws).error =
                                        mcontext.getString(R.string.max_limit) + max_semen_list
                                }
                            } catch (e: NumberFormatException) {
                                e.printStackTrace()
                            }
                        }
                        // adapterPosition can be -1 while the row is detached; addStock ignores
                        // positions outside the list.
                        addStock(adapterPosition, p0.toString())
                    }
                })
            // Bank name falls back to an empty string so that a recycled row never keeps the
            // previous record's source.
            if (!isStringEmpty(sValue.bull_source)) {
                itemView.findViewById<TextView>(R.id.tv_semen_bank_name).text = sValue.bull_source
            } else {
                itemView.findViewById<TextView>(R.id.tv_semen_bank_name).text = ""
            }

            if (!isStringEmpty(sValue.progini_test)) {
                itemView.findViewById<TextView>(R.id.tv_address).text =
                    mcontext.getString(R.string.progeny_test) + "-" + sValue.progini_test
                itemView.findViewById<TextView>(R.id.tv_address).visibility = VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.tv_address).visibility = GONE
            }

            itemView.findViewById<ImageView>(R.id.img_delete).visibility = VISIBLE
            // Tapping the icon toggles the item's selection
            itemView.findViewById<ImageView>(R.id.img_delete)
                .setOnClickListener(object : View.OnClickListener {
                    // Flips the selection of the record at pos and calls notifyItemChanged, so
                    // bind runs again and shows or hides the straw field. The else branch of bind
                    // then clears the count when the record is deselected.
                    override fun onClick(v: View?) {
                        if (sValue.isSelected) {
                            dataList!![pos].isSelected = false
                            dataList!!.set(pos, dataList!![pos])
                            notifyItemChanged(pos)
                        } else {
                            dataList!![pos].isSelected = true
                            dataList!!.set(pos, dataList!![pos])
                            notifyItemChanged(pos)
                        }
                    }
                })
            // Loads the record's image URL, or the no_image drawable when there is none. Both
            // paths crop and round the image to 200 by 200 pixels.
            if (!isStringEmpty(sValue.image)) {
                Picasso.get().load(sValue.image)
                    .placeholder(R.drawable.no_image)
                    .centerCrop()
                    .transform(RoundedTransformation(10, 10))
                    .resize(200, 200)
                    .into(itemView.findViewById<ImageView>(R.id.img_user))
            } else {
                Picasso.get().load(R.drawable.no_image)
                    .placeholder(R.drawable.no_image)
                    .centerCrop()
                    .transform(RoundedTransformation(10, 10))
                    .resize(200, 200)
                    .into(itemView.findViewById<ImageView>(R.id.img_user))
            }
        }

        override fun onClick(v: View?) {
            if (v != null) {
                when (v.id) {
                }
            }
        }
    }

    /**
     * Stores the straw count text on the record in place. Out-of-range positions, such as -1 from
     * a detached holder, are silently ignored. The change does not redraw the row.
     */
    fun addStock(position: Int, count: String) {
        if (position >= 0 && position < dataList!!.size) {
            val model = dataList!![position]
            model.stock_to_send = count
            dataList!!.set(position, model)
        }
    }

    /**
     * Removes the record only when pos is below the list size, then redraws the whole list, so
     * later rows shift up by one.
     */
    fun deleteItem(id: String, status: String, pos: Int) {
        if (pos < dataList!!.size) {
            dataList!!.removeAt(pos)
            notifyDataSetChanged()
        }
    }

    /**
     * Returns a new list of records that are both selected and have a non-empty count. For
     * example, with three records where two are selected and one of those has no count, only one
     * is returned.
     */
    fun getSelectedData(): ArrayList<SemenModel> {
        var seletedData = ArrayList<SemenModel>()
        seletedData = ArrayList<SemenModel>(
            dataList!!
                .filter { it.isSelected && !isStringEmpty(it.stock_to_send) })
        return seletedData
    }
}
