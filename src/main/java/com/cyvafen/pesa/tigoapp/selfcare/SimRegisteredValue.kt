/*
 * Unwraps the details and then their registered flag; a null at either step throws
 * NullPointerException.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

val SimRegisteredValue: (Services) -> Boolean =
    { fromServices ->
        val details = fromServices.getSelfcare.mResponseSimDetails
        details!!.registered!!
    }
