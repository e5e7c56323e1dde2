/*
 * Returns true when the stored active promotion expiry date string has at least one character.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object GiftBoxHasExpiryDateCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveActivePromotionExpiryDate().isNotEmpty()
    }
}
