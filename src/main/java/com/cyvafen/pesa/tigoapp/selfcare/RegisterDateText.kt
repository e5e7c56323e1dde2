/*
 * Yields the same text as RegisterDateLabel: the register date rendered as text, throwing without
 * details.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

val RegisterDateText: (Services) -> String =
    { fromServices ->
        val details = fromServices.getSelfcare.mResponseSimDetails
        "${details!!.registerDate}"
    }
