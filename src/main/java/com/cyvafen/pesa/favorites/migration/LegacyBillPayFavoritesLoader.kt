/*
 * Loads every bill payment favourite saved in EncryptedStorge under the "BILL_PAYMENT_FAVORITE"
 * key, read as BillPaymentFavorite objects.
 */
package com.cyvafen.pesa.favorites.migration

import android.content.Context
import com.cyvafen.pesa.mfsapp.BillPaymentFavorite
import com.cyvafen.pesa.mfsapp.EncryptedStorge

class LegacyBillPayFavoritesLoader(
    private val context: Context
) : LegacyFavoritesLoader<BillPaymentFavorite> {

    /**
     * Returns ArrayList, narrower than the interface's Collection, which Kotlin allows for an
     * override.
     */
    override fun load(): ArrayList<BillPaymentFavorite> {
        return EncryptedStorge.get(context).LoadAll(
            "BILL_PAYMENT_FAVORITE",
            BillPaymentFavorite::class.java
        ) as ArrayList<BillPaymentFavorite>
    }
}
