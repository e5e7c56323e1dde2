/*
 * Holds the account's full name, msisdn and registration date, all as strings.
 */
package com.cyvafen.pesa.domain.settings

data class AccountInformation(
    val fullName: String,
    val msisdn: String,
    val registrationDate: String
)
