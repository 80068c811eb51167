/*
 * Callbacks for listing and adding providers; the first six members are abstract, while the
 * state-list, loading and allowToMove members default to doing nothing.
 */
package com.it.livestoc.views

import com.it.livestoc.model.SpModel
import com.it.livestoc.model.StateCodeObject
import java.util.ArrayList

interface AddSpView : BaseView {
    fun showSnackBarMsg(data: String)
    fun clearEditText()
    fun setProvider(spModel: SpModel, msg: String)
    fun settingData(data: ArrayList<SpModel>)
    fun showShimmer()
    fun hideShimmer()
    fun setStateList(dataList: ArrayList<StateCodeObject>){}
    fun openStateDialog(dataList: ArrayList<StateCodeObject>){}
    fun isLoading(value: Boolean){}
    fun allowToMove(){}
}
