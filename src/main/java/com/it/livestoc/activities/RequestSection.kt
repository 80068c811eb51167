/*
 * Displays the request_section layout and adds no behaviour beyond BaseActivity.
 */
package com.it.livestoc.activities

import android.os.Bundle

import com.it.livestoc.R

class RequestSection : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.request_section)
    }
}
