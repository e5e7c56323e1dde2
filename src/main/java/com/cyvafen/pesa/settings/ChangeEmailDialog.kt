/*
 * Shows a form with a new email field and a repeated email field, drawn from the given form
 * content, and hands both texts to a callback when confirm is pressed. Both fields write into one
 * shared error view, which is cleared first, and pressing done on the repeat field acts on the
 * confirm button.
 */
package com.cyvafen.pesa.settings

import android.content.Context
import android.os.Bundle
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.settings.ChangeEmailFormContent
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.tieDoneActionTo
import com.cyvafen.pesa.validation.ErrorMessagesView

class ChangeEmailDialog(
    context: Context, private val content: ChangeEmailFormContent,
    private val onConfirm: (newEmail: String, newEmailRepeated: String) -> Unit)
    : Dialog(context, R.layout.change_email_dialog, R.string.email_change) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<ErrorMessagesView>(R.id.error_messages).clearErrors()
        findViewById<CaptionedSubmission>(R.id.new_email).render(content.newEmail, findViewById(R.id.error_messages), R.string.new_email, false)
        findViewById<CaptionedSubmission>(R.id.repeat_email).render(content.repeatEmail, findViewById(R.id.error_messages), R.string.email, false)

        findViewById<CaptionedSubmission>(R.id.repeat_email).tieDoneActionTo(findViewById(R.id.confirm))
    }

    override fun onConfirmClicked() {
        // Sends the texts as currently typed; this dialog does not validate them again before
        // calling back.
        onConfirm(findViewById<CaptionedSubmission>(R.id.new_email).text, findViewById<CaptionedSubmission>(R.id.repeat_email).text)
    }

}
