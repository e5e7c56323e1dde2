/*
 * Returns true while the cached gift-box redeem-offer flag is false, which is the opposite of what
 * GiftBoxDialogMarkRedeemed sets.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object GiftBoxDialogNotRedeemed {
    operator fun invoke(services: Services): Boolean {
        return !services.getCachedIsGiftBoxRedeemOffer
    }
}
