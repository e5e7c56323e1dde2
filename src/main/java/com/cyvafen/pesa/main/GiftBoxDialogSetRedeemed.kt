/*
 * Sets the cached gift box redeem flag to true, so the not-redeemed checks return false.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object GiftBoxDialogSetRedeemed : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setCachedIsGiftBoxRedeemOffer(true)
    }
}
