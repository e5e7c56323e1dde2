/*
 * Action that sets the ismyOffer flag to true on the buy-bundle object held by Services.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

internal object SetIsMyOfferTrueAction: (Services) -> Unit {
    override fun invoke(service: Services) {
        service.getBuybundle.ismyOffer = true
    }
}
