/*
 * Sets the cached amount-due flag true; DSTVFragmentOnViewCreated1 and
 * DSTVFragmentSetupDSTVPacks32 set it back to false.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object DSTVFragmentMarkAmountDue : (Services) -> Unit {
    override fun invoke(services: Services) = with(services) {
        cachedIsDSTVAmountDue = true
    }
}
