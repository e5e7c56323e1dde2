/*
 * Sets the cachedisRefferPopUpDisplayed flag on Services to true.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object MarkRefferPopUpDisplayed : Action<Services> {
    override fun invoke(services: Services) {
        services.cachedisRefferPopUpDisplayed = true

    }
}
