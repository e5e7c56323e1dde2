/*
 * Wraps a bank with an optional favorite entry, whose name overrides the bank's own name.
 */
package com.cyvafen.pesa.domain.banktransfer

import com.cyvafen.pesa.domain.api.responses.Bank

data class FavoritableBank(val bank: Bank,
                           val favoriteItem: BankTransferFavoriteItem? = null) {

    companion object{
        val NONE = FavoritableBank(Bank(null, null, null, null, null), null)
    }

    val isFavorite
        get() = favoriteItem != null

    val name
        get() = favoriteItem?.name ?: bank.name ?: ""


    /**
     * This uses data-class equality, so any instance with an all-null bank and no favorite counts
     * as NONE.
     */
    val isNone
        get() = this == NONE
}
