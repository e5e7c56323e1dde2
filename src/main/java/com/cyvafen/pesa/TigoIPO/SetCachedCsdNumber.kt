/*
 * Copies the response's csdnumber into the cached IPO KYC record, and throws NullPointerException
 * if cachedIPOKYC is null at that moment.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusCSDOTP

class SetCachedCsdNumber(val responseStatus: ResponseStatusCSDOTP): (Services) -> Unit
{
    override fun invoke(services: Services) {
        services.cachedIPOKYC!!.CSD_Number = responseStatus.csdnumber
    }
}
