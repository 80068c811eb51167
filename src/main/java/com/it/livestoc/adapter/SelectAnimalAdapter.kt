/*
 * Shows a list of animals in a RecyclerView and lets the user pick one or many of them, or pass
 * one straight on, depending on the constructor flags. Data comes in through firstAdd (replace) or
 * afterPagination (append), and refresh empties it. Each row is filled by ViewHolder.bind from an
 * AnimalListingData. Selection is kept in each item's isSelected flag; after each tap, setSelected
 * rebuilds selected and selectedId from those flags and sets the SelectAnimalView's button text.
 * In DEWORMING mode a tap hands the animal to mView.nextScreen instead of changing selection.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.it.livestoc.DEWORMING
import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AnimalListingData
import com.it.livestoc.views.SelectAnimalView
import com.squareup.picasso.Picasso

class SelectAnimalAdapter(
    val mcontext: Context,
    val forSingle: Boolean,
    val userID: String,
    val mView: SelectAnimalView,
    val purpose: String
) : RecyclerView.Adapter<SelectAnimalAdapter.ViewHolder>() {
    var id: Int? = null
    /**
     * Index in dataList of the row last bound as selected, or -1 for none. bind updates it, and
     * single-select mode reads it to clear the old choice.
     */
    var previousSelected:Int=-1
    /**
     * Along with selectedId, holds only what the last setSelected call found; the item flags are
     * the real selection state.
     */
    val selected = ArrayList<AnimalListingData>()
    val selectedId = ArrayList<String>()
    /**
     * Starts as an empty list, and every member reads it with !!.
     */
    var dataList: ArrayList<AnimalListingData>? = arrayListOf()
    /**
     * Keeps the caller's list object itself rather than a copy. Indexes into the old list mean
     * nothing here, so previousSelected is reset.
     */
    fun firstAdd(dataList: ArrayList<AnimalListingData>) {
        previousSelected=-1
        this.dataList = dataList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList!![position], position)
        Log.e("isaccepted", "" + dataList!![position].isaccepted)
    }

    /**
     * Appends in place, so existing rows keep their indexes and previousSelected stays valid.
     */
    fun afterPagination(dataList: ArrayList<AnimalListingData>) {
        this.dataList!!.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.select_animal_list_item, parent, false)
        return ViewHolder(view)
    }

    val listCount: Int
        get() = dataList!!.size

    /**
     * Scans the whole list in order. For example, if only items 0 and 2 have isSelected set,
     * selectedId becomes [id0, id2] and the button reads "next"; with none, it reads "add_animal".
     */
    fun setSelected() {
        Log.e("list", Gson().toJson(dataList))
        selected.clear()
        selectedId.clear()
        for (i in 0 until dataList!!.size) {
            if (dataList!![i].isSelected) {
                selected.add(dataList!![i])
                selectedId.add(dataList!![i].animal_id)
            }
        }
        if (selectedId.size > 0) {
            mView.changeButtonText(mcontext.getString(R.string.next))
        } else {
            mView.changeButtonText(mcontext.getString(R.string.add_animal))
        }
    }

    /**
     * Clears the current list object in place, so a list given to firstAdd is emptied too.
     * previousSelected goes back to -1.
     */
    fun refresh() {
        dataList!!.clear()
        selected.clear()
        selectedId.clear()
        notifyDataSetChanged()
        previousSelected=-1
    }

    /**
     * Views are looked up with findViewById on every bind, and each bind writes every field it
     * shows, because rows are recycled.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        
        /**
         * Opens the detail screen for the item at the holder's current adapter position.
         */
        override fun onClick(v: View?) {
            when (v?.id) {

                R.id.item_image -> mView.openDetail(    dataList!![adapterPosition])

            }
        }

        fun bind(sValue: AnimalListingData, pos: Int) {
            // In DEWORMING mode the icon is always the arrow, whatever the selection state.
            if (purpose == DEWORMING) {
                itemView.findViewById<ImageView>(R.id.img_call)
                    .setImageResource(R.drawable.red_arrow)
            } else {
                if (sValue.isSelected) {
                    itemView.findViewById<ImageView>(R.id.img_call).setImageResource(R.drawable.check)
                    // A side effect of binding: the last selected row drawn becomes the one
                    // single-select mode will clear.
                    previousSelected=pos
                } else {
                    itemView.findViewById<ImageView>(R.id.img_call).setImageResource(R.drawable.check_1)
                }
            }
            itemView.findViewById<TextView>(R.id.item_title).setText("#" + sValue.animal_id + "/" + sValue.category)
            itemView.findViewById<TextView>(R.id.item_distance).setText(sValue.breed_name)
            // The age row is hidden and its text cleared first, then shown only if some age value
            // is present.
            itemView.findViewById<LinearLayout>(R.id.ll_age).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.item_age).setText("")
            // Uses age/age_month if either is set, and falls back to animal_age/animal_month only
            // when both are empty. For example, age "2" and age_month "3" give "2 <yrs> 3
            // <month>"; age_month alone gives " 3 <month>".
            if (!isStringEmpty(sValue.age) || !isStringEmpty(sValue.age_month)) {

                if (!isStringEmpty(sValue.age)) {
                    itemView.findViewById<TextView>(R.id.item_age)
                        .setText(sValue.age + " " + mcontext.getString(R.string.yrs))
                    itemView.findViewById<LinearLayout>(R.id.ll_age).visibility = View.VISIBLE
                }
                if (!isStringEmpty(sValue.age_month)) {
                    itemView.findViewById<TextView>(R.id.item_age)
                        .append(" " + sValue.age_month + " " + mcontext.getString(R.string.month))
                    itemView.findViewById<LinearLayout>(R.id.ll_age).visibility = View.VISIBLE
                }
            } else {

                if (!isStringEmpty(sValue.animal_age)) {
                    itemView.findViewById<TextView>(R.id.item_age)
                        .setText(sValue.animal_age + " " + mcontext.getString(R.string.yrs))
                    itemView.findViewById<LinearLayout>(R.id.ll_age).visibility = View.VISIBLE
                }
                if (!isStringEmpty(sValue.animal_month)) {
                    itemView.findViewById<TextView>(R.id.item_age)
                        .append(" " + sValue.animal_month + " " + mcontext.getString(R.string.month))
                    itemView.findViewById<LinearLayout>(R.id.ll_age).visibility = View.VISIBLE
                }
            }

            // For category ids 1, 8, 11 and 10, males show breed and gender, while other genders
            // show lactation and peak yield with the layout's own labels. All other categories
            // always show breed and gender.
            if (sValue.category_id.equals("1") || sValue.category_id.equals("8")
                || sValue.category_id.equals(
                    "11"
                ) || sValue.category_id.equals("10")
            ) {

                if (sValue.gender.equals("Male", true)) {

                    itemView.findViewById<TextView>(R.id.tv_lactation)
                        .setText(mcontext.resources.getString(R.string.breed))
                    itemView.findViewById<TextView>(R.id.item_lactation)
                        .setText(sValue.breed_name)
                    itemView.findViewById<TextView>(R.id.tv_yield)
                        .setText(mcontext.resources.getString(R.string.gender))
                    itemView.findViewById<TextView>(R.id.item_yield).setText(sValue.gender)

                } else {

                    if (!isStringEmpty(sValue.lactation)) {
                        itemView.findViewById<TextView>(R.id.item_lactation)
                            .setText(sValue.lactation)
                    }
                    if (!isStringEmpty(sValue.peak_milk_yield)) {
                        itemView.findViewById<TextView>(R.id.item_yield)
                            .setText(sValue.peak_milk_yield + " " + mcontext.getString(R.string.litres))
                    }

                }
            } else {
                itemView.findViewById<TextView>(R.id.tv_lactation)
                    .setText(mcontext.resources.getString(R.string.breed))
                itemView.findViewById<TextView>(R.id.item_lactation).setText(sValue.breed_name)
                itemView.findViewById<TextView>(R.id.tv_yield)
                    .setText(mcontext.resources.getString(R.string.gender))
                itemView.findViewById<TextView>(R.id.item_yield).setText(sValue.gender)


            }

            // Only the date part (before the first space) of the timestamp is shown
            if (!isStringEmpty(sValue.update_on) && sValue.update_on != "0000-00-00 00:00:00") {
                // Keeps only the text before the first space, so a value of the form "D T" shows
                // "D". The all-zero timestamp is skipped in favour of created_on.
                val updateOn = sValue.update_on!!
                itemView.findViewById<TextView>(R.id.item_date).setText(updateOn.substring(0, updateOn.indexOf(" ")))

            } else if (!isStringEmpty(sValue.created_on)) {

                val createdOn = sValue.created_on!!
                itemView.findViewById<TextView>(R.id.item_date).setText(createdOn.substring(0, createdOn.indexOf(" ")))
                itemView.findViewById<LinearLayout>(R.id.ll_date).visibility = View.VISIBLE
            } else {
                itemView.findViewById<LinearLayout>(R.id.ll_date).visibility = View.GONE
            }

            // Only the first image is loaded. It is center-cropped within 400x400, scaled down but
            // never up. Otherwise the no_image drawable is shown.
            if (sValue.animals_images != null && sValue.animals_images!!.size > 0) {

                if (!isStringEmpty(sValue.animals_images!![0].images)) {
                    Picasso.get()
                        .load(sValue.animals_images!![0].images)

                        .centerCrop()
                        .resize(400, 400)
                        .onlyScaleDown()
                        .placeholder(R.drawable.no_image)
                        .into(itemView.findViewById<ImageView>(R.id.item_image))
                } else {

                    Picasso.get().load(R.drawable.no_image).placeholder(R.drawable.no_image)
                        .into(itemView.findViewById<ImageView>(R.id.item_image))
                }

            } else {

                Picasso.get().load(R.drawable.no_image).placeholder(R.drawable.no_image).into(itemView.findViewById<ImageView>(R.id.item_image))

            }

            // Herd value "2" overwrites the labels set above: the age row shows type/herd, and the
            // two detail rows show male and female totals. Each total shows "0" when it is empty
            // or "0".
            if (sValue.herd.equals("2", true)) {
                itemView.findViewById<TextView>(R.id.tv_age).setText(mcontext.getString(R.string.type))
                itemView.findViewById<TextView>(R.id.item_age).setText(mcontext.getString(R.string.herd))

                if (!sValue.male_total.equals("0", true) && !isStringEmpty(sValue.male_total)) {
                    itemView.findViewById<TextView>(R.id.tv_lactation)
                        .setText(mcontext.getString(R.string.male))
                    itemView.findViewById<TextView>(R.id.item_lactation)
                        .setText(sValue.male_total)

                } else {
                    itemView.findViewById<TextView>(R.id.tv_lactation)
                        .setText(mcontext.getString(R.string.male))
                    itemView.findViewById<TextView>(R.id.item_lactation)
                        .setText("0")
                }
                if (!sValue.female_total.equals("0", true) && !isStringEmpty(sValue.female_total)) {
                    itemView.findViewById<TextView>(R.id.tv_yield)
                        .setText(mcontext.getString(R.string.female))
                    itemView.findViewById<TextView>(R.id.item_yield)
                        .setText(sValue.female_total)
                } else {
                    itemView.findViewById<TextView>(R.id.tv_yield)
                        .setText(mcontext.getString(R.string.female))
                    itemView.findViewById<TextView>(R.id.item_yield)
                        .setText("0")
                }
            }

            // A new listener is set on each bind and captures this binding's sValue and pos.
            itemView.findViewById<RelativeLayout>(R.id.rl_parent).setOnClickListener {
                if (purpose == DEWORMING) {
                    mView.nextScreen(sValue)

                } else {


                    // Single-select: tapping the selected row does nothing. Otherwise this row is
                    // marked and the previous one cleared; for example, with row 2 selected,
                    // tapping row 5 sets row 5 true and row 2 false. The full rebind then sets
                    // previousSelected to 5 in bind.
                    if (forSingle) {
                        if (!sValue.isSelected) {
                            sValue.isSelected = true
                            dataList!![pos] = sValue
                            if (previousSelected != -1) {
                                val oldData = dataList!![previousSelected]
                                oldData.isSelected = false
                                dataList!![previousSelected] = oldData
                            }
                            notifyDataSetChanged()
                        }
                    } else {
                        // Multi-select: each tap flips this row's flag, and the whole list is
                        // redrawn.
                        if (sValue.isSelected) {
                            sValue.isSelected = false
                            dataList!![pos] = sValue
                            notifyDataSetChanged()

                        } else {
                            sValue.isSelected = true
                            dataList!![pos] = sValue
                            notifyDataSetChanged()
                        }
                    }

                    // Runs after every tap outside DEWORMING mode, even one that changed nothing,
                    // so the button text always matches the flags.
                    setSelected()
                }

            }
        }

    }
}
