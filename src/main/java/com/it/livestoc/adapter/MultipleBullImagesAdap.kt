/*
 * Shows bull media links as 80 by 80 thumbnails, choosing a photo, video, document or no-image
 * picture from the link, and keeps at most one image highlighted with a red border. Tapping an
 * image posts its link on the default EventBus and moves the highlight to it. Tapping any other
 * non-empty link opens it outside the app through the hosting BullDetail. addingList replaces the
 * contents and resets the remembered highlighted position.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.activities.BullDetail
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.BullImagesModel
import com.it.livestoc.model.ImagePickerModeil
import com.it.livestoc.openLinkOutside
import com.it.livestoc.utils.CommonMethods
import com.it.livestoc.views.SemenListView
import com.squareup.picasso.Picasso

import java.io.File

import kotlinx.android.synthetic.main.image_list_item.view.*

import org.greenrobot.eventbus.EventBus

class MultipleBullImagesAdap constructor(context: Context, view: SemenListView) : RecyclerView.Adapter<MultipleBullImagesAdap.ViewHolder>() {
    val mContext = context
    val view = view
    var dataList: ArrayList<BullImagesModel> = ArrayList()
    var id: Int? = null
    /**
     * Position of the highlighted item as last seen while binding, or -1 when none is known; the
     * click handler uses it to clear the old highlight.
     */
    var previousSelected: Int = -1;

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(dataList!![position], position)
    }

    fun addingList(dataList: ArrayList<BullImagesModel>) {
        // Copies the items into the adapter's own list, so later changes to the caller's list
        // don't show here; resetting previousSelected keeps a stale position from pointing into
        // the new data.
        this.dataList!!.clear()
        previousSelected = -1
        this.dataList!!.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = dataList!!.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.image_list_item, parent, false))

    inner class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(sValue: BullImagesModel, pos: Int) {
            itemView.apply {
                if (!isStringEmpty(sValue.link)) {
                    // The checks run in this order, so a link accepted by more than one test gets
                    // the first matching picture.
                    if (CommonMethods.validateImage(sValue.link)) {
                        Picasso.get().load(sValue.link).placeholder(R.drawable.no_image).resize(80, 80).into(img_item)

                    } else if (CommonMethods.validateVideo(sValue.link)) {
                        Picasso.get().load(R.drawable.video_place_holder).placeholder(R.drawable.video_place_holder).resize(80, 80).into(img_item)

                    } else if (CommonMethods.validatePdf(sValue.link)) {
                        Picasso.get().load(R.drawable.document).placeholder(R.drawable.document).resize(80, 80).into(img_item)
                    } else {
                        Picasso.get().load(R.drawable.no_image).placeholder(R.drawable.no_image).resize(80, 80).into(img_item)
                    }
                } else {
                    Picasso.get().load(R.drawable.no_image).placeholder(R.drawable.no_image).resize(80, 80).into(img_item)
                }
                if (sValue.isSelected) {
                    rl_item.setBackgroundResource(R.drawable.only_border_red)
                    previousSelected = pos;
                } else {
                    rl_item.setBackgroundResource(R.drawable.only_grey_rectangle)
                }
                ll_item.setOnClickListener {
                    val objec = dataList!![pos]
                    // Empty links get no click action at all.
                    if (!isStringEmpty(objec.link)) {
                        if (CommonMethods.validateImage(objec.link)) {
                            val obj = ImagePickerModeil(File(""), "")
                            obj.link = objec.link
                            EventBus.getDefault().post(obj)
                            // Tapping the already highlighted image posts the link again but
                            // leaves the highlight alone. For example, with item 1 highlighted,
                            // tapping item 3 sets item 3, clears item 1, and the redraw records 3
                            // as previousSelected.
                            if (!sValue.isSelected) {
                                sValue.isSelected = true
                                dataList!![pos] = sValue
                                if (previousSelected != -1) {
                                    val bullImagesModel = dataList!![previousSelected]
                                    bullImagesModel.isSelected = false
                                    dataList!![previousSelected] = bullImagesModel;
                                }
                                notifyDataSetChanged()
                            }
                        } else {
                            // Requires the adapter's context to be a BullDetail; any other context
                            // makes this cast throw.
                            openLinkOutside(mContext as BullDetail, objec.link)
                        }

                    }
                }
            }

        }
    }
}
