/*
 * Returns the SIM details full name converted with toString, and throws if the details are null.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

internal object FullNameGetter : (Services) -> String {

    override fun invoke(services: Services): String = services.getSelfcare.mResponseSimDetails!!.fullName.toString()
}
