/*
 * Pairs a bank with an optional favorite entry; both favorite status and display name depend on
 * whether that entry is present.
 */
package com.cyvafen.pesa.domain.bankSettlements

import com.cyvafen.pesa.domain.api.responses.Bank
import com.cyvafen.pesa.domain.banktransfer.BankTransferFavoriteItem

/**
 * Data object encapsulating a bank and, optionally, its favorite item.
 */
data class FavoritableBank(val bank: Bank, val favoriteItem: BankTransferFavoriteItem? = null) {
    val isFavorite: Boolean
        get() = favoriteItem != null

    /**
     * A favorite's own name takes precedence; with no favorite, a null bank name becomes an empty
     * string.
     */
    fun getName() = if (favoriteItem != null) {
        favoriteItem.name
    } else bank.name ?: ""

    /**
     * Compares by equals with NONE rather than by identity.
     */
    val isNone: Boolean
        get() = this == NONE

    companion object {
        val NONE = FavoritableBank(Bank(null, null, null, null, null))
    }
}
