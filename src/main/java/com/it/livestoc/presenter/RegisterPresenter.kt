/*
 * Adds no members of its own; everything comes from BasePresenter.
 */
package com.it.livestoc.presenter

import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.RegisterView

interface RegisterPresenter<V : RegisterView> :

    BasePresenter<V>
