/*
 * Returns the SIM registered flag, throwing when either the details or the flag is null.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

val SimRegistered: (Services) -> Boolean =
    { fromServices ->
        fromServices.getSelfcare.mResponseSimDetails!!.registered!!
    }
