/*
 * Copies the temporary GUID from preferences into the saved GUID.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object CopyGuid : (Services) -> Unit {
  override fun invoke(services: Services) = services.preferences.saveGuid(services.preferences.retrieveTempGuid())
}
