package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

/**
 * Clears the add-amount flag that DSTVFragmentOnViewCreated52 sets true.
 */
internal object DSTVFragmentSetupDSTVPacks33 : (Services) -> Unit {
    override fun invoke(services: Services) = with(services) {
        cachedIsDSTVAddAmount = false
    }
}
