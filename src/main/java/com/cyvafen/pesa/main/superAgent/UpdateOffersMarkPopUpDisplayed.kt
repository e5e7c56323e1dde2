package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

/**
 * Sets the cachedisRefferPopUpDisplayed flag on the given services to true; nothing here clears
 * it.
 */
private object UpdateOffersMarkPopUpDisplayed : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedisRefferPopUpDisplayed = true
    }
}
