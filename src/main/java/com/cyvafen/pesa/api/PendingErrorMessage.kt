/*
 * Picks the pending-transaction text from cached parameters by the stored language, as a function
 * taking Services.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services

// Pending-transaction message from the cached parameters in the user's language, or the bundled default.
internal class PendingErrorMessage(private val dialog: ApiErrorReactionDialog) : ((Services) -> String) {
    override fun invoke(services: Services): String = with(services) {
        val pendingCase = getCachedParameters.mfsTransactionStausMessages?.transactionPendingCase
        if (pendingCase != null) {
            // The stored language is compared exactly, so any value other than en_TZ selects the
            // SW field.
            if ("${preferences.retrieveLanguage()}" == "en_TZ") {
                pendingCase.EN
            } else {
                pendingCase.SW
            } ?: dialog.context.getString(R.string.api_error_transaction_pending)
        } else {
            dialog.context.getString(R.string.api_error_transaction_pending)
        }
    }
}
