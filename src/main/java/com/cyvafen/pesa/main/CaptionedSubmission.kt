package com.cyvafen.pesa.main

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.setOnFocusLostListener
import com.cyvafen.pesa.validation.ErrorMessagesView

/**
 * A text field under its caption (app:caption); android:inputType is handed to the field.
 */
class CaptionedSubmission @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs), ValidatableFieldSubmission {

    private val caption = TextView(context)

    val input = EditText(context)

    init {
        orientation = VERTICAL
        val arr = context.theme.obtainStyledAttributes(attrs, R.styleable.CaptionedSubmission, defStyleAttr, 0)
        try {
            caption.text = arr.getString(R.styleable.CaptionedSubmission_caption).orEmpty()
        } finally {
            arr.recycle()
        }
        attrs?.getAttributeIntValue("http://schemas.android.com/apk/res/android", "inputType", -1)
            ?.takeIf { it != -1 }?.let { input.inputType = it }
        addView(caption)
        addView(input, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    override var text: String
        get() = input.text.toString()
        set(value) = input.setText(value)

    override fun setText(text: CharSequence) = input.setText(text)

    override fun setError(validationResult: ValidationResult) = input.setBackgroundError(validationResult)

    /**
     * preFilled false adds the field's message to those shown; true replaces them.
     */
    override fun render(field: ValidatableField<*>, errorMessages: ErrorMessagesView, name: Int?, preFilled: Boolean) =
        super.render(field, errorMessages, name, preFilled)

    fun setOnFocusLostListener(listener: () -> Unit) = input.setOnFocusLostListener { listener() }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        input.isEnabled = enabled
    }
}
