/*
 * Asks Services to dispose its onboarding interactor; ApiErrorFinisher passes it to fromServices
 * before finishing the activity.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object DisposeInteractor : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.disposeOnboardingInteractor()
    }
}
