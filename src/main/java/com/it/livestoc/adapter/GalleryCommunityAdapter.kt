/*
 * Shows a list of TalkingToExpertModel items as rows with a rounded image, a title and a
 * description, and answers every row tap with a "coming soon" message. The list is set through
 * addingList and emptied through clearList, and each of them makes the RecyclerView redraw all
 * rows.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.TalkingToExpertModel
import com.it.livestoc.utils.RoundedTransformation
import com.it.livestoc.views.LiveStocView
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.gallery_comunity_list_item.view.*

class GalleryCommunityAdapter(
    val mcontext: Context,
    val type: Int,
    val mView: LiveStocView
) : RecyclerView.Adapter<GalleryCommunityAdapter.ViewHolder>() {
    var id: Int? = null
    var previousSelected: Int = 0
    var dataList: ArrayList<TalkingToExpertModel>? = ArrayList()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList!![position], position)
    }

    // Keeps the caller's list object itself rather than a copy, so a later clearList also empties
    // the list the caller holds.
    fun addingList(dataList: ArrayList<TalkingToExpertModel>) {
        this.dataList= dataList;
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
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.gallery_comunity_list_item, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(sValue: TalkingToExpertModel, pos: Int) {
                // Shows the doctor drawable until the image arrives, then draws the image through
                // RoundedTransformation(10, 10).
                Picasso.get().load(sValue.image).placeholder(R.drawable.doctor).transform(
                    RoundedTransformation(10, 10)).into(itemView.img_user)

            // Empty titles and descriptions are set to "" explicitly because holders are reused,
            // and a reused row would otherwise keep the old row's text.
            if(!sValue.title.isStringEmpty()){
                itemView.tv_name.text = sValue.title
            } else {
                itemView.tv_name.text = ""
            }
            if(!sValue.description.isStringEmpty()){
                itemView.tv_desc.text = sValue.description
        } else {
                itemView.tv_desc.text = ""
        }
            // Shows the same message twice, as a snackbar through mView and as a short toast.
            itemView.ll_parent.setOnClickListener {
              mView.showSnackBarMsg(mcontext.getString(R.string.coming_soon))
                Toast.makeText(mcontext,mcontext.getString(R.string.coming_soon),Toast.LENGTH_SHORT).show()

            }


        }
    }

}
