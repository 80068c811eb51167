/*
 * A list adapter for product reviews that shows each review's author, date, star rating and text
 * in the doc_review_list_items layout. addingList keeps the caller's list by reference, and
 * addingItem appends to that same list, so the caller sees the added items. Every change redraws
 * the whole list. bind hides the name, date and text views when their value is empty. It sets
 * visibility in both branches because recycled rows would otherwise keep the state of an earlier
 * review.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.ProductReviewsModel
import com.it.livestoc.utils.CommonMethods

class ShopProductReviewAdap(
    val context: Context,
    val type: Int
):RecyclerView.Adapter<ShopProductReviewAdap.ViewHolder>() {
    var dataList: ArrayList<ProductReviewsModel> = ArrayList()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList.get(position),position)
    }

    fun addingList(dataList: ArrayList<ProductReviewsModel>) {
        this.dataList=dataList
        notifyDataSetChanged()
    }

    fun addingItem(item: ProductReviewsModel) {
        this.dataList.add(item)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
            R.layout.doc_review_list_items,parent,false))
    }

    public inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        fun bind(sValue: ProductReviewsModel, pos: Int) {
            if (isStringEmpty(sValue.users_name)){
                itemView.findViewById<TextView>(R.id.tv_doc_name).visibility= View.GONE
            }else{
                itemView.findViewById<TextView>(R.id.tv_doc_name).text=sValue.users_name
                itemView.findViewById<TextView>(R.id.tv_doc_name).visibility= View.VISIBLE
            }
            if (isStringEmpty(sValue.date)){
                itemView.findViewById<TextView>(R.id.tv_date).visibility= View.GONE
            }else{
                try{
                    // Builds the date from CommonMethods' day-and-month text plus a space and the
                    // year; if either call throws, the raw date string is shown instead.
                    itemView.findViewById<TextView>(R.id.tv_date).text=CommonMethods.getDateMonthFromPickDeal(sValue.date,false)+" "+CommonMethods.getYear(sValue.date)
                    itemView.findViewById<TextView>(R.id.tv_date).visibility= View.VISIBLE

                }catch (e:Exception){
                    itemView.findViewById<TextView>(R.id.tv_date).text=sValue.date
                    itemView.findViewById<TextView>(R.id.tv_date).visibility= View.VISIBLE
                }


            }

            // The rating falls back to one star when it is empty or not numeric. For example,
            // "4.5" gives 4.5 stars, while "abc" makes toFloat throw and gives 1.
            if (isStringEmpty(sValue.rating)){
                itemView.findViewById<RatingBar>(R.id.ratingBar3).rating=1F
            }else{
                try{
                    itemView.findViewById<RatingBar>(R.id.ratingBar3).rating=sValue.rating.toFloat()
                }catch (e:Exception){
                    itemView.findViewById<RatingBar>(R.id.ratingBar3).rating=1F
                }

            }
            // The review text is hidden when empty and shown again otherwise.
            if (isStringEmpty(sValue.description)){
                itemView.findViewById<TextView>(R.id.tv_review).visibility= View.GONE
            }else{
                itemView.findViewById<TextView>(R.id.tv_review).text=sValue.description
                itemView.findViewById<TextView>(R.id.tv_review).visibility= View.VISIBLE
            }
        }

    }


}
