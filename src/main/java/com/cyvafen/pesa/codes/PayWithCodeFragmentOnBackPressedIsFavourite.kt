/*
 * On back press, reads the cached favourite flag from Services, which may be null.
 */
package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services

object PayWithCodeFragmentOnBackPressedIsFavourite : (Services) -> Boolean? {
    override fun invoke(services: Services) = services.getCachedIsFavourite
}
