/*
 * True when the SIM details carry no email, and throws if the details are null.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object EmailMissingChecker : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean = services.getSelfcare.mResponseSimDetails!!.EMAIL == null
}
