package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

/**
 * Clears the amount-due flag that DSTVFragmentMarkAmountDue sets true.
 */
internal object DSTVFragmentSetupDSTVPacks32 : (Services) -> Unit {
    override fun invoke(services: Services) = with(services) {
        cachedIsDSTVAmountDue = false
    }
}
