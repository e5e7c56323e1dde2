/*
 * Returns the cached Parameters from Services, typed as non-null.
 */
package com.cyvafen.pesa.transfers.topup

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

object PresenterParametersProvider : (Services) -> Parameters by {
    it.getCachedParameters
}
