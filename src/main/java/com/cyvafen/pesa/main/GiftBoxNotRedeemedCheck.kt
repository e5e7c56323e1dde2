/*
 * Returns the negation of the cached gift box redeem flag, so false once redeemed.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object GiftBoxNotRedeemedCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return !services.getCachedIsGiftBoxRedeemOffer
    }
}
