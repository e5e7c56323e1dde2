package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

/**
 * The type Save latitude.
 *
 * @property activity OnboardingActivity - Onboarding process
 */
class SaveLatitude(
    private val activity: OnboardingActivity
) : (Services) -> Unit {

    /**
     * Latitude is read from the activity when invoked, not when this object is constructed.
     */
    override operator fun invoke(services: Services) =
        services.preferences.saveLatitude(activity.Latitude)

}
