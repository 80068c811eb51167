/*
 * Displays saved addresses in a RecyclerView as cards showing a type icon, name, phone and
 * formatted address, and marks the row whose default_address equals "yes" (case-insensitive). Row
 * taps are passed to MyAddressView as makeDefault, editAddress or deleteAddress calls. The
 * adapter's own makeDefault and delete methods change dataList directly and rebind every row.
 * previousSelected holds the index of the default row: addingList, delete and bind set it, and
 * makeDefault reads it to clear the old default. dataList starts empty, so getItemCount returns 0
 * until addingList is called.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AddressLisitingObject
import com.it.livestoc.presenter.MyAddressPresenter
import com.it.livestoc.views.MyAddressView

class SavedAddressAdapter(
        val context: Context,
        val addressView: MyAddressView,
        addressPresenter: MyAddressPresenter<MyAddressView>
) : RecyclerView.Adapter<SavedAddressAdapter.ViewHolder>() {
    val addressPresenter: MyAddressPresenter<MyAddressView>
    /**
     * A value of -1 means no default row is known, and makeDefault then skips clearing the old
     * one.
     */
    var previousSelected = -1
    var id: Int? = null
    var dataList: ArrayList<AddressLisitingObject>? = null

    init {
        dataList = ArrayList()
        this.addressPresenter = addressPresenter
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SavedAddressAdapter.ViewHolder {
        val v: View = LayoutInflater.from(parent.context).inflate(R.layout.saved_address_item, parent, false)
        return ViewHolder(v)
    }

    fun addingList(dataList: ArrayList<AddressLisitingObject>) {
        this.dataList = dataList
        // indexOfFirst returns -1 when no item is the default; for example, the flags [no, YES,
        // no] give 1.
        previousSelected = dataList.indexOfFirst { it.default_address.equals("yes", true) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onBindViewHolder(holder: SavedAddressAdapter.ViewHolder, position: Int) {
        var wishItem = dataList!!.get(position)
        holder.bind(wishItem, position)
    }

    /**
     * Indexes after pos shift down by one, so the default index is searched again. For example,
     * removing row 0 while the default is at 2 moves the default to 1.
     */
    fun delete(stringID: String, pos: Int) {
        dataList!!.removeAt(pos)
        previousSelected = dataList!!.indexOfFirst { it.default_address.equals("yes", true) }
        notifyDataSetChanged()
    }

    /**
     * The old default is set to "no" before pos is set to "yes", so at most one row is marked. For
     * example, with previousSelected 1 and pos 3, item 1 becomes "no" and item 3 becomes "yes".
     * previousSelected itself is updated later, when bind renders row 3.
     */
    fun makeDefault(pos: Int) {
        if (previousSelected >= 0) {
            var item = dataList!!.get(previousSelected)
            item.default_address = "no"
            dataList!!.set(previousSelected, item)
        }
        var item = dataList!!.get(pos)
        item.default_address = "yes"
        dataList!!.set(pos, item)
        notifyDataSetChanged()

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        fun bind(sValue: AddressLisitingObject, pos: Int) {
            var context = itemView.context
            itemView.findViewById<TextView>(R.id.tv_title).text = sValue.address_type
            itemView.findViewById<TextView>(R.id.tv_name).text = sValue.fullname
            itemView.findViewById<TextView>(R.id.tv_address).text = sValue.address1
            // address2 is added after a comma only when isStringEmpty reports it as non-empty.
            if (!isStringEmpty(sValue.address2))
                itemView.findViewById<TextView>(R.id.tv_address).append("," + sValue.address2)
            // Gives a second line such as "City, District, State-12345", and the next line adds ",
            // Country".
            itemView.findViewById<TextView>(R.id.tv_address).append("\n" + sValue.city + ", " + sValue.district + ", " + sValue.state_name + "-" + sValue.postal_code)
            itemView.findViewById<TextView>(R.id.tv_address).append(", " + (sValue.country_name))

            itemView.findViewById<TextView>(R.id.tv_phone).text = context.getString(R.string.mobile_no) + " : " + sValue.mobile_code + sValue.mobile

            // The icon is chosen by comparing address_type with localized strings. Any type that
            // does not match falls back to icon_other.
            if (sValue.address_type == context.getString(R.string.residance) || (sValue.address_type == context.getString(R.string.home))) {
                itemView.findViewById<ImageView>(R.id.img_1).setImageResource(R.drawable.icon_home)
            } else if (sValue.address_type == context.getString(R.string.office)) {
                itemView.findViewById<ImageView>(R.id.img_1).setImageResource(R.drawable.icon_office)
            } else if (sValue.address_type == context.getString(R.string.others)) {
                itemView.findViewById<ImageView>(R.id.img_1).setImageResource(R.drawable.icon_other)
            } else {
                itemView.findViewById<ImageView>(R.id.img_1).setImageResource(R.drawable.icon_other)
            }

            if (sValue.default_address.equals("yes", true)) {
                itemView.findViewById<ImageView>(R.id.img_default).setImageResource(R.drawable.d_2)
                // Binding has a side effect: it records this row as the default, so
                // previousSelected follows the default row that was bound most recently.
                previousSelected = pos
            } else {
                itemView.findViewById<ImageView>(R.id.img_default).setImageResource(R.drawable.d_1)
            }

            // The listeners read dataList at adapterPosition when tapped, not the pos captured at
            // bind time, so they act on the row's current index. Tapping a row that is already the
            // default does nothing.
            itemView.findViewById<ImageView>(R.id.img_default).setOnClickListener {
                if (!dataList!!.get(adapterPosition).default_address.equals("yes", true)) {
                    addressView.makeDefault(dataList!!.get(adapterPosition), adapterPosition)
                }
            }
            itemView.findViewById<LinearLayout>(R.id.lin_center).setOnClickListener {
                if (!dataList!!.get(adapterPosition).default_address.equals("yes", true)) {
                    addressView.makeDefault(dataList!!.get(adapterPosition), adapterPosition)
                }
            }
            itemView.findViewById<LinearLayout>(R.id.ll_edit).setOnClickListener {
                addressView.editAddress(dataList!!.get(adapterPosition))
            }
            itemView.findViewById<LinearLayout>(R.id.ll_delete).setOnClickListener {
                addressView.deleteAddress(dataList!!.get(adapterPosition), adapterPosition)
            }
        }

        /**
         * Sends each view id to the same view callbacks as the listeners set in bind, but without
         * checking whether the row is already the default.
         */
        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.lin_center -> {
                    addressView.makeDefault(dataList!!.get(adapterPosition), adapterPosition)
                }
                R.id.img_default -> {
                    addressView.makeDefault(dataList!!.get(adapterPosition), adapterPosition)
                }
                R.id.ll_edit -> {
                    addressView.editAddress(dataList!!.get(adapterPosition))
                }
                R.id.ll_delete -> {
                    addressView.deleteAddress(dataList!!.get(adapterPosition), adapterPosition)
                }
            }
        }

        init {
            itemView.findViewById<LinearLayout>(R.id.ll_delete)
            itemView.findViewById<LinearLayout>(R.id.ll_edit)
            itemView.findViewById<LinearLayout>(R.id.lin_center)
            itemView.findViewById<ImageView>(R.id.img_default)
        }
    }

}
