/*
 * Describes one registered device, including whether it is in use.
 */
package com.cyvafen.pesa.domain.settings

data class DeviceItem(
    val manufacturer: String,
    val model: String,
    val dateRegistered: String,
    val guid: String,
    val type: String,
    val inUse: Boolean
)
