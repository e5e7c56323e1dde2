/*
 * Returns the MSISDN string that a Services instance's preferences retrieve, as a function object.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services

internal object ShowPUKDialogMsisdn : (Services) -> String {
  override fun invoke(services: Services): String = services.preferences.retrieveMsisdn()
}
