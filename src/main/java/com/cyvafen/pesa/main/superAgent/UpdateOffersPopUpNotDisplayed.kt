package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

/**
 * Returns the negation of getisRefferPopUpDisplayed, so it is true while the popup is unshown.
 */
private object UpdateOffersPopUpNotDisplayed : (Services) -> Boolean {
    override fun invoke(services: Services) = !services.getisRefferPopUpDisplayed
}
