/*
 * Returns the stored IPO OTP resend time as a nullable string.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

object ResendTimeIpoOtp: (Services) -> String?
{
    override fun invoke(services: Services) = services.preferences.retrieveResendTimeIPOOTP()
}
