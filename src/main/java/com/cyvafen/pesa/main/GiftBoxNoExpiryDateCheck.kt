/*
 * Returns true when the stored active promotion expiry date is an empty string.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object GiftBoxNoExpiryDateCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveActivePromotionExpiryDate().isEmpty()
    }
}
