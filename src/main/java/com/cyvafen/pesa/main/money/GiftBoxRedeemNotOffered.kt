/*
 * Returns the negated cached gift-box redeem-offer flag, which gives the same result as
 * GiftBoxDialogNotRedeemed in every state.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object GiftBoxRedeemNotOffered {
    operator fun invoke(services: Services): Boolean {
        return !services.getCachedIsGiftBoxRedeemOffer
    }
}
