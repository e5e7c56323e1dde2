/*
 * Saves the activity's LineID to preferences, read at invocation, not at construction.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

class SaveLineIdFromActivity(private val activity: OnboardingActivity) : (Services) -> Unit{
    override fun invoke(services: Services) =
        services.preferences.saveLineID(activity.LineID)
}
