/*
 * Activity that only runs the base onCreate and sets no layout.
 */
package com.it.livestoc.activities

import android.os.Bundle

class AddCustomBreed:BaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
