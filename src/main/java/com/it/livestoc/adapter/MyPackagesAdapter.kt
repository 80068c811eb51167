/*
 * Lists the user's packages, filling each card from a MyPackagesObject and showing a consume
 * button when the adapter's type is 2. addingList swaps in the data and redraws. bind picks the
 * labels by package_type_id and renders the HTML description. A tap on tv_buy goes through onClick
 * to mView.consumePackage with the tapped item.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.text.Html
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.FEATURED_PACKAGE
import com.it.livestoc.R
import com.it.livestoc.SELLER_ACCESS_PACKAGE
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.MyPackagesObject
import com.it.livestoc.views.MyPackagesView

import kotlinx.android.synthetic.main.buy_package_list_item.view.*

/**
 * Adapter showing the user's packages; when type is 2 each item offers a consume action.
 * */

class MyPackagesAdapter(val context: Context, val type: Int, val mView: MyPackagesView) : RecyclerView.Adapter<MyPackagesAdapter.ViewHolder>()  {

    var package_type = "Seller Access Pack"
    var dataList: ArrayList<MyPackagesObject>?
    var previousSelected: Int = 0
    init {
        dataList = ArrayList()
        package_type = "Seller Access Pack"
        // Maps type to a label: SELLER_ACCESS_PACKAGE and FEATURED_PACKAGE are converted with
        // toInt and compared, 3 gives "Breeder", and any other value gives the empty string; bind
        // shows the item's own package_type, not this field.
        package_type = if(type==SELLER_ACCESS_PACKAGE.toInt()){
            "Seller Access Pack"
        } else if(type==FEATURED_PACKAGE.toInt()){
            "Featured Access Pack"
        } else if(type==3){
            "Breeder"
        }else{
            ""
        }
    }
    var id: Int? = null


    override fun onBindViewHolder(holder: MyPackagesAdapter.ViewHolder, position: Int) {
        holder.bind(dataList!![position], position)
    }

    // init and addingList both assign non-null lists, and the dataList!! reads in this adapter
    // depend on that.
    fun addingList(dataList: ArrayList<MyPackagesObject>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.count()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyPackagesAdapter.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.buy_package_list_item, parent, false)
        return ViewHolder(v)
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        override fun onClick(p0: View?) {
            when (p0?.id) {
                // adapterPosition is read at tap time, so the item passed is the one at the row's
                // current position even after the list has changed.
                R.id.tv_buy -> {
                    mView.consumePackage(dataList!![adapterPosition])
                }
                else -> {
                }
            }
        }

        /**
         * The listener is attached once per holder rather than in bind, because the holder is
         * reused across positions and onClick looks up the item itself.
         */
        init {
            itemView.tv_buy.setOnClickListener(this)
        }


        fun bind(sValue: MyPackagesObject, pos: Int) {

            itemView.tv_title.text = sValue.package_type
            itemView.tv_valid_days.text = sValue.package_expired_on
            itemView.tv_valid_for.text = itemView.context.getString(R.string.expired_on)
            itemView.tv_duration_title.text = itemView.context.getString(R.string.type)
            itemView.tv_tv_duration_left.setTextColor(ContextCompat.getColor(itemView.context,R.color.advisory_text_date))
            itemView.tv_tv_duration_left.text = sValue.package_name
            // Id 1 shows the remaining count with the users label and keeps the validity row; id 2
            // uses the animals label and hides that row. For example, package_call_left 5 gives "5
            // " followed by the animals string. Other ids leave these three views as the previous
            // bind set them.
            if(sValue.package_type_id.toInt()==1){
                itemView.tv_animal_left.text = itemView.context.getString(R.string.access_left)
                itemView.tv_left_value.text =  "" + sValue.package_call_left+" "+itemView.context.getString(R.string.users)
                itemView.ll_valid_for.visibility = View.VISIBLE
            }else if(sValue.package_type_id.toInt()==2){

                itemView.tv_animal_left.text = itemView.context.getString(R.string.access_left)
                itemView.tv_left_value.text = "" + sValue.package_call_left+" "+ itemView.context.getString(R.string.animals)

                itemView.ll_valid_for.visibility = View.GONE

            }

            // This checks the adapter's type, not the item's, so either every card shows the
            // consume button or none does.
            if(type==2){
                itemView.rl_buy.visibility = View.VISIBLE
                itemView.ll_buy.visibility = View.GONE
                itemView.tv_buy.text = itemView.context.getString(R.string.consume)
            }else {
                itemView.rl_buy.visibility = View.GONE
            }
            // When isStringEmpty reports the description empty, the whole description block is
            // hidden instead of showing an empty box.
            if(!isStringEmpty(sValue.package_desc)){
                // If Html.fromHtml throws, the raw description is shown as plain text, with any
                // markup left visible.
                try{
                    itemView.tv_desc.text = Html.fromHtml(sValue.package_desc!!)
                }catch (e: Exception){
                    itemView.tv_desc.text = SpannableString(sValue.package_desc!!)
                }
                itemView.ll_description.visibility = View.VISIBLE
            }else{
                itemView.ll_description.visibility = View.GONE
            }
        }
    }

}
