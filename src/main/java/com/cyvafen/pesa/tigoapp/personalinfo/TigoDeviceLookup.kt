/*
 * Exposes the getisTigoDevice flag from services as a function of Services.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services

object TigoDeviceLookup : (Services) -> Boolean {
    override fun invoke(services: Services) = services.getisTigoDevice
}
