/*
 * Groups a list of YieldSetter records with date, average and animal id strings; records has no
 * default.
 */
package com.it.livestoc.model

import java.util.ArrayList

class YieldSetterMain(

    var created_date: String = "",
    var yeild_avg: String = "",
    var animal_id: String = "",
    var records: ArrayList<YieldSetter>

)
