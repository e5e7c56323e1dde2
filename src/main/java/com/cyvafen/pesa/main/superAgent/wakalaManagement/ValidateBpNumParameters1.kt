/*
 * Returns whatever Parameters Services exposes through getCachedParameters at call time, with no
 * copy made here.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

internal object ValidateBpNumParameters1 : (Services) -> Parameters {
    override fun invoke(services: Services): Parameters =
        services.getCachedParameters
}
