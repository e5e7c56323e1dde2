package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

/**
 * Sets cachedIsDSTVAddAmount; DSTVFragmentSetupDSTVPacks33 is the step that clears it.
 */
internal object DSTVFragmentOnViewCreated52 : (Services) -> Unit {
    override fun invoke(services: Services) = with(services) {
        cachedIsDSTVAddAmount = true
    }
}
