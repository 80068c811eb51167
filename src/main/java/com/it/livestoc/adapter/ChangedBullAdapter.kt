/*
 * Shows a list of bull semen entries in a RecyclerView, filling two panels per row from each
 * SemenModel and showing a progress row for any entry whose id is "-100". dataList is the single
 * shared state: callers append pages with addingList, bracket paging with addLoadingView and
 * removeLoadingView, and sync straw counts or likes with makeCountZero, makeCountUpdate and
 * favEvent. The plus and minus buttons post the shared semenCartObject to EventBus and then write
 * the new count into the model through addStock. That rebinds the row so the count field shows it.
 * getSelectedData returns the entries whose straw count is non-zero, and like clicks and messages
 * go out through myPresenter and mView.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.activities.PlayVideo
import com.it.livestoc.activities.PremiumBullDetail
import com.it.livestoc.model.AnimalImages
import com.it.livestoc.model.LikeDislikeData
import com.it.livestoc.model.SemenCartObject
import com.it.livestoc.model.SemenModel
import com.it.livestoc.presenter.SemenListPresenter
import com.it.livestoc.utils.CommonMethods
import com.it.livestoc.utils.initialLogin
import com.it.livestoc.views.SemenListView
import com.it.livestoc.isStringEmpty
import com.it.livestoc.getAnimalGroupColor
import com.it.livestoc.getBitmap
import com.it.livestoc.shareImage
import com.it.livestoc.isLoggedIn
import com.it.livestoc.CURRENCY_SYMBAL
import com.it.livestoc.currency
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.premium_non_prem_list_item.view.*

import org.greenrobot.eventbus.EventBus

/**
 * mcontext, passed in, is used for strings, colours and starting activities. deviceWidth is handed
 * on to each row's ImageListPager.
 */
class ChangedBullAdapter(
        val mcontext: Context, val mView: SemenListView, myPresenter: SemenListPresenter<in SemenListView>, val deviceWidth: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    private val myPresenter: SemenListPresenter<SemenListView>
    /**
     * Nullable in type but never reassigned here, so every dataList!! in this class relies on it
     * keeping the initial ArrayList. Null elements would also fail at the !! reads in binding and
     * view-type lookup.
     */
    var dataList: ArrayList<SemenModel?>? = ArrayList()
    /**
     * Upper limit for straws per entry: plus clicks stop raising the count once it reaches 50.
     */
    val max_semen_list = 50
    /**
     * Set in onCreateViewHolder from the parent's context; every other method here uses mcontext
     * instead.
     */
    lateinit var mContext: Context
    var previousSelected = 0
    var id: Int? = null
    /**
     * One instance reused for every cart event: each plus or minus click overwrites isAdd and
     * semenObject before posting it.
     */
    var semenCartObject = SemenCartObject(1, null)
    val VIEW_TYPE_ITEM = 0
    val VIEW_TYPE_LOADING = 1
    fun getMyPresenter(): SemenListPresenter<SemenListView> {
        return myPresenter
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == VIEW_TYPE_ITEM) {
            // sValue is captured by the like, detail, video and share listeners below. The plus
            // and minus listeners instead read dataList[position] again when clicked.
            val sValue = dataList!![position]!!
            // All three branches set the same visibility, ll_platinum shown and ll_normal_view
            // gone, so ispremium does not change which panel appears.
            if (!isStringEmpty(sValue.ispremium) && sValue.ispremium.equals("1", ignoreCase = true)) {
                holder.itemView.ll_platinum.setVisibility(View.VISIBLE)
                holder.itemView.ll_normal_view.setVisibility(View.GONE)
            } else if (!isStringEmpty(sValue.ispremium) && (sValue.ispremium.equals("3", ignoreCase = true) || sValue.ispremium.equals("2", ignoreCase = true))) {
                holder.itemView.ll_platinum.setVisibility(View.VISIBLE)
                holder.itemView.ll_normal_view.setVisibility(View.GONE)
            } else {
                holder.itemView.ll_platinum.setVisibility(View.VISIBLE)
                holder.itemView.ll_normal_view.setVisibility(View.GONE)
            }
            // An empty groups value falls back to the premium label, and both colours still come
            // from getAnimalGroupColor with that same groups value.
            if (isStringEmpty(sValue.groups)) {
                holder.itemView.tv_prem_semen_bank.setText(mcontext.getString(R.string.premium))

            } else {
                holder.itemView.tv_prem_semen_bank.setText(sValue.groups)

            }
            holder.itemView.tv_prem_semen_bank.setBackgroundColor(getAnimalGroupColor(sValue.groups, mcontext))
            holder.itemView.ll_main_tab.setBackgroundColor(getAnimalGroupColor(sValue.groups, mcontext))
            // Starts as "#id". A non-empty bull_no replaces it, and bull_id is appended in either
            // case. Example: id "12", bull_no empty, bull_id "B7" gives "#12 (B7)"; bull_no "HF1"
            // with the same bull_id gives "HF1 (B7)".
            holder.itemView.tv_prem_name.setText("#" + sValue.id)
            if (!isStringEmpty(sValue.bull_no)) {
                holder.itemView.tv_prem_name.text = sValue.bull_no
                if (!isStringEmpty(sValue.bull_id)) {
                    holder.itemView.tv_prem_name.append(" (" + sValue.bull_id + ")")

                }
            } else if (!isStringEmpty(sValue.bull_id)) {
                holder.itemView.tv_prem_name.append(" (" + sValue.bull_id + ")")

            }
            // The test is on bread, but the text written is breed_name.
            if (!isStringEmpty(sValue.bread)) {
                holder.itemView.tv_prem_breed.setText(sValue.breed_name)
            } else {
                holder.itemView.tv_prem_breed.setText(null)
            }
            if (!isStringEmpty(sValue.advance_semen_booking_price)) {
                // This panel puts a space after CURRENCY_SYMBAL; the second panel writes currency
                // and the price with no space.
                holder.itemView.tv_prem_price_val.setText(CURRENCY_SYMBAL + " " + sValue.advance_semen_booking_price)
            } else {
                holder.itemView.tv_prem_price_val.text = "N.A"
            }
            if (!isStringEmpty(sValue.daughter_yield)) {
                holder.itemView.tv_dau_yeild_val.text = sValue.daughter_yield + " " + mcontext.getString(R.string.kg)
            } else {
                holder.itemView.tv_dau_yeild_val.text = mcontext.getString(R.string.not_given)
            }
            if (!isStringEmpty(sValue.lat_yield)) {
                holder.itemView.tv_dam_yeild_val.text = sValue.lat_yield + " " + mcontext.getString(R.string.kg)
            } else {
                holder.itemView.tv_dam_yeild_val.text = mcontext.getString(R.string.not_given)
            }
            if (!isStringEmpty(sValue.semen_type)) {
                holder.itemView.tv_semen_type.text = sValue.semen_type
                holder.itemView.tv_semen_type.visibility = View.VISIBLE
            } else {
                holder.itemView.tv_semen_type.visibility = View.GONE
            }
            if (!isStringEmpty(sValue.progini_test) && sValue.progini_test.equals("yes", ignoreCase = true)) {
                holder.itemView.tv_progeny_tested.visibility = View.VISIBLE
            } else {
                holder.itemView.tv_progeny_tested.visibility = View.GONE
            }
            if (!isStringEmpty(sValue.is_certified) && sValue.is_certified.equals("yes", ignoreCase = true)) {
                holder.itemView.tv_certified.visibility = View.VISIBLE
            } else {
                holder.itemView.tv_certified.visibility = View.GONE
            }
            if (!isStringEmpty(sValue.is_imported) && sValue.is_imported.equals("yes", ignoreCase = true)) {
                holder.itemView.tv_imported.visibility = View.VISIBLE
            } else {
                holder.itemView.tv_imported.visibility = View.GONE
            }
            // position is the adapter position at bind time. addStock calls notifyItemChanged,
            // which rebinds and so installs fresh listeners.
            holder.itemView.ll_plus.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // A null or empty count starts at 1. Otherwise the count goes up by one while
                    // below max_semen_list: "49" becomes "50", and "50" leaves everything
                    // unchanged with no event posted.
                    val no_of_straws = dataList!![position]!!.stock_to_send
                    try {
                        if (isStringEmpty(no_of_straws)) {
                            semenCartObject.isAdd = 1
                            semenCartObject.semenObject = dataList!![position]
                            // The event is posted before addStock writes the new count into the
                            // same model that semenObject points to.
                            EventBus.getDefault().post(semenCartObject)
                            addStock(position, (1).toString())
                        } else {
                            // A count that is not a number makes toInt throw. The catch below
                            // swallows it, so no event is posted and the count stays as it was.
                            val straw = no_of_straws.toInt()
                            if (straw < max_semen_list) {
                                val straw1 = straw + 1
                                semenCartObject.isAdd = 1
                                semenCartObject.semenObject = dataList!![position]
                                EventBus.getDefault().post(semenCartObject)
                                addStock(position, straw1.toString())
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            })
            holder.itemView.ll_minus.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // An empty count does nothing. Otherwise it drops by one while above zero, so
                    // "1" becomes "0" and "0" stays "0". isAdd is set to 0 to mark a removal in
                    // the posted event.
                    val no_of_straws = dataList!![position]!!.stock_to_send
                    try {
                        if (!isStringEmpty(no_of_straws)) {
                            val straw = no_of_straws.toInt()
                            if (straw > 0) {
                                val straw1 = straw - 1
                                semenCartObject.isAdd = 0
                                semenCartObject.semenObject = dataList!![position]
                                EventBus.getDefault().post(semenCartObject)
                                addStock(position, straw1.toString())
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            })
            // Shows the model's stock_to_send, or "0" when empty, so the field always mirrors what
            // addStock last stored.
            if (!isStringEmpty(sValue.stock_to_send)) {
                holder.itemView.et_no_of_straws.text = sValue.stock_to_send
            } else {
                holder.itemView.et_no_of_straws.text = "0"
            }
            if (!isStringEmpty(sValue.fname)) {
                holder.itemView.tv_distributor_val2.text = sValue.fname
                holder.itemView.ll_distributor2.visibility = View.VISIBLE
            } else {
                holder.itemView.ll_distributor2.visibility = View.GONE
            }
            holder.itemView.ll_share.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Shares a bitmap of the visible platinum panel, not the whole row.
                    shareImage(mcontext, getBitmap(holder.itemView.ll_platinum),"")
                }
            })

            holder.itemView.ll_share2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    shareImage(mcontext, getBitmap(holder.itemView.ll_normal_view),"")
                }
            })

            holder.itemView.ll_like2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // A like_status of -1 turns the button off. Otherwise a logged-in user sends
                    // "1" when the status is 0 and "0" for any other status, which flips the like.
                    // The list only changes when favEvent later applies the result.
                    if (sValue.like_status != -1) {
                        if (isLoggedIn()) {
                            if (sValue.like_status == 0) {
                                myPresenter.likeDislike(sValue.id, initialLogin.users_id, "1", "0", "0", true)
                            } else {
                                myPresenter.likeDislike(sValue.id, initialLogin.users_id, "0", "0", "0", true)
                            }
                        } else {
                            mView.showSignUpDialog()
                        }
                    }
                }
            })

            holder.itemView.ll_parent.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Opens the detail screen with this entry's id as bull_id and for_ai set to
                    // false.
                    mcontext.startActivity(Intent(mcontext, PremiumBullDetail::class.java).putExtra("bull_id", sValue.id).putExtra("for_ai", false))
                }
            })
            holder.itemView.ll_video.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The video path is passed as a remote source (isLocalVideo false). With no
                    // video, a snackbar message is shown instead of an empty player.
                    if (!isStringEmpty(sValue.video)) {
                        mcontext.startActivity(Intent(mcontext, PlayVideo::class.java).putExtra("path", sValue.video).putExtra("isLocalVideo", false))
                    } else {
                        mView.showSnackBarMsg(mcontext.getString(R.string.video_is_not_available_for_this_bull))
                    }
                }
            })
            // The pager gets at most one image, tagged with this bull's id and for_ai false. With
            // no image it gets an empty list rather than keeping the previous row's adapter.
            if (!isStringEmpty(sValue.image)) {
                val imageIds: ArrayList<AnimalImages> = ArrayList()
                imageIds.add(AnimalImages(sValue.image).also {
                    it.bull_id=sValue.id
                    it.for_ai=false
                })
                val adapterImage = ImageListPager(mcontext, deviceWidth, imageIds)
                holder.itemView.item_image.adapter = adapterImage
            } else {
                val adapterImage = ImageListPager(mcontext, deviceWidth, ArrayList())
                holder.itemView.item_image.adapter = adapterImage
            }
            // Both arrows are hidden because the pager never holds more than one image here. The
            // brochure and certificate links are hidden for every row.
            holder.itemView.img_right_arrow.setVisibility(View.GONE)
            holder.itemView.img_left_arrow.setVisibility(View.GONE)
            holder.itemView.tv_brochure.setVisibility(View.GONE)
            holder.itemView.tv_animal_certificate.setVisibility(View.GONE)
            // "#id" unless bull_no is set, in which case it becomes the capitalized bull_no
            // followed by "(# id)". For example, id "7" yields "…(# 7)".
            holder.itemView.tv_prem_name2.text = "#" + sValue.id
            if (!isStringEmpty(sValue.bull_no)) {
                holder.itemView.tv_prem_name2.text = CommonMethods.capitalize(sValue.bull_no!!).toString() + "(" + "# " + sValue.id + ")"
            }
            if (!isStringEmpty(sValue.bread)) {
                holder.itemView.tv_prem_breed2.text = sValue.breed_name
            } else {
                holder.itemView.tv_prem_breed2.text = null
            }
            if (!isStringEmpty(sValue.advance_semen_booking_price)) {
                holder.itemView.tv_prem_price_val2.text = currency + sValue.advance_semen_booking_price
            } else {
                holder.itemView.tv_prem_price_val2.text = "N.A"
            }
            // Same counting rules as ll_plus above: empty goes to 1, and there is no change at
            // max_semen_list or on a non-numeric count.
            holder.itemView.ll_plus2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val no_of_straws = dataList!![position]!!.stock_to_send
                    try {
                        if (isStringEmpty(no_of_straws)) {
                            semenCartObject.isAdd = 1
                            semenCartObject.semenObject = dataList!![position]
                            EventBus.getDefault().post(semenCartObject)
                            addStock(position, (1).toString())
                        } else {
                            val straw = no_of_straws.toInt()
                            if (straw < max_semen_list) {
                                val straw1 = straw + 1
                                semenCartObject.isAdd = 1
                                semenCartObject.semenObject = dataList!![position]
                                EventBus.getDefault().post(semenCartObject)
                                addStock(position, straw1.toString())
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            })
            // Same rules as ll_minus above: no change when the count is empty or already 0.
            holder.itemView.ll_minus2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val no_of_straws = dataList!![position]!!.stock_to_send
                    try {
                        if (!isStringEmpty(no_of_straws)) {
                            val straw = no_of_straws.toInt()
                            if (straw > 0) {
                                val straw1 = straw - 1
                                semenCartObject.isAdd = 0
                                semenCartObject.semenObject = dataList!![position]
                                EventBus.getDefault().post(semenCartObject)
                                addStock(position, straw1.toString())
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            })
            // The second panel shows bull_source as its bank label, while the first panel uses
            // groups.
            if (!isStringEmpty(sValue.bull_source)) {
                holder.itemView.tv_prem_semen_bank2.text = CommonMethods.capitalize(sValue.bull_source!!)
            } else {
                holder.itemView.tv_prem_semen_bank2.text = null
            }
            if (!isStringEmpty(sValue.stock_to_send)) {
                holder.itemView.et_no_of_straws2.text = sValue.stock_to_send
            } else {
                holder.itemView.et_no_of_straws2.text = "0"
            }
            holder.itemView.tv_category_val2.text = sValue.category_name
            // Both branches load at a fixed 200x200 centre crop. When there is no URL, the
            // no_image drawable itself is loaded so the view does not keep a recycled row's
            // picture.
            if (!isStringEmpty(sValue.image)) {
                (Picasso.get().load(sValue.image).centerCrop().resize(200, 200).placeholder(R.drawable.no_image).into(holder.itemView.item_image2))
            } else {
                (Picasso.get().load(R.drawable.no_image).placeholder(R.drawable.no_image).centerCrop().resize(200, 200).into(holder.itemView.item_image2))
            }
        }
    }

    /**
     * Both branches append in the same way, and clearing an already empty list changes nothing.
     * New items go after whatever is present, including a "-100" loading row if removeLoadingView
     * has not run first.
     */
    fun addingList(bullList: ArrayList<SemenModel?>) {
        if (dataList!!.size == 0) {
            dataList!!.clear()
            dataList!!.addAll(bullList)
        } else {
            dataList!!.addAll(bullList)
        }
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // The "-100" id is what addLoadingView stamps on its placeholder copy. Any real entry with
        // that id would also render as a spinner.
        return if (dataList!![position]!!.id.equals("-100")) {
            VIEW_TYPE_LOADING
        } else {
            VIEW_TYPE_ITEM
        }
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    /**
     * The loading layout is inflated with mcontext, the item layout with the parent's context.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        mContext = parent.context
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == VIEW_TYPE_ITEM) {
            viewHolder = ItemViewHolder((LayoutInflater.from(parent.context)
                .inflate(R.layout.premium_non_prem_list_item, parent, false)))
        } else {
            viewHolder = LoadingViewHolder(LayoutInflater.from(mcontext).inflate(R.layout.progress_loading, parent, false))
        }
        return viewHolder
    }

    /**
     * The insertion is posted to a Handler, so it runs on a later message-loop pass rather than
     * inside the caller. RecyclerView rejects structural changes made during a scroll callback or
     * layout.
     */
    fun addLoadingView() {
        //add loading item
        Handler().post(object : Runnable {
            override fun run() {
                // Nothing is added to an empty list. The placeholder is a copy of the first entry
                // with only its id and count overwritten. Its count of "0" keeps it out of
                // getSelectedData.
                if (dataList!!.size > 0) {
                    val model = dataList!![0]!!.copy()
                    model.id = "-100"
                    model.stock_to_send = "0"
                    dataList!!.add(model)
                    notifyItemInserted(dataList!!.size - 1)
                }
            }
        })
    }

    /**
     * Removes the last element whether or not it is the loading row, so a call without a matching
     * addLoadingView drops a real entry.
     */
    fun removeLoadingView() {
        //Remove loading item
        if (dataList!!.size != 0) {
            dataList!!.removeAt(dataList!!.size - 1)
            // After removal, size equals the removed index. For example, 11 items become 10, and
            // index 10 is reported removed.
            notifyItemRemoved(dataList!!.size)
        }
    }

    /**
     * Positions outside 0 until size are ignored. The model is changed in place, and
     * notifyItemChanged rebinds the row so both count fields show the new value.
     */
    fun addStock(position: Int, count: String) {
        if (position >= 0 && position < dataList!!.size) {
            val model = dataList!![position]!!
            model.stock_to_send = count
            dataList!![position] = model
            notifyItemChanged(position)
        }
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * id and status are not read. The item at pos is removed when pos is below the size, and the
     * whole list is redrawn.
     */
    fun deleteItem(id: String, status: String, pos: Int) {
        if (pos < dataList!!.size) {
            dataList!!.removeAt(pos)
            notifyDataSetChanged()
        }
    }

    fun makeCountZero(id: String, distributor_id: String) {
        // The match needs both the entry id and admin_id equal to the given distributor. Only the
        // first match is reset to "0".
        val filteredList = dataList!!.filter { it!!.id.equals(id) && it.admin_id.equals(distributor_id) }.toList()
        if (filteredList.size > 0) {
            val index = dataList!!.indexOf(filteredList[0])
            val model = dataList!![index]!!
            model.stock_to_send = "0"
            dataList!![index] = model
            notifyItemChanged(index)
        }
    }

    fun makeCountUpdate(id: String, count: String, distributor_id: String) {
        // Same lookup as makeCountZero: only the first entry matching both id and distributor gets
        // the given count, stored as passed without range checks.
        val filteredList = dataList!!.filter { it!!.id.equals(id) && it.admin_id.equals(distributor_id) }.toList()
        if (filteredList.size > 0) {
            val index = dataList!!.indexOf(filteredList[0])
            val bullModel = dataList!![index]!!
            bullModel.stock_to_send = count
            dataList!![index] = bullModel
            notifyItemChanged(index)
        }
    }

    /**
     * Keeps entries with a count other than empty or "0". The returned list is new, but it holds
     * the same model objects as dataList.
     */
    fun getSelectedData(): ArrayList<SemenModel?> {
        val filteredList = dataList!!.filter {
            !isStringEmpty(it!!.stock_to_send) && !it.stock_to_send.equals("0")
        }.toList()
        return ArrayList<SemenModel?>(filteredList)
    }

    fun clearData() {
        dataList!!.clear()
        notifyDataSetChanged()
    }

    /**
     * Unlike the count updates, every entry with the given id is updated here, whatever its
     * distributor. Each one gets the server's like count and status, and its row is rebound.
     */
    fun favEvent(likeDislike: LikeDislikeData) {
        val filteredList = dataList!!.filter { it!!.id.equals(likeDislike.id) }.toList()
        if (filteredList.size > 0) {
            for (i in 0 until filteredList.size) {
                val index = dataList!!.indexOf(filteredList[i])
                val bullModel = dataList!![index]!!
                bullModel.like = likeDislike.count
                bullModel.like_status = likeDislike.status
                dataList!![index] = bullModel
                notifyItemChanged(index)
            }
        }
    }

    fun clearList() {
        dataList!!.clear()
        notifyDataSetChanged()
    }

    init {
        // Stores the constructor argument in the private field that getMyPresenter returns and the
        // like listener uses.
        this.myPresenter = myPresenter
    }
}
