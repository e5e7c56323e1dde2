/*
 * Returns the nullable CSD ID string held in preferences.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

object SaveDataCsdId: (Services) -> String?
{
    override fun invoke(services: Services) = services.preferences.retrieveCSDID()
}
