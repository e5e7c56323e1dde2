/*
 * Returns the cached Parameters that Services exposes through its getCachedParameters property, as
 * it stands.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

internal object EntityDetailsCachedParametersSelector: (Services) -> Parameters {
    override fun invoke(services: Services) = services.getCachedParameters
}
