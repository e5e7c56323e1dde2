/*
 * Reads the cached salary update string from the given services, as a function object.
 */
package com.cyvafen.pesa.main.malipo.salaryAdvance

import com.cyvafen.pesa.Services

internal object CachedSalaryUpdateSelector : (Services) -> String {
  override fun invoke(services: Services) = services.getCachedSalaryUpdate
}
