/*
 * Overwrites the saved active promotion expiry date in preferences with an empty string.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object ClearActivePromotionExpiryDate : (Services) -> Unit {
    override fun invoke(services: Services) =
        services.preferences.saveActivePromotionExpiryDate("")
}
