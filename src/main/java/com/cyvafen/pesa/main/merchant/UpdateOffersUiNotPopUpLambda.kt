/*
 * Returns true while the services object reports the referral pop-up as not displayed.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object UpdateOffersUiNotPopUpLambda : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return !services.getisRefferPopUpDisplayed
    }
}
