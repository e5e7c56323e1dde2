/*
 * Returns true when the stored active-promotion expiry date string has no characters at all.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object GiftBoxPromotionExpiryEmpty {
    operator fun invoke(services: Services): Boolean {
        return services.preferences.retrieveActivePromotionExpiryDate().isEmpty()
    }
}
