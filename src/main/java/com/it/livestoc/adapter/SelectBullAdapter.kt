/*
 * Shows a scrolling list of bulls offered for semen, where one row can be picked, and a loading
 * row appears at the end while more data arrives. Callers append pages with addingList, and reset
 * the list with clearList or clearData. Each bind fills a row from its SemenModel and wires
 * buttons for sharing, the detail screen, video playback and selection. Selection state lives on
 * the models' isSelected flags, with previousSelected pointing at the currently picked row. The
 * selected and selected_id lists are rebuilt only when setSelected runs, which happens after every
 * tap on a row's select area.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.it.livestoc.R
import com.it.livestoc.activities.PlayVideo
import com.it.livestoc.activities.PremiumBullDetail
import com.it.livestoc.getAnimalGroupColor
import com.it.livestoc.getBitmap
import com.it.livestoc.getCURRENCY_SYMBAL
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.AnimalImages
import com.it.livestoc.model.SemenModel
import com.it.livestoc.shareImage
import com.it.livestoc.utils.HeightWrappingViewPager
import com.it.livestoc.views.SemenListView
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.select_bull_list_item.view.*

class SelectBullAdapter(
    val mcontext: Context, val deviceWidth: Int,
    val mView: SemenListView
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Row type for normal bull rows; it has a private setter, so only this class can change it,
    // and onCreateViewHolder compares against it to choose the layout.
    var VIEW_TYPE_ITEM = 0
        private set
    // Assigned to the parent's context in onCreateViewHolder; binding code uses the constructor's
    // mcontext instead.
    lateinit var mContext: Context
    val VIEW_TYPE_LOADING = 1
    // The list is created non-null, and every access asserts it with !!, so setting it to null
    // from outside would make the next access throw.
    var dataList: ArrayList<SemenModel>? = ArrayList()
    // Position of the row last seen as selected; -1 means none, and it is reset to -1 whenever the
    // list is cleared.
    var previousSelected = -1
    private val selected = ArrayList<SemenModel>()
    private val selected_id = ArrayList<String>()
    var id: Int? = null

    override fun getItemViewType(position: Int): Int {
        // A model whose id is the sentinel "-100" is drawn as the progress row instead of a bull
        // card.
        return if (dataList!![position].id == "-100") VIEW_TYPE_LOADING
        else VIEW_TYPE_ITEM
    }

    // Both branches end up appending, so new pages always go after the rows already shown,
    // including any loading sentinel still in the list.
    fun addingList(bullList: ArrayList<SemenModel>) {
        if (dataList!!.size == 0) {
            dataList!!.clear()
            dataList!!.addAll(bullList)
        } else {
            dataList!!.addAll(bullList)
        }
        // Rebinds every row rather than only the inserted range.
        notifyDataSetChanged()
    }



    override fun getItemCount(): Int {
        return dataList!!.size
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_ITEM) {
            // Item rows inflate with the parent's context, while the loading row below inflates
            // with the constructor's mcontext.
            mContext = parent.context
            ItemViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.select_bull_list_item,
                    parent, false
                )
            )
        } else {
            mContext = parent.context
            LoadingViewHolder(
                LayoutInflater.from(mcontext).inflate(
                    R.layout.progress_loading,
                    parent, false
                )
            )
        }
    }



    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    fun clearList() {
        dataList!!.clear()
        notifyDataSetChanged()
        previousSelected = -1
    }

    // Rebuilds both selection lists from scratch by scanning every model. Because selection is
    // single-choice through rl_select, they normally hold at most one entry, but any model
    // arriving with isSelected already true is collected too.
    fun setSelected() {
        // Writes the whole list as JSON to the error log on every call.
        Log.e("list", Gson().toJson(dataList))
        selected.clear()
        selected_id.clear()
        for (i in 0 until dataList!!.size) {
            if (dataList!![i].isSelected) {
                selected.add(dataList!![i])
                selected_id.add(dataList!![i].id)
            }
        }
    }

    // Returns the live list itself, so a caller holding it will see it cleared and refilled by the
    // next setSelected.
    fun getSelectedId(): ArrayList<String> {
        return selected_id
    }

    fun getSelected(): ArrayList<SemenModel> {
        return selected
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == VIEW_TYPE_ITEM) {


            // Hidden up front so a recycled view never keeps the special-price block from the row
            // it showed before; the offer-price logic below turns it back on when needed.
            holder.itemView.findViewById<LinearLayout>(R.id.ll_special_price)!!.visibility =
                View.GONE

            val sValue = dataList!![position]
            holder.itemView.findViewById<TextView>(R.id.tv_semen_price).text =
                mcontext.getString(R.string.ai_price)

            // Binding records this row as the selected one, so after a selection change and the
            // rebind that follows, previousSelected ends up pointing at the newly picked row.
            if (sValue.isSelected) {
                holder.itemView.img_call.setImageResource(R.drawable.check)
                previousSelected = position
            } else {
                holder.itemView.img_call.setImageResource(R.drawable.check_1)
            }
            holder.itemView.findViewById<RelativeLayout>(R.id.ll_bottom_bar2).visibility =
                View.GONE


            if (!isStringEmpty(sValue.daughter_yield))
                holder.itemView.tv_dau_yeild_val.text =
                    sValue.daughter_yield + " " + mcontext.getString(R.string.kg)
            else
                holder.itemView.tv_dau_yeild_val.text = mcontext.getString(R.string.not_given)


            if (!isStringEmpty(sValue.lat_yield))
                holder.itemView.tv_dam_yeild_val.text =
                    sValue.lat_yield + " " + mcontext.getString(R.string.kg)
            else
                holder.itemView.tv_dam_yeild_val.text = mcontext.getString(R.string.not_given)

            if (isStringEmpty(sValue.groups))
                holder.itemView.tv_prem_semen_bank.text = mcontext.getString(R.string.premium)
            else
                holder.itemView.tv_prem_semen_bank.text = sValue.groups

            holder.itemView.tv_prem_semen_bank.setBackgroundColor(
                getAnimalGroupColor(
                    sValue.groups,
                    mcontext
                )
            )

            holder.itemView.ll_main_tab.setBackgroundColor(
                getAnimalGroupColor(
                    sValue.groups,
                    mcontext
                )
            )

            // Default label is "#" plus the id; a non-empty bull_no replaces it, and bull_id is
            // appended in brackets in either case. For example, id 12, empty bull_no and bull_id
            // "B7" give "#12 (B7)", while bull_no "HF-3" gives "HF-3 (B7)".
            holder.itemView.tv_prem_name.text = "#" + sValue.id
            if (!isStringEmpty(sValue.bull_no)) {
                holder.itemView.tv_prem_name.text = sValue.bull_no

                if (!isStringEmpty(sValue.bull_id))
                    holder.itemView.tv_prem_name.append(" (" + sValue.bull_id + ")")

            } else {
                if (!isStringEmpty(sValue.bull_id))
                    holder.itemView.tv_prem_name.append(" (" + sValue.bull_id + ")")
            }

            if (!isStringEmpty(sValue.breed_name))
                holder.itemView.tv_prem_breed.text = sValue.breed_name
            else
                holder.itemView.tv_prem_breed.text = null

            if (!isStringEmpty(sValue.username))
                holder.itemView.seller_name_2.text = sValue.username
            else
                holder.itemView.seller_name_2.text = null


            if (!isStringEmpty(sValue.rating))
                holder.itemView.tv_rating.text =
                    mcontext.getString(R.string.rating) + " : " + sValue.rating
            else
                holder.itemView.tv_rating.text =
                    mcontext.getString(R.string.rating) + " : " + mcontext.getString(R.string.not_given)


            if (!isStringEmpty(sValue.no_of_ai))
                holder.itemView.tv_no_ai_done.text =
                    mcontext.getString(R.string.no_ai_done) + " : " + sValue.no_of_ai
            else
                holder.itemView.tv_no_ai_done.text =
                    mcontext.getString(R.string.no_ai_done) + " " + mcontext.getString(R.string.not_given)


            if (!isStringEmpty(sValue.distance)) {
                // Parses distance as a number and rounds to two decimals using the default locale,
                // so "3.14159" shows as "3.14" followed by the km string.
                val str = String.format("%.2f", sValue.distance?.toDouble())
                holder.itemView.tv_distance.text = str + " " + mcontext.getString(R.string.km)
            } else
                holder.itemView.tv_distance.text = " "


            if (!isStringEmpty(sValue.farmer_price)) {
                holder.itemView.findViewById<TextView>(R.id.tv_prem_price_val).text =
                    getCURRENCY_SYMBAL() + " " + sValue.farmer_price
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_prem_price_val).text = ""
            }

            // Three cases decide the special price: an empty offer hides the block, an offer of
            // exactly "0" also hides it, and any other value is shown with the currency symbol and
            // makes the block visible.
            if (isStringEmpty(sValue.farmer_offer_price)) {//no offer price
                holder.itemView.findViewById<TextView>(R.id.tv_premium_price).text = ""
                holder.itemView.findViewById<LinearLayout>(R.id.ll_special_price).visibility =
                    View.GONE
            } else {
                if (!isStringEmpty(sValue.farmer_offer_price) && sValue.farmer_offer_price == "0") {
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_special_price)!!.visibility =
                        View.GONE
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tv_premium_price).text =
                        getCURRENCY_SYMBAL() + " " + sValue.farmer_offer_price
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_special_price)!!.visibility =
                        View.VISIBLE
                }
            }

            // The pager always gets a fresh adapter. It holds a single image tagged with the
            // bull's id and for_ai when bull_image is present, and an empty list otherwise, so a
            // recycled row never shows the previous bull's picture.
            if (!isStringEmpty(sValue.bull_image)) {
                val list = ArrayList<AnimalImages>()
                val animalImages = AnimalImages(sValue.bull_image)

                animalImages.bull_id = sValue.id

                animalImages.for_ai = true
                list.add(animalImages)

                val viewPagerAdapter = ImageListPager(
                    mcontext,
                    deviceWidth,
                    list
                )
                holder.itemView.findViewById<HeightWrappingViewPager>(R.id.item_image).adapter =
                    viewPagerAdapter
            } else {

                val list = ArrayList<AnimalImages>()

                val viewPagerAdapter = ImageListPager(
                    mcontext,
                    deviceWidth,
                    list
                )

                holder.itemView.findViewById<HeightWrappingViewPager>(R.id.item_image).adapter =
                    viewPagerAdapter

            }

            if (!isStringEmpty(sValue.semen_type)) {
                holder.itemView.findViewById<TextView>(R.id.tv_semen_type).text = sValue.semen_type
                holder.itemView.findViewById<TextView>(R.id.tv_semen_type).visibility =
                    View.VISIBLE
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_semen_type).visibility = View.GONE
            }


            // Each badge below is shown only when its field equals "yes", ignoring case; any other
            // value, or an empty one, hides it.
            if (!isStringEmpty(sValue.progini_test) && sValue.progini_test.equals(
                    "yes",
                    true
                )
            )
                holder.itemView.findViewById<TextView>(R.id.tv_progeny_tested).visibility =
                    View.VISIBLE
            else
                holder.itemView.findViewById<TextView>(R.id.tv_progeny_tested).visibility =
                    View.GONE

            if (!isStringEmpty(sValue.is_certified) && sValue.is_certified.equals(
                    "yes",
                    true
                )
            )
                holder.itemView.findViewById<TextView>(R.id.tv_certified).visibility = View.VISIBLE
            else
                holder.itemView.findViewById<TextView>(R.id.tv_certified).visibility = View.GONE

            if (!isStringEmpty(sValue.is_imported) && sValue.is_imported.equals(
                    "yes",
                    true
                )
            )
                holder.itemView.findViewById<TextView>(R.id.tv_imported).visibility = View.VISIBLE
            else
                holder.itemView.findViewById<TextView>(R.id.tv_imported).visibility = View.GONE


            holder.itemView.ll_share.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Shares a bitmap rendered from the row's card view, with empty accompanying
                    // text.
                    val bitmap = holder.itemView.findViewById<androidx.cardview.widget.CardView>(R.id.ll_platinum).getBitmap()
                    shareImage(mcontext, bitmap, "")
                }
            })
            // Opening details passes the bull id, a for_ai flag of true, and both the regular and
            // offer farmer prices, so the detail screen can show the same prices as this row.
            holder.itemView.findViewById<androidx.cardview.widget.CardView>(R.id.ll_platinum).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        mcontext.startActivity(
                            Intent(
                                mcontext,
                                PremiumBullDetail::class.java
                            ).putExtra(
                                "bull_id", sValue.id
                            ).putExtra(
                                "for_ai", true
                            ).putExtra("ai_price", sValue.farmer_price)
                                .putExtra("farmer_offer_price", sValue.farmer_offer_price)
                        )
                    }
                })

            // Arrows, brochure and certificate controls from the shared item layout are always
            // hidden in this list.
            holder.itemView.findViewById<ImageView>(R.id.img_right_arrow).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.img_left_arrow).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_brochure).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv_animal_certificate).visibility =
                View.GONE

            if (!isStringEmpty(sValue.image))
                // Loads the owner's photo, showing no_image while it loads; when no URL is
                // present, no_image itself is loaded so the recycled ImageView is overwritten.
                Picasso.get()
                    .load(sValue.image)
                    .placeholder(R.drawable.no_image)
                    .into(holder.itemView.findViewById<ImageView>(R.id.img_owner))
            else
                Picasso.get()
                    .load(R.drawable.no_image)
                    .placeholder(R.drawable.no_image)
                    .into(holder.itemView.findViewById<ImageView>(R.id.img_owner))



            holder.itemView.ll_video.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Only remote videos are played, with isLocalVideo set to false; a bull
                        // with no video reports an error through the SemenListView instead.
                        if (!isStringEmpty(sValue.video))
                            mcontext.startActivity(
                                Intent(
                                    mcontext,
                                    PlayVideo::class.java
                                )
                                    .putExtra("path", sValue.video)
                                    .putExtra("isLocalVideo", false)

                            )
                        else {
                            mView.showError(mcontext.getString(R.string.video_is_not_available_for_this_bull))
                        }
                    }
                })


            holder.itemView.findViewById<RelativeLayout>(R.id.rl_select)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {

                        // Tapping an unselected row marks it, clears the flag on the row at
                        // previousSelected, and rebinds everything. Tapping a row that is already
                        // selected changes nothing, but setSelected still runs.
                        if (!sValue.isSelected) {
                            sValue.isSelected = true
                            // The model is the same object already in the list, so this set mainly
                            // keeps the list slot explicit.
                            dataList!!.set(position, sValue)
                            // For example, with row 2 picked and row 5 tapped, row 5 becomes
                            // selected, row 2 is unselected, and the rebind moves previousSelected
                            // to 5.
                            if (previousSelected != -1) {
                                val holder: SemenModel = dataList!![previousSelected]
                                holder.isSelected = false
                                dataList!![previousSelected] = holder
                            }
                            // Needed so both the old and the new row redraw their check icons.
                            notifyDataSetChanged()
                        }
                        // Refreshes the selection lists after every tap, so getSelected and
                        // getSelectedId reflect the tap once this handler returns.
                        setSelected()


                    }
                })
        }
    }

    // Behaves the same as clearList: it empties the rows, redraws, and forgets the selected
    // position so a later tap does not try to unselect an index that no longer exists.
    fun clearData() {
        dataList!!.clear()
        notifyDataSetChanged()
        previousSelected = -1
    }


}
