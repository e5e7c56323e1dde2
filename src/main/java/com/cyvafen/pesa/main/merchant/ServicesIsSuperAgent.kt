/*
 * Returns the services' getIsSuperAgent value, a nullable Boolean, unchanged.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object ServicesIsSuperAgent : (Services) -> Boolean? {
    override fun invoke(services: Services) = services.getIsSuperAgent

}
