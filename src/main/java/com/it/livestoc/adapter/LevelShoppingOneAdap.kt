/*
 * Shows a vertical list of product sections, each with a title and a nested horizontal product
 * row, or with the feature block hidden when the section has no products. addingList,
 * addingListatZero and clearList change the backing list and redraw every row. Binding a row
 * builds a new ShoppingAdapter for that row's products. Tapping a section's sale area sends its id
 * and name to the ShoppingScreenView.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.ProdutcModel
import com.it.livestoc.model.ShoppingCartModel
import com.it.livestoc.views.ShoppingScreenView
import kotlinx.android.synthetic.main.level_one_shopping.view.*

class LevelShoppingOneAdap(
    val mContext: Context,
    val mType: Int,
    val mView: ShoppingScreenView,
    val deviceWidth: Int
) : RecyclerView.Adapter<LevelShoppingOneAdap.ViewHolder>() {


    // The backing list for every row; addingList swaps in the caller's list object, so later
    // changes the caller makes to that list show up after the next redraw.
    var dataList: ArrayList<ProdutcModel>? = ArrayList()
    private var prevSelected: Int = 0
    var id: Int? = null
    // Set to 1 once any row with products has been bound, and set back to 0 only by clearList.
    var data_visible = 0

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(sValue: ProdutcModel, pos: Int) = with(itemView)
        {
            // A section counts as having products only when data is non-null and holds at least
            // one item; otherwise the whole feature block is set to GONE.
            if (sValue.data!=null&&sValue.data!!.size>0)
            {
                if (!isStringEmpty(sValue.name))
                {
                    this.tv_title.text = sValue.name

                }

                data_visible = 1
                // Each bind creates a new adapter and layout manager, so a recycled row never
                // keeps the products of the section it showed before.
                val mAdapter =
                    ShoppingAdapter(mContext, 1, mView, deviceWidth,"update")
                val mLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                recycler_product.setLayoutManager(mLayoutManager)
                recycler_product.setAdapter(mAdapter)
                recycler_product.setHasFixedSize(true)
                // Turning off nested scrolling lets the horizontal inner list scroll on its own
                // while the outer list handles vertical scrolling.
                recycler_product.isNestedScrollingEnabled = false
                recycler_product.itemAnimator = DefaultItemAnimator()
                mAdapter.addingList(sValue.data!!)
                ll_feature_product.visibility = View.VISIBLE
            }
            else{
                ll_feature_product.visibility = View.GONE
            }


            // The click handler is set on every bind, even for sections without products; the
            // three empty strings fill the middle arguments, and a null name is sent as an empty
            // string.
            ll_product_sale.setOnClickListener { mView?.gotoProducts(sValue.id,"","","",sValue.name?:"") }

        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList!![position], position)
    }
    // Replaces the list instead of copying into it, then redraws every row.
    fun addingList(dataList: ArrayList<ProdutcModel>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }


    // Puts the new section first, so every existing section moves down by one position.
    fun addingListatZero(obj: ProdutcModel) {

        dataList!!.add(0, obj)

        notifyDataSetChanged()
    }

    // Empties the list in place, which also empties the list the caller passed to addingList, and
    // resets data_visible.
    fun clearList() {
        dataList!!.clear()
        data_visible = 0
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.level_one_shopping, parent, false)
        return ViewHolder(view)

    }
    fun statusChanged(model: ShoppingCartModel, position: Int) {


    }
}
