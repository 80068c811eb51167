/*
 * A single callback for a chosen language; unlike most views here, it does not extend BaseView.
 */
package com.it.livestoc.views

import com.it.livestoc.model.LanguageModel

interface ChooseLanguageView {
    fun setLanguauge(languageModel: LanguageModel)
}
