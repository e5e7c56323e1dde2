/*
 * Sets the from-self-care flag in preferences to true.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object SaveIsFromSelfCare: (Services)->Unit {
    override fun invoke(services: Services) = services.preferences.saveIsFromSelfCare(true)
}
