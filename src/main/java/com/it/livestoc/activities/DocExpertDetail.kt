/*
 * Shows a doctor's profile screen built from the DocDetailObject held in the shared expertDetail
 * value. onCreate sets the layout, copies that object into detail and then calls initViews.
 * initViews fills the header, photo, name, qualifications, about text, designation, experience,
 * specializations, expertise, fee, address, languages, rating and premium badge, and hides some
 * sections when their data is empty. The header back arrow is routed through onClick to
 * onBackPressed.
 */
package com.it.livestoc.activities

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.it.livestoc.CURRENCY_SYMBAL
import com.it.livestoc.R
import com.it.livestoc.isStringEmpty
import com.it.livestoc.model.DocDetailObject
import com.it.livestoc.utils.BorderCircleTransformation
import com.it.livestoc.utils.expertDetail
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.expert_doc_detail.*

class DocExpertDetail : BaseActivity(), View.OnClickListener {

    //region variable

    var detail: DocDetailObject? = null

    //endregion

    //region override function

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.expert_doc_detail)
        // Read once per onCreate; if expertDetail is null, initViews skips every profile field and
        // the layout keeps its defaults.
        detail = expertDetail
        // Must follow setContentView, because initViews looks up views from this layout.
        initViews()
    }

    //endregion

    //region on click

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.img_header_back -> onBackPressed()
        }
    }

    //endregion

    //region second inner function

    private fun initViews() {
        val titleName = findViewById<TextView>(R.id.title_name)
        val headerImgBack = findViewById<ImageView>(R.id.img_header_back)

        titleName.setTextColor(ContextCompat.getColor(this, R.color.white))
        titleName.text = getString(R.string.doctor_detail)
        // Clicks on the back arrow arrive in onClick above.
        headerImgBack.setOnClickListener(this)

        titleName.visibility = View.VISIBLE
        val imgPremium = findViewById<ImageView>(R.id.img_premium)
        // The badge starts hidden and is shown again at the end of the profile block only when
        // is_premium equals "1".
        imgPremium.visibility = View.GONE

        detail?.let { detail ->
            if (!isStringEmpty(detail.image)) {
                // onlyScaleDown shrinks images larger than 400x400 but leaves smaller ones
                // unenlarged. centerCrop keeps the aspect ratio while filling that square, and the
                // border transformation is applied to the result.
                Picasso.get().load(detail.image)
                    .transform(BorderCircleTransformation())
                    .centerCrop()
                    .resize(400, 400).onlyScaleDown()
                    .placeholder(R.drawable.no_image)
                    .into(profile_image)
            } else {
                Picasso.get().load(R.drawable.no_image).placeholder(R.drawable.no_image).into(profile_image)
            }

            if (!isStringEmpty(detail.username)) {
                doc_name.text = getString(R.string.dr) + detail.username
            }

            val qualificationNames = detail.qualification!!.map {
                it.qualification_name
            }
            // The list's toString output, such as "[BVSc, MVSc]", loses its brackets and becomes
            // "BVSc, MVSc".
            qualifiation.text = qualificationNames.toString().replace("[", "").replace("]", "")

            if (!isStringEmpty(detail.experience_desc)) {
                this.ll_about.visibility = View.VISIBLE
                this.tv_doc_description.text = detail.experience_desc
            } else {
                this.ll_about.visibility = View.GONE
            }


            val designations = detail.experience!!.map {
                it.designation
            }

            // In both non-empty branches only the first designation reaches the screen.
            if (designations.size > 1) {
                this.ll_designation.visibility = View.VISIBLE
                this.tv_designation_value.text = designations[0]
                designations.drop(0)
                designations.toString().replace("[", "").replace("]", "")
            } else if (designations.size == 1) {
                this.ll_designation.visibility = View.VISIBLE
                this.tv_designation_value.text = designations[0]
            } else this.ll_designation.visibility = View.GONE

            if (!isStringEmpty(detail.total_experience)) {
                // For total_experience "5", the text is "5" followed directly by the year string.
                this.tv_experience_value.text = "${detail.total_experience}" + "" + getString(R.string.year)
            }

            val specializationNames = detail.qualification!!.map {
                it.speci_name
            }

            if (specializationNames.isNotEmpty()) {
                val specializationName = specializationNames.toString().replace("[", "").replace("]", "")
                if (isStringEmpty(specializationName))
                    ll_specialization.visibility = View.GONE
                else {
                    ll_specialization.visibility = View.VISIBLE
                    // Empty or missing leading entries leave a leading comma. For example, ["",
                    // "Surgery"] gives "[, Surgery]", then ", Surgery", and after the substring
                    // and trim it gives "Surgery".
                    if (specializationName.startsWith(",")) {
                        try {
                            this.tv_specialization.text = specializationName.substring(1).trim()
                        } catch (e: Exception) {

                        }
                    } else
                        this.tv_specialization.text = specializationName
                }
            }

            // Interpolating expertise_list into a string uses its toString form, and the square
            // brackets are then removed.
            val expertiseNames = "${detail.expertise_list}".toString().replace("[", "").replace("]", "")
            try {
                this.tv_expertise.text = expertiseNames.trim()
            } catch (e: Exception) {

            }

            if (!isStringEmpty(detail.visiting_fee)) {
                this.tv_visit_charges.text = CURRENCY_SYMBAL + "" + detail.visiting_fee
            }

            // The address starts from address, or from city when address is empty, and the appends
            // below extend it. For example, city "Pune", state "MH" and pincode "411001" give
            // "Pune, MH 411001".
            if (!isStringEmpty(detail.address)) {
                this.tv_address.text = detail.address
            } else if (!isStringEmpty(detail.city)) {
                this.tv_address.text = detail.city
            }
            if (!isStringEmpty(detail.languages)) {
                this.tv_languages.text = detail.languages
                this.ll_languages.visibility = View.VISIBLE
            } else this.ll_languages.visibility = View.GONE
            if (!isStringEmpty(detail.subdistrict)) {
                // append adds to whatever text tv_address already holds, so these lines must run
                // after the base text is set.
                this.tv_address.append(", ${detail.subdistrict}")
            }
            if (!isStringEmpty(detail.state)) {
                this.tv_address.append(", ${detail.state}")
            }
            if (!isStringEmpty(detail.pincode)) {
                // The pincode is joined with a space rather than a comma.
                this.tv_address.append(" ${detail.pincode}")
            }
            if (!isStringEmpty(detail.address_full)) {
                this.tv_address.append(", ${detail.address_full}")
            }

            this.ratingBar3.rating = detail.rating.toFloat()

            val specializationsNames = detail.qualification!!.map {
                it.speci_name
            }

            // Any value other than exactly "1", including an empty one, keeps the badge hidden.
            if (!isStringEmpty(detail.is_premium)) {
                if (detail.is_premium == "1")
                    imgPremium.visibility = View.VISIBLE
                else
                    imgPremium.visibility = View.GONE
            } else
                    imgPremium.visibility = View.GONE
        }

    }

    //endregion

}
