/*
 * Callbacks for yield lists, AI records, time picker requests and mastisis results; each has an
 * empty default body, so implementers override only what they need.
 */
package com.it.livestoc.views

import com.it.livestoc.model.AIRecordsModel
import com.it.livestoc.model.MastisisResult
import com.it.livestoc.model.YieldSetterMain
import java.util.ArrayList

interface AddYieldView : BaseView {
    fun setYieldList(data: ArrayList<YieldSetterMain>) {}
    fun yieldAdded(msg : String){}
    fun settingAiRecord(data: ArrayList<AIRecordsModel>){}
    fun openTimePicker(position: Int, temp: String){}
    fun gettingMastisis(data: ArrayList<MastisisResult>){}
}
