package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object CsdNumberPresent : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        // The value is null when no CSD number is set.
        val csdNumber = services.getIPOKYC.CSD_Number
        return csdNumber != null
    }
}
