package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services

object PayWithCodeFragmentOnBackPressedResetFavourite : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Null returns the flag to unset, and later lookups yield null, not false.
        services.cachedIsFavourite = null
    }
}
