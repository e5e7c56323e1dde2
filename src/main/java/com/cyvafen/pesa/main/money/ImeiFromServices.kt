/*
 * Reads the IMEI stored in the services' preferences and returns it.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object ImeiFromServices : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveIMEI()
}
