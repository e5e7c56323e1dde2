/*
 * Reads from preferences whether the tooltip should be shown, as a nullable Boolean.
 */
package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services

object PayWithCodeFragmentOnViewCreatedShowToolTip : (Services) -> Boolean? {
    override fun invoke(services: Services) = services.preferences.retrieveIsShowToolTip()
}
