/*
 * Produces a fixed message describing arrival at the phone-number submission step.
 */
package com.cyvafen.pesa.onboarding

internal object CredentialsSubmissionMessage : () -> String {
    override fun invoke() = "Arriving at the submit phone (MSISDN) part of the registration screen"
}
