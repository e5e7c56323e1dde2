/*
 * Reads services.getCachedParameters on every call and returns it unchanged, keeping no state of
 * its own.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

internal object ValidateBpNumParameters2 : (Services) -> Parameters {
    override fun invoke(services: Services): Parameters =
        services.getCachedParameters
}
