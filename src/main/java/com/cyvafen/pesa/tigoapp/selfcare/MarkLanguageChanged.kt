/*
 * Sets the language-changed preference flag to true when invoked.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object MarkLanguageChanged : (Services) -> Unit {
    override fun invoke(services: Services) = services.preferences.saveIsLanguageChanged(true)
}
