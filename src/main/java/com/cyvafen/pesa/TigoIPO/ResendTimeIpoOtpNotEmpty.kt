/*
 * True unless the stored resend time equals the empty string, so a null value also yields true.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

object ResendTimeIpoOtpNotEmpty: (Services) -> Boolean
{
    override fun invoke(services: Services) = services.preferences.retrieveResendTimeIPOOTP() != ""
}
