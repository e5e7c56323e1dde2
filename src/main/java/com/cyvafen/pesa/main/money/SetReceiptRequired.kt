/*
 * Marks a receipt as required in the Services cache, which is the flag ReceiptRequiredCheck reads.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

class SetReceiptRequired : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedIsReceiptRequired=true
    }
}
