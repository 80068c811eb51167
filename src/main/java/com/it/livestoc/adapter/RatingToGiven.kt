/*
 * Pages a list of pending ratings inside a dialog, with one card per entry showing the doctor
 * photo, name, a detail line and a service label. addingList replaces the backing list and
 * refreshes, and because getItemPosition returns POSITION_NONE every page is rebuilt on each
 * refresh. Tapping a card starts RateScreen with that entry's ids and names. It then cancels the
 * dialog if only one page was left, or removes the entry and refreshes. getSelectedId and
 * getSelectType read the ids and service types of whatever entries remain in the list.
 */
package com.it.livestoc.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.it.livestoc.R
import com.it.livestoc.activities.RateScreen
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.RatingObjectModel
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

class RatingToGiven(private val mcontext: Context, val mDialog :AlertDialog) : PagerAdapter() {
    private var layoutInflater: LayoutInflater? = null
    /**
     * Starts empty so getCount returns 0 before addingList runs; afterwards it is the caller's own
     * list, so removals made by card taps change that same list.
     */
    var dataList: ArrayList<RatingObjectModel>? = ArrayList()

    fun addingList(dataList: ArrayList<RatingObjectModel>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return dataList!!.size
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes ViewPager destroy and re-instantiate every page on
        // notifyDataSetChanged, so a removed entry disappears and the remaining pages are rebound
        // to their shifted positions.
        return POSITION_NONE
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Each page is keyed by the inflated view itself, which is exactly what instantiateItem
        // returns.
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        layoutInflater = mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = layoutInflater!!.inflate(R.layout.rating_to_be_given, null)
        val ivDoctorimage=itemView.findViewById<View>(R.id.img_doctor) as ImageView
        val tvServiceName=itemView.findViewById<View>(R.id.tv_service_name) as TextView
        val tvDetails=itemView.findViewById<View>(R.id.tv_details) as TextView
        val tvDoctorName=itemView.findViewById<View>(R.id.tv_doctor_name) as TextView
        val cvCard=itemView.findViewById<View>(R.id.card_main) as CardView
            // A non-empty image URL is loaded without reading or writing Picasso's memory cache,
            // so a changed photo at the same URL is fetched again; an empty URL shows the stub
            // drawable.
            if (!dataList!![position].image.isStringEmpty())
            Picasso.get().load(dataList!![position].image).placeholder(R.drawable.profile_stub).
            error(R.drawable.profile_stub).memoryPolicy(MemoryPolicy.NO_CACHE,
                MemoryPolicy.NO_STORE).into(ivDoctorimage)
            else    Picasso.get().load(R.drawable.profile_stub).placeholder(R.drawable.profile_stub).into(ivDoctorimage)
        tvDoctorName.text=dataList!![position].doctor_name
        // Qualification wins over experience; for example, an empty qualifi_name with
        // total_experience "5" shows "<experience> : 5 <yrs>", and the line is hidden when both
        // are empty.
        if (!dataList!![position].qualifi_name.isStringEmpty()){
            tvDetails.text=dataList!![position].qualifi_name
            tvDetails.visibility=View.VISIBLE
        }else if (!dataList!![position].total_experience.isStringEmpty()){
            tvDetails.text="${mcontext.getString(R.string.experience)} : ${dataList!![position].total_experience} ${mcontext.getString(R.string.yrs)}"
        }else
            tvDetails.visibility=View.GONE

        if (!dataList!![position].type_message.isStringEmpty()){
            tvServiceName.text=dataList!![position].type_message
            tvServiceName.visibility=View.VISIBLE
        }else
            tvServiceName.visibility=View.GONE
        cvCard.setOnClickListener {
            val intent=Intent(mcontext,RateScreen::class.java)
            intent.putExtra("doctor_id",dataList!![position].doctor_id)
            intent.putExtra("doctor_name",dataList!![position].doctor_name)
            intent.putExtra("doctor_photo",dataList!![position].image)
            intent.putExtra("service_id",dataList!![position].id)
            intent.putExtra("service_type",dataList!![position].service_type)
            intent.putExtra("users_type",dataList!![position].users_type)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            mcontext.startActivity(intent)
            // Close the dialog once the last pending rating is opened, otherwise drop this page
            if (count==1)
                mDialog.cancel()
            else {
                // Removing the entry and notifying rebuilds every page through POSITION_NONE, so
                // the pager shows one fewer card.
                dataList!!.removeAt(position)
                notifyDataSetChanged()
            }
        }
        val vp = container as ViewPager
        vp.addView(itemView, 0)

        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val vp = container as ViewPager
        val view = `object` as View
        // Removes the view that instantiateItem returned for this position.
        vp.removeView(view)
    }

    fun getSelectedId(): ArrayList<String> {
        // Ids come out in current list order, so entries already removed by card taps are
        // excluded.
        return dataList!!.map { it.id } as ArrayList<String>
    }

    fun getSelectType(): ArrayList<String> {
        return dataList!!.map { it.service_type } as ArrayList<String>
    }

}
