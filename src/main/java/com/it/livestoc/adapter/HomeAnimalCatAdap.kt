/*
 * Shows SectionsObject categories as rows with an image and a name in the current app language,
 * and keeps one of them checked. addingList copies incoming items into the adapter's own list, and
 * bind sets each row's label and colors from the item's isChecked flag. A tap on any part of a row
 * goes to clickedCalled, which moves the flag, rebinds every row and posts the chosen item on the
 * EventBus. The check state lives on the SectionsObject items themselves, which the caller's list
 * shares.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.SectionsObject
import com.it.livestoc.utils.getLanguage
import com.it.livestoc.views.LiveStocView
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.home_animal_cat_adap_item.view.*

import org.greenrobot.eventbus.EventBus

class HomeAnimalCatAdap(val context: Context, val view: LiveStocView) : RecyclerView.Adapter<HomeAnimalCatAdap.ViewHolder>() {
    var id: Int? = null
    var previousSelected: Int = 0
    /**
     * Starts as an empty list and is never reassigned here, which the !! uses rely on.
     */
    var dataList: ArrayList<SectionsObject>? = ArrayList()
    /**
     * Overwritten on every bind, so these hold the values of the row bound last.
     */
    private var category_name:String?=""
    private var category_decode_name:String?=""

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList!![position], position)
    }

    /**
     * Copies the items into the existing list, so later changes to the caller's list object do not
     * show here, though the items themselves are shared.
     */
    fun addingList(dataList: ArrayList<SectionsObject>) {
        this.dataList!!.clear()
        this.dataList!!.addAll(dataList);
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.home_animal_cat_adap_item, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {


        init {
            itemView.tv_name.setOnClickListener(this)

        }

        override fun onClick(v: View?) {
            when (v?.id) {
            }
        }

        fun bind(sValue: SectionsObject, pos: Int) {

            Log.e("cell", "" + sValue)
            itemView.tv_name.text = sValue.name

            // Row 0 takes its picture from imageDrawable, and every other row uses the image URL,
            // or the no_image drawable when it is empty.
            if (pos == 0) {
                itemView.img_user.visibility = View.VISIBLE
                Picasso.get().load(sValue.imageDrawable).placeholder(R.drawable.only_rect_primary_color)
                    .into(itemView.img_user)
            } else {
                itemView.img_user.visibility = View.VISIBLE

                if (!sValue.image.isStringEmpty()) {
                    Picasso.get().load(sValue.image)
                        .placeholder(R.drawable.no_image).into(itemView.img_user)
                } else {
                    Picasso.get().load(R.drawable.no_image)
                        .placeholder(R.drawable.no_image).into(itemView.img_user)
                }
            }
            itemView.vv_line.visibility = View.GONE

            category_name=sValue.name;

            // English and any unknown language leave the translated name empty so that the check
            // below shows the default name. For example, with "hi" and an empty name_hindi, the
            // row still shows name.
            if(getLanguage()=="en"){
                category_decode_name= ""
                itemView.tv_name.text = sValue.name
            }
            else if(getLanguage()=="hi") {
                category_decode_name= sValue.name_hindi
                itemView.tv_name.text = category_decode_name
            }else if(getLanguage()=="pa") {
                category_decode_name= sValue.name_punjabi
                itemView.tv_name.text = category_decode_name
            }else{
                category_decode_name= ""
                itemView.tv_name.text = sValue.name
            }


            // Fall back to the default name when no translated name is available
            if(!category_decode_name.isStringEmpty()){
                itemView.tv_name.text = category_decode_name
            }
                else{
                itemView.tv_name.text = sValue.name

            }


            // Checked rows use colorPrimaryDark for their text. Unchecked rows use white, except
            // row 0, which uses light_grey. Binding a checked row also records its position in
            // previousSelected.
            if (sValue.isChecked) {
                itemView.vv_line.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.colorPrimaryDark))
                previousSelected = pos;
                if(pos!=0){
                itemView.tv_name.setTextColor(ContextCompat.getColor(itemView.context,R.color.colorPrimaryDark))
                }else{
                    itemView.tv_name.setTextColor(ContextCompat.getColor(itemView.context,R.color.colorPrimaryDark))
                }
            } else {
                itemView.vv_line.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.transparent))
                if(pos!=0){
                    itemView.tv_name.setTextColor(ContextCompat.getColor(itemView.context,R.color.white))
                }else{
                    itemView.tv_name.setTextColor(ContextCompat.getColor(itemView.context,R.color.light_grey))
                }
            }

            // These listeners replace the one set on tv_name in init, so taps on a bound row reach
            // clickedCalled.
            itemView.ll_parent.setOnClickListener { clickedCalled(pos, previousSelected) }
            itemView.tv_name.setOnClickListener { clickedCalled(pos, previousSelected) }
            itemView.img_user.setOnClickListener { clickedCalled(pos, previousSelected) }
        }


    }

    /**
     * Tapping the row that is already checked does nothing. Otherwise the check moves from the
     * checked row to pos, all rows rebind, and the tapped SectionsObject, now checked, is posted
     * on the default EventBus.
     */
    internal fun clickedCalled(pos: Int, previousSelected: Int) {
        var value = dataList!![pos]
        if (!value.isChecked) {

            // With no row checked, indexOfFirst gives -1 and the tapped row stands in as previous,
            // so it is unchecked and then checked again. For example, with A checked and B and C
            // not, tapping C (pos 2) finds index 0, unchecks A, checks C and posts C.
            val checkedIndex = dataList!!.indexOfFirst { it.isChecked }
            val previousIndex = if (checkedIndex >= 0) checkedIndex else pos
            var previous = dataList!![previousIndex]
            previous.isChecked = false;
            var current = dataList!![pos]
            current.isChecked = true
            dataList!![previousIndex] = previous
            dataList!![pos] = current
            notifyDataSetChanged()
            // value is the same object as current, so subscribers receive the item already marked
            // checked.
            EventBus.getDefault().post(value)
        }
    }

}
