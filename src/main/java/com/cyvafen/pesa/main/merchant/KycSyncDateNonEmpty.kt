/*
 * Reports whether the IPO KYC sync date read from preferences is a non-empty string.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object KycSyncDateNonEmpty : (Services) -> Boolean {
  override fun invoke(services: Services): Boolean {
    return services.preferences.retrieveIPOKYCSyncDate().length > 0
  }
}
