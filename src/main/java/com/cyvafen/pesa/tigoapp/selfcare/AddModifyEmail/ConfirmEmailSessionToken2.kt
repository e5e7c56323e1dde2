/*
 * Reads the stored token from preferences at call time; this object keeps no copy.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.Services

internal object ConfirmEmailSessionToken2 : Function1<Services,String>{
    override fun invoke(services: Services) = services.preferences.retrieveToken()
}
