/*
 * Sanitizes the selected contact's number with sanitizePhoneNumber; yields null if no contact or
 * number is set.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services
import unnamed.sanitizePhoneNumber

internal object PaybyTigoPesaPresenterBindIntentions39Number : (Services) -> String? {
  override fun invoke(services: Services): String? =
      services.getcachedBuybundleitem.selectedContact?.number?.sanitizePhoneNumber()
}
