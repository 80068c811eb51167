/*
 * Shows a list of SpModel entries in near_by_list_item rows, in one of two modes chosen by mType.
 * In AI_LISTING mode a row shows the address, active badge and visit fee, and rows cannot be
 * selected. In any other mode a click selects that row and clears the row last bound as selected.
 * Each click then goes through setSelected, which rebuilds the selected and selected_id lists and
 * updates the button text on the NearByAiWorkerView. getSelected and getSelectedId return those
 * same internal lists, so their contents change on the next setSelected call.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.it.livestoc.AI_LISTING
import com.it.livestoc.R
import com.it.livestoc.currency
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.SpModel
import com.it.livestoc.views.NearByAiWorkerView
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.near_by_list_item.view.*

class NearByAiAdapter(val mcontext: Context, val mView: NearByAiWorkerView, val mType: String) : RecyclerView.Adapter<NearByAiAdapter.ViewHolder>() {

    // Declared nullable, but every use dereferences it with !!, so setting it to null makes the
    // next access throw.
    var dataList: ArrayList<SpModel>? = ArrayList()
    private val selected = ArrayList<SpModel>()
    private val selected_id = ArrayList<String>()
    // Holds the index of the row last bound with isSelected true, or -1 if there is none. It is
    // updated in bind, not when a row is clicked, and is reset whenever the list is replaced or
    // cleared so that it cannot point past the new list.
    var previousSelected: Int = -1
    var id: Int? = null;

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(dataList!![position], position)

    // Copies the items into the existing list object instead of keeping a reference to the
    // caller's list.
    fun addingList(dataList: ArrayList<SpModel>) {
        previousSelected = -1
        this.dataList!!.clear()
        this.dataList!!.addAll(dataList)
        notifyDataSetChanged()
    }

    fun addingListData(spModel: SpModel) {
        if (dataList!!.size > 0) {
            var hasValue = false
            // The lambda returns hasValue, so any stops at the first entry with a matching mobile.
            // For example, with mobiles A and B already present, adding B stops at the second
            // entry and nothing is appended.
            dataList!!.any {
                if (it.mobile.equals(spModel.mobile)) {
                    hasValue = true
                }
                hasValue
            }
            if (!hasValue)
                dataList!!.add(spModel)
        } else
            dataList!!.add(spModel)
        notifyDataSetChanged()

    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.near_by_list_item, parent, false)
        )
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        override fun onClick(v: View?) {
            if (v != null)
                v.id
        }

        /**
         * Sets the defaults first (check icon and rating shown, visit row hidden), then applies
         * the mode-specific and field-specific overrides.
         */
        fun bind(sValue: SpModel, pos: Int): Unit = with(itemView) {

            img_call.visibility = View.VISIBLE
            if (sValue.isSelected) {
                img_call.setImageResource(R.drawable.check)
                // Only selected rows that have actually been bound get recorded here, and the
                // click handler relies on this index.
                previousSelected = pos
            } else {
                img_call.setImageResource(R.drawable.check_1)
            }

            tv_name.text = sValue.username
            ratingBar3.visibility = View.VISIBLE
            ll_visit.visibility = View.GONE

            if (mType.equals(AI_LISTING)) {

                ll_visit.visibility = View.VISIBLE

                ll_address.visibility = View.VISIBLE
                ratingBar3.visibility = View.GONE
                img_call.visibility = View.GONE
                // The succes_ai and succes_rate steps further down replace these labelled texts
                // with the bare values.
                tv_successfull_ai.text = mcontext.getString(R.string.successfull_ai) + " : " + sValue.succes_ai
                // The active badge appears only when status is exactly "1".
                if (!isStringEmpty(sValue.status) && sValue.status.equals("1", false)) {
                    tv_active.visibility = View.VISIBLE
                } else {
                    tv_active.visibility = View.GONE
                }
                // Builds "city, state", so Pune and MH gives "Pune, MH". With an empty city the
                // text starts with ", ".
                tv_address.text = ""
                if (!isStringEmpty(sValue.city)) {
                    tv_address.text = sValue.city
                }
                if (!isStringEmpty(sValue.state)) {
                    tv_address.append(", " + sValue.state)
                }
            } else {
                tv_successfull_ai.text = mcontext.getString(R.string.successfull_ai) + " : " + sValue.succes_ai
                tv_successfull_rate.text = mcontext.getString(R.string.successfull_rate) + " : " + sValue.succes_rate
                ll_address.visibility = View.GONE
            }
            // An empty or unparseable rating falls back to 1, so "4.5" gives 4.5 and "abc" gives
            // 1.
            if (isStringEmpty(sValue.rating)) {
                ratingBar3.rating = 1f
            } else {
                try {
                    ratingBar3.rating = sValue.rating!!.toFloat()
                } catch (e: Exception) {
                    ratingBar3.rating = 1f
                }
            }

            if (!isStringEmpty(sValue.refral_code)) {
                ll_phone.visibility = View.VISIBLE
                tv_qualification.text = mcontext.getString(R.string.referal_code) + " : " + sValue.refral_code
            } else {
                ll_phone.visibility = View.GONE
            }

            if (!isStringEmpty(sValue.total_experience)) {
                tv_exp.text = sValue.total_experience + mcontext.getString(R.string.year)
            }

            if (!isStringEmpty(sValue.no_of_ai)) {
                tv_no_ai_done.text = sValue.no_of_ai
            } else {
                tv_no_ai_done.text = ""
            }

            if (!isStringEmpty(sValue.succes_ai)) {
                tv_successfull_ai.text = sValue.succes_ai
            } else {
                tv_successfull_ai.text = ""
            }

            if (!isStringEmpty(sValue.succes_rate)) {
                tv_successfull_rate.text = sValue.succes_rate
            } else {
                tv_successfull_rate.text = ""
            }

            if (!isStringEmpty(sValue.succes_rate)) {
            }

            if (isStringEmpty(sValue.distance)) {
                tv_location.visibility = View.GONE
            } else {
                tv_location.visibility = View.VISIBLE
                // Shows the distance with two decimals, so "3.456" becomes "3.46" followed by the
                // km string.
                tv_location.text = String.format("%.2f", sValue.distance?.toDouble()) + " " + mcontext.getString(R.string.km)
                tv_location.setTextColor(ContextCompat.getColor(mcontext, R.color.dash_magenta))
            }

            if (!isStringEmpty(sValue.city)) {
            }

            if (!isStringEmpty(sValue.state)) {
            }

            // The visit fee row becomes visible only in AI_LISTING mode, but an empty fee hides it
            // in both modes.
            if (!isStringEmpty(sValue.ai_visiting_fee)) {
                tv_visit_charges.text = currency + sValue.ai_visiting_fee
                if (mType.equals(AI_LISTING))
                    ll_visit.visibility = View.VISIBLE
            } else {
                ll_visit.visibility = View.GONE
            }

            ll_parent.setOnClickListener {
                if (!mType.equals(AI_LISTING)) {
                    if (sValue.isSelected) {
                        sValue.isSelected = false
                        // Uses adapterPosition rather than the bound pos so that the write targets
                        // the row's current position.
                        dataList!![adapterPosition] = sValue
                        notifyDataSetChanged()
                    } else {
                        sValue.isSelected = true
                        dataList!![adapterPosition] = sValue
                        // Deselects the row recorded during binding so that only the newly clicked
                        // row stays selected.
                        if (previousSelected != -1) {
                            val previous = dataList!![previousSelected]
                            previous.isSelected = false
                            dataList!![previousSelected] = previous
                        }
                        notifyDataSetChanged()
                    }
                    setSelected()
                }
            }

            // A non-empty image URL is loaded center-cropped to 200 by 200 with a placeholder. An
            // empty or null image shows the no_image drawable.
            sValue.image?.apply {
                if (!isStringEmpty(this))
                    Picasso.get().load(this).placeholder(R.drawable.no_image).centerCrop().resize(200, 200).into(itemView.img_user)
                else {
                    Picasso.get().load(R.drawable.no_image).placeholder(R.drawable.no_image).into(itemView.img_user)
                }
            } ?: Picasso.get().load(R.drawable.no_image).placeholder(R.drawable.no_image).into(itemView.img_user)

        }
    }

    // Rebuilds both selection lists by scanning every item. The button text is "next" when at
    // least one item is selected and "proceed_with_all" otherwise. A selected item with a null
    // doctor_id throws here.
    fun setSelected() {
        Log.e("list", Gson().toJson(dataList))
        selected.clear()
        selected_id.clear()
        val length: Int = dataList!!.size
        for (i in 0 until length) {
            if (dataList!![i].isSelected) {
                selected.add(dataList!![i])
                selected_id.add(dataList!![i].doctor_id!!)
            }
        }
        if (selected_id.size > 0)
            mView.changeButtonText(mcontext.getString(R.string.next))
        else
            mView.changeButtonText(mcontext.getString(R.string.proceed_with_all))

    }

    // Returns the internal list itself, which the next setSelected call clears and refills.
    fun getSelectedId(): ArrayList<String> {
        return selected_id
    }

    fun getSelected(): ArrayList<SpModel> {
        return selected
    }

    // Empties the list and resets previousSelected, but leaves selected and selected_id as they
    // are until setSelected runs again.
    fun clearList() {
        previousSelected = -1
        dataList!!.clear()
        notifyDataSetChanged()
    }
}
