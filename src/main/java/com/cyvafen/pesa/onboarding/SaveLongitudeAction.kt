/*
 * Saves the Longitude value of the OnboardingActivity given at construction into preferences on
 * each invoke.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal class SaveLongitudeAction(private val activity: OnboardingActivity) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveLongitude(activity.Longitude)
    }
}
