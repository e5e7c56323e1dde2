/*
 * Calls retrieveMsisdn on a Services instance's preferences and discards its result, returning
 * Unit.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services

internal object ShowPUKDialogRetrieveMsisdn : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.preferences.retrieveMsisdn()
  }
}
