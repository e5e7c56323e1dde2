/*
 * When invoked, writes the given date string to preferences as the IPO OTP resend time.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

class SaveResendTimeIpoOtp(val strDate: String): (Services) -> Unit
{
    override fun invoke(services: Services) {
        services.preferences.resendTimeIPOOTP(strDate.toString())
    }
}
