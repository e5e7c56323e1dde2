/*
 * Takes the cached item's selected contact number and sanitizes it with sanitizePhoneNumber; a
 * missing contact or number yields null.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

import unnamed.sanitizePhoneNumber

internal object BindBuybundleContactNumber : (Services) -> String? {
    override fun invoke(services: Services): String? =
        services.getcachedBuybundleitem.selectedContact?.number?.sanitizePhoneNumber()
}
