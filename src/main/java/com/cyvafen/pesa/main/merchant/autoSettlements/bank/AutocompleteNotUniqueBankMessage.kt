/*
 * Supplies, as a function returning String, an error message for an autocomplete selection whose
 * name matched several banks, listing the fragment's allBanks.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.domain.autosetlements.bank.FavoritableBank

private class AutocompleteNotUniqueBankMessage(
    private val items: List<FavoritableBank>,
    private val fragment: AutoBankSettlementsFragment
) : () -> String {

    /**
     * Needs a non-empty items, since first() throws on an empty list.
     */
    override fun invoke() = "In the autocomplete input a bank was selected, but its name was not unique: '${items.first().name}'! " +
        "All banks:\n" +
        "${fragment.allBanks}\n" +
        "Possible implementation error."

}
