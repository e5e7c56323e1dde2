/*
 * Returns the stored retrieveipokycdetails string, or null when preferences hold none.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object KycDetailsGetter : (Services) -> String? {
    override fun invoke(services: Services): String? = services.preferences.retrieveipokycdetails()
}
