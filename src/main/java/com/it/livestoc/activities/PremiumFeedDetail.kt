/*
 * Shows the details of one feed company and lets the user dial its phone number. onCreate loads
 * the record through getFeedCompanyDetail and then initViews fills the screen and sets the click
 * handlers. onClick reads that same detail field. The call image only gets its listener when a
 * record exists, so the detail!! reads in onClick run only after a record has been loaded.
 */
package com.it.livestoc.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.FeedListModel
import com.it.livestoc.utils.getFeedCompanyDetail

class PremiumFeedDetail : BaseActivity(), View.OnClickListener {
    private var detail: FeedListModel? = null

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }

            R.id.img_prem -> {
                // The number is dialled only when isStringEmpty rejects it as empty; ACTION_DIAL
                // opens the dialer with the number filled in rather than placing the call.
                if (!isStringEmpty(detail!!.phone)) {
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse("tel:" + detail!!.phone)

                    // If no app can handle the dial intent, the exception text is shown as a toast
                    // instead of crashing the screen.
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                        Toast.makeText(applicationContext, e.toString(), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The record is loaded before initViews runs, because initViews reads it to fill the
        // views.
        detail = getFeedCompanyDetail()
        setContentView(R.layout.premium_feed_detail)
        initViews()
    }

    private fun initViews() {

        findViewById<TextView>(R.id.title_name).setTextColor(ContextCompat.getColor(this,
            R.color.white))
        findViewById<TextView>(R.id.title_name).text = getString(R.string.company_detail)
        findViewById<ImageView>(R.id.img_header_back).setOnClickListener(this)
        findViewById<TextView>(R.id.title_name).visibility = View.VISIBLE
        // When no record is available, the fields keep their layout defaults and the call image
        // stays inactive.
        if (detail != null) {
            findViewById<TextView>(R.id.tv_brand_value).text = detail!!.brand
            findViewById<TextView>(R.id.tv_company_name_value).text = detail!!.name
            findViewById<TextView>(R.id.ttv_location_value).text = detail!!.location
            findViewById<RatingBar>(R.id.ratingBar3).rating = detail!!.rating
            findViewById<TextView>(R.id.tv_product_value).text = detail!!.product
            findViewById<TextView>(R.id.contact_person).text = detail!!.contact_person
            findViewById<TextView>(R.id.tv_description_value).text = detail!!.description
            findViewById<ImageView>(R.id.img_prem).setOnClickListener(this)
        }

    }

}
