/*
 * Compares the IPO KYC sync date read from preferences against null and returns the comparison.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object KycSyncDatePresent : (Services) -> Boolean {
  override fun invoke(services: Services): Boolean {
    return services.preferences.retrieveIPOKYCSyncDate() != null
  }
}
