/*
 * Lazily builds an error message for an unrecognized tab header text, naming the fragment's type,
 * since tabs are matched by text.
 */
package com.cyvafen.pesa.banktransfer

import com.cyvafen.pesa.domain.type

class UnrecognizedTabMessage(
    private val tab: String,
    private val fragment: BankTransferFragment
) : () -> String {
    override fun invoke() =
        "Unrecognized tab was selected: $tab. Implementation error! Make sure headers of the tabs in the XML haven't gone out of sync with ${fragment.type()} (as they're identified by text)."
}
