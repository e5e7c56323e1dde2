/*
 * Builds a diagnostic message on demand for when several banks share the selected name, quoting
 * the first match and listing the fragment's allBanks.
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import com.cyvafen.pesa.domain.bankSettlements.FavoritableBank

class NonUniqueBankSelectionMessage(
    private val matchingBanks: List<FavoritableBank>,
    private val fragment: BankSettlementsFragment
) : () -> String {
    /**
     * matchingBanks must not be empty, because first() throws NoSuchElementException otherwise.
     */
    override fun invoke() =
        "In the autocomplete input a bank was selected, but its name was not unique: " +
                "'${matchingBanks.first().name}'! All banks:\n" +
                "${fragment.allBanks}\n" +
                "Possible implementation error."
}
