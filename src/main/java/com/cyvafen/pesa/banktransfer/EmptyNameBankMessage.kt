/*
 * Lazily builds a warning that a bank with no name is skipped, embedding the bank's string form.
 */
package com.cyvafen.pesa.banktransfer

import com.cyvafen.pesa.domain.banktransfer.FavoritableBank

class EmptyNameBankMessage(private val bank: FavoritableBank) : () -> String {
    override fun invoke() =
        "Encountered a bank with no name: skipping it from the list!\n$bank\nIncorrect API response or implementation error."
}
