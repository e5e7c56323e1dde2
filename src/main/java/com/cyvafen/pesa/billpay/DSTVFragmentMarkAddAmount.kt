package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

/**
 * Sets cachedIsDSTVAddAmount; DSTVFragmentClearAddAmount is the step that clears it.
 */
internal object DSTVFragmentMarkAddAmount : (Services) -> Unit {
    override fun invoke(services: Services) = with(services) {
        cachedIsDSTVAddAmount = true
    }
}
