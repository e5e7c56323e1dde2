/*
 * Returns the Locale given by retrieveLanguage on the preferences in Services, read anew on every
 * call.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

import java.util.Locale

internal object BillPayFragmentRenderRecipientHeaderLanguage : (
    Services
) -> Locale {
  override fun invoke(
      it: Services
  ): Locale {
    return it.preferences.retrieveLanguage()
  }
}
