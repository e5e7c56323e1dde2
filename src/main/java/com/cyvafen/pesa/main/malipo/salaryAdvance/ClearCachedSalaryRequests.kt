/*
 * Sets cachedSalaryRequests on the given services to null, as a function object.
 */
package com.cyvafen.pesa.main.malipo.salaryAdvance

import com.cyvafen.pesa.Services

internal object ClearCachedSalaryRequests : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.cachedSalaryRequests = null
  }
}
