/*
 * Tests whether the SIM details email is exactly "-"; throws when no SIM details are loaded.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

val EmailIsDash: (Services) -> Boolean =
    { fromServices ->
        val details = fromServices.getSelfcare.mResponseSimDetails
        details!!.EMAIL == "-"
    }
