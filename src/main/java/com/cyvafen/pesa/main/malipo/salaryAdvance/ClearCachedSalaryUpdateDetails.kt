/*
 * Sets cachedSalaryUpdateDetails on the given services to null, as a function object.
 */
package com.cyvafen.pesa.main.malipo.salaryAdvance

import com.cyvafen.pesa.Services

internal object ClearCachedSalaryUpdateDetails : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.cachedSalaryUpdateDetails = null
  }
}
