/*
 * Lazily builds an error message for an autocomplete position with no known bank, including the
 * fragment's full bank list.
 */
package com.cyvafen.pesa.banktransfer

class AutocompleteUnknownBankMessage(private val position: Int, private val fragment: BankTransferFragment) : () -> String {
    override fun invoke() =
        "In the autocomplete input a bank at position $position was selected, but there is no knowledge of such bank:\n${fragment.allBanks}\nPossible implementation error."
}
