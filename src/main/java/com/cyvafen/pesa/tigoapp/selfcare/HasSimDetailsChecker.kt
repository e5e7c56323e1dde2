/*
 * True when the selfcare SIM details are non-null, so callers can check this before the getters
 * that use !!.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object HasSimDetailsChecker : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean = services.getSelfcare.mResponseSimDetails != null
}
