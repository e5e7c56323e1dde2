/*
 * Returns true exactly when getIPOKYC.CSD_Number is null, and never throws on a missing number.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object CsdNumberMissingCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getIPOKYC.CSD_Number == null
    }
}
