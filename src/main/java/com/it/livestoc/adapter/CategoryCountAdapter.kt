/*
 * Backs a list of rows where each row holds a category choice, a breed choice and an animal count
 * from a CountCategoryModel. Tapping a row's category or breed text passes the row position and
 * its current count to BuySellFormView through openCategory or openBreed. addCategory and addBreed
 * update the model at a position and redraw that row. Typing in the count field stores the number
 * through addCount, which does not redraw the row, so the field being edited is not rebound.
 * getSelectedList then collects the rows that have a category id.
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
import com.it.livestoc.model.CountCategoryModel
import com.it.livestoc.views.BuySellFormView

class CategoryCountAdapter(val mcontext: Context,
                           val type: Int,
                           val animalView: BuySellFormView) :
    RecyclerView.Adapter<CategoryCountAdapter.ViewHolder>() {

    var previousSelected = 0
    var id: Int? = null
    /**
     * Every member reads this through !!, so it must never be set to null.
     */
    var dataList: ArrayList<CountCategoryModel>? = arrayListOf()
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList!![position], position)
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later adds, edits and clears by
     * the adapter also change that list.
     */
    fun addingList(dataList: ArrayList<CountCategoryModel>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    fun addingOneitem(data: CountCategoryModel) {
        this.dataList!!.add(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.buy_form_list_item, parent, false)
        )
    }

    /**
     * Positions outside the list are ignored, for example -1 from a holder no longer bound to a
     * row. The model is changed in place and then rebound through notifyItemChanged.
     */
    fun addCategory(position: Int, category_name: String, category_id: String, count: Int) {
        if (position < 0 || position >= dataList!!.size)
            return
        val model = dataList!![position]
        model.animal_count = count
        model.category_name = category_name
        model.category_id = category_id
        dataList!![position] = model
        notifyItemChanged(position)
    }

    /**
     * Stores the full name and id lists, though bind shows only the first name.
     */
    fun addBreed(position: Int, breed_name: ArrayList<String>, breed_id: ArrayList<String>, count: Int) {
        if (position < 0 || position >= dataList!!.size)
            return
        val model = dataList!![position]
        model.animal_count = count
        model.breed_name = breed_name
        model.breed_interested = breed_id

        dataList!![position] = model
        notifyItemChanged(position)
    }

    /**
     * toInt throws NumberFormatException for text that is not an Int, for example "3000000000",
     * which is beyond Int range. The caller catches it.
     */
    fun addCount(position: Int, count: String) {
        if (position < 0 || position >= dataList!!.size)
            return
        val model = dataList!![position]
        model.animal_count = count.toInt()

        dataList!![position] = model
    }

    /**
     * Rows whose category_id is null or empty are left out. The returned list is new, but it holds
     * the same model objects.
     */
    fun getSelectedList(): ArrayList<CountCategoryModel> {
        return ArrayList(dataList!!.filter {
            !it.category_id.isNullOrEmpty()
        })
    }

    /**
     * Clears the list in place, so a list that was handed to addingList is emptied as well.
     */
    fun clearingTheList() {
        dataList!!.clear()
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        init {
            val tvCategory = itemView.findViewById<TextView>(R.id.tv_category)
            val tvBreed = itemView.findViewById<TextView>(R.id.tv_breed)
            tvCategory.setOnClickListener(this)
            tvBreed.setOnClickListener(this)
            // The watcher is attached once for each holder and reads adapterPosition when text
            // changes, so a recycled holder writes to the row it is currently bound to. When bind
            // calls setText, the watcher fires and writes the same count back. Empty text is
            // skipped, so clearing the field keeps the last stored count.
            itemView.findViewById<EditText>(R.id.et_male)
                .addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        if (!isStringEmpty(s.toString())) {
                            try {
                                addCount(adapterPosition, s.toString())
                            } catch (e: NumberFormatException) {
                                // Text that is not a valid Int keeps the last stored count.
                            }
                        } else
                            return
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                })
        }

        override fun onClick(v: View?) {
            when (v?.id) {
                // Passes the row's current count along with the position, so the form has the
                // count when it writes the choice back.
                R.id.tv_category -> animalView.openCategory(type, adapterPosition, dataList!![adapterPosition].animal_count)
                R.id.tv_breed -> animalView.openBreed(type, adapterPosition, dataList!![adapterPosition].animal_count)
                else -> return
            }
        }

        fun bind(sValue: CountCategoryModel, pos: Int) {
            itemView.findViewById<TextInputLayout>(R.id.tt_male).hint = mcontext.getString(R.string.no_animals)
            // A count of 0 leaves the field empty, so the no_animals hint shows instead of "0".
            if (sValue.animal_count == 0) {
                itemView.findViewById<EditText>(R.id.et_male).setText(null)
            } else {
                itemView.findViewById<EditText>(R.id.et_male)
                    .setText(sValue.animal_count.toString())
            }
            // Shows the first breed name. An empty list or an empty first name falls back to the
            // choose_breed text.
            if (sValue.breed_name.size > 0)
            if (!isStringEmpty(sValue.breed_name.get(0)))
                itemView.findViewById<TextView>(R.id.tv_breed).text = sValue.breed_name.get(0)
            else
                itemView.findViewById<TextView>(R.id.tv_breed).text = mcontext.getString(R.string.choose_breed)
            else
                itemView.findViewById<TextView>(R.id.tv_breed).text = mcontext.getString(R.string.choose_breed)
            if (!isStringEmpty(sValue.category_name))
                itemView.findViewById<TextView>(R.id.tv_category).text = sValue.category_name
            else
                itemView.findViewById<TextView>(R.id.tv_category).text = mcontext.getString(R.string.choose_category)
        }
    }

}
