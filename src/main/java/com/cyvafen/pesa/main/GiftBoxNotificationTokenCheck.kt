/*
 * True only if the stored notification token is non-empty and the FCM-token-added flag is set; the
 * token is checked first.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object GiftBoxNotificationTokenCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveNotificationToken().isNotEmpty() && services.preferences.retrieveIsFCMTokenAdded()
    }
}
