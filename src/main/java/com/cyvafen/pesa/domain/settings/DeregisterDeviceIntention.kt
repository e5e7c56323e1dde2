/*
 * Requests deregistration of one device, confirmed by the PIN the user entered.
 */
package com.cyvafen.pesa.domain.settings

data class DeregisterDeviceIntention(val device: DeviceItem, val pin: String) : ChangeSettingIntention()
