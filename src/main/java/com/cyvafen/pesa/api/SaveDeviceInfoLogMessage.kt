/*
 * Returns, each time it is invoked, a log line announcing a SetDeviceInfo request together with
 * its quoted device parameters.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.DeviceInfoParameters

internal class SaveDeviceInfoLogMessage(private val parameters: DeviceInfoParameters) : Function0<String> {

    override fun invoke(): String = "SetDeviceInfo request about to be executed ('$parameters')"
}
