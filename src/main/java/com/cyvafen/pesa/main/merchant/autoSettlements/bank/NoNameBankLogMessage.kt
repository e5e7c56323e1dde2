/*
 * Builds a three-line log text for a bank that has no name and is skipped from the list, with the
 * bank's string form in the middle line. The text is only assembled when the function is invoked.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.domain.autosetlements.bank.FavoritableBank

internal class NoNameBankLogMessage(
    private val bank: FavoritableBank
) : () -> String {

    override fun invoke(): String {
        return "Encountered a bank with no name: skipping it from the list!" +
        "\n$bank" +
        "\nIncorrect API response or implementation error."
    }
}
