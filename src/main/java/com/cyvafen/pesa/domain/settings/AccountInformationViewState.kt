/*
 * Carries the same account fields as AccountInformation, as a partial settings view state.
 */
package com.cyvafen.pesa.domain.settings

data class AccountInformationViewState(
    val fullName: String,
    val msisdn: String,
    val registrationDate: String,
) : PartialSettingsViewState()
