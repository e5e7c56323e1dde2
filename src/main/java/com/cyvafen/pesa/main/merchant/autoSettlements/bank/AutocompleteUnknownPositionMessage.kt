/*
 * Builds, only when invoked, an error message for an autocomplete position that matches no known
 * bank, embedding that position and the fragment's allBanks.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

private class AutocompleteUnknownPositionMessage(
    private val position: Int,
    private val fragment: AutoBankSettlementsFragment
) : () -> String {

    override fun invoke() = "In the autocomplete input a bank at position $position was selected, but there is no knowledge of such bank:\n" +
        "${fragment.allBanks}\n" +
        "Possible implementation error."

}
