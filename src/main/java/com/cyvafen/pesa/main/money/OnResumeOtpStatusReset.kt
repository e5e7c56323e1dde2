/*
 * Saves 0 as the security OTP status. showDelayedOtpDialog runs this just before it opens the
 * verify dialog.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object OnResumeOtpStatusReset : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.saveSecurityOTPStatus(0)
    }
}
