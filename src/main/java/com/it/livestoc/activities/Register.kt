/*
 * Activity whose RegisterView register callback has an empty body.
 */
package com.it.livestoc.activities

import com.it.livestoc.views.RegisterView

class Register : BaseActivity(), RegisterView {

    override fun register() {

    }
}
