package com.it.livestoc.presenter

import com.it.livestoc.views.BasePresenter
import com.it.livestoc.views.RefferView

/**
 * Referral screen contract, bound to a RefferView subtype through V.
 */
interface RefferPresenter<V : RefferView> :

    BasePresenter<V> {

    /**
     * showProgress lets the caller say whether a progress indicator should be shown while the link
     * is fetched.
     */
    abstract fun fetchReferLink(

        usersId: String,

        showProgress: Boolean
    )

    /**
     * referalCode may be empty, so implementations must handle an empty code.
     */
    abstract fun validateReferalCode(

        referalCode: String,

        showProgress: Boolean
    )

}
