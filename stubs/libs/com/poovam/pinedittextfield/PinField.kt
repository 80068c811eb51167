// Stand-in for PinEditTextField (com.poovam:pin-edittext-field), which no registry here serves: an EditText for a fixed-length PIN.
package com.poovam.pinedittextfield

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Takes at most [numberOfFields] characters and calls the listener each time the text reaches that
 * length. The count comes from code, else from an XML attribute named noOfFields (any namespace;
 * the app's res must declare it), else from android:maxLength, else 4.
 */
open class PinField : AppCompatEditText {
    constructor(context: Context) : super(context) { setUp(null) }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { setUp(attrs) }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { setUp(attrs) }

    interface OnTextCompleteListener {
        /** Called with the full PIN. The return value is not used by this stand-in. */
        fun onTextComplete(enteredText: String): Boolean
    }

    private var listener: OnTextCompleteListener? = null

    var numberOfFields: Int = 4
        set(value) {
            require(value > 0) { "numberOfFields must be positive: $value" }
            field = value
            filters = filters.filterNot { it is InputFilter.LengthFilter }.toTypedArray() + InputFilter.LengthFilter(value)
        }

    fun setOnTextCompleteListener(listener: OnTextCompleteListener?) {
        this.listener = listener
    }

    private fun setUp(attrs: AttributeSet?) {
        val fromXml = attrs?.let { a ->
            (0 until a.attributeCount).firstOrNull { a.getAttributeName(it) == "noOfFields" }?.let { a.getAttributeIntValue(it, 4) }
        }
        val maxLength = filters.filterIsInstance<InputFilter.LengthFilter>().firstOrNull()?.max
        numberOfFields = fromXml ?: maxLength ?: 4
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // The TextView constructor already calls this, before the fields above are set: listener is null then.
        val pin = text?.toString() ?: return
        if (lengthAfter > 0 && pin.length == numberOfFields) listener?.onTextComplete(pin)
    }
}
