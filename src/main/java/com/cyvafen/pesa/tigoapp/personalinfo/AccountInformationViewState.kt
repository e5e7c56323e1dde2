/*
 * Holds account details as one PartialSettingsViewState, and every field, including the icon flag,
 * is nullable and may be absent.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

data class AccountInformationViewState(
    val msisdn: String?,
    val fullName: String?,
    val dob:String?,
    val registrationDate:String?,
    val registrationStatus:String?,
    val CustomerType :String?,
    val EMAIL:String?,
    val PUK:String?,
    val RegisterIcon:Boolean?) : PartialSettingsViewState()
