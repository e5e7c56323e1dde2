/*
 * Yields the selected contact's number run through sanitizePhoneNumber; a null contact or number
 * short-circuits to null before sanitizing.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services
import unnamed.sanitizePhoneNumber

object PaybyTigoPesaPresenterUpdateRequiredNumber : (Services) -> String? {
    override fun invoke(services: Services) = services.getcachedBuybundleitem.selectedContact?.number?.sanitizePhoneNumber()
}
