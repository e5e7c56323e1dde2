/*
 * Sets the shared cached gift-box redeem-offer flag on Services to true and leaves the cached
 * notification data as it is.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object GiftBoxDialogMarkRedeemed {
    operator fun invoke(services: Services) {
        services.cachedIsGiftBoxRedeemOffer = true
    }
}
