/*
 * Shows shopping categories as round image tiles with a label, and sends a tapped tile's category
 * to the screen view. Three methods change the list: addingList swaps in the caller's list,
 * addingListatZero puts one item at the top, and clearList empties it. Each change ends with a
 * full notifyDataSetChanged, so every visible row is bound again. Binding loads a 200x200 cropped,
 * circle-bordered image with Picasso, and a tap calls mView.gotoProducts with the category id and
 * name.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.ShoppingCatModel
import com.it.livestoc.utils.BorderCircleTransformation
import com.it.livestoc.views.ShoppingScreenView
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.shopping_circuler_cat_item.view.*

import java.util.ArrayList

class ShoppingCatAdapter(
    val mcontext: Context,
    val mType: Int,
    val mView: ShoppingScreenView
) :
    RecyclerView.Adapter<ShoppingCatAdapter.ViewHolder>() {

    var id: Int? = null
        set(value) {
            field = value
        }
    private var prevSelected = 0

    /**
     * Every reader dereferences this with !!, so it has to stay non-null after construction.
     */
    var dataList: ArrayList<ShoppingCatModel>? = ArrayList()


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val o = dataList!![position]
        holder.bind(o, position)

    }


    /**
     * Stores the caller's list reference rather than a copy. Later changes the caller makes to
     * that list appear on the next rebind.
     */
    fun addingList(dataList: ArrayList<ShoppingCatModel>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    /**
     * Inserts into whatever list is current, which may be the caller's own list after addingList.
     * The whole list is then refreshed.
     */
    fun addingListatZero(obj: ShoppingCatModel) {
        this.dataList!!.add(0, obj)
        this.notifyDataSetChanged()

    }

    fun clearList() {
        this.dataList!!.clear()
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.shopping_circuler_cat_item, parent, false)
        return ViewHolder(view)
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(sValue: ShoppingCatModel, pos: Int) {

            // With an empty name the label is not reset, so a recycled row keeps the text it last
            // showed.
            if (!sValue.name.isStringEmpty()) {
                itemView.category_Label.text = sValue.name
            }

            if (!sValue.image.isStringEmpty()) {
                Picasso.get().load(sValue.image)
                    .centerCrop()
                    .transform(BorderCircleTransformation())
                    .resize(200, 200)
                    .placeholder(R.drawable.round_circle)
                    .into(itemView.category_image)

            } else {
                // With no image URL, the placeholder drawable goes through the same crop, border
                // and size steps, so those tiles match the ones that load.
                Picasso.get().load(R.drawable.round_circle)
                    .centerCrop()
                    .transform(BorderCircleTransformation())
                    .resize(200, 200)
                    .placeholder(R.drawable.round_circle)
                    .into(itemView.category_image)
            }

            itemView.ll_parent.setOnClickListener {
                // The id must be non-null or the tap throws. A null name is sent as an empty
                // string.
                mView.gotoProducts("", sValue.id!!, "", "", sValue.name.orEmpty())
            }

        }

    }

}
