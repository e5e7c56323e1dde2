/*
 * True when the SIM details email is empty, and throws if the details or the email are null.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object EmailEmptyChecker : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean = services.getSelfcare.mResponseSimDetails!!.EMAIL!!.isEmpty()
}
