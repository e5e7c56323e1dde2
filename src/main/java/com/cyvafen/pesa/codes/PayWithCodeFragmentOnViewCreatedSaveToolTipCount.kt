/*
 * Saves the fixed value 7 as the current tooltip count in preferences.
 */
package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services

object PayWithCodeFragmentOnViewCreatedSaveToolTipCount : (Services) -> Unit {
    override fun invoke(services: Services) = services.preferences.saveCurrentToolTipCount(7)
}
