/*
 * Collects the old PIN, a new PIN and its repeat, validating again whenever a field loses focus or
 * its PIN is completed. Each event rebuilds the form state from the three inputs, runs its own
 * validate and then the injected one, and renders the result back. Only the input that fired is
 * redrawn, while the shared error view is cleared and confirm is enabled only for a valid state.
 * Confirm passes the three raw texts to the callback.
 */
package com.cyvafen.pesa.settings

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.settings.ChangePinFormContent
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.validation.ErrorMessagesView

class ChangePinDialog(
    context: Context, private val content: ChangePinFormContent,
    private val validate: (ChangePinFormContent) -> ChangePinFormContent = content.validate,
    private val onConfirm: (
        oldPin: String, newPin: String, newPinRepeated: String) -> Unit) : Dialog(context, R.layout.change_pin_dialog, R.string.pin_change) {

    /**
     * Rebuilt on every read, so it holds the latest typed text and no earlier validation result.
     */
    private val currentContent
        get() = ChangePinFormContent(
            oldPin = UnvalidatedField(findViewById<PinSubmission>(R.id.old_pin).text),
            newPin = UnvalidatedField(findViewById<PinSubmission>(R.id.new_pin).text),
            repeatPin = UnvalidatedField(findViewById<PinSubmission>(R.id.repeat_pin).text)
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // No specific input is passed here, so all three fields render.
        render(content)

        listOf(findViewById(R.id.old_pin), findViewById(R.id.new_pin), findViewById<PinSubmission>(R.id.repeat_pin)).forEach { pinSubmission ->
            val onPinCompleted = { render(validate(currentContent.validate()), pinSubmission) }
            pinSubmission.setOnFocusLostListener(onPinCompleted)
            pinSubmission.setPinCompletedListener(onPinCompleted)
        }
    }

    /**
     * Errors are cleared for the whole form first; with specificPinInput set, only that field
     * writes messages again.
     */
    private fun render(viewState: ChangePinFormContent, specificPinInput: View? = null) {
        findViewById<ErrorMessagesView>(R.id.error_messages).clearErrors()
        val oldPin = findViewById<PinSubmission>(R.id.old_pin)
        oldPin.renderIfRequiresRendering(oldPin, specificPinInput) {
            it.render(viewState.oldPin, findViewById(R.id.error_messages), R.string.your_pin, false)
        }
        val newPin = findViewById<PinSubmission>(R.id.new_pin)
        newPin.renderIfRequiresRendering(newPin, specificPinInput) {
            it.render(viewState.newPin, findViewById(R.id.error_messages), R.string.new_pin, false)
        }
        findViewById<PinSubmission>(R.id.repeat_pin).renderIfRequiresRendering(findViewById(R.id.repeat_pin), specificPinInput) {
            it.render(viewState.repeatPin, findViewById(R.id.error_messages), R.string.pin, false)
        }
        findViewById<Button>(R.id.confirm).isEnabled = viewState.isValid
        // When the state is valid, the repeat input's digits get the plain border drawable.
        if (viewState.isValid) {
            findViewById<PinSubmission>(R.id.repeat_pin).input.setDigitBackground(R.drawable.border)
        }
    }

    /**
     * Renders when no input is given or the given one is this view; e.g. an event from new_pin
     * skips old_pin and repeat_pin.
     */
    private fun PinSubmission.renderIfRequiresRendering(
        view: View, specificPinInputToUpdate: View?, render: (PinSubmission) -> Unit){
        if (specificPinInputToUpdate == null || specificPinInputToUpdate == view) {
            render(this)
        }
    }

    override fun onConfirmClicked() {
        onConfirm(findViewById<PinSubmission>(R.id.old_pin).text,
                  findViewById<PinSubmission>(R.id.new_pin).text,
                  findViewById<PinSubmission>(R.id.repeat_pin).text)
    }
}
