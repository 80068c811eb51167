/*
 * Binds expert entries to rows of the expert_list_item_2 layout and opens the DoctorListing screen
 * when a row is tapped. addingList stores the caller's list and redraws every row. clearList
 * empties the stored list and redraws. Each row loads its image through Picasso with rounded
 * corners and the doctor placeholder. It fills in the name and description text. It sends the
 * entry's type and speci_id to the next screen.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.activities.DoctorListing
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AiworkerModel
import com.it.livestoc.utils.RoundedTransformation
import com.it.livestoc.views.LiveStocView
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.expert_list_item_2.view.*

class TalkExpertAdapter(
    val mcontext: Context, val type: Int,
    val mView: LiveStocView
) : RecyclerView.Adapter<TalkExpertAdapter.ViewHolder>() {

    var previousSelected = 0
    var id: Int? = null

    // The `!!` calls below assume this stays non-null, and none of the adapter's own methods sets
    // it to null.
    var dataList: ArrayList<AiworkerModel>? = ArrayList<AiworkerModel>()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList!!.get(position), position)
    }

    fun addingList(dataList: ArrayList<AiworkerModel>) {
        // This keeps a reference to the caller's list rather than copying it, so clearList also
        // empties the caller's list.
        this.dataList = dataList
        notifyDataSetChanged()
    }

    fun clearList() {
        dataList!!.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.expert_list_item_2, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bind(sValue: AiworkerModel, pos: Int) {
            itemView.run {

                // A blank image string becomes null, so Picasso shows the doctor placeholder
                // instead of loading anything.
                Picasso.get().load(if (isStringEmpty(sValue.image)) null else sValue.image).placeholder(R.drawable.doctor).transform(
                    RoundedTransformation(10, 10)
                ).into(itemView.img_user)

                // Text is set only for non-empty values, so a recycled row showing an entry with a
                // blank name or description keeps its previous text.
                if (!isStringEmpty(sValue.name))
                    itemView.tv_name.text = sValue.name
                if (!isStringEmpty(sValue.discription))
                    itemView.tv_desc.text = sValue.discription

                // A tap starts DoctorListing from mcontext with the extras "listing_type" and
                // "speci_id" taken from this row's entry.
                ll_parent.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val intent = Intent(mcontext, DoctorListing::class.java)
                        intent.putExtra("listing_type", sValue.type)
                        intent.putExtra("speci_id", sValue.speci_id)
                        mcontext.startActivity(intent)
                    }
                })
            }
        }

    }
}
