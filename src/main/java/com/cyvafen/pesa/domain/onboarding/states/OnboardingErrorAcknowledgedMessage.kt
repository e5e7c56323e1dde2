/*
 * Supplies the log text used when an error is acknowledged but none was pending.
 */
package com.cyvafen.pesa.domain.onboarding.states

internal object OnboardingErrorAcknowledgedMessage : () -> String {
    override fun invoke(): String =
        "Implementation error. Acknowledged null onboarding error!"
}
