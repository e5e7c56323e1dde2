/*
 * Renders the SIM details register date through a string template; throws when no details are
 * loaded.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

val RegisterDateLabel: (Services) -> String =
    { fromServices ->
        val details = fromServices.getSelfcare.mResponseSimDetails
        "${details!!.registerDate}"
    }
