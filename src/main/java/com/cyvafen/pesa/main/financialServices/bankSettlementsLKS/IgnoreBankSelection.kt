/*
 * A bank selection callback that accepts any FavoritableBank and takes no action.
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import com.cyvafen.pesa.domain.bankSettlements.FavoritableBank

object IgnoreBankSelection : (FavoritableBank) -> Unit {
    override fun invoke(it: FavoritableBank) {
        // Intentionally does nothing.
    }
}
