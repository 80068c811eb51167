/*
 * Collects a star rating and an optional written review for the person named in the intent extras,
 * and hands them to the presenter. onCreate first reads the logged-in user id and every extra,
 * then attaches the presenter and only then calls initUi, because the labels, title, name and
 * photo depend on those fields. Submit sends the rating through giveRating and keeps the screen
 * open until ratingSuccess shows a dialog whose OK closes it. Skip sends the service id and type
 * as JSON arrays to cancelRating and closes at once. The presenter is attached in onCreate and
 * detached in onDestroy.
 */
package com.it.livestoc.activities

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.it.livestoc.PresenterImp.RateScreenPresenterImp
import com.it.livestoc.R
import com.it.livestoc.common_interface.DialogInterfaces
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.presenter.RateScreenPresenter
import com.it.livestoc.utils.customDialogWithSingle
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.views.RateScreenView
import com.squareup.picasso.Picasso

class RateScreen : BaseActivity(), View.OnClickListener, RateScreenView {

    private lateinit var mPresenter: RateScreenPresenter<RateScreenView>

    /**
     * Stays empty when no user is logged in, and the empty value is still passed to giveRating.
     */
    private var users_id: String = ""
    private var doctor_id: String = ""
    private var doctor_photo: String = ""
    private var doctor_name: String = ""
    private var title: String = ""
    private var service_id: String = ""
    private var type: String = ""
    private var users_type: String = ""

    /**
     * These lists hold at most one entry each, added only when the matching extra exists, so that
     * skip can send them as JSON arrays.
     */
    private var id_list: ArrayList<String> = ArrayList()
    private var type_list: ArrayList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rate_doctor)

        if (isLoggedIn()) {
            val initialObject = getInitialLogin()
            users_id = initialObject.users_id
        }

        // Each extra is read only if present, and a present but null value falls back to the empty
        // string, so the fields are never null.
        if (intent.hasExtra("doctor_id")) doctor_id = intent.getStringExtra("doctor_id") ?: ""
        if (intent.hasExtra("doctor_photo")) doctor_photo = intent.getStringExtra("doctor_photo") ?: ""
        if (intent.hasExtra("doctor_name")) doctor_name = intent.getStringExtra("doctor_name") ?: ""
        if (intent.hasExtra("title")) title = intent.getStringExtra("title") ?: ""
        if (intent.hasExtra("service_id")) {
            service_id = intent.getStringExtra("service_id") ?: ""
            // An extra that is present but null still adds an empty string to the list.
            id_list.add(service_id)
        }
        if (intent.hasExtra("service_type")) {
            type = intent.getStringExtra("service_type") ?: ""
            type_list.add(type)
        }
        if (intent.hasExtra("users_type")) users_type = intent.getStringExtra("users_type") ?: ""


        // Paired with detachView in onDestroy.
        mPresenter = RateScreenPresenterImp()
        mPresenter.attachView(this)

        initUi()
    }


    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }


    private fun initUi() {
        findViewById<ImageView>(R.id.img_header_back).setOnClickListener(this)
        // The header back icon is hidden, so skip and the OK button after a successful rating are
        // the visible ways to close this screen.
        findViewById<ImageView>(R.id.img_header_back).visibility = View.GONE
        findViewById<TextView>(R.id.skip).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_submit).setOnClickListener(this)
        findViewById<TextView>(R.id.title_name).text = getString(R.string.review_and_review)
        // Only "pvt_vt" and "pvt_ai" get the worker label and a hidden top title; any other value,
        // including an empty one, gets the veterinarian label.
        if (users_type.equals("pvt_vt") || users_type.equals("pvt_ai")) {
            findViewById<TextView>(R.id.tv_rate_service_text).text = getString(R.string.rate_ai_worker_out_of_5)
            findViewById<TextView>(R.id.tv_title_top).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_rate_service_text).text = getString(R.string.rate_vaterinarian_out_of_5)
        }
        findViewById<TextView>(R.id.title_name).setTextColor(ContextCompat.getColor(this, R.color.white))
        findViewById<TextView>(R.id.title_name).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_call_duration).visibility = View.GONE

        // The layout's own text is replaced only when a non-empty title was passed in.
        if (!isStringEmpty(title)) {
            findViewById<TextView>(R.id.tv_title_top).text = title
        }

        findViewById<TextView>(R.id.tv_doc_name2).text = doctor_name
        // A blank URL loads the placeholder drawable directly instead of trying a network load.
        if (doctor_photo.isNotBlank()) {
            Picasso.get().load(doctor_photo).fit().centerCrop().
                    placeholder(R.drawable.no_image).into(findViewById<ImageView>(R.id.img_user))
        } else {
            Picasso.get().load(R.drawable.no_image).
                    placeholder(R.drawable.no_image).into(findViewById<ImageView>(R.id.img_user))
        }
        // The rating can't go below one star
        findViewById<RatingBar>(R.id.ratingBar3).setOnRatingBarChangeListener { rb, v, b ->
            if (v < 1.0f) rb.rating = 1.0f
        }
    }


    // Back navigation is disabled on this screen
    override fun onBackPressed() {
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_submit -> {
                val reviews = findViewById<EditText>(R.id.et_reviews).text.toString()
                // The rating is a Float, so concatenating it with the empty string yields text
                // such as "4.0" or "3.5".
                val ratings = findViewById<RatingBar>(R.id.ratingBar3).rating
                // The screen is not closed here; it closes only when ratingSuccess runs and the
                // user presses OK.
                mPresenter.giveRating(users_id, doctor_id, "" + ratings, if (isStringEmpty(reviews)) {
                    ""
                } else {
                    reviews
                }, service_id, type)
            }
            R.id.skip -> {
                // With service_id "12" this gives ["12"], and without the extra it gives [].
                val json = Gson().toJson(id_list)
                val jsonType = Gson().toJson(type_list)
                mPresenter.cancelRating(json, jsonType)
                // Closes right after starting the cancel call, without waiting for any result from
                // the presenter.
                finish()
            }
            R.id.img_header_back -> {
                onBackPressed()
            }
        }
    }

    /**
     * Only the positive button finishes the activity; the neutral and negative callbacks do
     * nothing.
     */
    override fun ratingSuccess(msg: String) {
        customDialogWithSingle(findViewById<ViewGroup>(android.R.id.content), this@RateScreen, "", msg,
                getString(R.string.ok), false, object : DialogInterfaces.AlertCallBackWithButtonsInterface {
            override fun neutralClick() {
            }

            override fun positiveClick() {
                finish()
            }

            override fun negativeClick() {
            }
        })
    }


}
