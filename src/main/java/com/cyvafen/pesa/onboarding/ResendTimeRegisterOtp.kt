package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

/**
 * Description; Class to store the time of the register OTP resend
 *
 *
 * strDate - time of the OTP resend
 */
class ResendTimeRegisterOtp internal constructor(strDate: String) : (Services) -> Unit {
    private val strDate = strDate

    /**
     * strDate is stored as the caller formatted it; this class does no date parsing.
     */
    override operator fun invoke(provider: Services) = provider.preferences.resendTimeRegisterOTP(strDate.toString())
}
