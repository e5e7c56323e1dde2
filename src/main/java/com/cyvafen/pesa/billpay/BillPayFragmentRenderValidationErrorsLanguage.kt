/*
 * Returns the language Locale that retrieveLanguage reports from the preferences in Services, read
 * anew on each call.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

import java.util.Locale

internal object BillPayFragmentRenderValidationErrorsLanguage : (
    Services
) -> Locale {
  override fun invoke(
      it: Services
  ): Locale {
    return it.preferences.retrieveLanguage()
  }
}
