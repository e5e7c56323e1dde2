/*
 * Creates a new PUKDetailsInterator from the services' API client and preferences on each call.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services

object PukDetailsInteratorFactory : (Services) -> PUKDetailsInterator {
    override fun invoke(services: Services) = PUKDetailsInterator(services.api, services.preferences)
}
