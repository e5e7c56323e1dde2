/*
 * Returns the selected contact's number after sanitizePhoneNumber, or null when no contact or
 * number is set.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services
import unnamed.sanitizePhoneNumber

internal object BindIntentions51SanitizedNumber : (Services) -> String? { override fun invoke(services: Services) = services.getcachedBuybundleitem.selectedContact?.number?.sanitizePhoneNumber() }
