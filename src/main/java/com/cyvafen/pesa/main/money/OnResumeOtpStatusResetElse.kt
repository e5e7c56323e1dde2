/*
 * Saves the same status, 0, on the branch where showDelayedOtpDialog opens no dialog.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object OnResumeOtpStatusResetElse : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.saveSecurityOTPStatus(0)
    }
}
