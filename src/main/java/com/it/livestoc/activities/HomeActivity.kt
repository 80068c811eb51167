/*
 * Holds a log tag, two update intervals in milliseconds, and a request code.
 */
package com.it.livestoc.activities

class HomeActivity : BaseActivity() {
  var TAG = "MainActivity"
  var FASTEST_INTERVAL: Long = 8000 /* 8 sec */
  var UPDATE_INTERVAL = (2 * 1000).toLong()  /* 2 sec */
  var FINE_LOCATION_REQUEST = 888
}
