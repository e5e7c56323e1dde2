package com.cyvafen.pesa.domain.network

/**
 * What the domain asks about the device's connection.
 */
interface NetworkStatusController {
    fun isConnected(): Boolean

    fun isOnWiFi(): Boolean
}
