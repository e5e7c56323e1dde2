/*
 * Resets the cached amount-due flag to false, undoing DSTVFragmentMarkAmountDue.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object DSTVFragmentOnViewCreated1 : (Services) -> Unit {
    override fun invoke(services: Services) = with(services) {
        cachedIsDSTVAmountDue = false
    }

}
