/*
 * Sets the is-from-self-care preference flag to true, same as MarkIsFromSelfCare.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object MarkIsFromSelfCareOnError : (Services) -> Unit {
    override fun invoke(services: Services) = services.preferences.saveIsFromSelfCare(true)
}
