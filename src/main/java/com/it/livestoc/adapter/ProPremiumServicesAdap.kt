/*
 * Shows a RecyclerView list of service cards built from AiworkerModel items, each inflated from
 * the pro_premium_listing row layout. addingList swaps in the backing list and redraws everything,
 * and onBindViewHolder passes each item with its position to ViewHolder.bind. Rows alternate
 * between two card variants by position parity, and the same image is loaded into both so
 * whichever variant is visible shows it. Tapping a card opens AIListing or DoctorListing with a
 * listing_type extra chosen from the item's type; unknown types get a coming-soon message through
 * mView and a Toast. Only the first row shows an info icon, which posts the tapped item on the
 * default EventBus.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.activities.AIListing
import com.it.livestoc.activities.DoctorListing
import com.it.livestoc.model.AiworkerModel
import com.it.livestoc.utils.RoundedTransformation
import com.it.livestoc.views.LiveStocView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

import org.greenrobot.eventbus.EventBus

class ProPremiumServicesAdap(
    val mcontext: Context,
    val type: Int,
    val mView: LiveStocView
) : RecyclerView.Adapter<ProPremiumServicesAdap.ViewHolder>() {
    /**
     * Starts empty, so getItemCount returns 0 before addingList is called; every read uses !!, so
     * setting this to null would throw on the next count or bind.
     */
    var dataList: ArrayList<AiworkerModel>? = ArrayList<AiworkerModel>()
    var previousSelected:Int = 0
    var id: Int? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Position is passed along because bind uses it both for the even/odd card choice and to
        // show the info icon only on row 0.
        holder.bind(dataList!![position],position)
    }

    /**
     * Stores the caller's list reference rather than a copy, then notifyDataSetChanged rebinds
     * every visible row without per-item animations.
     */
    fun addingList(dataList: ArrayList<AiworkerModel>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; attaching here would
        // throw when the view is added a second time.
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.pro_premium_listing,
                parent,
                false
            )
        )
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        init {
            // Both bind overloads install their own listener on this same view, which replaces
            // this one, so taps on the card are handled by the lambda set in bind.
            itemView.findViewById<RelativeLayout>(R.id.card_view).setOnClickListener(this)
        }
        override fun onClick(v: View?) {
            when (v?.id) {
            }
        }
        /**
         * Routes taps by comparing the title with localized string resources, so which screen
         * opens depends on the exact text of those strings; banner is loaded as a resource id.
         */
        fun bind(title: String,pos:Int, banner: Int) {
            itemView.findViewById<TextView>(R.id.tv_title_text).text = title
            // NO_CACHE skips the memory cache on read and NO_STORE keeps the result out of it, so
            // each bind reloads the image.
            Picasso.get().load(banner)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into(itemView.findViewById<ImageView>(R.id.img_banner))
            Picasso.get().load(banner)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into(itemView.findViewById<ImageView>(R.id.img_banner2))

            // Alternate the card layout between even and odd rows
            if (pos % 2 == 0) {
                // Position 4 gives 4 % 2 == 0 and shows cc_1; position 3 shows cc_2. Each branch
                // sets both views because a recycled holder keeps the previous row's visibility.
                itemView.findViewById<CardView>(R.id.cc_1).visibility = View.VISIBLE
                itemView.findViewById<CardView>(R.id.cc_2).visibility = View.GONE
            } else {
                itemView.findViewById<CardView>(R.id.cc_1).visibility = View.GONE
                itemView.findViewById<CardView>(R.id.cc_2).visibility = View.VISIBLE
            }

            // The lambda captures this binding's title, and rebinding the holder replaces it with
            // one for the new row.
            itemView.findViewById<RelativeLayout>(R.id.card_view).setOnClickListener {

                if(title==mcontext.getString(R.string.list_of_ai)){
                    var intent = Intent(mcontext, AIListing::class.java)
                    intent.putExtra("listing_type","pvt_ai")
                    mcontext.startActivity(intent)
                } else if(title==mcontext.getString(R.string.listing_of_vet_assist)){
                    var intent = Intent(mcontext, AIListing::class.java)
                    intent.putExtra("listing_type","pvt_vt")
                    mcontext.startActivity(intent)
                }else if(title==mcontext.getString(R.string.repeat_breading_treatment_expert)){
                    var intent = Intent(mcontext, DoctorListing::class.java)
                    intent.putExtra("listing_type","repeat_breading")
                    intent.putExtra("title",mcontext.getString(R.string.expert_listing))
                    mcontext.startActivity(intent)
                }else if(title==mcontext.getString(R.string.animal_neutrition_consultants)){
                    var intent = Intent(mcontext, DoctorListing::class.java)
                    intent.putExtra("listing_type","animal_nutrition")
                    intent.putExtra("title",mcontext.getString(R.string.counsultant_listing))
                    mcontext.startActivity(intent)
                }else{
                    // The fallback reports coming soon twice: once through the hosting view's
                    // snackbar and once as a short Toast.
                    mView.showSnackBarMsg(mcontext.getString(R.string.coming_soon))
                    var toast = Toast.makeText(mcontext,mcontext.getString(R.string.coming_soon),Toast.LENGTH_SHORT)
                    toast.show()

                }
            }
        }

        /**
         * Per-item binding used by onBindViewHolder: fills name and description, then routes taps
         * by sValue.type instead of by title text.
         */
        fun bind(sValue: AiworkerModel, pos: Int) {
            itemView.findViewById<TextView>(R.id.tv_title_text).text = sValue.name
            itemView.findViewById<TextView>(R.id.tv_desc).text = sValue.discription
            // Both banners get the same image with RoundedTransformation(10,10), since only one of
            // cc_1/cc_2 is visible per row.
            Picasso.get().load(sValue.image)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .transform(RoundedTransformation(10,10))
                .into(itemView.findViewById<ImageView>(R.id.img_banner))
            Picasso.get().load(sValue.image)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .transform(RoundedTransformation(10,10))
                .into(itemView.findViewById<ImageView>(R.id.img_banner2))

            // Alternate the card layout between even and odd rows
            if (pos % 2 == 0) {
                itemView.findViewById<CardView>(R.id.cc_1).visibility = View.VISIBLE
                itemView.findViewById<CardView>(R.id.cc_2).visibility = View.GONE
            } else {
                itemView.findViewById<CardView>(R.id.cc_1).visibility = View.GONE
                itemView.findViewById<CardView>(R.id.cc_2).visibility = View.VISIBLE
            }

            itemView.findViewById<RelativeLayout>(R.id.card_view).setOnClickListener {
                // The pvt_ai and pvt_vt branches open the same AIListing screen and differ only in
                // the listing_type extra.
                if(sValue.type.equals("pvt_ai")){
                    var intent = Intent(mcontext, AIListing::class.java)
                    intent.putExtra("listing_type","pvt_ai")
                    mcontext.startActivity(intent)
                } else if(sValue.type.equals("pvt_vt")){
                    var intent = Intent(mcontext, AIListing::class.java)
                    intent.putExtra("listing_type","pvt_vt")
                    mcontext.startActivity(intent)
                }else if(sValue.type.equals("repeat_breading")){
                    var intent = Intent(mcontext, DoctorListing::class.java)
                    intent.putExtra("listing_type","repeat_breading")
                    // Only the repeat_breading branch forwards speci_id to DoctorListing;
                    // animal_nutrition sends the listing type and title alone.
                    intent.putExtra("speci_id",sValue.speci_id)
                    intent.putExtra("title",mcontext.getString(R.string.expert_listing))
                    mcontext.startActivity(intent)
                }else if(sValue.type.equals("animal_nutrition")){
                    var intent = Intent(mcontext, DoctorListing::class.java)
                    intent.putExtra("listing_type","animal_nutrition")
                    intent.putExtra("title",mcontext.getString(R.string.counsultant_listing))
                    mcontext.startActivity(intent)
                }else{
                    mView.showSnackBarMsg(mcontext.getString(R.string.coming_soon))
                    var toast = Toast.makeText(mcontext,mcontext.getString(R.string.coming_soon),Toast.LENGTH_SHORT)
                    toast.show()

                }
            }

            // Row 0 shows the info icon and every other row hides it; the explicit else matters
            // because holders are recycled between positions.
            if(pos==0){
                itemView.findViewById<ImageView>(R.id.img_info).visibility = View.VISIBLE
            }else{
                itemView.findViewById<ImageView>(R.id.img_info).visibility = View.GONE
            }
            itemView.findViewById<ImageView>(R.id.img_info).setOnClickListener {
                // Posts the bound AiworkerModel itself as the event, so any subscriber registered
                // on the default bus for that type receives the tapped item.
                EventBus.getDefault().post(sValue)
            }
        }
    }
}
