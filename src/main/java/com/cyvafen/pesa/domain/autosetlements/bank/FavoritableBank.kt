/*
 * Pairs a bank with an optional favourite entry whose name, when present, overrides the bank's.
 */
package com.cyvafen.pesa.domain.autosetlements.bank

import com.cyvafen.pesa.domain.api.responses.Bank

data class FavoritableBank(
    val bank: Bank,
    val favoriteItem: BankTransferFavoriteItem? = null
) {


    val name: String
        get() = favoriteItem?.name ?: bank.name ?: ""


    fun isFavorite(): Boolean = favoriteItem != null

    /**
     * Uses data-class equality, so any all-null Bank without a favourite matches NONE.
     */
    fun isNone(): Boolean = this == NONE


    companion object {
        val NONE = FavoritableBank(Bank(null, null, null, null, null), null)
    }
}
