/*
 * Shows a list of premium service cards whose titles and banner images come from two parallel
 * resources indexed by position. Each bind sets the title, loads the banner drawable through
 * Picasso without the memory cache, and attaches a click handler that routes by position.
 * Positions 0, 1 and 3 open DoctorListing with listing_type and title extras. Every other position
 * shows a coming-soon message, both as a LiveStocView snackbar and as a Toast.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.it.livestoc.R
import com.it.livestoc.activities.DoctorListing
import com.it.livestoc.views.LiveStocView
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

class PremiumServices(
    val mcontext: Context,

    val type: Int,
    val mView: LiveStocView,
    val premium_services: Array<String>,
    val premium_images: TypedArray
) :
    RecyclerView.Adapter<PremiumServices.ViewHolder>() {

    var previousSelected: Int = 0
    var id: Int? = null

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        /**
         * The listener that bind sets on the same card overwrites this registration, so taps are
         * handled by the lambda in bind.
         */
        init {
            itemView.findViewById<CardView>(R.id.card_view).setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            val pos = v?.id
            if (pos != null) {
            }
        }

        fun bind(title: String, pos: Int, banner: Int) {
            itemView.findViewById<TextView>(R.id.tv_title_text).text = title
            // NO_CACHE skips the memory-cache lookup and NO_STORE keeps the decoded image out of
            // it, so each bind loads the banner afresh.
            Picasso.get()
                .load(banner)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into(itemView.findViewById<ImageView>(R.id.img_banner))
            // Positions without a listing show a "coming soon" message
            itemView.findViewById<CardView>(R.id.card_view).setOnClickListener {
                // Position 2 and every position from 4 upward fall to the else branch. Positions 1
                // and 3 share the consultant listing title but send different listing_type values.
                when (pos) {
                    0 -> {
                        val intent =
                            Intent(mcontext, DoctorListing::class.java)
                        intent.putExtra("listing_type", "repeat_breading")
                        intent.putExtra("title", mcontext.getString(R.string.expert_listing))

                        mcontext.startActivity(intent)
                    }
                    1 -> {
                        val intent =
                            Intent(mcontext, DoctorListing::class.java)
                        intent.putExtra("listing_type", "animal_nutrition")
                        intent.putExtra("title", mcontext.getString(R.string.counsultant_listing))

                        mcontext.startActivity(intent)
                    }
                    3 -> {
                        val intent =
                            Intent(mcontext, DoctorListing::class.java)
                        intent.putExtra("listing_type", "farm_automation")
                        intent.putExtra(
                            "title",
                            mcontext.getString(R.string.counsultant_listing)
                        )

                        mcontext.startActivity(intent)
                    }
                    else -> {
                        // The coming-soon text appears twice, once as a snackbar through mView and
                        // once as a short Toast.
                        mView.showSnackBarMsg(
                            (mcontext
                                .getString(R.string.coming_soon)
                                    )
                        )
                        Toast.makeText(
                            mcontext,
                            mcontext
                                .getString(R.string.coming_soon), Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }

    }


    /**
     * Titles and images are paired by index. getResourceId returns -1 when the entry at this
     * position is not a resource.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(
            premium_services[position],
            position,
            premium_images.getResourceId(position, -1)
        )
    }

    /**
     * The count comes from the titles alone, so each title position is expected to have a matching
     * entry in premium_images.
     */
    override fun getItemCount(): Int {
        return premium_services.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.premium_item, parent, false)
        return ViewHolder(view)
    }


}
