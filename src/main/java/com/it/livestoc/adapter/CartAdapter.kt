/*
 * A RecyclerView adapter for a cart of SemenModel entries, where each row shows details and a
 * straw count with plus, minus and delete controls. Every change writes the row's stock_to_send,
 * refreshes the view and posts the shared semenCartObject on EventBus with a status code: 3 after
 * a plus, 4 after a minus, 2 after a delete. addingList replaces the rows, and getSelectedData
 * collects the rows whose count is above zero.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.getCurrency
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.SemenCartObject
import com.it.livestoc.model.SemenModel
import com.it.livestoc.utils.CommonMethods
import com.it.livestoc.utils.RoundedTransformation
import com.it.livestoc.utils.dialogWithTwoButtons
import com.it.livestoc.views.SemenListView
import com.squareup.picasso.Picasso

import com.it.livestoc.common_interface.DialogInterfaces

import org.greenrobot.eventbus.EventBus

class CartAdapter(val mcontext: Context, val mView: SemenListView) : RecyclerView.Adapter<CartAdapter.ViewHolder>() {
    var previousSelected: Int = 0
    /**
     * Upper limit for the plus button: a count of 50 is no longer raised.
     */
    val max_semen_list: Int = 50
    /**
     * One instance is mutated and reposted for every event, so a subscriber that keeps a reference
     * sees later posts overwrite its fields.
     */
    var semenCartObject: SemenCartObject = SemenCartObject(1, null)
    var dataList: ArrayList<SemenModel>? = ArrayList()
    var id: Int? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = dataList!![position]
        holder.bind(model, position)
    }

    /**
     * Clears and refills the existing list object instead of assigning a new one, so later
     * removals and lookups by position act on these rows.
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
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cart_list_item, parent, false)
        return ViewHolder(view)
    }


    /**
     * The bounds check drops clicks whose position is stale or -1, such as a click on a row that
     * is being removed. The model is changed in place before the event is posted, so semenObject
     * already carries the new count.
     */
    fun addStock(position: Int, count: String, status: Int) {
        if (position < 0 || position >= dataList!!.size) return
        val model: SemenModel = dataList!!.get(position)
        model.stock_to_send = count
        dataList!!.set(position, model)
        notifyItemChanged(position)
        semenCartObject.isAdd = status
        semenCartObject.semenObject = dataList!![position]
        EventBus.getDefault().post(semenCartObject)
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {


        override fun onClick(v: View?) {

            if (v != null) {
                when (v.id) {

                }
            }

        }

        fun bind(sValue: SemenModel, pos: Int) {

            if (!isStringEmpty(sValue.bull_no))
                // Shows the capitalized bull_no followed by bull_id in parentheses, and falls back
                // to "# " plus the id when bull_no is empty.
                itemView.findViewById<TextView>(R.id.tv_name).text = "${CommonMethods.capitalize(sValue.bull_no!!)} (${""}${sValue.bull_id})"
            else {
                itemView.findViewById<TextView>(R.id.tv_name).text = "# ${sValue.id}"
            }
            if (!isStringEmpty(sValue.bread))
                itemView.findViewById<TextView>(R.id.tv_breed_val).text = sValue.breed_name
            else
                itemView.findViewById<TextView>(R.id.tv_breed_val).text = null
            if (!isStringEmpty(sValue.advance_semen_booking_price)) {

                itemView.findViewById<TextView>(R.id.tv_price_val).text = "${getCurrency()}${sValue.advance_semen_booking_price}"
            } else
                itemView.findViewById<TextView>(R.id.tv_price_val).text = "N.A"
            if (!isStringEmpty(sValue.fname))
                itemView.findViewById<TextView>(R.id.tv_distributor_val2).text = "${sValue.fname}"
            else
                itemView.findViewById<TextView>(R.id.tv_distributor_val2).text = "N.A"
            // An empty count starts at "1". Otherwise the count goes up by one while it is below
            // the limit, so "49" becomes "50" and "50" stays unchanged. Text that is not a number
            // throws, and the empty catch ignores the click.
            itemView.findViewById<LinearLayout>(R.id.ll_plus).setOnClickListener(View.OnClickListener {
                val stock = dataList!![adapterPosition].stock_to_send
                try {
                    if (isStringEmpty(stock)) {
                        addStock(adapterPosition, "1", 3)
                    } else {
                        val i = stock!!.toInt()
                        if (i < max_semen_list) {
                            addStock(adapterPosition, (i + 1).toString(), 3)
                        }
                    }
                } catch (e: Exception) {
                }

            })
            // A null or non-numeric count throws, and the catch turns the click into a no-op. "1"
            // becomes "0", while "0" is left as it is, so the count never goes negative.
            itemView.findViewById<LinearLayout>(R.id.ll_minus).setOnClickListener {

                val stock = dataList!![adapterPosition].stock_to_send
                try {
                    var i: Int = stock!!.toInt()
                    if (i > 0) {
                        addStock(adapterPosition, (--i).toString(), 4)
                    }
                } catch (_: Exception) {
                }
            }
            // Nothing changes until the user confirms in the dialog.
            itemView.findViewById<ImageView>(R.id.img_delete).setOnClickListener {
                dialogWithTwoButtons(mcontext, mcontext.getString(R.string.alert), mcontext.getString(R.string.are_you_sure_you_want_to_delete), mcontext.getString(R.string.delete), mcontext.getString(R.string.cancel), object : DialogInterfaces.AlertCallBackWithButtonsInterface {
                    override fun positiveClick() {
                        semenCartObject.isAdd = 2
                        // The event is posted before removeAt because, once the row is removed,
                        // adapterPosition would point at a different item.
                        semenCartObject.semenObject = dataList!![adapterPosition]
                        EventBus.getDefault().post(semenCartObject)
                        dataList!!.removeAt(adapterPosition)
                        notifyDataSetChanged()
                    }

                    override fun negativeClick() {

                    }

                    override fun neutralClick() {

                    }

                })
            }
            // An empty count is displayed as "0", which matches how getSelectedData treats it.
            if (!isStringEmpty(sValue.stock_to_send))
                itemView.findViewById<TextView>(R.id.et_no_of_straws).text = sValue.stock_to_send
            else {
                itemView.findViewById<TextView>(R.id.et_no_of_straws).text = "0"
            }
            if (!isStringEmpty(sValue.image))
                // Loads the image cropped and rounded at 200 by 200, showing no_image while it
                // loads or when no image is set.
                Picasso.get().load(sValue.image).placeholder(R.drawable.no_image).centerCrop().transform(
                        RoundedTransformation(10, 10)).resize(200, 200).into(itemView.findViewById<ImageView>(R.id.img_user))
            else {
                Picasso.get().load(R.drawable.no_image).placeholder(R.drawable.no_image).centerCrop().transform(
                        RoundedTransformation(10, 10)).resize(200, 200).into(itemView.findViewById<ImageView>(R.id.img_user))
            }
        }
    }

    /**
     * Removes by position only and posts no EventBus event, unlike the delete button. Out-of-range
     * positions are ignored.
     */
    fun deleteItem(id: String, status: String, pos: Int) {
        if (pos >= 0 && pos < dataList!!.size) {
            dataList!!.removeAt(pos)
            notifyDataSetChanged()
        }
    }

    /**
     * Builds a new list and leaves dataList untouched. The "0" check is a text comparison: for
     * counts "2", "0" and empty, only the first entry is returned.
     */
    fun getSelectedData(): ArrayList<SemenModel> {
        var dList: ArrayList<SemenModel> = ArrayList()
        for (i in dataList!!) {
            if (isStringEmpty(i.stock_to_send) || i.stock_to_send == "0")
                continue
            else {
                dList.add(i)
            }
        }
        return dList
    }
}
