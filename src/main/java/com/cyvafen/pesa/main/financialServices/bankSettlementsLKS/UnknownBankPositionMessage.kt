/*
 * Builds a diagnostic message on demand for a selected autocomplete position that has no known
 * bank, giving the position and the fragment's full allBanks list.
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

class UnknownBankPositionMessage(
    private val position: Int,
    private val fragment: BankSettlementsFragment
) : () -> String {
    override fun invoke() =
        "In the autocomplete input a bank at position $position was selected, but there is no " +
                "knowledge of such bank:\n" +
                "${fragment.allBanks}\n" +
                "Possible implementation error."
}
