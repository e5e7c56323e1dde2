/*
 * Builds a new UserInteractiveApiService from the api and preferences in Services on each call, so
 * no instance is reused between invocations.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.UserInteractiveApiService

@PublishedApi
internal object UserInteractiveApiServiceFactory : (Services) -> UserInteractiveApiService {
    override fun invoke(services: Services): UserInteractiveApiService {
        return UserInteractiveApiService(services.api, services.preferences)
    }
}
