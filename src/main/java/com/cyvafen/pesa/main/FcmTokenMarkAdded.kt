/*
 * Records in preferences that the notification token was added, and saves an empty string as the
 * active promotion expiry date.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object FcmTokenMarkAdded : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveIsFCMTokenAdded(true)
        services.preferences.saveActivePromotionExpiryDate("")
    }
}
