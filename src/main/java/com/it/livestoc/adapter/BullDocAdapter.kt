/*
 * Shows a list of picked images in a RecyclerView. Each row has its link text, a thumbnail loaded
 * by Picasso from the item's file, and a delete button. Callers fill the list with addingList or
 * addSingle and read it back as links with getImagesLink. Every change redraws the whole list with
 * notifyDataSetChanged.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.model.ImagePickerModeil
import com.it.livestoc.views.AddBullView
import com.squareup.picasso.Picasso

class BullDocAdapter(val context: Context, val mView: AddBullView) : RecyclerView.Adapter<BullDocAdapter.ViewHolder>() {


    var id: Int? = null
    var previousSelected: Int = 0

    /**
     * Backing list for every row; each access below uses !!, so it must stay non-null.
     */
    var dataList: ArrayList<ImagePickerModeil>? = ArrayList()


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val singleItem = dataList!![position]
        holder.bind(singleItem, position)
    }

    fun addingList(dataList: ArrayList<ImagePickerModeil>) {
        // Copies the items into the adapter's own list, so later changes to the caller's list do
        // not show here.
        this.dataList!!.clear()
        this.dataList!!.addAll(dataList)
        notifyDataSetChanged()
    }

    fun addSingle(model: ImagePickerModeil) {
        dataList!!.add(model)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.upload_list_item,
            parent, false
        )

        return ViewHolder(view)
    }

    fun getImagesLink(): ArrayList<String> {
        // Builds a new list of each item's link in row order; an empty adapter gives an empty
        // list.
        return ArrayList(dataList!!.map { it.link })
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            val img = itemView.findViewById<ImageView>(R.id.img_progeny_record)
            val imgRemove = itemView.findViewById<ImageView>(R.id.img_delete)
        }

        fun bind(sValue: ImagePickerModeil, pos: Int) {

            // A tap on delete removes this item from dataList and redraws every row.
            itemView.findViewById<ImageView>(R.id.img_delete).setOnClickListener {
                dataList!!.removeAt(pos)
                notifyDataSetChanged()
            }
            itemView.findViewById<TextView>(R.id.tv_progeny_record).text = sValue.link
            // The thumbnail is cropped from the centre into 200 by 200, and onlyScaleDown leaves
            // smaller images at their own size; no_image shows until the load ends.
            Picasso.get()
                .load(sValue.file)
                .placeholder(R.drawable.no_image)
                .centerCrop()
                .resize(200,200)
                .onlyScaleDown()
                .into(itemView.findViewById<ImageView>(R.id.img_progeny_record))
        }
    }
}
