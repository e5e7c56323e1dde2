/*
 * Creates a new BoomInteractor on each call from the api and preferences held by the given
 * Services.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.boom.BoomInteractor

object CreateBoomInteractor : (Services) -> BoomInteractor {
    override fun invoke(services: Services): BoomInteractor {
        return BoomInteractor(services.api, services.preferences)
    }
}
