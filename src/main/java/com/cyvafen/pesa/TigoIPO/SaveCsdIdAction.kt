/*
 * Saves the CSD number from the given OTP status response as the stored CSD ID, and throws if
 * csdnumber is null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusCSDOTP

class SaveCsdIdAction(private val responseStatus: ResponseStatusCSDOTP): (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveCSDID(responseStatus.csdnumber!!)
    }
}
