/*
 * Returns retrieveIMEI() from services.preferences unchanged; the result is nullable.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object ImeiSelector : (Services) -> String? {
    override fun invoke(services: Services): String? {
        val result=services.preferences.retrieveIMEI()
        return (result)
    }

}
