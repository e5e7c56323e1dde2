package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

/**
 * Returns the redeemed flag exactly as it is stored in the preferences.
 */
private object UpdateOffersIsRedeemed : (Services) -> Boolean {
    override fun invoke(services: Services) = services.preferences.retrieveisRedeemed()
}
