package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

/**
 * Description; Class to get the OTP expire period
 *
 *
 */
class SecurityOtpExpirePeriodNonNullReader : (Services) -> Int {
    /**
     * Throws NullPointerException when no OTP expiry period is cached; use
     * SecurityOtpExpirePeriodReader if null is possible.
     */
    override operator fun invoke(provider: Services) =
        provider.getCachedParameters.securityOtpExpirePeriod!!
}
