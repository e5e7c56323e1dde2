/*
 * On invoke, returns a log line with a fixed request prefix that quotes the KYC info parameters'
 * string form.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.SetKYCInfoParameters

internal class SetIpokycLogMessage(private val parameters: SetKYCInfoParameters) : Function0<String> {

    override fun invoke(): String = "SetDeviceInfo request about to be executed ('$parameters')"
}
