/*
 * Returns the existing-CSD call flag from preferences as a nullable Boolean.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

object SaveDataCallFromExistingCsd: (Services) -> Boolean?
{
    override fun invoke(services: Services) = services.preferences.retrievecallFromExistingCSD()
}
