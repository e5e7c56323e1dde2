/*
 * True only when the SIM details email is exactly "-", and throws if the details are null.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object EmailPlaceholderChecker : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean = services.getSelfcare.mResponseSimDetails!!.EMAIL == "-"
}
