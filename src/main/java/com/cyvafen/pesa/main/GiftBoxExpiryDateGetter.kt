/*
 * Returns the active promotion expiry date string exactly as stored in preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object GiftBoxExpiryDateGetter : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveActivePromotionExpiryDate()
    }
}
