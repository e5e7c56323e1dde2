/*
 * Renders the SIM details MSISDN as text, so a null MSISDN prints as "null"; throws without
 * details.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

val MsisdnText: (Services) -> String =
    { fromServices ->
        val details = fromServices.getSelfcare.mResponseSimDetails
        "${details!!.MSISDN}"
    }
