/*
 * Records on the services object that the referral pop-up has been displayed.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object UpdateOffersUiMarkPopUpDisplayedLambda : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedisRefferPopUpDisplayed = true
    }
}
