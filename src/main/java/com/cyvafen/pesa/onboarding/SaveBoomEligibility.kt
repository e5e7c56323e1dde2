/*
 * Saves a BOOM eligibility response into preferences, storing false when boomEligibilityStatus is
 * null.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseBoomCheckEligibility

class SaveBoomEligibility(private val eligibility: ResponseBoomCheckEligibility) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveBoomEligibilityStatus(eligibility.boomEligibilityStatus ?: false)
        // The !! throws NullPointerException on a null boomId, after the status is already saved.
        services.preferences.saveBoomId(eligibility.boomId!!)
    }
}
