/*
 * Shows a PIN entry dialog for linking a Visa card. On creation it renders the given content, then
 * re-validates and re-renders the PIN field whenever it loses focus or a PIN is completed. On
 * confirm it hands the typed PIN text to onConfirm. Each render clears the shared error view
 * first, so only the latest validation's messages remain.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa

import android.content.Context
import android.os.Bundle
import android.view.View
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.linkVisa.LinkVisaFormContent
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.validation.ErrorMessagesView

/**
 * The validate parameter defaults to the content's own validate and is applied on top of content
 * built from the current input.
 */
class VisaPinVerifyDialog(context: Context,
                              private val content: LinkVisaFormContent,
                              private val validate: (LinkVisaFormContent) -> LinkVisaFormContent = content.validate,
                              private val onConfirm: (String) -> Unit
)
    : Dialog(context, R.layout.link_visa_verify_dialog, R.string.tigo_pesa_pin) {

    /**
     * Rebuilt from the PIN field on every read by wrapping its text as an unvalidated field, so it
     * never reflects the content passed in.
     */
    private val currentContent: LinkVisaFormContent
        get() = LinkVisaFormContent(UnvalidatedField(findViewById<PinSubmission>(R.id.pinSubmission_verify).text))
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        render(content)

        listOf(findViewById<PinSubmission>(R.id.pinSubmission_verify)).forEach {
            // Validates the fresh content itself first, then passes it through validate, and
            // re-renders only the input that raised the event.
            val validateMe = { render(validate(currentContent.validate()), it) }
            it.setOnFocusLostListener ( validateMe )
            it.setPinCompletedListener( validateMe )
        }
    }

    private fun render(viewState: LinkVisaFormContent, specificPinInput: View? = null) {
        findViewById<ErrorMessagesView>(R.id.errorMessages_link_visa).clearErrors()
        val submission = findViewById<PinSubmission>(R.id.pinSubmission_verify)
        submission.ifRequiresRendering(specificPinInput) {
            it.render(
                    viewState.pin,
                    findViewById<ErrorMessagesView>(R.id.errorMessages_link_visa),
                    R.string.your_pin,
                    false)
        }
    }

    // Renders when no particular input is targeted, or when the targeted input is this one.
    private fun PinSubmission.ifRequiresRendering(view: View?, function: (PinSubmission) -> Unit) {
        if (view == null || view == this) function(this)
    }

    /**
     * Sends the field text as it stands, without running validate.
     */
    override fun onConfirmClicked() {
        onConfirm(findViewById<PinSubmission>(R.id.pinSubmission_verify).text)
    }

}
