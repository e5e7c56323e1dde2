package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services
import unnamed.sanitizePhoneNumber

/**
 * Null when no contact or number is selected; sanitizing is then skipped.
 */
internal object BindIntentions51SanitizedNumber : (Services) -> String? { override fun invoke(it: Services) = it.getcachedBuybundleitem.selectedContact?.number?.sanitizePhoneNumber() }
