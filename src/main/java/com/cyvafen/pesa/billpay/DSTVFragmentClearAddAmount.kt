package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

/**
 * Clears the add-amount flag that DSTVFragmentMarkAddAmount sets true.
 */
internal object DSTVFragmentClearAddAmount : (Services) -> Unit {
    override fun invoke(services: Services) = with(services) {
        cachedIsDSTVAddAmount = false
    }
}
