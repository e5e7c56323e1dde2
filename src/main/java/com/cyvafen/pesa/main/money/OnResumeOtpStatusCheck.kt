/*
 * Returns true only when the stored security OTP status equals 2. showDelayedOtpDialog uses this
 * check to decide whether to open the dialog.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object OnResumeOtpStatusCheck : (Services) -> Boolean {

    override fun invoke(services: Services) =
        services.preferences.retrieveSecurityOTPStatus() == 2
}
