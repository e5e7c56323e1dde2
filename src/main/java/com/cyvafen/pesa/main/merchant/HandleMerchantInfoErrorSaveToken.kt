/*
 * Stores the session token from the given AuthenticationResponse via preferences.saveToken; the !!
 * throws NullPointerException if sessionToken is null, so the response must carry one.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse

internal class HandleMerchantInfoErrorSaveToken(val response: AuthenticationResponse): (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveToken(response.sessionToken!!)
    }
}
