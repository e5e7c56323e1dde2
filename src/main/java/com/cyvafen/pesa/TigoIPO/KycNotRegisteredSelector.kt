/*
 * Returns true only when KYCRegisterStatus under services.getIPOKYC is null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object KycNotRegisteredSelector: (Services) -> Boolean {
    override fun invoke(services: Services) = services.getIPOKYC.KYCRegisterStatus == null
}
