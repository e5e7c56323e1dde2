/*
 * Builds a new PUKDetailsInterator from the api and preferences of Services; a null Services
 * throws at the !!.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services

internal object PukDetailsFactory : (Services?) -> PUKDetailsInterator {
    override fun invoke(services: Services?): PUKDetailsInterator {
        return PUKDetailsInterator(services!!.api, services.preferences)
    }
}
