/*
 * Returns the supported locales from cached parameters, which it reads through getCachedParameters
 * rather than cachedParameters!!.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import java.util.Locale

object SupportedLocales: (Services)->List<Locale> {
    override fun invoke(services: Services): List<Locale> =
            services.getCachedParameters.supportedLocales
}
