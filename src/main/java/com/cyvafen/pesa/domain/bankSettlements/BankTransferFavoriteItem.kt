/*
 * A saved bank-transfer target made of a bank, an account, an optional description and an amount,
 * plus a user-editable name; withUpdatedName returns a renamed copy and leaves the original
 * unchanged.
 */
package com.cyvafen.pesa.domain.bankSettlements

import com.cyvafen.pesa.domain.favorites.Favorite

data class BankTransferFavoriteItem (
        override val name: String = "",
        val bankId: String,
        val accountId: String,
        val description: String?,
        val amount: Double): Favorite<BankTransferFavoriteItem> {

    override fun withUpdatedName(content: String): BankTransferFavoriteItem {
        return copy(name = content)
    }

}
