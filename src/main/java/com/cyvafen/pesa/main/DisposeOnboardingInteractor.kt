/*
 * Asks the services to dispose of their onboarding interactor on each call.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

private object DisposeOnboardingInteractor : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.disposeOnboardingInteractor()
    }
}
