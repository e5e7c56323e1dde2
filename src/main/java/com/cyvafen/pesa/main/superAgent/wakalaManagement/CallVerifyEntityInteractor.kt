/*
 * Builds a SuperAgentInteractor from the shared Services, handing it the api and preferences held
 * there.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.superAgent.SuperAgentInteractor

internal object CallVerifyEntityInteractor: (Services) -> SuperAgentInteractor {
    override fun invoke(services: Services) = SuperAgentInteractor(services.api, services.preferences)
}
