package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services
import unnamed.sanitizePhoneNumber

internal object BindIntentions56SanitizedNumber : (Services) -> String? {
    /**
     * Null when no contact or number is selected; sanitizing is then skipped.
     */
    override fun invoke(it: Services) = it.getcachedBuybundleitem.selectedContact?.number?.sanitizePhoneNumber()
}
