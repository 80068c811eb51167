/*
 * Shows a list of farmer product categories, plain strings or form types as selectable rows, and
 * reports a tapped row through EventBus. The caller loads data with addingList, which replaces the
 * list and redraws every row. Each ViewHolder checks the runtime type of its item to choose the
 * label and image. A tap posts that same item object to the default EventBus.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.FarmerProductModel
import com.it.livestoc.model.FormGetModel
import com.it.livestoc.utils.language
import com.squareup.picasso.Picasso
import org.greenrobot.eventbus.EventBus

@Suppress("UNCHECKED_CAST")
class SelectProductCatAdapter<T>(val mContext: Context) :
    RecyclerView.Adapter<SelectProductCatAdapter<T>.ViewHolder>() {

    /**
     * Backing list for the rows; addingList replaces its contents and never swaps the list object.
     */
    var dataList: ArrayList<T> = ArrayList<T>()
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList[position], position)
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list do
     * not reach the rows.
     */
    fun addingList(dataList: ArrayList<T>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    var previousSelected: Int = -1
    var id: Int? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.select_item_next, parent, false)
        return ViewHolder(view)
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Items that are not FarmerProductModel, String or FormGetModel get no label set, only the
         * click listener.
         */
        fun bind(sValue: T, pos: Int) {
            if (sValue is FarmerProductModel) {
                // Uses the shared language code to choose the name field; any code other than "hi"
                // or "pa" shows category_name.
                if (language.equals("en"))
                    itemView.findViewById<TextView>(R.id.tv_name).setText((sValue as FarmerProductModel).category_name);
                else if (language.equals("hi"))
                    itemView.findViewById<TextView>(R.id.tv_name).setText((sValue as FarmerProductModel).cat_name_hindi);
                else if (language.equals("pa"))
                    itemView.findViewById<TextView>(R.id.tv_name).setText((sValue as FarmerProductModel).cat_name_punjabi);
                else
                    itemView.findViewById<TextView>(R.id.tv_name).setText((sValue as FarmerProductModel).category_name);
                // A non-empty image string is loaded and cropped to 200 by 200 with a placeholder;
                // otherwise the no_image drawable is shown.
                if (!isStringEmpty((sValue as FarmerProductModel).image)) {
                    Picasso.get().load((sValue as FarmerProductModel).image).centerCrop().resize(200, 200).placeholder(R.drawable.no_image)
                        .into(itemView.findViewById(R.id.img_feed) as ImageView?)
                } else {
                    Picasso.get().load(R.drawable.no_image).placeholder(R.drawable.no_image)
                        .into(itemView.findViewById(R.id.img_feed) as ImageView?)
                }
            } else if (sValue is String) {
                itemView.findViewById<TextView>(R.id.tv_name).setText((sValue as String));
                // String rows and FormGetModel rows hide the image card because they have no
                // picture.
                itemView.findViewById<CardView>(R.id.card_img_user).visibility = View.GONE
            } else if (sValue is FormGetModel) {
                itemView.findViewById<TextView>(R.id.tv_name).setText((sValue as FormGetModel).type_of_form_name);
                itemView.findViewById<CardView>(R.id.card_img_user).visibility = View.GONE
            }

            itemView.setOnClickListener {
                // Subscribers get the bound item itself, so the event type matches whatever type
                // the list holds.
                EventBus.getDefault().post(sValue)
            }
        }
    }
}
