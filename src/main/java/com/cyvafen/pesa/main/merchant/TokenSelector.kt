/*
 * Returns the token stored in the preferences held by Services.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object TokenSelector  : (Services) -> String{
    override fun invoke(services: Services): String {
        return services.preferences.retrieveToken()
    }

}
