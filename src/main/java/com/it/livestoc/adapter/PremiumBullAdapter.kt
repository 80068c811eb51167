/*
 * A RecyclerView adapter that lists bulls with their semen details and a per-row straw counter.
 * addingList loads the rows, and bind fills each row and wires its buttons. The plus and minus
 * buttons change the row's stock_to_send through addStock and post the shared semenCartObject on
 * the default EventBus. Code outside the adapter can set counts by bull id with makeCountZero and
 * makeCountUpdate, and can read back the rows that have a nonzero count with getSelectedData.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.getCurrency
import com.it.livestoc.isStringEmpty
import com.it.livestoc.R
import com.it.livestoc.activities.BullDetail
import com.it.livestoc.activities.PlayVideo
import com.it.livestoc.model.SemenCartObject
import com.it.livestoc.model.SemenModel
import com.it.livestoc.views.SemenListView
import com.squareup.picasso.Picasso
import org.greenrobot.eventbus.EventBus

/**
 * mcontext is used to resolve strings and start activities. mView receives snackbar messages when
 * a row has no video.
 */
class PremiumBullAdapter(val mcontext:Context,val mView: SemenListView):RecyclerView.Adapter<PremiumBullAdapter.ViewHolder>() {

    var id	:  Int? = null
    var previousSelected	=	0


    /**
     * Upper limit for one row's straw count. With a count of 49, plus raises it to 50 and posts an
     * event. At 50, plus does nothing.
     */
    val max_semen_list=50


    /**
     * The same instance is reused for every post, so subscribers get one object whose fields
     * change on the next click. isAdd is 1 for plus and 0 for minus.
     */
    var semenCartObject: SemenCartObject = SemenCartObject(1,null)
    var dataList : ArrayList<SemenModel> ? = ArrayList()

    /**
     * addAll copies the caller's items into the adapter's own list. The caller's ArrayList is not
     * kept, so clearing it later does not empty the adapter.
     */
    fun addingList(dataList:ArrayList<SemenModel>){

        this.dataList!!.clear()
        this.dataList!!.addAll(dataList)

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.advance_semen_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = dataList!![position]
        holder.bind(item,position)
    }

    inner class ViewHolder(itemView: View):RecyclerView.ViewHolder(itemView), View.OnClickListener {
        override fun onClick(v: View?) {
            when(v?.id){



            }
        }



        fun bind(sValue: SemenModel,pos:Int) {

            // The title starts as "#" plus the id and is replaced when a name exists. For example,
            // id 12 with name "Gir" shows "Gir(# 12)".
            itemView.findViewById<TextView>(R.id.tv_prem_name).text = "#" + sValue.id

            if (!isStringEmpty(sValue.bull_name)) {
                itemView.findViewById<TextView>(R.id.tv_prem_name).text = sValue.bull_name + "(# " + sValue.id + ")"
            }

            if (!isStringEmpty(sValue.bread)) {
                itemView.findViewById<TextView>(R.id.tv_prem_breed).text = sValue.breed_name
            } else {
                itemView.findViewById<TextView>(R.id.tv_prem_breed).text = null
            }

            // The price is prefixed with getCurrency(), and "N.A" is shown when it is empty.
            if (!isStringEmpty(sValue.price)) {
                itemView.findViewById<TextView>(R.id.tv_prem_price_val).text = getCurrency() + sValue.price
            } else {
                itemView.findViewById<TextView>(R.id.tv_prem_price_val).text = "N.A"
            }

            if (!isStringEmpty(sValue.lat_yield)) {
                itemView.findViewById<TextView>(R.id.tv_dam_yeild_val).text = sValue.lat_yield + mcontext.getString(R.string.litres)
            } else {
                itemView.findViewById<TextView>(R.id.tv_dam_yeild_val).text = null
            }

            // Rows are recycled, so each badge is set to VISIBLE or GONE on every bind. Otherwise
            // a badge from an earlier row would stay shown.
            if (!isStringEmpty(sValue.semen_type)) {
                itemView.findViewById<TextView>(R.id.tv_semen_type).text = sValue.semen_type
                itemView.findViewById<TextView>(R.id.tv_semen_type).visibility = View.VISIBLE
            }else{
                itemView.findViewById<TextView>(R.id.tv_semen_type).visibility = View.GONE
            }

            // Matches "yes" ignoring case. Any other value, or an empty one, hides the badge.
            if (!isStringEmpty(sValue.progini_test) && sValue.progini_test.equals("yes",true)) {
                itemView.findViewById<TextView>(R.id.tv_progeny_tested).visibility = View.VISIBLE
            }else{
                itemView.findViewById<TextView>(R.id.tv_progeny_tested).visibility = View.GONE
            }

            if (!isStringEmpty(sValue.is_certified) && sValue.is_certified.equals("yes",true)) {
                itemView.findViewById<TextView>(R.id.tv_certified).visibility = View.VISIBLE
            }else{
                itemView.findViewById<TextView>(R.id.tv_certified).visibility = View.GONE
            }

            if (!isStringEmpty(sValue.is_imported) && sValue.is_imported.equals("yes",true)) {
                itemView.findViewById<TextView>(R.id.tv_imported).visibility = View.VISIBLE
            }else{
                itemView.findViewById<TextView>(R.id.tv_imported).visibility = View.GONE
            }

            // The listener is replaced on each bind. At click time it reads the item at
            // adapterPosition, so it acts on the row's current position, not the bind-time sValue.
            // An empty stock counts as none, so the first plus sets it to "1".
            itemView.findViewById<LinearLayout>(R.id.ll_plus).setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    val stock = dataList!![adapterPosition].stock_to_send
                    try {
                        if (isStringEmpty(stock)) {

                            // The event is posted before addStock stores the new count.
                            semenCartObject.isAdd = 1
                            semenCartObject.semenObject = dataList!![adapterPosition]
                            EventBus.getDefault().post(semenCartObject)
                            addStock(adapterPosition, 1.toString())

                        } else {
                            // toInt throws on a non-numeric stock. The catch below swallows the
                            // error, so no event is posted and the count stays unchanged.
                            var count = stock.toInt()
                            if (count < max_semen_list) {
                                count++

                                semenCartObject.isAdd = 1
                                semenCartObject.semenObject = dataList!![adapterPosition]
                                EventBus.getDefault().post(semenCartObject)
                                addStock(adapterPosition, count.toString())

                            }

                        }
                    } catch (e: Exception) {


                    }

                }
            })

            itemView.findViewById<LinearLayout>(R.id.ll_minus).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    val stock = dataList!![adapterPosition].stock_to_send
                    try {
                        // Minus does nothing for an empty stock or a count of 0. For example, "3"
                        // becomes "2" and an event with isAdd 0 is posted.
                        if (!isStringEmpty(stock)) {
                            var count = stock.toInt()
                            if (count > 0) {
                                count--

                                semenCartObject.isAdd = 0
                                semenCartObject.semenObject = dataList!![adapterPosition]
                                EventBus.getDefault().post(semenCartObject)
                                addStock(adapterPosition, count.toString())

                            }
                        }
                    } catch (e: Exception) {


                    }

                }
            })

            if (!isStringEmpty(sValue.bull_source)){
                itemView.findViewById<TextView>(R.id.tv_prem_semen_bank).text = sValue.bull_source
            }else{
                itemView.findViewById<TextView>(R.id.tv_prem_semen_bank).text =null
            }

            // An empty stock is shown as "0", which matches how plus and minus treat it.
            if (!isStringEmpty(sValue.stock_to_send)){
                itemView.findViewById<TextView>(R.id.et_no_of_straws).text = sValue.stock_to_send
            }else{
                itemView.findViewById<TextView>(R.id.et_no_of_straws).text = "0"
            }

            itemView.findViewById<TextView>(R.id.tv_see_more).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // Opens the detail screen with this row's id under "bull_id". The id is
                    // captured from the item passed to bind.
                    mcontext.startActivity(Intent(mcontext,BullDetail::class.java).putExtra("bull_id",sValue.id))
                }

            })

            itemView.findViewById<TextView>(R.id.tv_video).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // Without a video path, no activity starts and a snackbar is shown through
                    // mView instead.
                    if (!isStringEmpty(sValue.video)){
                        mcontext.startActivity(Intent(mcontext,PlayVideo::class.java).putExtra("path",sValue.video).putExtra("isLocalVideo",false))

                    }else{
                        mView.showSnackBarMsg(mcontext.getString(R.string.video_is_not_available_for_this_bull))
                    }

                }
            })


            // A remote image loads with a placeholder. Otherwise the placeholder drawable itself
            // is loaded, center-cropped to 500 by 500.
            if (!isStringEmpty(sValue.image)) {

                Picasso.get().load(sValue.image)
                        .placeholder(R.drawable.no_image)
                        .into(itemView.findViewById<ImageView>(R.id.item_image))
            } else {
                Picasso.get().load(R.drawable.no_image)
                        .placeholder(R.drawable.no_image)
                        .centerCrop()
                        .resize(500, 500)
                        .into(itemView.findViewById<ImageView>(R.id.item_image))
            }

            // "1", "2" and "3" map to the premium tiers, and any other non-empty value maps to
            // non_premium. When ispremium is empty, the label is not touched, so a recycled row
            // keeps its previous text.
            if (!isStringEmpty(sValue.ispremium)) {

                if (sValue.ispremium .equals("1")) {
                    itemView.findViewById<TextView>(R.id.tv_prem_type).text = mcontext.getString(R.string.premium)
                } else if (sValue.ispremium .equals("2")) {
                    itemView.findViewById<TextView>(R.id.tv_prem_type).text = mcontext.getString(R.string.premium_gold)
                } else if (sValue.ispremium .equals("3")) {
                    itemView.findViewById<TextView>(R.id.tv_prem_type).text = mcontext.getString(R.string.premium_platinum)
                } else {
                    itemView.findViewById<TextView>(R.id.tv_prem_type).text = mcontext.getString(R.string.non_premium)
                }

            }



        }

    }

    /**
     * The bounds check skips positions outside the list, such as the -1 adapterPosition returns
     * for a holder no longer bound. notifyItemChanged rebinds the row so the counter shows the new
     * count.
     */
    fun addStock(position: Int,count:String){
        if (position >= 0 && position < dataList!!.size) {
            val sValue=dataList!![position]
            sValue.stock_to_send=count
            dataList!!.set(position,sValue)
            notifyItemChanged(position)

        }
    }

    /**
     * Looks up the first item whose id equals s and sets its count to "0". Later items with the
     * same id are not touched, and nothing happens if no id matches.
     */
    fun makeCountZero(s:String){

        var listRemove:ArrayList<SemenModel> =ArrayList()
        for (mData in dataList!!){
            if (mData.id == s){
                listRemove.add(mData)
            }
        }
        if (listRemove.size>0){
            val index= dataList!!.indexOf(listRemove.get(0))

            val sValue=dataList!![index]
            sValue.stock_to_send="0"
            dataList!!.set(index,sValue)
            notifyItemChanged(index)
        }


    }

    /**
     * Uses the same first-match lookup but stores count exactly as given. plus and minus later
     * parse it with toInt.
     */
    fun makeCountUpdate(s:String,count:String){

        var listRemove:ArrayList<SemenModel> =ArrayList()
        for (mData in dataList!!){
            if (mData.id == s){
                listRemove.add(mData)
            }
        }
        if (listRemove.size>0){
            val index= dataList!!.indexOf(listRemove.get(0))

            val sValue=dataList!![index]
            sValue.stock_to_send=count
            dataList!!.set(index,sValue)
            notifyItemChanged(index)
        }


    }

    /**
     * Returns a new list of rows whose stock_to_send is non-empty and not "0". The list is new,
     * but its items are the same objects the adapter holds, so changing them changes the rows.
     */
    fun getSelectedData():ArrayList<SemenModel>{

        var listNew:ArrayList<SemenModel> =ArrayList()
        val selecetdList= this.dataList!!.filter {

            !isStringEmpty(it.stock_to_send) && !it.stock_to_send .equals("0")


        }

        listNew.addAll(selecetdList)
        return listNew

    }

    /**
     * Empties the list and refreshes the whole view.
     */
    fun clearData() {
        dataList!!.clear()
        notifyDataSetChanged()
    }


}
