/*
 * Builds an error message for a selected tab whose header text matched no known tab, naming the
 * tab and the fragment's type.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.domain.type

private class UnrecognizedTabMessage(
    private val tab: String,
    private val fragment: AutoBankSettlementsFragment

) : () -> String {

    /**
     * Tabs are identified by their header text, so XML headers out of step with the fragment lead
     * here.
     */
    override fun invoke() = "Unrecognized tab was selected: $tab. " +
        "Implementation error! Make sure headers of the tabs in the XML haven't gone out of sync with ${type(fragment)} (as they're identified by text)."

}
