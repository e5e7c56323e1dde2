/*
 * Supplies a fixed message for reaching the authentication step.
 */
package com.cyvafen.pesa.onboarding

internal object AuthenticationStepMessage : () -> String {
    override fun invoke() = "Arriving at the final part of the registration screen (authentication)"
}
