/*
 * Shows a scrollable list of SpModel entries as cards with name, referral code, experience, a
 * count, success rate, location, visiting fee and photo. The adapter holds one mutable list:
 * addingList replaces its contents, addingListData appends one entry unless its mobile is already
 * listed, and clearList empties it. Each of these calls notifyDataSetChanged, so every visible row
 * is rebound. onCreateViewHolder inflates choose_ai_list_item_changed, and onBindViewHolder passes
 * the entry at a position to ViewHolder.bind, which fills each view and writes "" or hides a row
 * for empty fields, so a recycled row never keeps the previous entry's values.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.currency
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.SpModel
import com.squareup.picasso.Picasso

class AiListAdapter : RecyclerView.Adapter<AiListAdapter.ViewHolder> {
    val mcontext: Context
    var id: Int? = null
    /**
     * Starts as an empty list, and every method dereferences it with !!, so assigning null would
     * make binding, counting and every list change throw.
     */
    var dataList: ArrayList<SpModel>? = arrayListOf<SpModel>()
    var previousSelected: Int = 0

    constructor(mcontext: Context) : super() {
        this.mcontext = mcontext
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        override fun onClick(v: View?) {
            when (v?.id) {
            }
        }

        fun bind(
            sValue: SpModel,
            pos: Int) {

            itemView.findViewById<TextView>(R.id.tv_name).text = sValue.name
            // The rating bar and footer are hidden on every bind, so this list never shows them
            // even though the layout contains them.
            itemView.findViewById<RatingBar>(R.id.ratingBar3).visibility = View.GONE
            itemView.findViewById<RelativeLayout>(R.id.rl_footer).visibility = View.GONE
            // The referral row is shown only for a non-empty refral_code and hidden otherwise, so
            // a recycled row cannot keep an older code.
            if (!isStringEmpty(sValue.refral_code)) {
                itemView.findViewById<LinearLayout>(R.id.ll_phone).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_qualification).text =
                    mcontext.getString(R.string.referal_code) + " : " + sValue.refral_code
            } else {
                itemView.findViewById<LinearLayout>(R.id.ll_phone).visibility = View.GONE
            }
            // The year string is appended directly to total_experience with no separator added
            // here.
            itemView.findViewById<TextView>(R.id.tv_exp).text =
                sValue.total_experience + mcontext.getString(R.string.year)
            if (!isStringEmpty(sValue.no_of_ai)) {
                itemView.findViewById<TextView>(R.id.tv_no_ai_done).text = sValue.no_of_ai
            } else {
                itemView.findViewById<TextView>(R.id.tv_no_ai_done).text = ""
            }

            if (!isStringEmpty(sValue.succes_rate)) {
                itemView.findViewById<TextView>(R.id.tv_successfull_rate).text = sValue.succes_rate
            } else {
                itemView.findViewById<TextView>(R.id.tv_successfull_rate).text = ""
            }
            // The location is set or cleared here before the state check, because the append below
            // would otherwise add to text left from a recycled row.
            if (!isStringEmpty(sValue.city)) {
                itemView.findViewById<TextView>(R.id.tv_location).text = sValue.city
            } else {
                itemView.findViewById<TextView>(R.id.tv_location).text = ""
            }
            // With city "Pune" and state "Goa" the result is "Pune, Goa"; a state alone replaces
            // the cleared text; an empty state leaves the city as it is.
            if (!isStringEmpty(sValue.state)) {
                if (isStringEmpty(sValue.city)) {
                    itemView.findViewById<TextView>(R.id.tv_location).text = sValue.state
                } else {
                    itemView.findViewById<TextView>(R.id.tv_location).append(", " + sValue.state)
                }
            }
            if (!isStringEmpty(sValue.ai_visiting_fee)) {
                itemView.findViewById<TextView>(R.id.tv_visit_charges).text =
                    currency + sValue.ai_visiting_fee
            } else {
                itemView.findViewById<TextView>(R.id.tv_visit_charges).text = ""
            }
            // A null or empty image loads the no_image drawable, and only a non-empty URL is
            // fetched and cropped to 200x200; each branch targets the same view, so the request
            // for the row's previous entry is replaced.
            if (sValue.image != null) {
                if (!isStringEmpty(sValue.image!!)) {
                    Picasso.get()
                        .load(sValue.image)
                        .placeholder(R.drawable.no_image)
                        .centerCrop()
                        .resize(200, 200)
                        .into(itemView.findViewById<ImageView>(R.id.img_user))
                } else {
                    Picasso.get()
                        .load(R.drawable.no_image)
                        .placeholder(R.drawable.no_image)
                        .into(itemView.findViewById<ImageView>(R.id.img_user))
                }
            } else {
                Picasso.get()
                    .load(R.drawable.no_image)
                    .placeholder(R.drawable.no_image)
                    .into(itemView.findViewById<ImageView>(R.id.img_user))
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList!![position], position)
    }


    /**
     * Copies the given entries into the held list, so later changes to the caller's list do not
     * appear until this is called again.
     */
    fun addingList(dataList: ArrayList<SpModel>) {
        this.dataList!!.clear()
        this.dataList!!.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * An entry is added only when no listed entry has an equal mobile (compared with ==); the
     * first entry into an empty list is added without a check.
     */
    fun addingListData(spModel: SpModel) {
        if (dataList!!.size > 0) {

            // skip entries whose mobile number is already listed
            if (!dataList!!.any { it.mobile == spModel.mobile }) {
                dataList!!.add(spModel)
            }
        } else {
            dataList!!.add(spModel)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.choose_ai_list_item_changed, parent, false)
        )
    }

    fun clearList() {
        dataList!!.clear()
        notifyDataSetChanged()
    }
}
