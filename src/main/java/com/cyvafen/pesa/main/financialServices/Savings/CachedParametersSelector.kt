/*
 * Function object that returns services.getCachedParameters, a nullable Parameters value that
 * callers must null-check.
 */
package com.cyvafen.pesa.main.financialServices.Savings

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

internal object CachedParametersSelector : (Services) -> Parameters? {
    override fun invoke(services: Services) = services.getCachedParameters
}
