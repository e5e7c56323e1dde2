/*
 * Returns the IPO KYC sync date string exactly as preferences store it.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object KycSyncDateValue : (Services) -> String {
  override fun invoke(services: Services): String {
    return services.preferences.retrieveIPOKYCSyncDate()
  }
}
