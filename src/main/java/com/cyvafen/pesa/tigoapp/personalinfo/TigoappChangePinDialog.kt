/*
 * Shows a PIN change form with three PinSubmission inputs for the old PIN, the new PIN and its
 * repeat. onCreate first draws the whole form from the initial content. When any input loses focus
 * or completes its PIN, a fresh content object is built from what is typed, run through two
 * validations, and only that input is redrawn. Each render clears the shared error area and sets
 * the confirm button from the content's validity. Confirming hands the three raw texts to the
 * callback.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.afterTextChanged
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.validation.ErrorMessagesView

/**
 * By default validate is the validate property of the initial content; it runs after each rebuilt
 * content's own validate.
 */
class TigoappChangePinDialog(context: Context,
                             private val content: ChangePinFormContent,
                             private val validate: (ChangePinFormContent) -> ChangePinFormContent = content.validate,
                             private val onConfirm: (String, String, String) -> Unit) : Dialog(context, R.layout.change_pin_dialog,
        R.string.pin_change) {

    /**
     * Reads the inputs again on every call, so validation always works on what is typed now and
     * never on the content given at construction.
     */
    private fun getCurrentContent(): ChangePinFormContent {
        return ChangePinFormContent(UnvalidatedField(findViewById<PinSubmission>(R.id.old_pin).text),
                UnvalidatedField(findViewById<PinSubmission>(R.id.new_pin).text),
                UnvalidatedField(findViewById<PinSubmission>(R.id.repeat_pin).text))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        render(content)
        // Every input gets both listeners, and each passes itself so that only the input that
        // fired is redrawn.
        listOf(findViewById<PinSubmission>(R.id.old_pin),
                findViewById<PinSubmission>(R.id.new_pin),
                findViewById<PinSubmission>(R.id.repeat_pin)).onEach { input ->
            input.setOnFocusLostListener {
                // Validation has two steps: the content's own validate, then the injected validate
                // on its result.
                render(validate(getCurrentContent().validate()), input)
            }
            input.setPinCompletedListener {
                render(validate(getCurrentContent().validate()), input)
            }
        }
    }

    /**
     * A null specificPinInput redraws all three fields, as the first call from onCreate does.
     * Otherwise only the matching field is redrawn, but the error area and the confirm button are
     * refreshed either way.
     */
    private fun render(viewState: ChangePinFormContent, specificPinInput: View? = null) {
        // Renders a field only when no specific input is given or it is that input
        fun PinSubmission.ifRequiresRendering(specificPinInput: View?, block: (PinSubmission) -> Unit) {
            if (specificPinInput == null || specificPinInput == this) block(this)
        }
        // Errors are cleared before the fields render, so the error view only holds messages from
        // the fields rendered in this pass.
        findViewById<ErrorMessagesView>(R.id.error_messages).clearErrors()
        findViewById<Button>(R.id.confirm).isEnabled = viewState.isValid
        findViewById<PinSubmission>(R.id.old_pin).ifRequiresRendering(specificPinInput) { pin ->
            pin.render(viewState.oldPin,findViewById(R.id.error_messages), R.string.your_pin, false)
        }
        findViewById<PinSubmission>(R.id.new_pin).ifRequiresRendering(specificPinInput) { pin ->
            pin.render(viewState.newPin, findViewById(R.id.error_messages), R.string.new_pin, false)
        }
        findViewById<PinSubmission>(R.id.repeat_pin)
                .ifRequiresRendering(specificPinInput) { pin ->
                    pin.render(viewState.repeatPin, findViewById(R.id.error_messages), R.string.pin, false)
                }
        findViewById<PinSubmission>(R.id.old_pin).input.editText.afterTextChanged {
            findViewById<Button>(R.id.confirm).isEnabled = viewState.isValid
        }
        findViewById<PinSubmission>(R.id.new_pin).input.editText.afterTextChanged {
            findViewById<Button>(R.id.confirm).isEnabled = viewState.isValid
        }
        findViewById<PinSubmission>(R.id.repeat_pin).input.editText.afterTextChanged {
            findViewById<Button>(R.id.confirm).isEnabled = true
        }
        // When the form is valid, the repeat PIN digits get the border background.
        if(viewState.isValid)findViewById<PinSubmission>(R.id.repeat_pin).input.setDigitBackground(R.drawable.border)
    }
    /**
     * Passes the inputs' raw text, not the validated content.
     */
    override fun onConfirmClicked() {
        onConfirm(findViewById<PinSubmission>(R.id.old_pin).text,
                findViewById<PinSubmission>(R.id.new_pin).text,
                findViewById<PinSubmission>(R.id.repeat_pin).text)
    }
}
