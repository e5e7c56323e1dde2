/*
 * Returns the registered flag of the loaded SIM details; either !! throws if its value is null.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

val SimRegisteredFlag: (Services) -> Boolean =
    { fromServices ->
        val details = fromServices.getSelfcare.mResponseSimDetails
        details!!.registered!!
    }
