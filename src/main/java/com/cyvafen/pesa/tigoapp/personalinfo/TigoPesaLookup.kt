/*
 * Exposes the getisTigoPesa flag from services as a Boolean function of Services.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services

object TigoPesaLookup : (Services) -> Boolean {
    override fun invoke(services: Services) = services.getisTigoPesa
}
