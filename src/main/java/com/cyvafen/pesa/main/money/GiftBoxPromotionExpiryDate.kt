/*
 * Returns the stored active-promotion expiry date string from preferences as it is, without
 * parsing it.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object GiftBoxPromotionExpiryDate {
    operator fun invoke(services: Services): String {
        return services.preferences.retrieveActivePromotionExpiryDate()
    }
}
