/*
 * Returns the stored price per share as the raw preferences text, with no conversion.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object PricePerShareString : (Services) -> String {

    override fun invoke(services: Services): String = services.preferences.retrievepricePerShare()
}
