/*
 * Looks up the language Locale afresh from the preferences in Services through retrieveLanguage
 * each time it is invoked.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

import java.util.Locale

internal object BillPayFragmentRenderRecipientHeaderForFavouriteLanguage : (
    Services
) -> Locale {
  override fun invoke(
      it: Services
  ): Locale {
    return it.preferences.retrieveLanguage()
  }
}
