/*
 * Reports whether selfcare SIM details are currently loaded, that is, non-null.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

val HasSimDetails: (Services) -> Boolean =
    { fromServices ->
        fromServices.getSelfcare.mResponseSimDetails != null
    }
