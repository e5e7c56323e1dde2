/*
 * Returns the merchant flag cached on Services, with no further lookup.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services

internal object MerchantCheck : (Services) -> Boolean {
    override fun invoke(s: Services): Boolean {
        return s.cachedIsMerchant
    }
}
