package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object CsdNumberGetter : (Services) -> String {
    override fun invoke(services: Services): String {
        // Throws a NullPointerException when the KYC record has no CSD number.
        val csdNumber = services.getIPOKYC.CSD_Number!!
        return csdNumber
    }
}
