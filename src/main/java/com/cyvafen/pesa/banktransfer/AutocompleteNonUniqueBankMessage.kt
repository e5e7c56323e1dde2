/*
 * Lazily builds an error message for an autocomplete bank whose name matches more than one bank.
 */
package com.cyvafen.pesa.banktransfer

import com.cyvafen.pesa.domain.banktransfer.FavoritableBank

class AutocompleteNonUniqueBankMessage(
    private val list: List<FavoritableBank>,
    private val fragment: BankTransferFragment
) :
    () -> String {
    /**
     * Names only the first bank in the list, and an empty list throws NoSuchElementException.
     */
    override fun invoke() =
        "In the autocomplete input a bank was selected, but its name was not unique: '${list.first().name}'! All banks:\n${fragment.allBanks}\nPossible implementation error."
}
