/*
 * Shows the details of one semen record: onCreate reads the record with getSemenModel, and
 * initViews fills the header, text fields, rating, banner image and a list of milk figures from
 * it. Each of five milk values that is not empty becomes a DamsObject key/value row in damsList,
 * and that list is handed to DamsAdapter on the RecyclerView. onClick handles the back button and,
 * through img_prem, opens the phone dialer with the record's number. The model is read once, in
 * onCreate, and is then shared by initViews and onClick.
 */
package com.it.livestoc.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.it.livestoc.R
import com.it.livestoc.adapter.DamsAdapter
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.DamsObject
import com.it.livestoc.model.SemenModel
import com.it.livestoc.utils.getSemenModel
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

class SemenDetail : BaseActivity(), View.OnClickListener {
    /**
     * Stays null if getSemenModel gives no record; initViews then only sets up the header, and
     * img_prem never gets its click listener.
     */
    private var semenModel: SemenModel? = null
    private lateinit var damsAdap: DamsAdapter
    /**
     * Rows are added in a fixed order: milk yield, average fat, total fat, average protein, total
     * protein.
     */
    var damsList: ArrayList<DamsObject> = arrayListOf<DamsObject>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.semen_detail)
        // Must run before initViews, which reads semenModel for all its content.
        semenModel = getSemenModel()
        initViews()
    }

    private fun initViews() {
        findViewById<TextView>(R.id.title_name).setTextColor(ContextCompat.getColor(this, R.color.white))
        findViewById<TextView>(R.id.title_name).text =
            getString(R.string.company_detail)
        findViewById<ImageView>(R.id.img_header_back).setOnClickListener(this)
        findViewById<TextView>(R.id.title_name).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_product).visibility = View.GONE
        if (semenModel != null) {
            findViewById<TextView>(R.id.tv_brand_value).text =
                semenModel!!.name
            findViewById<TextView>(R.id.tv_company_name_value).text =
                semenModel!!.company_name
            findViewById<TextView>(R.id.ttv_location_value).text =
                semenModel!!.address
            findViewById<RatingBar>(R.id.ratingBar3).rating = semenModel!!.rating.toFloat()
            findViewById<TextView>(R.id.contact_person).text = semenModel!!.contact_person
            findViewById<TextView>(R.id.tv_description_value).text =
                semenModel!!.description
            // The listener is attached only inside the null check, so the !! in onClick's img_prem
            // branch runs only when a model is present.
            findViewById<ImageView>(R.id.img_prem).setOnClickListener(this)
            // Only a type of exactly "1" shows the premium section; any other value hides it and
            // clears the title that was set a few lines above.
            if (semenModel!!.type.equals("1")) {
                findViewById<LinearLayout>(R.id.ll_premium).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_premium).visibility = View.GONE
                findViewById<TextView>(R.id.title_name).text = ""
            }

            // Both memory policies stop Picasso from reading or writing its memory cache, so the
            // banner is loaded again each time the screen opens.
            Picasso.get().load(semenModel!!.image)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into(findViewById<ImageView>(R.id.img_banner))

            // Each field is checked on its own, so gaps close up; for example, with milk_yield
            // empty and the other four set, the list has four rows starting with average fat.
            if (!isStringEmpty(semenModel!!.milk_yield)) {
                val damsObject = DamsObject(
                    key = getString(R.string.milk_yield_kg),
                    keyValue = semenModel!!.milk_yield
                )
                damsList.add(damsObject)
            }
            if (!isStringEmpty(semenModel!!.avvg_milk_fat)) {
                val damsObject = DamsObject(
                    key = getString(R.string.avg_yield_percentage),
                    keyValue = semenModel!!.avvg_milk_fat
                )
                damsList.add(damsObject)
            }
            if (!isStringEmpty(semenModel!!.total_milk_fat)) {
                val damsObject = DamsObject(
                    key = getString(R.string.total_milk_kg),
                    keyValue = semenModel!!.total_milk_fat
                )
                damsList.add(damsObject)
            }
            if (!isStringEmpty(semenModel!!.avg_milk_protein)) {
                val damsObject = DamsObject(
                    key = getString(R.string.avg_milk_protin),
                    keyValue = semenModel!!.avg_milk_protein
                )
                damsList.add(damsObject)
            }
            if (!isStringEmpty(semenModel!!.total_milk_protein)) {
                val damsObject = DamsObject(
                    key = getString(R.string.total_milk_protein),
                    keyValue = semenModel!!.total_milk_protein
                )
                damsList.add(damsObject)
            }
            // The adapter is created empty and gets its rows through addingList only after the
            // RecyclerView is configured.
            damsAdap = DamsAdapter(this@SemenDetail, 0)
            val mLayoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.invoice).adapter = damsAdap
            findViewById<RecyclerView>(R.id.invoice).setHasFixedSize(true)
            findViewById<RecyclerView>(R.id.invoice).layoutManager = mLayoutManager
            // With nested scrolling off, the list does not handle scroll gestures itself and moves
            // with its surrounding layout.
            findViewById<RecyclerView>(R.id.invoice).isNestedScrollingEnabled = false
            findViewById<RecyclerView>(R.id.invoice).itemAnimator = DefaultItemAnimator()
            damsAdap.addingList(damsList)

        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }
            R.id.img_prem -> {
                // An empty phone value makes the tap do nothing.
                if (!isStringEmpty(semenModel!!.phone)) {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // has to place the call.
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:" + semenModel!!.phone)
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                        Toast.makeText(
                            applicationContext,
                            e.toString(),
                            Toast.LENGTH_SHORT
                        ).show()

                    }
                }
            }

        }
    }

}
