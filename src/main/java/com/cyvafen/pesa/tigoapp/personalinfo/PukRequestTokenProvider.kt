/*
 * Returns the session token saved in preferences; a null Services throws at the !!.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services

internal object PukRequestTokenProvider : (Services?) -> String {

    override fun invoke(services: Services?): String {
        return services!!.preferences.retrieveToken()
    }
}
