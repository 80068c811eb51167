/*
 * Hosts a MyListing fragment configured from optional intent extras. Category, purpose, web link
 * and link type are passed in that order, and the header shows the "title" extra, falling back to
 * the choose-pet string.
 */
package com.it.livestoc.activities

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.it.livestoc.R
import com.it.livestoc.fragment.MyListing
import com.it.livestoc.isStringEmpty
import kotlinx.android.synthetic.main.choose_animal.*

class ChooseAnimal : BaseActivity(), View.OnClickListener {
    // Each field defaults to an empty string and keeps it when its extra is absent or null, so the
    // fragment always gets non-null values.
    var st_title = ""
    var category_id = ""
    var purpose = ""
    var web_link = ""
    var link_type = ""
    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.choose_animal)
        if (intent.hasExtra("title")) {
            st_title = intent.getStringExtra("title") ?: ""
        }
        if (intent.hasExtra("category_id")) {
            category_id = intent.getStringExtra("category_id") ?: ""
        }
        if (intent.hasExtra("purpose")) {
            purpose = intent.getStringExtra("purpose") ?: ""
        }

        if (intent.hasExtra("web_link")) {
            web_link = intent.getStringExtra("web_link") ?: ""
        }

        if (intent.hasExtra("link_type")) {
            link_type = intent.getStringExtra("link_type") ?: ""
        }
        initViews()
    }

    private fun initViews() {
        title_name.visibility = View.VISIBLE
        // An absent or empty title extra falls back to the choose-pet string.
        if (!isStringEmpty(st_title)) {
            title_name.text = st_title
        } else {
            title_name.text = getString(R.string.choose_pet)
        }
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        img_header_back.setOnClickListener(this)
        // The fragment is only added when the container is empty, so after recreation the restored
        // fragment is kept instead of being stacked. newInstance is called on a throwaway
        // MyListing to build the one that is added.
        if (supportFragmentManager.findFragmentById(R.id.container_view) == null) {
            supportFragmentManager.beginTransaction().add(
                R.id.container_view, MyListing().newInstance(
                    category_id, purpose
                    , web_link, link_type
                )
            ).commit()
        }
    }
}
