// Stand-in for PinEditTextField (com.poovam:pin-edittext-field), which no registry here serves: the line-style PinField, same behaviour.
package com.poovam.pinedittextfield

import android.content.Context
import android.util.AttributeSet

open class LinePinField : PinField {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
