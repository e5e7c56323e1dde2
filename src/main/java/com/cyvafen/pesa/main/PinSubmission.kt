/*
 * Combines a caption and a PIN entry view into one widget, and reads its gravity, caption text and
 * keyboard flag from XML attributes when it is built. Each edit in pin_code goes through the
 * watcher that setUpKeyboardBehavior installs. That watcher passes the edit to the edited
 * listener, and calls the completed listener on the edit that first reaches the PIN length. init
 * does not install the watcher, so a caller must call setUpKeyboardBehavior after construction.
 * Each further call adds another watcher. render shows a validated field's message, text and error
 * styling.
 */
package com.cyvafen.pesa.main

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.Invalid
import com.cyvafen.pesa.domain.validation.ValidatableField
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.validation.ErrorMessage
import com.cyvafen.pesa.validation.ErrorMessagesView
import kotlinx.android.synthetic.main.pin_input_view.view.*

class PinSubmission @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs) {

    @JvmField
    var hideKeyboardOnFinish = true

    init {
        // Inflation runs first so that the caption and pin_layout views exist before the attribute
        // loop looks them up.
        inflate(context, R.layout.pin_input_view, this)

        // defStyleAttr is used only for this attribute lookup; the superclass constructor gets
        // just the context and attrs.
        val arr = context.theme.obtainStyledAttributes(attrs, R.styleable.PinSubmission, defStyleAttr, 0)
        try {
            for (i in 0 until arr.indexCount) {
                when (val attr = arr.getIndex(i)) {
                    R.styleable.PinSubmission_android_gravity -> {
                        setPinSubmissionGravity(arr.getInt(attr, Gravity.NO_GRAVITY))
                    }
                    R.styleable.PinSubmission_caption -> {
                        findViewById<TextView>(R.id.caption).text = arr.getString(attr)
                    }
                    R.styleable.PinSubmission_hideKeyboardOnFinish -> {
                        hideKeyboardOnFinish = arr.getBoolean(attr, true)
                    }
                }
            }
        } finally {
            // The finally block recycles the typed array even when reading an attribute throws.
            arr.recycle()
        }
    }

    val text get() = pin_code.text.toString()

    val input: CustomizedPinEntryView get() = pin_code

    // Both listeners start as no-ops, so the watcher can call them before any setter has run.
    private var pinCompletedListener: () -> Unit = { }

    private var onPinEditedListener: (String) -> Unit = { }

    var hideKeyboardOnFinishTest: Boolean = false

    // Compares the current length with the pinLength integer resource; a null Editable never
    // counts as fully entered.
    private fun Editable?.isPinFullyEntered() =
        (this?.length == context.resources.getInteger(R.integer.pinLength))

    fun setUpKeyboardBehavior() {
        pin_code.addTextChangedListener(object : TextWatcher {

            private var isFullyEntered = false

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // The edited listener gets every change, including partial input, before the
                // completion check runs.
                onPinEditedListener.invoke(s.toString())
                // true only on the edit that completes the PIN
                val newlyFullyEntered = !isFullyEntered && s.isPinFullyEntered()
                // Recomputed on every edit so that dropping below the length re-arms completion.
                // With a length of 4, typing the fourth digit fires once. Deleting one digit and
                // typing it again fires again. Edits that keep the length at 4 do not fire.
                isFullyEntered = s.isPinFullyEntered()

                if (newlyFullyEntered) {
                    logDebug(Tag(Layer.VIEW, this, "setUpKeyboardBehavior")) {
                        "hide keyboard on finish: $hideKeyboardOnFinish"
                    }
                    pinCompletedListener()
                }
            }
        })
    }

    fun setText(text: CharSequence) {
        pin_code.setText(text)
    }

    fun setPinEditedListener(listener: (text: String) -> Unit) {
        onPinEditedListener = listener
    }

    fun setPinCompletedListener(listener: () -> Unit) {
        pinCompletedListener = listener

    }

    private fun setPinSubmissionGravity(gravity: Int) {
        // getLayoutParams builds a new wrap-content params object on each call, so the caption and
        // the pin row each get their own instance with the given gravity.
        findViewById<TextView>(R.id.caption).layoutParams = getLayoutParams(gravity)
        findViewById<LinearLayout>(R.id.pin_layout).layoutParams = getLayoutParams(gravity)
    }

    private fun getLayoutParams(gravity: Int): ViewGroup.LayoutParams {
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.gravity = gravity
        return params
    }

    fun render(
        field: ValidatableField<*>, errorMessages: ErrorMessagesView, relatesTo: Int? = null, resetUI: Boolean = true
    ) {
        // When resetUI is true the message replaces what errorMessages shows; otherwise it is
        // added to the errors already shown.
        if (resetUI) {
            errorMessages.render(getMessage(field, relatesTo))
        } else if (resetUI.not()) {
            errorMessages.addErrors(getMessage(field, relatesTo))
        }

        // The text goes through pin_code, so if that view notifies its watchers on setText, an
        // installed watcher reacts as it does to typed input.
        setText(field.content.toString())
        setError(field.validationResult)
    }

    fun setOnFocusLostListener(distributeFocus: () -> Unit) {
        pin_code.setOnFocusLostListener(distributeFocus)
    }

    private fun getMessage(field: ValidatableField<*>, errorMessageForField: Int?): ErrorMessage {
        // An Invalid result is reduced by withJustFirstViolation. Any other result, or a null from
        // that call, falls back to the field's own result.
        val validationResult = (field.validationResult as? Invalid<*>)?.withJustFirstViolation() ?: field.validationResult
        return ErrorMessage(validationResult, errorMessageForField)
    }

    private fun setError(validationResult: ValidationResult) {
        when (validationResult.valid) {
            false -> {
                // Only an invalid result changes the styling; a valid one leaves the digit
                // backgrounds as they are.
                pin_code.setDigitBackground(R.drawable.border_error)
            }
            else -> {}
        }
    }

}
