/*
 * Constructs a fresh UserInteractiveApiService from the services' api and preferences each time it
 * is invoked.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.UserInteractiveApiService

internal object UserInteractiveApiServiceProvider : (Services) -> UserInteractiveApiService {
    override fun invoke(services: Services): UserInteractiveApiService {
        return UserInteractiveApiService(services.api, services.preferences)
    }
}
