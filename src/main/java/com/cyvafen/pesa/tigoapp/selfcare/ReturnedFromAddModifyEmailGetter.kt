/*
 * Passes through the services' getReturnedFromAddModifyEmail flag, the same value
 * ReturnedFromAddModifyEmailReader returns.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object ReturnedFromAddModifyEmailGetter : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean = services.getReturnedFromAddModifyEmail
}
