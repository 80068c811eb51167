/*
 * Binds a list of generic items, but only FarmerProductModel entries get visible content: a
 * category name picked by the app language and a 200x200 centre-cropped image loaded with Picasso.
 * Any tapped item, whatever its type, is posted unchanged on the default EventBus. Screens react
 * to taps by subscribing to that event type rather than through a callback passed to the adapter.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.FarmerProductModel
import com.it.livestoc.utils.getLanguage
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.home_animal_cat_adap_item.view.*

import org.greenrobot.eventbus.EventBus

class HomeProductAdapter<T>(
    val mContext: Context,
    val type: Int
) : RecyclerView.Adapter<HomeProductAdapter<T>.ViewHolder>() {

    var dataList = ArrayList<T>()
    var previousSelected = -1
    var id: Int? = null

    public override fun onBindViewHolder(@NonNull viewHolder: ViewHolder, pos: Int) {
        val sValue: T = dataList[pos]
        viewHolder.bind(sValue, pos)
    }

    /**
     * Copies the items into this adapter's own list, so later changes to the caller's list don't
     * reach it until addingList is called again.
     */
    fun addingList(dataList: ArrayList<T>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    public override fun getItemCount(): Int {
        return dataList.size
    }

    @NonNull
    public override fun onCreateViewHolder(
        @NonNull parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(
                R.layout.home_animal_cat_adap_item, parent,
                false
            )
        return ViewHolder(view)
    }

    inner class ViewHolder(@NonNull itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bind(sValue: T, pos: Int) {
            if (sValue is FarmerProductModel) {
                // Language codes en, hi and pa pick the English, Hindi and Punjabi names; any
                // other code falls back to category_name.
                if (getLanguage() == "en") {
                    itemView.tv_name.text = sValue.category_name
                } else if (getLanguage() == "hi") {
                    itemView.tv_name.text = sValue.cat_name_hindi
                } else if (getLanguage() == "pa") {
                    itemView.tv_name.text = sValue.cat_name_punjabi
                } else {
                    itemView.tv_name.text = sValue.category_name
                }
                if (!isStringEmpty(sValue.image)) {
                    Picasso.get().load(sValue.image)
                        .centerCrop()
                        .resize(200, 200)
                        .placeholder(R.drawable.no_image)
                        .into(itemView.img_user)

                } else {
                    // With no image URL the bundled no_image drawable is loaded, which also
                    // replaces any picture left over from a recycled row.
                    Picasso.get().load(R.drawable.no_image)
                        .placeholder(R.drawable.no_image)
                        .into(itemView.img_user)

                }
            }


            itemView.setOnClickListener {

                // The item itself is the event, so subscribers are chosen by its runtime class,
                // such as FarmerProductModel.
                EventBus.getDefault().post(sValue)
            }
        }
    }
}
