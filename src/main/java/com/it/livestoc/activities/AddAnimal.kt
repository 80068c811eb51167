/*
 * Only shows the add_animal layout when created; it holds no state.
 */
package com.it.livestoc.activities

import android.os.Bundle

import com.it.livestoc.R

class AddAnimal : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_animal)
    }
}
