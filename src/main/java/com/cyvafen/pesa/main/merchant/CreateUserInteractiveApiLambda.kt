/*
 * Builds a new UserInteractiveApiService from the API client and preferences held by the given
 * services, creating a fresh instance on every call.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.UserInteractiveApiService

internal object CreateUserInteractiveApiLambda : (Services) -> UserInteractiveApiService {
    override fun invoke(services: Services): UserInteractiveApiService {
        return UserInteractiveApiService(services.api, services.preferences)
    }
}
