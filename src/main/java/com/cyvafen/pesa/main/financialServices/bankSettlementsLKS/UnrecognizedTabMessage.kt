/*
 * Builds a diagnostic message for a selected tab whose header text matches no known tab. Tabs are
 * identified by that text, so the message names the fragment's type().
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import com.cyvafen.pesa.domain.type

class UnrecognizedTabMessage(
    private val tab: String,
    private val fragment: BankSettlementsFragment
) : () -> String {
    override fun invoke() =
        "Unrecognized tab was selected: $tab. Implementation error! Make sure headers of the " +
                "tabs in the XML haven't gone out of sync with ${fragment.type()} (as they're " +
                "identified by text)."
}
