package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

/**
 * Description; Class to read the OTP expiry period
 *
 *
 */
class SecurityOtpExpirePeriodReader : (Services) -> Int? {
    /**
     * Null is returned as is; IsOtpExpiryEnabled treats a null period as enabled.
     */
    override operator fun invoke(provider: Services) =
        provider.getCachedParameters.securityOtpExpirePeriod
}
