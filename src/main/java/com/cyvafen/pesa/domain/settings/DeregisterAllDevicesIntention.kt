/*
 * Requests deregistration of all devices, carrying the PIN the user entered.
 */
package com.cyvafen.pesa.domain.settings

data class DeregisterAllDevicesIntention(val pin: String) : ChangeSettingIntention()
