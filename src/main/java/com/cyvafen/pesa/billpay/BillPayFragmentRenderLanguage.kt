/*
 * Returns the language Locale read from the preferences in Services, calling retrieveLanguage on
 * each invocation.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

import java.util.Locale

internal object BillPayFragmentRenderLanguage : (
    Services
) -> Locale {
  override fun invoke(
      it: Services
  ): Locale {
    return it.preferences.retrieveLanguage()
  }
}
