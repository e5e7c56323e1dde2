/*
 * Handles API error reactions. Only when cancelFinishes is true and the reaction is
 * CancelOnApiError, it passes DisposeInteractor to fromServices and then finishes the activity.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.errors.CancelOnApiError

internal class ApiErrorFinisher(private val cancelFinishes: Boolean, private val activity: OnboardingActivity) :
    (ApiErrorReaction) -> Unit {
    override fun invoke(it: ApiErrorReaction) {
        if (cancelFinishes && it is CancelOnApiError) {
            activity.fromServices(DisposeInteractor)
            activity.finish()
        }
    }
}
