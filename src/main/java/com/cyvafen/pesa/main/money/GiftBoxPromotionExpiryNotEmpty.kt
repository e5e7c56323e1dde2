/*
 * Returns true when the stored active-promotion expiry date has at least one character, the exact
 * negation of GiftBoxPromotionExpiryEmpty.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object GiftBoxPromotionExpiryNotEmpty {
    operator fun invoke(services: Services): Boolean {
        return services.preferences.retrieveActivePromotionExpiryDate().isNotEmpty()
    }
}
