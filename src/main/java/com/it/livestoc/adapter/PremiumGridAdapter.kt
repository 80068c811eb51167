/*
 * A RecyclerView adapter that shows semen entries in a grid: each entry has a name, breed, price,
 * source, category, image and a straw count with plus and minus buttons. The list held in dataList
 * is the shared state for every operation. addingList replaces its contents, and the count helpers
 * change the stock_to_send string of one entry and then redraw that row. getSelectedData reads the
 * counts back out. Each plus or minus tap first posts the shared semenCartObject on the default
 * EventBus, with isAdd set to 1 or 0, and then writes the new count through addStock.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.it.livestoc.R
import com.it.livestoc.currency
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.SemenCartObject
import com.it.livestoc.model.SemenModel
import com.it.livestoc.utils.CommonMethods
import com.it.livestoc.views.SemenListView
import com.squareup.picasso.Picasso

import org.greenrobot.eventbus.EventBus

class PremiumGridAdapter(val mcontext: Context, val mView: SemenListView) :
    androidx.recyclerview.widget.RecyclerView.Adapter<PremiumGridAdapter.ViewHolder>() {
    var previousSelected: Int = 0
    /**
     * Upper bound for the plus button: a count of 49 becomes 50, and at 50 further taps do
     * nothing.
     */
    val max_semen_list = 50
    var dataList: ArrayList<SemenModel>? = ArrayList()
    var id: Int? = null
    /**
     * One instance is reused for every posted event, and its fields are overwritten before each
     * post, so a subscriber that keeps the reference will see later values.
     */
    var semenCartObject: SemenCartObject = SemenCartObject(1, null)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList!![position], position)
    }

    /**
     * Copies the items into the adapter's own list instead of keeping the caller's list, then
     * redraws every row.
     */
    fun addingList(dataList: ArrayList<SemenModel>) {
        this.dataList!!.clear()
        this.dataList!!.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.advance_semen_grid_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * A position outside the list is ignored, so a stale adapterPosition cannot throw here.
     */
    fun addStock(position: Int, count: String) {
        if (position >= 0 && position < this!!.dataList!!.size) {
            this!!.dataList!![position]!!.stock_to_send = count
            this!!.dataList!![position] = this!!.dataList!![position]!!
            notifyItemChanged(position)
        }
    }
    /**
     * Removes by position only and redraws the whole grid.
     */
    fun deleteItem(id: String, status: String, pos: Int) {
        if (pos < dataList!!.size) {
            dataList!!.removeAt(pos)
            notifyDataSetChanged()
        }
    }

    /**
     * Resets the first entry whose id matches to "0"; if no entry matches, nothing changes and no
     * redraw happens.
     */
    fun makeCountZero(id: String) {
        var filterlist = ArrayList<SemenModel>()
        filterlist.addAll(dataList!!.filter { it.id!!.equals(id) })
        if (filterlist.size > 0) {
            val pos = dataList!!.indexOf(filterlist.get(0))
            dataList!!.get(pos)!!.stock_to_send = "0"
            dataList!![pos] = dataList!!.get(pos)!!
            notifyItemChanged(pos)
        }
    }

    /**
     * Uses the same first-match lookup as makeCountZero, but stores the given count string as is,
     * with no check against max_semen_list.
     */
    fun makeCountUpdate(id: String, count: String) {
        var filterlist = ArrayList<SemenModel>()
        filterlist.addAll(dataList!!.filter { it.id!!.equals(id) })
        if (filterlist.size > 0) {
            val pos = dataList!!.indexOf(filterlist.get(0))
            dataList!!.get(pos)!!.stock_to_send = count
            dataList!![pos] = dataList!!.get(pos)!!
            notifyItemChanged(pos)
        }
    }

    /**
     * Returns a new list of the entries whose count is neither empty nor "0". For example, counts
     * "", "0" and "3" yield only the "3" entry. The returned items are the same objects held by
     * the adapter.
     */
    fun getSelectedData(): ArrayList<SemenModel> {
        var filterlist = ArrayList<SemenModel>()
        filterlist.addAll(dataList!!.filter {
            (!isStringEmpty(it.stock_to_send) && !it.stock_to_send.equals(
                "0"
            ))
        })
        return filterlist
    }

    fun clearData() {
        dataList!!.clear()
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) :
        androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView), View.OnClickListener {
        override fun onClick(v: View?) {

            val ids = v?.id

        }

        /**
         * Recycled holders keep their old views, so most fields set a fallback value (null, "N.A",
         * "0" or a placeholder image) when the data is empty rather than leaving the previous
         * row's text.
         */
        fun bind(sValue: SemenModel, pos: Int) {
            if (!isStringEmpty(sValue!!.bull_name)) {
                itemView.findViewById<TextView>(R.id.tv_prem_name).setText(
                    CommonMethods.capitalize(
                        sValue.bull_name!!
                    ) + "(" + "# " + sValue.id + ")"
                )
            }
            if (!isStringEmpty(sValue!!.bread)) {
                itemView.findViewById<TextView>(R.id.tv_prem_breed).setText(sValue.breed_name)
            } else {
                itemView.findViewById<TextView>(R.id.tv_prem_breed).setText(null)
            }
            if (!isStringEmpty(sValue!!.price)) {
                itemView.findViewById<TextView>(R.id.tv_prem_price_val).setText(currency+sValue.price)
            } else {
                itemView.findViewById<TextView>(R.id.tv_prem_price_val).setText("N.A")
            }
            // Reads adapterPosition at tap time, not the bound pos, so the listener follows the
            // row if items move. An empty count posts the event and becomes "1", and "7" becomes
            // "8". A non-numeric count makes toInt throw, the exception is swallowed, and nothing
            // is posted.
            itemView.findViewById<LinearLayout>(R.id.ll_plus).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(view: View) {
                    val stock = dataList!![adapterPosition]!!.stock_to_send
                    try {
                        if (isStringEmpty(stock)) {
                            semenCartObject.isAdd = 1
                            semenCartObject.semenObject = dataList!![adapterPosition]!!
                            EventBus.getDefault().post(semenCartObject)
                            addStock(adapterPosition, 1.toString())
                        } else {
                            val count = stock!!.toInt()
                            if (count < max_semen_list) {
                                val count1 = count + 1
                                semenCartObject.isAdd = 1
                                semenCartObject.semenObject = dataList!![adapterPosition]!!
                                EventBus.getDefault().post(semenCartObject)
                                addStock(adapterPosition, count1.toString())
                            }
                        }
                    } catch (e: Exception) {
                    }

                }
            })
            // Decrements only when the count parses to a value above zero: "3" becomes "2", while
            // "0" or an empty count posts nothing.
            itemView.findViewById<LinearLayout>(R.id.ll_minus).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(view: View) {
                    val stock = dataList!![adapterPosition]!!.stock_to_send
                    try {
                        if (!isStringEmpty(stock)) {
                            var count = stock!!.toInt()
                            if (count > 0) {
                                count = count - 1
                                semenCartObject.isAdd = 0
                                semenCartObject.semenObject = dataList!![adapterPosition]!!
                                EventBus.getDefault().post(semenCartObject)
                                addStock(adapterPosition, count.toString())
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            })
            if (!isStringEmpty(sValue!!.bull_source)) {
                itemView.findViewById<TextView>(R.id.tv_prem_semen_bank).setText(
                    CommonMethods.capitalize(sValue.bull_source!!)
                )
            } else {
                itemView.findViewById<TextView>(R.id.tv_prem_semen_bank).setText(null)
            }
            // An empty count is shown as "0", which matches how getSelectedData treats it.
            if (!isStringEmpty(sValue!!.stock_to_send)) {
                itemView.findViewById<TextView>(R.id.et_no_of_straws).setText(sValue.stock_to_send)
            } else {
                itemView.findViewById<TextView>(R.id.et_no_of_straws).setText("0")
            }

            itemView.findViewById<TextView>(R.id.tv_category_val).setText(sValue!!.category_name)


            // Loads the image URL with no_image as the placeholder; without a URL, the no_image
            // drawable itself is resized to 500 by 500 and centre-cropped.
            val builder = Picasso.get()
            if (!isStringEmpty(sValue!!.image)) {
                builder.load(sValue!!.image)
                    .placeholder(R.drawable.no_image)
                    .into(itemView.findViewById<ImageView>(R.id.item_image))
            } else {
                builder.load(R.drawable.no_image)
                    .placeholder(R.drawable.no_image)
                    .centerCrop()
                    .resize(500, 500)
                    .into(itemView.findViewById<ImageView>(R.id.item_image))
            }
        }
    }
}
