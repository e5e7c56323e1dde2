/*
 * Behaves the same as SimRegistered: the registered flag, where !! throws on missing details or a
 * missing flag.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

val SimRegisteredCheck: (Services) -> Boolean =
    { fromServices ->
        val details = fromServices.getSelfcare.mResponseSimDetails
        details!!.registered!!
    }
