/*
 * Hosts the MyAddress fragment under a white header. The header title depends on the optional
 * "title" extra: it reads "address" when the extra equals the R.string.add text and "change
 * address" otherwise.
 */
package com.it.livestoc.activities

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.it.livestoc.R
import com.it.livestoc.fragment.MyAddress
import kotlinx.android.synthetic.main.change_address.*

class ChangeAddress : BaseActivity(), View.OnClickListener {
    var st_title = ""
    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.img_header_back -> {
                onBackPressed()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.change_address)
        if (intent.hasExtra("title")) {
            // A missing or null extra leaves the title empty, which selects the change-address
            // title.
            st_title = intent.getStringExtra("title") ?: ""
        }
        initViews()
    }

    private fun initViews() {
        title_name.visibility = View.VISIBLE
        if (st_title == getString(R.string.add)) {
            title_name.text = getString(R.string.address)
        } else {
            title_name.text = getString(R.string.change_address)
        }
        title_name.setTextColor(ContextCompat.getColor(this, R.color.white))
        img_header_back.setOnClickListener(this)
        // The fragment is added only when the container is empty, so a screen recreated with a
        // restored fragment does not get a second copy.
        if (supportFragmentManager.findFragmentById(R.id.container_view) == null) {
            supportFragmentManager.beginTransaction().add(R.id.container_view, MyAddress()).commit()
        }
    }
}
