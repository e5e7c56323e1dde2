/*
 * Shows a two-field dialog for entering a new email and repeating it, then hands both entries to
 * the onConfirm callback. onCreate fills each CaptionedSubmission from the supplied content
 * against one shared error view and wires the keyboard done action of the second field to the
 * confirm button; onConfirmClicked later reads both fields back.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import android.content.Context
import android.os.Bundle
import android.widget.Button
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.tieDoneActionTo
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.validation.ErrorMessagesView

class TigoappChangeEmailDialog(
    context: Context,
    private val content: ChangeEmailFormContent,
    private val onConfirm: (newEmail: String, repeatEmail: String) -> Unit
) : Dialog(context, R.layout.change_email_dialog, R.string.email_change) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Errors left over from an earlier display are cleared before either field is rendered
        // against this view.
        findViewById<ErrorMessagesView>(R.id.error_messages).clearErrors()

        val newEmailView = findViewById<CaptionedSubmission>(R.id.new_email)
        newEmailView.render(content.newEmail, findViewById(R.id.error_messages), R.string.new_email, false)

        val repeatEmailView = findViewById<CaptionedSubmission>(R.id.repeat_email)
        repeatEmailView.render(content.repeatEmail, findViewById(R.id.error_messages), R.string.email, false)

        repeatEmailView.tieDoneActionTo(findViewById<Button>(R.id.confirm))
    }

    override fun onConfirmClicked() {
        // Whitespace is stripped from both entries before confirming
        val newEmail = findViewById<CaptionedSubmission>(R.id.new_email).text.replace("\\s".toRegex(), "")
        val repeatEmail = findViewById<CaptionedSubmission>(R.id.repeat_email).text.replace("\\s".toRegex(), "")
        onConfirm(newEmail, repeatEmail)
    }
}
