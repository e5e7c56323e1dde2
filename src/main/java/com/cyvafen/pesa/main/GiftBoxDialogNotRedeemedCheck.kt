/*
 * Returns true only while the cached gift box redeem flag is false.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object GiftBoxDialogNotRedeemedCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return !services.getCachedIsGiftBoxRedeemOffer
    }
}
