/*
 * Saves the subscriber MSISDN read from preferences as the stored MSISDN.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object CopyMsisdn : (Services) -> Unit {
  override fun invoke(services: Services) =
      services.preferences.saveMsisdn(services.preferences.retrieveSubscriberMsisdn())
}
