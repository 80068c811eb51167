/*
 * Shows the static piggery layout; beyond BaseActivity setup, it adds no behaviour.
 */
package com.it.livestoc.activities

import android.os.Bundle

import com.it.livestoc.R

class Piggery : BaseActivity(){

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.piggery)

    }
}
