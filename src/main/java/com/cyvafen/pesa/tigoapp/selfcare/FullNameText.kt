/*
 * Renders the SIM details full name as text, so a null name prints as "null"; throws without
 * details.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

val FullNameText: (Services) -> String =
    { fromServices ->
        val details = fromServices.getSelfcare.mResponseSimDetails
        "${details!!.fullName}"
    }
