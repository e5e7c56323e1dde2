/*
 * True only when the Services cache marks a receipt as required and the full name in preferences
 * is empty.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

class ReceiptRequiredCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return (services.getCachedIsReceiptRequired != null && services.getCachedIsReceiptRequired == true
                && services.preferences.retrieveFullName().length == 0)
    }
}
