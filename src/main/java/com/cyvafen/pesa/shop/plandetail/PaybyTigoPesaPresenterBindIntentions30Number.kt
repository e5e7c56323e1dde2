/*
 * Gives the selected contact's sanitized phone number, or null when the contact or number is
 * missing.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services
import unnamed.sanitizePhoneNumber

internal object PaybyTigoPesaPresenterBindIntentions30Number : (Services) -> String? {
  override fun invoke(services: Services): String? =
      services.getcachedBuybundleitem.selectedContact?.number?.sanitizePhoneNumber()
}
