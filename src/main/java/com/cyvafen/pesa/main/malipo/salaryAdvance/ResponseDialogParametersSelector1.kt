/*
 * Reads the cached Parameters from the given services, as a reusable function object.
 */
package com.cyvafen.pesa.main.malipo.salaryAdvance

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

internal object ResponseDialogParametersSelector1 : (Services) -> Parameters {
  override fun invoke(services: Services) = services.getCachedParameters
}
