/*
 * Reads the cached salary update details list from the given services, as a function object.
 */
package com.cyvafen.pesa.main.malipo.salaryAdvance

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.SalaryRequest

internal object CachedSalaryUpdateDetailsSelector : (Services) -> List<SalaryRequest> {
  override fun invoke(services: Services) = services.getCachedSalaryUpdateDetails
}
