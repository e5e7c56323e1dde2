/*
 * Returns the SIM details email, which may be null, and throws when the details are null.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object EmailGetter : (Services) -> String? {

    override fun invoke(services: Services): String? = services.getSelfcare.mResponseSimDetails!!.EMAIL
}
