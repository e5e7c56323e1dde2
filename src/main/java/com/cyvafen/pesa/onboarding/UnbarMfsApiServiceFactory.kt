/*
 * A function object that creates a new UserInteractiveApiService from the shared services' api and
 * preferences on each invocation.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.UserInteractiveApiService

internal object UnbarMfsApiServiceFactory : (Services) -> UserInteractiveApiService {
    override fun invoke(services: Services): UserInteractiveApiService {
        return UserInteractiveApiService(
            services.api,
            services.preferences
        )
    }
}
