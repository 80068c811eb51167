/*
 * Handles taps on a listing row's action button by comparing the button's text with three string
 * resources. The upgrade label posts an UpgradeToPremium event and the mark-sold label posts a
 * SoldAnimalAction event, both on the default EventBus, so whichever subscriber is registered acts
 * on them. The watch-video label opens ExoPlayer with the first video's URL.
 */
package com.it.livestoc.adapter

import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.it.livestoc.MARK_SOLD
import com.it.livestoc.R
import com.it.livestoc.activities.ExoPlayer
import com.it.livestoc.model.AnimalListingData
import com.it.livestoc.model.SoldAnimalAction
import com.it.livestoc.model.UpgradeToPremium
import org.greenrobot.eventbus.EventBus

class ActionClickListener(
    private val holder: AnimalListingChangeAdap.ViewHolder,
    private val animal: AnimalListingData
) : View.OnClickListener {
    // The button's current label decides which action it performs
    override fun onClick(v: View) {
        // All three lookups read the same tv_upgrade_premium view, so that one button's text is
        // checked against each label in turn, and text matching none of them does nothing.
        val tupgrade: TextView =
            holder.itemView.findViewById<TextView>(R.id.tv_upgrade_premium)
        if (tupgrade.text.toString() == holder.adapter.mcontext.getString(R.string.upgrade_to_premium)) {
            EventBus.getDefault()
                .post(UpgradeToPremium(1, animal))
        } else {
            val tsold: TextView =
                holder.itemView.findViewById<TextView>(R.id.tv_upgrade_premium)
            if (tsold.text.toString() == holder.adapter.mcontext.getString(R.string.mark_sold)) {
                EventBus.getDefault()
                    .post(SoldAnimalAction(-1, animal.animal_id, MARK_SOLD, true))
            } else {
                val twatch: TextView =
                    holder.itemView.findViewById<TextView>(R.id.tv_upgrade_premium)
                if (twatch.text.toString() == holder.adapter.mcontext.getString(R.string.watch_video)) {
                    try {
                        // An empty animals_video list or a null URL throws here, and the catch
                        // below turns that into a toast.
                        var videourl: String? =
                            animal.animals_video[0].videos
                        if (!videourl!!.contains("http")) {
                            videourl = "https://$videourl"
                        }
                        val intent =
                            Intent(holder.adapter.mcontext, ExoPlayer::class.java)
                        intent.putExtra("video_url", videourl)
                        holder.adapter.mcontext.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(
                            holder.adapter.mcontext,
                            "Please check your Web Address or may be your device can not perform this action.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }
}
