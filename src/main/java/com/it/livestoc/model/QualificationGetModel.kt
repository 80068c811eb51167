/*
 * Qualification record keyed by doc_qu_id, with the other fields starting empty.
 */
package com.it.livestoc.model

class QualificationGetModel(var doc_qu_id: String) {
    var doc_id = ""
    var qualifi_id = ""
    var institute = ""
    var speci_id = ""
    var document = ""
    var year = ""
    var qualification_name = ""
    /**
     * The reference is fixed, so add names to this list rather than replace it.
     */
    val speci_name = arrayListOf<String>()

}
