/*
 * Sets the services' cachedReturnedFromAddModifyEmail flag to true; repeated calls leave it true
 * and nothing resets it.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.Services

internal object HandleAddEmailResponse : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.cachedReturnedFromAddModifyEmail = true
    }
}
