/*
 * Passes through the services' getReturnedFromAddModifyEmail flag, the same value
 * ReturnedFromAddModifyEmailGetter returns.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object ReturnedFromAddModifyEmailReader : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean = services.getReturnedFromAddModifyEmail
}
