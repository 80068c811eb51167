/*
 * Shows an editable list of rows, each pairing a breed with a head count, for males when type is 1
 * and for females otherwise, and keeps each row's MaleFemaleModel in step with what the user
 * enters. Counts typed into a row flow from its text watcher into addMalefemale. Tapping a row's
 * breed hands the type, row position and current count to animalView.openBreed. addCategory writes
 * a breed, breed id and count into one row and redraws it. The host reads the result through
 * getSelectedList, which drops rows whose count is zero.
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
import com.google.android.material.textfield.TextInputLayout
import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.MaleFemaleModel
import com.it.livestoc.views.SheepGoatView

class MaleFemaleAdapter(
    val mcontext: Context,
    val type: Int,
    val animalView: SheepGoatView,
    val category_id: String
) :
    RecyclerView.Adapter<MaleFemaleAdapter.ViewHolder>() {

    var id: Int? = null
    var previousSelected: Int = 0
    /**
     * Holds the rows. addingList replaces it with the caller's own list rather than a copy, so
     * later edits here also change that list. The many !! uses need it to stay non-null.
     */
    var dataList: ArrayList<MaleFemaleModel>? = arrayListOf()

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        init {
            itemView.findViewById<TextView>(R.id.tv_breed).setOnClickListener(this)
            itemView.findViewById<EditText>(R.id.et_male).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Only a non-empty entry is written back, so emptying the field leaves the model's
                // last count in place. No notify is sent here, so the row is not rebound while the
                // user types.
                override fun afterTextChanged(edt: Editable?) {
                    if (!isStringEmpty(edt.toString())) {
                        // adapterPosition is RecyclerView.NO_POSITION (-1) while the holder is not
                        // bound to a row, and addMalefemale's range check ignores that value.
                        addMalefemale(adapterPosition, edt.toString())
                    }
                }

            })

        }

        fun bind(
            sValue: MaleFemaleModel,
            pos: Int
        ) {
            // The hint depends first on type and then on category_id. For example, type 1 with
            // category "7" shows number_of_sheep_males, while type 1 with any other category keeps
            // total_number_nar.
            if (type == 1) {
                itemView.findViewById<TextInputLayout>(R.id.tt_male).hint = (mcontext.getString(R.string.total_number_nar))
                if (category_id == "7") {
                    itemView.findViewById<TextInputLayout>(R.id.tt_male).hint =
                        (mcontext.getString(R.string.number_of_sheep_males))
                } else if (category_id == "10") {
                    itemView.findViewById<TextInputLayout>(R.id.tt_male).hint =
                        (mcontext.getString(R.string.number_of_goat_males))
                }
            } else {
                itemView.findViewById<TextInputLayout>(R.id.tt_male).hint = (mcontext.getString(R.string.total_number_female))
                if (category_id == "7") {
                    itemView.findViewById<TextInputLayout>(R.id.tt_male).hint =
                        (mcontext.getString(R.string.number_of_sheep_females))
                } else if (category_id == "10") {
                    itemView.findViewById<TextInputLayout>(R.id.tt_male).hint =
                        (mcontext.getString(R.string.number_of_goat_females))
                }
            }
            // Both branches fill the row the same way: a count of 0 shows an empty field instead
            // of "0", and an empty breed shows the choose_breed prompt. Setting the text fires the
            // watcher, which writes the same non-zero count back to the model.
            if (pos == 0) {
                if (sValue.count == 0) {
                    itemView.findViewById<EditText>(R.id.et_male).setText(null)
                } else {
                    itemView.findViewById<EditText>(R.id.et_male)
                        .setText(sValue.count.toString())
                }
                if (!isStringEmpty(sValue.breed)) {
                    itemView.findViewById<TextView>(R.id.tv_breed).text = sValue.breed
                } else {
                    itemView.findViewById<TextView>(R.id.tv_breed).text =
                        mcontext.getString(R.string.choose_breed)
                }

            } else {
                if (sValue.count == 0) {
                    itemView.findViewById<EditText>(R.id.et_male).setText(null)
                } else {
                    itemView.findViewById<EditText>(R.id.et_male)
                        .setText(sValue.count.toString())
                }
                if (!isStringEmpty(sValue.breed)) {
                    itemView.findViewById<TextView>(R.id.tv_breed).text = sValue.breed
                } else {
                    itemView.findViewById<TextView>(R.id.tv_breed).text =
                        mcontext.getString(R.string.choose_breed)
                }
            }
        }

        // Sends the list type, the row position and that row's current count to
        // animalView.openBreed.
        override fun onClick(p0: View?) {
            when (p0?.id) {
                R.id.tv_breed -> animalView.openBreed(
                    type,
                    adapterPosition,
                    dataList!![adapterPosition].count
                )
            }
        }

    }

    fun addingList(dataList: ArrayList<MaleFemaleModel>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    /**
     * Appends one row and redraws the whole list.
     */
    fun addingOneitem(data: MaleFemaleModel) {
        dataList!!.add(data)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList!![position], position)
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.male_female_list_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Overwrites the row's breed, breed id and count, then redraws only that row. Positions
     * outside the list are ignored.
     */
    fun addCategory(position: Int, breed: String, breed_id: String, count: Int) {
        if (0 <= position && position < dataList!!.size) {

            val model = dataList!![position]
            model.breed = breed
            model.breed_id = breed_id
            model.count = count
            dataList!![position] = model
            notifyItemChanged(position)

        }
    }

    fun addMalefemale(position: Int, count: String) {
        if (0 <= position && position < dataList!!.size) {
            var model = dataList!![position]
            // count must parse as an Int; for example, "12" stores 12.
            model.count = count.toInt()
            dataList!![position] = model
        }
    }

    /**
     * Returns a new list that holds the same model objects but keeps only rows with a non-zero
     * count. For example, counts 3, 0 and 5 give two rows.
     */
    fun getSelectedList(): ArrayList<MaleFemaleModel> {
        return ArrayList(dataList!!.filter { it.count != 0 })
    }

    /**
     * Empties the stored list itself, which is also the list last passed to addingList.
     */
    fun clearingTheList() {
        dataList!!.clear()
        notifyDataSetChanged()
    }

}
