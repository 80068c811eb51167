/*
 * Only runs the base onCreate and sets no layout or views.
 */
package com.it.livestoc.activities

import android.os.Bundle

class MyOrders : BaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
