/*
 * Shows one doctor's profile, read from a stored CallingDocModel, and a list of that doctor's
 * reviews. onCreate registers with EventBus, attaches the presenter, loads the model and the
 * optional user id, then builds the UI before asking the presenter for ratings. The reviews come
 * back as an EventBus event, and favEvent passes them to the adapter that initUi created.
 * onDestroy unregisters and detaches, undoing onCreate's setup.
 */
package com.it.livestoc.activities

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.it.livestoc.CURRENCY_SYMBAL
import com.it.livestoc.PresenterImp.CallingDoctorsPresenterImp
import com.it.livestoc.R
import com.it.livestoc.adapter.DoctorReviewsAdapter
import com.it.livestoc.isLoggedIn
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.CallingDocModel
import com.it.livestoc.model.CommonModelResponse
import com.it.livestoc.model.DoctorRatingResponse
import com.it.livestoc.model.LanguageModel
import com.it.livestoc.model.SectionsResponse
import com.it.livestoc.presenter.CallingDoctorsPresenter
import com.it.livestoc.showSnack
import com.it.livestoc.utils.getCallingDocModel
import com.it.livestoc.utils.getInitialLogin
import com.it.livestoc.views.CallingDoctorsView
import com.squareup.picasso.Picasso

import java.util.ArrayList

import kotlinx.android.synthetic.main.doctors_rating.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DoctorsRating : BaseActivity(), View.OnClickListener, CallingDoctorsView {

    lateinit var doctorReviewsAdapter: DoctorReviewsAdapter
    private lateinit var mPresenter: CallingDoctorsPresenter<CallingDoctorsView>
    lateinit var callDocModel: CallingDocModel
    /**
     * Stays empty when nobody is logged in, and that empty id is still passed to getDocRating.
     */
    private var users_id = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.doctors_rating)

        // Registered before the rating request so the reviews event it triggers can reach
        // favEvent.
        EventBus.getDefault().register(this)

        mPresenter = CallingDoctorsPresenterImp()
        mPresenter.attachView(this)
        callDocModel = getCallingDocModel()
        if (isLoggedIn()) {
            users_id = getInitialLogin().users_id
        }
        initUi()
        // Runs after initUi so doctorReviewsAdapter is set before any review event can use it.
        mPresenter.getDocRating(users_id, callDocModel.doctor_id)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops events from reaching this destroyed activity, and detachView
        // releases the presenter's reference to it.
        EventBus.getDefault().unregister(this)
        mPresenter.detachView()
    }

    private fun initUi() {
        img_header_back.setOnClickListener(this)
        title_name.text = getString(R.string.veterinary_doctor)
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        title_name.visibility = View.VISIBLE
        tv_doc_name2.text = callDocModel.username
        // The fee is shown as the currency symbol followed by consul_fee, with no formatting
        // applied.
        tv_rate_value.text = CURRENCY_SYMBAL + callDocModel.consul_fee
        tv_qualification_value.text = callDocModel.qualifi_name
        // Each optional field below follows the same pattern: if the value is empty, its row is
        // hidden and its text cleared; otherwise the row is shown and filled.
        if (isStringEmpty(callDocModel.expertise_list)) {
            tv_expertise_value.text = ""
            ll_expertise.visibility = View.GONE
        } else {
            ll_expertise.visibility = View.VISIBLE
            tv_expertise_value.text = callDocModel.expertise_list
        }
        if (isStringEmpty(callDocModel.qulifi_name)) {
            tv_specialization_value.text = ""
            ll_specialize.visibility = View.GONE
        } else {
            ll_specialize.visibility = View.VISIBLE
            tv_specialization_value.text = callDocModel.qulifi_name
        }

        if (isStringEmpty(callDocModel.total_experience)) {
            tv_experience_value.text = ""
            ll_experience.visibility = View.GONE

        } else {
            ll_experience.visibility = View.VISIBLE
            // Given "5", this shows "5" followed by the year string.
            tv_experience_value.text = callDocModel.total_experience + getString(R.string.year)
        }

        if (isStringEmpty(callDocModel.languages)) {
            tv_languages_value.text = ""
            ll_language.visibility = View.GONE
        } else {
            ll_language.visibility = View.VISIBLE
            tv_languages_value.text = callDocModel.languages
        }


        // Only null switches to the no_image drawable; any non-null value is passed to Picasso as
        // the image source.
        if (callDocModel.image != null) {
            Picasso.get().load(callDocModel.image).fit().centerCrop().placeholder(R.drawable.no_image)
                .into(img_user)
        } else {
            Picasso.get().load(R.drawable.no_image).placeholder(R.drawable.no_image)
                .into(img_user)
        }
        // An unparsable rating falls back to "1"
        if (!isStringEmpty(callDocModel.rating)) {
            try {
                // Parsing through Float normalises the text, so "4" is shown as "4.0".
                tv_rate.text = "" + callDocModel.rating.toFloat()
            } catch (e: Exception) {
                tv_rate.text = "1"
            }

        } else {
            // An empty rating gets the same "1" as an unparsable one.
            tv_rate.text = "1"
        }



        doctorReviewsAdapter = DoctorReviewsAdapter(this, 0)
        val finalLayoutManager = LinearLayoutManager(this)
        recycler_reviews.layoutManager = finalLayoutManager
        recycler_reviews.adapter = doctorReviewsAdapter
        recycler_reviews.setHasFixedSize(true)
        recycler_reviews.itemAnimator = DefaultItemAnimator()
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }
        }
    }

    /**
     * Delivered on the main thread, so the adapter is only changed from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun favEvent(reviews: CommonModelResponse<DoctorRatingResponse>) {
        // Null or empty review lists are ignored, and the adapter is left as it was.
        if (reviews.data != null && reviews.data.size > 0) {
            doctorReviewsAdapter.addingList(reviews.data)
        }
    }

    override fun showSnackBarMsg(data: String) {
        showSnack(rl_data, data, false)
    }

    /**
     * This screen only uses the ratings result and snack messages; the other CallingDoctorsView
     * callbacks do nothing here.
     */
    override fun setListing(data: ArrayList<CallingDocModel>, total_count: Int) {

    }

    override fun setExpertise(data: SectionsResponse) {

    }

    override fun docTypeSelected(speci_id: String) {

    }

    override fun setLanguage(data: ArrayList<LanguageModel>) {
    }

    override fun showCallConfirmation(msg: String) {

    }
}
