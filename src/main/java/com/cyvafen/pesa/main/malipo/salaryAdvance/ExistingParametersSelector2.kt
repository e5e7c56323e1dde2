/*
 * Reads the same cached Parameters property as ExistingParametersSelector, as a separate function
 * object.
 */
package com.cyvafen.pesa.main.malipo.salaryAdvance

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

internal object ExistingParametersSelector2 : (Services) -> Parameters {
  override fun invoke(services: Services) = services.getCachedParameters
}
