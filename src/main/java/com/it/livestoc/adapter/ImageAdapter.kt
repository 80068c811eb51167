/*
 * Shows a list of image URLs, loading each into a row's ImageView with Picasso and showing the
 * no_image drawable while loading or when the URL is empty. The list is replaced as a whole
 * through addingList, and every change redraws all rows.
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
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.product_image.view.*

class ImageAdapter(
    val mcontext: Context
) : RecyclerView.Adapter<ImageAdapter.ViewHolder>() {

    // addingList keeps the caller's list object rather than a copy, so the caller and this adapter
    // share its contents.
    var dataList: ArrayList<String>? = ArrayList<String>()
    var previousSelected = 0
    var id: Int? = null

    public override fun onBindViewHolder(@NonNull viewHolder: ViewHolder, pos: Int) {
        val sValue: String = dataList!![pos]
        viewHolder.bind(sValue, pos)
    }

    fun addingList(dataList: ArrayList<String>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    public override fun getItemCount(): Int {
        return dataList!!.size
    }

    @NonNull
    public override fun onCreateViewHolder(
        @NonNull parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(
                R.layout.product_image, parent,
                false
            )
        return ViewHolder(view)
    }

    inner class ViewHolder(@NonNull itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bind(sValue: String, pos: Int) {
            if (!isStringEmpty(sValue)) {
                // Crops to fill 500x500, but onlyScaleDown keeps a smaller source from being
                // enlarged, e.g. a 300x300 image keeps its size.
                Picasso.get().load(sValue)
                    .centerCrop()
                    .resize(500, 500)
                    .onlyScaleDown()
                    .placeholder(R.drawable.no_image)
                    .into(itemView.imageProduct)
            } else {
                Picasso.get().load(R.drawable.no_image)
                    .placeholder(R.drawable.no_image)
                    .into(itemView.imageProduct)
            }
        }
    }
}
