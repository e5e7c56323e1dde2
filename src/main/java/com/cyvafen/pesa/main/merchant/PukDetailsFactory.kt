/*
 * Builds a new PUKDetailsInterator on each call, wiring it to the API and preferences taken from
 * Services.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.tigoapp.personalinfo.PUKDetailsInterator

object PukDetailsFactory : (Services) -> PUKDetailsInterator {
    override fun invoke(services: Services): PUKDetailsInterator {
        return PUKDetailsInterator(services.api, services.preferences)
    }
}
