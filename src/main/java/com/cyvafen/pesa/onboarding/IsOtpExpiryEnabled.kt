package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

/**
 * Description; Class to check if the OTP expire has been set
 *
 *
 */
object IsOtpExpiryEnabled : (Services) -> Boolean {
    /**
     * Null gives true, 0 gives false, and any other value (for example 5 or -1) gives true.
     */
    override fun invoke(provider: Services) = provider.getCachedParameters.securityOtpExpirePeriod?.let { it != 0 } ?: true
}
