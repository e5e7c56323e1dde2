/*
 * Builds, on each invoke, a message about a bank without a name, with the bank's toString on its
 * own line.
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import com.cyvafen.pesa.domain.bankSettlements.FavoritableBank

internal class NoNameBankMessage(private val bank: FavoritableBank) : () -> String {

    override fun invoke() : String = "Encountered a bank with no name: skipping it from the list!" +
            "\n$bank\nIncorrect API response or implementation error."

}
