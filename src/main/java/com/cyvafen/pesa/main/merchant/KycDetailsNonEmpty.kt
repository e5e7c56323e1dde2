/*
 * Reports whether the IPO KYC details string read from preferences has at least one character.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object KycDetailsNonEmpty : (Services) -> Boolean {
  override fun invoke(services: Services): Boolean {
    return services.preferences.retrieveipokycdetails().length > 0
  }
}
