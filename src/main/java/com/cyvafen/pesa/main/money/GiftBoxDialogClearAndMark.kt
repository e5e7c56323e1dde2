/*
 * Clears the cached notification data on Services and sets the cached gift-box redeem-offer flag
 * to true.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object GiftBoxDialogClearAndMark {
    operator fun invoke(services: Services) {
        services.cachedNotificationData = null
        services.cachedIsGiftBoxRedeemOffer = true
    }
}
