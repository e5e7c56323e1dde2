/*
 * Returns the redeemed flag held in the services' preferences store.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object UpdateOffersUiIsRedeemedLambda : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveisRedeemed()
    }
}
