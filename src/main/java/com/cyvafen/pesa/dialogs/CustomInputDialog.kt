/*
 * Shows a one-field dialog that asks for either a phone number or an email address, checks the
 * text on confirm, and passes it to onConfirm only when it passes the check. onCreate sets the
 * input_number field's caption, hint and keyboard type from inputType, then wires the next and
 * cancel buttons to onConfirmClicked and onCancelClicked. On confirm, the text is read into
 * inputValue and checked for emptiness, then against the Android Patterns regex for the chosen
 * type. An empty result string means success; any other string is shown in the error_message view.
 */
package com.cyvafen.pesa.dialogs

import android.content.Context
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.validation.ErrorMessagesView

class CustomInputDialog(
    context: Context,
    val inputType: InputType = InputType.PHONE_NUMBER,
    private val onConfirm: (String) -> Unit
) : Dialog(context, R.layout.custom_input_dialog) {

    /**
     * Holds the text read on the latest confirm click and is the value handed to onConfirm; it
     * stays empty until the first click.
     */
    private var inputValue = ""

    enum class InputType {
        PHONE_NUMBER,
        EMAIL_ID
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Hides the layout's shared cancel/confirm row, because this dialog uses its own next and
        // cancel buttons, wired below.
        findViewById<View>(R.id.buttons_cancel_and_confirm).hide()

        initContent()

        findViewById<Button>(R.id.next_input_number_button)
            .setOnClickListener { onConfirmClicked() }

        findViewById<Button>(R.id.cancel_input_number_button)
            .setOnClickListener { onCancelClicked() }
    }

    private fun initContent() {
        when (inputType) {
            InputType.PHONE_NUMBER -> {
                findViewById<CaptionedSubmission>(R.id.input_number).setCaption(
                    context.getString(
                        R.string.enter_phone_number
                    )
                )
                findViewById<CaptionedSubmission>(R.id.input_number).setHint(
                    context.getString(R.string.enter_phone_number_contact)
                )
                findViewById<CaptionedSubmission>(R.id.input_number).setInputType(android.text.InputType.TYPE_CLASS_PHONE)
            }
            InputType.EMAIL_ID -> {
                findViewById<CaptionedSubmission>(R.id.input_number).setCaption(
                    context.getString(
                        R.string.email_address
                    )
                )
                // Email mode sets an empty hint rather than the phone-contact hint used in phone
                // mode.
                findViewById<CaptionedSubmission>(R.id.input_number).setHint("")
                findViewById<CaptionedSubmission>(R.id.input_number).setInputType(
                    android.text.InputType.TYPE_CLASS_TEXT
                )
            }
        }
    }

    override fun onConfirmClicked() {
        // Clears messages from an earlier attempt so that only the current attempt's error can
        // appear.
        findViewById<ErrorMessagesView>(R.id.error_message).clearErrors()

        inputValue = findViewById<CaptionedSubmission>(R.id.input_number)
            .findViewById<EditText>(R.id.input).text.toString()

        // The empty-field message formats cannot_be_empty with the caption currently shown. In
        // email mode, for example, that caption is the email_address string set in initContent.
        val errorString = if (inputValue.isEmpty()) {
            String.format(
                context.getString(R.string.cannot_be_empty),
                findViewById<CaptionedSubmission>(R.id.input_number)
                    .findViewById<TextView>(R.id.caption).text
            )
        } else {
            // An empty string here marks the value as valid. Any non-empty string is the error to
            // display.
            when (inputType) {
                InputType.PHONE_NUMBER -> {
                    if (Patterns.PHONE.matcher(inputValue).matches()) ""
                    else context.getString(R.string.phone_number_you_entered_is_invalid)
                }
                InputType.EMAIL_ID -> {
                    if (Patterns.EMAIL_ADDRESS.matcher(inputValue).matches()) ""
                    else context.getString(R.string.email_is_invalid)
                }
            }

        }
        if (errorString.isEmpty()) {
            findViewById<ErrorMessagesView>(R.id.error_message).clearErrors()
            onConfirm.invoke(inputValue)
        } else {
            // On failure, the error view is made visible before the message is added, and
            // onConfirm is not called.
            findViewById<ErrorMessagesView>(R.id.error_message).setVisibility(View.VISIBLE)
            findViewById<ErrorMessagesView>(R.id.error_message).addStringMessage(errorString)
        }


    }

    override fun onCancelClicked() {
        dismiss()
    }

}
