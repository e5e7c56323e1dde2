/*
 * Returns the cached IPO user-details last sync date, throwing NullPointerException when it is
 * null.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object IpoUserDetailsSyncDateValue : (Services) -> String {
  override fun invoke(services: Services): String {
    return services.getCachedParameters.iPOUserDetailsLastSyncDate!!
  }
}
