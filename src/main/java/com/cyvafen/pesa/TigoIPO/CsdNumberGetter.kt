package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object CsdNumberGetter : (Services) -> String {
    override fun invoke(services: Services): String {
        // Read only when the KYC record holds a CSD number (CsdNumberMissingCheck is false).
        val csdNumber = services.getIPOKYC.CSD_Number!!
        return csdNumber
    }
}
