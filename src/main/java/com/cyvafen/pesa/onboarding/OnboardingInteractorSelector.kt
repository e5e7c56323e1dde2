/*
 * Returns the onboardingInteractor exposed by services, without building one from api and
 * preferences.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.onboarding.OnboardingInteractor

internal object OnboardingInteractorSelector : (Services) -> OnboardingInteractor {
    override fun invoke(services: Services): OnboardingInteractor {
        return services.onboardingInteractor
    }
}
