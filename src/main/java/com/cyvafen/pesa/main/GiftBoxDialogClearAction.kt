/*
 * Sets the cached notification data to null, then sets the cached gift box redeem flag to true.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object GiftBoxDialogClearAction : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setCachedNotificationData(null)
        services.setCachedIsGiftBoxRedeemOffer(true)
    }
}
