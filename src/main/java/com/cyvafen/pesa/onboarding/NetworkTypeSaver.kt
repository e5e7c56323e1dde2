/*
 * Saves security OTP status 1, then the network type from isNetworkAvailable on the activity
 * context, which must be non-null.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.isNetworkAvailable

internal class NetworkTypeSaver(
    private val activity: OnboardingActivity,
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveSecurityOTPStatus(1)
        services.preferences.saveNetworkType(isNetworkAvailable(activity.mContext!!))
    }
}
