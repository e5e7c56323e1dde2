/*
 * Sets the is-from-self-care preference flag to true when invoked.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object MarkIsFromSelfCare : (Services) -> Unit {
    override fun invoke(services: Services) = services.preferences.saveIsFromSelfCare(true)
}
