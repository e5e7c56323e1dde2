/*
 * Action that clears the ismyOffer flag on the buy-bundle object held by Services.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

internal object SetIsMyOfferFalseAction: (Services) -> Unit {
    override fun invoke(service: Services) {
        service.getBuybundle.ismyOffer = false
    }
}
