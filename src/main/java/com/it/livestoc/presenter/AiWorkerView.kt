/*
 * View contract for worker search results: it receives AiObject lists or a snackbar message, and
 * its showUpgradeDialog override only calls BaseView's default.
 */
package com.it.livestoc.presenter

import com.it.livestoc.model.AiObject
import com.it.livestoc.views.BaseView

interface AiWorkerView : BaseView {
    fun settListData(data: ArrayList<AiObject>)
    fun showSnackBarMsg(data: String)

    override fun showUpgradeDialog() {
        super.showUpgradeDialog()
    }

}
