/*
 * Captures a PersonalinfoData at construction and assigns it to the Services cachedIPOKYC property
 * each time it is invoked.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.PersonalinfoData

internal class SetCachedIpoKyc(private val user: PersonalinfoData) : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.cachedIPOKYC = user
  }
}
