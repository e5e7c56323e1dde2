/*
 * Returns the token held in the services' preferences, read again on each call.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.Services

internal object ConfirmEmailSessionToken1 : Function1<Services, String> {
    override fun invoke(services: Services) = services.preferences.retrieveToken()
}
