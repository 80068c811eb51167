/*
 * Shows picked images where the cell at position 0 is an add-image button and every later cell
 * shows a picked file as a circular thumbnail. Only img_doc has a click listener, and it is
 * visible only in the first cell, so taps reach AddAnimalView.addImage only from that cell.
 * addingList replaces the list and addSingle appends to it, each followed by a full rebind.
 * imagesLink reads back every entry's link in display order.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.model.ImagePickerModeil
import com.it.livestoc.utils.BorderCircleTransformation
import com.it.livestoc.views.AddAnimalView
import com.squareup.picasso.Picasso

class AnimalGalleryAdapter : RecyclerView.Adapter<AnimalGalleryAdapter.ViewHolder> {
    val context: Context
    val mView: AddAnimalView
    var id: Int? = null
    var dataList: ArrayList<ImagePickerModeil>? = arrayListOf<ImagePickerModeil>()
    var previousSelected: Int = 0

    constructor(context: Context, mView: AddAnimalView) : super() {
        this.context = context
        this.mView = mView
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        init {
            // The listener is attached once when the holder is created, not on each bind.
            itemView.findViewById<ImageView>(R.id.img_doc).setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.img_doc -> {
                    // adapterPosition is read at tap time and can be RecyclerView.NO_POSITION if
                    // the row is being removed.
                    mView.addImage(adapterPosition)
                }
            }
        }

        fun bind(
                sValue: ImagePickerModeil,
                pos: Int) {
            // the first cell is the "add image" button
            if (pos == 0) {
                Picasso.get()
                        .load(R.drawable.animal_add)
                        .placeholder(R.drawable.animal_add)
                        .into(itemView.findViewById<ImageView>(R.id.img_doc))
                // Both image views have their visibility set in each branch, because a holder can
                // be recycled between position 0 and a later position.
                itemView.findViewById<ImageView>(R.id.img_doc).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.img_doc2).visibility = View.GONE
            } else {
                itemView.findViewById<ImageView>(R.id.img_doc).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.img_doc2).visibility = View.VISIBLE
                // The entry's file is center-cropped to at most 200x200, never enlarged
                // (onlyScaleDown), then drawn through BorderCircleTransformation.
                Picasso.get()
                        .load(sValue.file)
                        .placeholder(R.drawable.no_image)
                        .centerCrop().resize(200, 200)
                        .onlyScaleDown()
                        .transform(BorderCircleTransformation()).into(itemView.findViewById<ImageView>(R.id.img_doc2))
            }
        }

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList!![position], position)
    }


    fun addingList(dataList: ArrayList<ImagePickerModeil>) {
        this.dataList!!.clear()
        this.dataList!!.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * Appends to the end, so the cell at position 0 stays first as long as the list already has an
     * entry there.
     */
    fun addSingle(model: ImagePickerModeil) {
        dataList!!.add(model)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.gallery_image_item, parent, false)
        )
    }

    /**
     * Builds a new list on each read, one link per entry including the one at position 0.
     */
    val imagesLink: ArrayList<String>
        get() {
            val carImages = arrayListOf<String>()
            for (i in dataList!!) {
                carImages.add(i.link)
            }
            return carImages
        }
}
