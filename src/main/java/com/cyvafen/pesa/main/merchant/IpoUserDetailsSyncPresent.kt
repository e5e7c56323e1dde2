/*
 * Reports whether the cached parameters hold any IPO user-details last sync date, including an
 * empty one.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object IpoUserDetailsSyncPresent : (Services) -> Boolean {
  override fun invoke(services: Services): Boolean {
    return services.getCachedParameters.iPOUserDetailsLastSyncDate != null
  }
}
