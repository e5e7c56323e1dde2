/*
 * Stores the fetched virtual-card email ids on the shared Services, then opens one of two
 * email-OTP screens, chosen by the cached navigation mode.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardListEmailIds

internal class ApiListEmailCacheAndNavigate(
    private val ids: ResponseVirtualCardListEmailIds,
    private val activity: MainActivity
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        // The ids are cached before navigating, so they are already set when goTo runs.
        services.cachedVirtualCardListEmailIds = ids
        // Only the exact value "ENABLE_DISABLE" selects the change-email OTP screen; any other
        // value falls through to the manage-email OTP screen.
        val apiName = if (services.cachedVirtualCardEmailOTPNavigation == "ENABLE_DISABLE") {
            activity.getString(R.string.api_name_virtual_card_change_email_otp)
        } else {
            activity.getString(R.string.api_name_virtual_card_manage_email_otp)
        }
        activity.navigator.goTo(apiName, null, false)
    }
}
