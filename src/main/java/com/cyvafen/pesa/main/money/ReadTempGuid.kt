/*
 * Returns the temporary GUID currently held in the services' preferences.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object ReadTempGuid : (Services) -> String {
  override fun invoke(services: Services) = services.preferences.retrieveTempGuid()
}
