/*
 * Returns the nullable token read from preferences through retrieveToken.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

object SaveDataAccessToken: (Services) -> String?
{
    override fun invoke(services: Services) = services.preferences.retrieveToken()
}
