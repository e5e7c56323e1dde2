/*
 * Reports whether the cached IPO user-details last sync date has at least one character, throwing
 * when it is null.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object IpoUserDetailsSyncNonEmpty : (Services) -> Boolean {
  override fun invoke(services: Services): Boolean {
    return services.getCachedParameters.iPOUserDetailsLastSyncDate!!.length > 0
  }
}
