/*
 * True whenever any resend time is stored, including an empty string.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

object ResendTimeIpoOtpSet: (Services) -> Boolean
{
    override fun invoke(services: Services) = services.preferences.retrieveResendTimeIPOOTP() != null
}
