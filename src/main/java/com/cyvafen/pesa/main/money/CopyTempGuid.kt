/*
 * Copies the saved GUID from preferences into the temporary GUID slot.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object CopyTempGuid : (Services) -> Unit {
  override fun invoke(services: Services) = services.preferences.saveTempGuid(services.preferences.retrieveGuid())
}
