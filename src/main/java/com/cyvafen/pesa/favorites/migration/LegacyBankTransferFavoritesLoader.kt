/*
 * Loads every bank transfer favourite saved in EncryptedStorge under the "BANK_TRANSFER_FAVORITE"
 * key, read as BankTransferFavorite objects.
 */
package com.cyvafen.pesa.favorites.migration

import android.content.Context
import com.cyvafen.pesa.mfsapp.BankTransferFavorite
import com.cyvafen.pesa.mfsapp.EncryptedStorge

class LegacyBankTransferFavoritesLoader(
    private val context: Context
) : LegacyFavoritesLoader<BankTransferFavorite> {

    override fun load(): Collection<BankTransferFavorite> {
        // At run time the cast only checks for ArrayList, because element types are erased.
        return EncryptedStorge.get(context).LoadAll(
            "BANK_TRANSFER_FAVORITE",
            BankTransferFavorite::class.java
        ) as ArrayList<BankTransferFavorite>
    }
}
