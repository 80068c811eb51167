/*
 * Shows a chat conversation in a RecyclerView from a mutable list of MessageModel rows. Each row
 * inflates one layout that holds both a "my" bubble and a "your" bubble: bind picks the visible
 * side from status and fills both sides by message_type. addingList replaces the list, addingTop,
 * addChatMessage and afterPagination grow it, and clearList empties it, each followed by
 * notifyDataSetChanged so every visible row rebinds. Image clicks cast the adapter's context to
 * DoctorChat, so the adapter must be built with that activity as its context.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.activities.DoctorChat
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.MessageModel
import com.it.livestoc.openLinkOutside
import com.it.livestoc.utils.ImageTransformation
import com.it.livestoc.views.DoctorChatView
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.chat_list_item.view.*

class ChatAdapter
    (
    val mcontext: Context,
    val mView: DoctorChatView,
    val deviceWidth: Int

) : RecyclerView.Adapter<ChatAdapter.ViewHolder>()
{
    var previousSelected = 0

    // Rows are in display order, index 0 at the top; starting empty makes getItemCount return 0
    // before any data arrives.
    var dataList: ArrayList<MessageModel>? = ArrayList()

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {

        // Holders are recycled, so each branch sets visibility explicitly rather than relying on
        // the layout's defaults or on what the previous message left behind.
        fun bind(sValue: MessageModel, pos:Int)
        {
            /*
            * set date and time
            * */

            if (sValue.date.isStringEmpty())
            {
                // With no date, both labels are cleared and hidden so a recycled row does not keep
                // an older message's date.
                itemView.tv_my_date.text = ""
                itemView.tv_your_date.text = ""
                itemView.tv_my_date.visibility = View.GONE
                itemView.tv_your_date.visibility = View.GONE
            }
            else
            {
                itemView.tv_my_date.text = sValue.date
                itemView.tv_your_date.text = sValue.date
                itemView.tv_my_date.visibility = View.VISIBLE
                itemView.tv_your_date.visibility = View.VISIBLE
            }


            /*
            * show data on my side or the other side according to status
            * */

            if (sValue.status == "1")
            {
                // Only status "1" puts the message on my side; any other value shows it on the
                // other side.
                itemView.rl_my_message.visibility = View.VISIBLE
                itemView.rl_your_message.visibility = View.GONE

            }
            else
            {
                itemView.rl_your_message.visibility = View.VISIBLE
                itemView.rl_my_message.visibility = View.GONE
            }


            /*
            * show data according to type text,pdf,doc,image
            * */

            when
            {
                // A message_type outside these four changes none of the text or image views, so
                // they keep whatever state this holder last had.
                sValue.message_type == "text" ->
                {
                    itemView.tv_my_message.text = sValue.message
                    itemView.tv_your_msg.text = sValue.message
                    itemView.tv_your_msg.visibility = View.VISIBLE
                    itemView.tv_my_message.visibility = View.VISIBLE
                    itemView.img_my.visibility = View.GONE
                    itemView.img_your.visibility = View.GONE
                }
                // Here message is used as the image address, loaded into both image views, each
                // with a transformation built from deviceWidth and that view.
                sValue.message_type == "image" ->
                {
                    itemView.tv_your_msg.visibility = View.GONE
                    itemView.tv_my_message.visibility = View.GONE
                    itemView.img_my.visibility = View.VISIBLE
                    itemView.img_your.visibility = View.VISIBLE
                    Picasso.get()
                        .load(sValue.message)
                        .transform(
                            ImageTransformation.getTransformation(
                                deviceWidth,
                                itemView.img_my
                            )
                        )
                        .into(itemView.img_my)
                    Picasso.get()
                        .load(sValue.message)
                        .transform(
                            ImageTransformation.getTransformation(
                                deviceWidth,
                                itemView.img_your
                            )
                        )
                        .into(itemView.img_your)
                }
                // pdf and doc rows show the message string as plain text, the same way text rows
                // do.
                sValue.message_type == "pdf" ->
                {
                    itemView.tv_my_message.text = sValue.message
                    itemView.tv_your_msg.text = sValue.message
                    itemView.tv_your_msg.visibility = View.VISIBLE
                    itemView.tv_my_message.visibility = View.VISIBLE
                    itemView.img_my.visibility = View.GONE
                    itemView.img_your.visibility = View.GONE
                }
                sValue.message_type == "doc" ->
                {
                    itemView.tv_my_message.text = sValue.message
                    itemView.tv_your_msg.text = sValue.message
                    itemView.tv_your_msg.visibility = View.VISIBLE
                    itemView.tv_my_message.visibility = View.VISIBLE
                    itemView.img_my.visibility = View.GONE
                    itemView.img_your.visibility = View.GONE
                }
            }


            /*
             * click image listener
             * */

            itemView.img_your.setOnClickListener {

                (mcontext as DoctorChat).openLinkOutside(sValue.message)
            }
            // Listeners are set on every bind, replacing earlier ones, so a recycled holder opens
            // the current message; the cast throws if mcontext is not a DoctorChat.
            itemView.img_my.setOnClickListener {
                (mcontext as DoctorChat).openLinkOutside(sValue.message)
            }
        }

    }

    /*
     *  binding data
     * */

    override fun onBindViewHolder(holder: ChatAdapter.ViewHolder, position: Int)
    {
        // position indexes dataList directly, so it must stay within getItemCount.
        holder.bind(dataList!![position], position)
    }

    /*
    * this method is used for addingList list
    * */

    fun addingList(dataList: ArrayList<MessageModel>)
    {
        // The adapter keeps the caller's list object itself, so later in-place changes through
        // either reference affect the same rows.
        this.dataList = dataList
        notifyDataSetChanged()
    }

    /*
     *  after pagination adding list on top
     * */

    fun addingTop(dataList: ArrayList<MessageModel>) {
        // Inserts the batch at index 0, keeping its order: existing [c, d] plus [a, b] becomes [a,
        // b, c, d].
        this.dataList!!.addAll(0,dataList)
        notifyDataSetChanged()
    }


    /*
     * this method is used to addingList message in chat adapter
     * */

    fun addChatMessage(dataModel: MessageModel)
    {
        // The new message goes to the end, the bottom of the chat.
        this.dataList!!.add(dataModel)
        notifyDataSetChanged()
    }

    /*
*  after pagination adding list on bottom
* */

    fun afterPagination(dataList: ArrayList<MessageModel>)
    {
        // Appends the batch after the existing rows, keeping its order.
        this.dataList!!.addAll(dataList)
        notifyDataSetChanged()
    }


    /*
*  Clear list
* */

    fun clearList()
    {
        // Empties the list in place; after addingList this is also the caller's list.
        this.dataList!!.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int
    {
        // The !! throws if dataList has been set to null.
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row view itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.chat_list_item, parent, false)
        return ViewHolder(
            view
        )
    }

}
