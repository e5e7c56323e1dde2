/*
 * Tests whether the SIM details email is null; it throws only when the details themselves are
 * missing.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

val EmailIsNull: (Services) -> Boolean =
    { fromServices ->
        val details = fromServices.getSelfcare.mResponseSimDetails
        details!!.EMAIL == null
    }
