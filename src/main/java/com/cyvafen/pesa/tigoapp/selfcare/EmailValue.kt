/*
 * Returns the SIM details email as stored, null included; throws when no details are loaded.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

val EmailValue: (Services) -> String? =
    { fromServices ->
        val details = fromServices.getSelfcare.mResponseSimDetails
        details!!.EMAIL
    }
