/*
 * Declares an activity that adds nothing beyond what BaseActivity provides.
 */
package com.it.livestoc.activities

class DelayedDeworming : BaseActivity() {

}
